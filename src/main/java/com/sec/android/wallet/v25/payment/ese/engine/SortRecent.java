/*
 * Orders cards by getLastUpdated, newest first, because card2 is compared to card1. For example, a
 * card with 5 sorts before a card with 3.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

import java.util.Comparator;

import unnamed.CardDetails;

final class SortRecent implements Comparator<CardDetails> {

    @Override
    public int compare(CardDetails card1, CardDetails card2) {
        int rvalue;

        final Long long1 = Long.valueOf(card2.getLastUpdated());
        final Long long2 = Long.valueOf(card1.getLastUpdated());

        rvalue = long1.compareTo(long2);

        return rvalue;
    }

}
