package com.lordara.x509;

/**
 * Marker interface for X.509 subject names.
 */
public interface X509SubjectName {
}
