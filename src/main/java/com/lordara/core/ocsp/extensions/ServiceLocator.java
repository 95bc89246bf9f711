/*
 * Extends the authority information access encoding into a non-critical OCSP extension that also
 * carries a service name, encoded as SEQUENCE { name, access content }.
 */
package com.lordara.core.ocsp.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Name;
import com.lordara.x509.extensions.AuthorityInfoAccess;

public class ServiceLocator extends AuthorityInfoAccess {
    protected Name serviceName;

    public ServiceLocator() {
        setOid("1.3.6.1.5.5.7.48.1.7");
        setCritical(false);
        serviceName = new Name();
    }

    @Override
    public void preEncode() throws ASN1Exception {
        // The parent writes its encoding into value first; that encoding is then embedded after
        // the name, and the combined sequence replaces value.
        super.preEncode();
        DEREncoder der = new DEREncoder();
        int token = der.beginSequence();
        serviceName.encode(der);
        der.writeEncoded(value);
        der.endConstructed(token);
        value = der.toByteArray2();
    }

    @Override
    public void postDecode() {
        // The full encoding is kept because value is narrowed to the inner content so
        // super.postDecode can parse it, then restored afterwards.
        byte encoded[] = value;
        DERDecoder der = new DERDecoder(value);
        int token = der.beginSequence();
        serviceName.decode(der);
        value = der.readContent();
        der.endConstructed(token);
        super.postDecode();
        value = encoded;
    }

    @Override
    public boolean skipEncoding() {
        return super.skipEncoding();
    }
}
