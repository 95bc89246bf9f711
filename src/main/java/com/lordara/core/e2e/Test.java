/*
 * Empty public class with no fields, constructors or methods declared.
 */
package com.lordara.core.e2e;

public class Test 
{
}
