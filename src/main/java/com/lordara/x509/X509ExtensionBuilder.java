/*
 * Turns a generic Extension into a typed subclass picked by its OID. When the class is
 * initialized, the static block resolves each extension class by name, looks up its public
 * constructor that takes a byte[], and stores it in a Hashtable keyed by the dotted OID string.
 * build looks up the incoming extension's OID, creates the matched class reflectively from the raw
 * extension's bytes, and copies the critical flag across. An unknown OID, a class that lacks that
 * constructor, or any failure while building gives back the input extension unchanged.
 */
package com.lordara.x509;

import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.ExtensionBuilder;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * ExtensionBuilder service factory implementation. If a given
 * extension is requested that has an associated constructor in the
 * OID table then that extension will be built up and returned, otherwise the
 * extension will simply be returned vanilla. All built extensions
 * are constructed with a constructor taking a byte[].
 *
 */
public final class X509ExtensionBuilder implements ExtensionBuilder {
    /**
     * Hashtable mapping OIDs to java.lang.reflect.Constructor objects
     * used to build the proper extension for the given OID.
     */
    private static Hashtable constructorsByOid = new Hashtable(32);

    /**
     * Package-private Class caches, each null until its ternary in the static block first assigns
     * it; after that, the cached value is reused.
     */
    static Class byteArrayClass;
    static Class authorityInfoAccessClass;
    static Class subjectInfoAccessClass;
    static Class subjectKeyIdentifierClass;
    static Class keyUsageClass;
    static Class privKeyUsagePeriodClass;
    static Class subjectAltNameClass;
    static Class issuerAltNameClass;
    static Class basicConstraintsClass;
    static Class crlNumberClass;
    static Class crlReasonClass;
    static Class holdInstructionClass;
    static Class invalidityDateClass;
    static Class deltaCrlIndicatorClass;
    static Class issuingDistPointClass;
    static Class nameConstraintsClass;
    static Class crlDistPointsClass;
    static Class certificatePoliciesClass;
    static Class policyMappingsClass;
    static Class authorityKeyIdentifierClass;
    static Class policyConstraintsClass;
    static Class extKeyUsageClass;
    static Class inhibitAnyPolicyClass;

    static {
        // "[B" is the JVM binary name for byte[], so consSig is the one-parameter signature that
        // every registered class must offer as a public constructor.
        Class[] consSig = new Class[] {(byteArrayClass == null) ? (byteArrayClass = loadClass("[B")) : byteArrayClass};

        // Each line ties one dotted OID to one class under com.lordara.x509.extensions. Supporting
        // a new type means adding a line here and giving the class a public byte[] constructor. A
        // repeated OID would overwrite the earlier Hashtable entry.
        registerConstructor("1.3.6.1.5.5.7.1.1", (authorityInfoAccessClass == null) ? (authorityInfoAccessClass = loadClass("com.lordara.x509.extensions.AuthorityInfoAccess")) : authorityInfoAccessClass, consSig);
        registerConstructor("1.3.6.1.5.5.7.1.11", (subjectInfoAccessClass == null) ? (subjectInfoAccessClass = loadClass("com.lordara.x509.extensions.SubjectInfoAccess")) : subjectInfoAccessClass, consSig);
        registerConstructor("2.5.29.14", (subjectKeyIdentifierClass == null) ? (subjectKeyIdentifierClass = loadClass("com.lordara.x509.extensions.SubjectKeyIdentifier")) : subjectKeyIdentifierClass, consSig);
        registerConstructor("2.5.29.15", (keyUsageClass == null) ? (keyUsageClass = loadClass("com.lordara.x509.extensions.KeyUsage")) : keyUsageClass, consSig);
        registerConstructor("2.5.29.16", (privKeyUsagePeriodClass == null) ? (privKeyUsagePeriodClass = loadClass("com.lordara.x509.extensions.PrivKeyUsagePeriod")) : privKeyUsagePeriodClass, consSig);
        registerConstructor("2.5.29.17", (subjectAltNameClass == null) ? (subjectAltNameClass = loadClass("com.lordara.x509.extensions.SubjectAltName")) : subjectAltNameClass, consSig);
        registerConstructor("2.5.29.18", (issuerAltNameClass == null) ? (issuerAltNameClass = loadClass("com.lordara.x509.extensions.IssuerAltName")) : issuerAltNameClass, consSig);
        registerConstructor("2.5.29.19", (basicConstraintsClass == null) ? (basicConstraintsClass = loadClass("com.lordara.x509.extensions.BasicConstraints")) : basicConstraintsClass, consSig);
        registerConstructor("2.5.29.20", (crlNumberClass == null) ? (crlNumberClass = loadClass("com.lordara.x509.extensions.CRLNumber")) : crlNumberClass, consSig);
        registerConstructor("2.5.29.21", (crlReasonClass == null) ? (crlReasonClass = loadClass("com.lordara.x509.extensions.CRLReason")) : crlReasonClass, consSig);
        registerConstructor("2.5.29.23", (holdInstructionClass == null) ? (holdInstructionClass = loadClass("com.lordara.x509.extensions.HoldInstruction")) : holdInstructionClass, consSig);
        registerConstructor("2.5.29.24", (invalidityDateClass == null) ? (invalidityDateClass = loadClass("com.lordara.x509.extensions.InvalidityDate")) : invalidityDateClass, consSig);
        registerConstructor("2.5.29.27", (deltaCrlIndicatorClass == null) ? (deltaCrlIndicatorClass = loadClass("com.lordara.x509.extensions.DeltaCRLIndicator")) : deltaCrlIndicatorClass, consSig);
        registerConstructor("2.5.29.28", (issuingDistPointClass == null) ? (issuingDistPointClass = loadClass("com.lordara.x509.extensions.IssuingDistPoint")) : issuingDistPointClass, consSig);
        registerConstructor("2.5.29.30", (nameConstraintsClass == null) ? (nameConstraintsClass = loadClass("com.lordara.x509.extensions.NameConstraints")) : nameConstraintsClass, consSig);
        registerConstructor("2.5.29.31", (crlDistPointsClass == null) ? (crlDistPointsClass = loadClass("com.lordara.x509.extensions.CRLDistPoints")) : crlDistPointsClass, consSig);
        registerConstructor("2.5.29.32", (certificatePoliciesClass == null) ? (certificatePoliciesClass = loadClass("com.lordara.x509.extensions.CertificatePolicies")) : certificatePoliciesClass, consSig);
        registerConstructor("2.5.29.33", (policyMappingsClass == null) ? (policyMappingsClass = loadClass("com.lordara.x509.extensions.PolicyMappings")) : policyMappingsClass, consSig);
        registerConstructor("2.5.29.35", (authorityKeyIdentifierClass == null) ? (authorityKeyIdentifierClass = loadClass("com.lordara.x509.extensions.AuthorityKeyIdentifier")) : authorityKeyIdentifierClass, consSig);
        registerConstructor("2.5.29.36", (policyConstraintsClass == null) ? (policyConstraintsClass = loadClass("com.lordara.x509.extensions.PolicyConstraints")) : policyConstraintsClass, consSig);
        registerConstructor("2.5.29.37", (extKeyUsageClass == null) ? (extKeyUsageClass = loadClass("com.lordara.x509.extensions.ExtKeyUsage")) : extKeyUsageClass, consSig);
        registerConstructor("2.5.29.54", (inhibitAnyPolicyClass == null) ? (inhibitAnyPolicyClass = loadClass("com.lordara.x509.extensions.InhibitAnyPolicy")) : inhibitAnyPolicyClass, consSig);
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError with the original as its cause.
     * Because the error is raised inside the static block, one missing extension class makes
     * initialization of this whole builder fail, not just that entry.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    private static void registerConstructor(String oid, Class extClass, Class[] consSig) {
        try {
            // getConstructor only matches public constructors. The resulting
            // NoSuchMethodException, or any other exception, is swallowed below, leaving the OID
            // unregistered, so build returns such extensions raw.
            Constructor cons = extClass.getConstructor(consSig);

            if (cons != null) {
                constructorsByOid.put(oid, cons);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public Extension build(Extension rawExt) {
        try {
            // The key is the extension's OID string, which must match the dotted form used at
            // registration exactly. A miss returns the same instance the caller passed in, not a
            // copy.
            Constructor cons = (Constructor) constructorsByOid.get(rawExt.getOid());

            if (cons == null) {
                return rawExt;
            }

            // newInstance wraps any exception thrown by the target constructor, for example while
            // it decodes malformed bytes. The catch below turns that into the raw-extension
            // fallback.
            Extension ext = (Extension) cons.newInstance(new Object[] {
                        rawExt.getEncoded2()
                    });

            // Needed because the byte[] constructors set their own default criticality:
            // AuthorityInfoAccess sets false, while BasicConstraints sets true. Without this line
            // the parsed object could misreport the flag.
            ext.setCritical(rawExt.isCritical());

            return ext;
        } catch (Exception e) {
            // Failures are only printed to standard error; callers can't tell a fallback from an
            // unregistered OID except by the returned type.
            e.printStackTrace();

            return rawExt;
        }
    }
}
