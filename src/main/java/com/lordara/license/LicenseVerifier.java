package com.lordara.license;

/**
 * Interface for a class that can determine if a license is valid or not.
 *
 */
public interface LicenseVerifier {
    /** 
     * Verify a license. 
     * @throws LicenseException if the license was not properly verified 
     */
    void verify() throws LicenseException;
}
