package com.lordara.core.util;

/**
 * LDAP URL 을 표현하는 클래스.<br><br>
 *
 * <hr>
 */
public class LdapURL extends Uri {
}
