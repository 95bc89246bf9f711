package com.lordara.asn1.useful;

/**
 * Interface for the <code>Extensions</code> class to use for more specialized
 * (i.e. more complicated) Extension classes (for which they exist).
 */
public interface ExtensionBuilder {

  /**
   * Build a specialized Extension object.
   *
   * @param old the original Extension object representing the encoded extension's
   * TLV.
   *
   * @return the specialized Extension object
   */
  public Extension build(Extension old);
}
