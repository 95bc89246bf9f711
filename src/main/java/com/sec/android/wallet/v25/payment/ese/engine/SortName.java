/*
 * Orders cards by category string, ascending. loadEseDataFromDb keeps only cards with a non-empty
 * category before it sorts with this.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

import java.util.Comparator;

import unnamed.CardDetails;

final class SortName implements Comparator<CardDetails> {

  @Override
  public int compare(CardDetails card1, CardDetails card2) {
    int rvalue;

    rvalue = card1.getCategory().compareTo(card2.getCategory());

    return rvalue;
  }

}
