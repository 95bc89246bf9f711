/*
 * An empty public class named PKCS5Manager with no members.
 */
package com.lordara.core.wrapper.pkcs.pkcs5;

public class PKCS5Manager {

}
