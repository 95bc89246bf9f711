package com.lordara.cpv.builder;

/**
 * Input of a CertPathBuilder; each builder names its own parameter class.
 */
public interface CertPathBuilderParameters {
}
