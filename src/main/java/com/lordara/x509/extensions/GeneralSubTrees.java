package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.DNSName;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNameInterface;
import com.lordara.asn1.useful.IPAddressName;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.RFC822Name;
import com.lordara.asn1.useful.URIName;

import java.util.ArrayList;

/**
 * Ordered list of GeneralSubTree entries. Copies made by clone share the same subtree objects.
 */
public class GeneralSubTrees implements Cloneable {


  ArrayList subtrees;

  public GeneralSubTrees() {
    subtrees = new ArrayList( 4 );
  }



  /**
   * Takes the given list itself, without copying it. clone relies on this to hand over its fresh
   * list.
   */
  GeneralSubTrees( ArrayList list ) {
    subtrees = list;
  }


  /**
   * Creates a <code>GeneralSubTrees</code> holding a subtree with an empty
   * base for each of several name types.
   */
  public static GeneralSubTrees createDefault() {
    GeneralSubTrees defaults = new GeneralSubTrees();
    // Every default has minimum 0 and maximum -1, so none of them encodes any bounds.
    defaults.add( new GeneralSubTree( new GeneralName( new Name() ),
                                      0,
                                      -1 ) );
    defaults.add( new GeneralSubTree( new GeneralName( new RFC822Name( "" ) ),
                                      0,
                                      -1 ) );
    defaults.add( new GeneralSubTree( new GeneralName( new URIName( "" ) ),
                                      0,
                                      -1 ) );
    defaults.add( new GeneralSubTree( new GeneralName( new DNSName( "" ) ),
                                      0,
                                      -1 ) );
    defaults.add( new GeneralSubTree( new GeneralName( new IPAddressName( (byte[])null ) ),
                                      0,
                                      -1 ) );
    return defaults;
  }


  /**
   * Compares each subtree i with every later subtree j. A result of 0 or 1 drops i, 2 drops j, -1
   * and 3 keep both, and any other value stops the comparisons for i. Every base must be non-null,
   * or itf.compare fails with NullPointerException.
   */
  private void pruneRedundant() {
    for( int i = 0; i < subtrees.size(); i++ ) {
      boolean eliminate = false;
      GeneralNameInterface itf = getNameInterface( i );
      compare:
      for( int j=i+1; j<subtrees.size(); ++j ) {
        switch( itf.compare( getNameInterface( j ) ) ) {

          case 0: {
            eliminate = true;
            break;
          }

          case 1: {
            eliminate = true;
            break;
          }

          case 2: {
            subtrees.remove( j );
            // Steps back so the element that shifted into slot j is compared next.
            --j;
            break;
          }
          case -1:
          case 3: {
            break;
          }
          default: {
            // Any other result stops comparing this subtree
            break compare;
          }
        }


        // If eliminate flag has become set
        if( eliminate )
          break;
      }

      if( eliminate ) {
        subtrees.remove( i );
        // Steps back so the element that shifted into slot i is examined next.
        --i;
      }
    }
  }


  /**
   * Return the name at the specified location.
   * 
   * @param index The index into the list of names.
   */
  public GeneralName getName( int index ) {
    GeneralName name;
    // An index out of range gives null instead of throwing.
    if( index >= 0 && index <= subtrees.size()-1 ) {
      GeneralSubTree st = (GeneralSubTree)subtrees.get( index );
      name = st == null ?
        null : st.getBase();
    }
    else
      name = null;

    return name;
  }


  /**
   * Removes all the currently specified names.
   */
  public void clear() {
    subtrees.clear();
  }


  /**
   * Decodes the list of subtrees.
   *
   * @param decoder The calling decoder.
   */
  public void decode( ASN1Decoder decoder ) {

    // Cleared first so decoding replaces the current subtrees.
    subtrees.clear();

    // Read GeneralSubTrees
    int seq = decoder.beginSequenceOf();
    while( !decoder.endConstructed( seq ) ) {
      GeneralSubTree st = new GeneralSubTree();
      st.decode( decoder );
      subtrees.add( st );
    }
  }


  public void encode( ASN1Encoder encoder )
    throws ASN1Exception {

    int seq = encoder.beginSequence2();

    for( int i=0; i<subtrees.size(); ++i )
      ((GeneralSubTree)subtrees.get( i )).encode( encoder );

    encoder.endConstructed( seq );
  }

  public void add( GeneralSubTree name ) {
    subtrees.add( name );
  }

  /**
   * Adds other's subtree objects themselves, not copies, then prunes the whole list. A null
   * argument changes nothing.
   */
  public void merge( GeneralSubTrees other ) {

    if( other != null ) {

      // Add all of the subtrees from "other"
      for( int i=0; i<other.size(); ++i )
        subtrees.add( other.getSubTree( i ) );

      pruneRedundant();
    }
  }

  public void appendTo( StringBuffer buffer, int indentLevel ) {
    for( int i=0; i<subtrees.size(); ++i )
      ((GeneralSubTree)subtrees.get( i )).appendTo( buffer, indentLevel );
  }

  public int size() {
    return subtrees.size();
  }

  public GeneralNameInterface getNameInterface( int index ) {
    GeneralName name = getName( index );
    return name == null ? null : name.getName();
  }


  /**
   * If other is null or either list is empty, the result is a clone of this. Otherwise each
   * subtree of this is compared with each subtree of other: 0 or 1 adds this subtree, 2 adds the
   * other one, and 3 only marks a match. A subtree with no match is added unchanged. A subtree
   * matching twice with result 1 is added twice.
   */
  public GeneralSubTrees intersect( GeneralSubTrees other ) {

    GeneralSubTrees result;

    if( other == null ) {
      // Intersecting with null yields a copy of these subtrees
      result = (GeneralSubTrees)clone();
    }
    else if( subtrees.size() == 0 || other.size() == 0 ) {

      // If either list is empty, the result is a copy of these subtrees.
      result = (GeneralSubTrees)clone();
    }
    else {

      result = new GeneralSubTrees();
    
      // This algorithm is O(n^2).

      // Drop redundant subtrees from both lists.
      pruneRedundant();
      // Both this and other are pruned in place here, so both lists may shrink before the copies
      // below are made.
      other.pruneRedundant();

      // Make copies so we don't mess up "this" or "other".
      GeneralSubTrees subtrees1 = (GeneralSubTrees)clone();
      GeneralSubTrees subtrees2 = (GeneralSubTrees)other.clone();

      // For each subtree in "this' list of subtrees"
      for( int i=0; i<subtrees1.size(); i++ ) {

        // Get the tree
        GeneralSubTree tree1 = subtrees1.getSubTree( i );

        // Get the name interface
        GeneralNameInterface itf1 = tree1.getBase().getName();

        // Assume no intersection yet on this tree
        boolean intersection_found = false;

        // Look through the subtree from "other".
        for( int j=0; j<subtrees2.size(); j++ ) {

          // Get the other subtree.
          GeneralSubTree tree2 = subtrees2.getSubTree( j );

          // Get its name interface
          GeneralNameInterface itf2 = tree2.getBase().getName();

          switch( itf1.compare( itf2 ) ) {

            case 0:
            case 1: {
              // Intersection is this subtree.
              result.add( tree1 );
              intersection_found = true;
              break;
            }

            case 2: {
              // Intersection is the other subtree.
              result.add( tree2 );
              intersection_found = true;
              break;
            }

            case 3: {
              // Counts as an intersection, but nothing is added.
              intersection_found = true;
              break;
            }

            default: {
              break;
            }
          }
        }

        // If no intersection involves this subtree, then the subtree
        // is added by itself to the result.
        if( !intersection_found ) {
          result.add( tree1 );
        }
      }
    }

    return result;
  }

  public GeneralSubTree getSubTree( int index ) {
    // An index out of range gives null.
    return index < 0 || index > subtrees.size()-1 ?
      null :
      (GeneralSubTree)subtrees.get( index );
  }


  /**
   * Returns a copy holding a shallow copy of the list of subtrees.
   */
  @Override
  public Object clone() {
    // The new list holds the same GeneralSubTree objects, so changing a subtree shows in both
    // copies.
    ArrayList clone = (ArrayList)subtrees.clone();
    return new GeneralSubTrees( clone );
  }


  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer( 80 );
    // Indent level 1 is used so every subtree line is indented once.
    appendTo( buf, 1 );

    return new String( buf );
  }

}
