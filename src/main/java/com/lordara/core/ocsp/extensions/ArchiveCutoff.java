/*
 * Wraps one optional GeneralizedTime as the value of a non-critical OCSP extension: preEncode
 * writes cutoffTime into value, postDecode reads it back, and while cutoffTime is null
 * skipEncoding returns true so nothing is encoded.
 */
package com.lordara.core.ocsp.extensions;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

import java.util.Date;

public class ArchiveCutoff extends Extension {
    private Date cutoffTime;

    public ArchiveCutoff() {
        setOid("1.3.6.1.5.5.7.48.1.6");
        setCritical(false);
        cutoffTime = null;
    }

    @Override
    protected void preEncode() {
        DEREncoder der = new DEREncoder();
        der.writeGeneralizedTime(cutoffTime);
        value = der.toByteArray2();
    }

    @Override
    protected void postDecode() {
        cutoffTime = (new DERDecoder(value)).readGeneralizedTime();
    }

    @Override
    protected boolean skipEncoding() {
        return cutoffTime == null;
    }
}
