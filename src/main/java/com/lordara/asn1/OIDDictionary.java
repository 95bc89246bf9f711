/*
 * Keeps static two-way maps between names and dotted OID strings, plus a category number per name,
 * filled from properties resources; the default resource is loaded when the class initialises.
 * Each property maps a name to colon-separated tokens: the first is its main OID, later tokens are
 * extra OIDs that map back to the name, and a token starting with '<' sets the category. Lookups
 * are plain table reads, and a later load replaces earlier entries with the same key.
 */
package com.lordara.asn1;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class OIDDictionary implements OIDCategory
{
  private static Hashtable oidToName = new Hashtable();
  private static Hashtable nameToOid = new Hashtable();
  private static Hashtable categories = new Hashtable();

  static
  {
    try
    {
      loadResource("OIDDictionary.properties");
    }
    catch(Exception e)
    {
      System.err.println("Failed to load default OID Dictionary");
    }
  }

  public static synchronized void loadProperties(Class cl, String resName)
  {
    InputStream is = cl.getResourceAsStream(resName);
    Properties  soidprop = new Properties();

    // A missing or unreadable resource leaves the properties empty, so nothing is added.
    try
    {
      if (is !=null)
      {
        soidprop.load(is);
        is.close();
      }
    }
    catch (Exception ex)
    {
      // Just Ignore.
    }
    
    Enumeration e = soidprop.propertyNames();

    while (e.hasMoreElements())
    {
      String name = (String) e.nextElement();
      String oid = soidprop.getProperty(name);
      // Example: value 1.2.3:1.2.4:<H maps the name to 1.2.3, both OIDs back to the name, and the
      // name to category 3.
      StringTokenizer tok = new StringTokenizer(oid, ":");

      if (tok.hasMoreTokens())
      {
        oid = tok.nextToken();
        nameToOid.put(name, oid);
        oidToName.put(oid, name);
      }

      while(tok.hasMoreTokens())
      {
        String oiddup = tok.nextToken();
        // StringTokenizer never yields empty tokens, so charAt(0) is safe; a lone '<' would fail
        // at charAt(1).
        if (oiddup.charAt(0) == '<')
        {
          // category marker: '<' followed by a category letter
          char type = oiddup.charAt(1);
          int cat;

          if (type == 'A')
          {
            cat = 0;
          }
          else if (type == 'E')
          {
            cat = 2;
          }
          else if (type == 'C')
          {
            cat = 1;
          }
          else if (type == 'S')
          {
            cat = 6;
          }
          else if (type == 'H')
          {
            cat = 3;
          }
          else if (type == 'M')
          {
            cat = 5;
          }
          else if (type == 'K')
          {
            cat = 4;
          }
          else
          {
            cat = -1;
          }
          
          categories.put(name, new Integer(cat));
        }
        else
        {
          oidToName.put(oiddup, name);
        }
      }
    }
  }

  public static void loadResource(String res)
  {
    Class cl = (resourceClass != null)?
               resourceClass:
               (resourceClass = loadClass("com.lordara.asn1.OIDDictionary"));
    
    loadProperties(cl, res);
  }

  public static String getNameForOid(String oid)
  {
    return (String)oidToName.get(oid);
  }
  

  public static String getOidForName(String name)
  {
    return (String)nameToOid.get(name);
  }


  /**
   * Has no initializer, so the class cached while the static block runs is kept.
   */
  static Class resourceClass;

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

}
