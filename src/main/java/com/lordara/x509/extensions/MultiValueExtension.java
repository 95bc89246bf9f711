package com.lordara.x509.extensions;

/**
 * MultiValueExtension marks those extensions that may store multiple values
 * in a single extension, such as GeneralNames.
 */
public interface MultiValueExtension {
}
