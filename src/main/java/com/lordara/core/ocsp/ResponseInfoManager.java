/*
 * Public class declaring no fields or methods; only the default constructor exists.
 */
package com.lordara.core.ocsp;

public class ResponseInfoManager
{
}
