/*
 * Builds two static tables, one for certificate extensions and one for CRL extensions, each
 * mapping an OID string to the Class that implements it. The static initializer reads both
 * property files once, when the class loads. Any exception there is swallowed, so a table can end
 * up empty or only partly filled.
 */
package com.lordara.x509;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Maps X509v3 extension OIDs to their implementing classes, as listed
 * in the supported-extension property files.
 */
public class ExtensionFactory {
    private static Hashtable certExtensions = new Hashtable();
    private static Hashtable crlExtensions = new Hashtable();

    static {
	try {
	    // The certificate table is loaded first, so a failure reading its file leaves both tables
	    // empty.
	    loadExtensionMap("exts.cert.supported", certExtensions);
	    loadExtensionMap("exts.crl.supported", crlExtensions);
	}
	catch (Exception e) {
	}
    }


    static Class loadClass(String class_name)
    {
	try {
	    return Class.forName(class_name);
	}
	catch (ClassNotFoundException e) {
	    // Turns the checked ClassNotFoundException into an Error and keeps the original as its
	    // cause.
	    throw (NoClassDefFoundError)
		new NoClassDefFoundError().initCause(e);
	}
    }


    private static void loadExtensionMap(String fname, Hashtable map)
	throws IOException
    {
	// ownClass is filled lazily on the first call and reused after that.
	Class cls = ownClass;
	
	if (cls == null) {
	    cls = loadClass("com.lordara.x509.ExtensionFactory");
	    ownClass = cls;
	}
	
	InputStream stream =
	    cls.getResourceAsStream("/com/lordara/x509/" + fname);
	Properties p = new Properties();
	p.load(stream);
	stream.close();
	
	// Every other key is an OID whose value is a bare class name joined to this base. For example,
	// the value "Foo" with no classBase key gives "com.lordara.x509.extensions.Foo".
	String  base =
	    p.getProperty("classBase", "com.lordara.x509.extensions");
	Enumeration  es = p.propertyNames();
	
	while (es.hasMoreElements()) {
	    String  oid = (String)es.nextElement();
	    
	    if (oid.equals("classBase")) {
		continue;
	    }
	    String  name = p.getProperty(oid);
	    
	    if (name == null) {
		continue;
	    }
	    String  class_name = base + "." + name;
	    Class   klass = null;
	    
	    try {
		klass = Class.forName(class_name);	// this classloader.
	    }
	    catch (ClassNotFoundException e) {
	    }
	    if (klass == null) {
		try {
		    klass = Class.forName(class_name);
		}
		catch (Exception e) {
		}
	    }
	    // A class that cannot be loaded is skipped without error, so its OID is simply absent from
	    // the map.
	    if (klass != null) {
		map.put(oid, klass);
	    }
	}
    }

    static Class ownClass;
}
