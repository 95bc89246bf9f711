package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Type;

/**
 * GeneralNameInterface is the interface that the name types held by a
 * <code>GeneralName</code> implement, such as <code>OIDName</code>,
 * <code>RFC822Name</code>, <code>DNSName</code>, <code>URIName</code>,
 * <code>Name</code>, <code>EDIPartyName</code>, <code>IPAddressName</code>,
 * <code>AnotherName</code> and <code>X400Address</code>.
 */
public interface GeneralNameInterface extends ASN1Type {

  /**
   * Return a general name's type.
   */
  public int getType();

  /**
   * Compare the <code>gni</code> argument to this object. The return value
   * should be an integer <code>< 0</code> if the argument occurs before the
   * object, <code>0</code> if the two names match exactly, or an integer
   * <code>> 0</code> if the object occurs after the argument. This method may
   * throw <code>UnsupportedOperationException</code> for those subclasses that
   * don't need to support this method.
   */
  public int compare(GeneralNameInterface gni);

  /**
   * Return a String representation of the general name.
   */
  public String format(boolean compliant,boolean namesOnly);
}
