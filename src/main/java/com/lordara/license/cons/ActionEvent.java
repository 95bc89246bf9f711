/*
 * Event type for console components; it declares no fields or methods.
 */
package com.lordara.license.cons;

public class ActionEvent {
}
