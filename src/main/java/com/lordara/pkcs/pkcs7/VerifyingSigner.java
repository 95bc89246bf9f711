package com.lordara.pkcs.pkcs7;

/**
 * A signer of a SignedData whose signature is to be checked.
 */
public interface VerifyingSigner
{
}
