package com.lordara.cpv.manager;

/**
 * Settings of a certificate status manager; each implementation names its own.
 */
public interface CertStatusManagerParameters {
}
