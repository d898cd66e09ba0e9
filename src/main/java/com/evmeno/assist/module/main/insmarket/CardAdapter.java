/*
 * Exposes a pager's card views, page count and base card elevation to code that styles the cards.
 */
package com.evmeno.assist.module.main.insmarket;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
