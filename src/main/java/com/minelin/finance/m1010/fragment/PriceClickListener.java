/*
 * Click listener for one quote in a price row of the news list. It copies each field of the Price
 * into an Intent, together with the market value given at construction, and starts PriceFA from
 * the row's outer fragment.
 */
package com.minelin.finance.m1010.fragment;

import android.content.Intent;
import android.view.View;

import com.minelin.finance.a1006.ui.PriceFA;
import com.minelin.finance.m1010.data.Price;

class PriceClickListener implements View.OnClickListener {
    final NewsListFragment.PriceRow parent;
    final Price price;
    final String selected;

    PriceClickListener(NewsListFragment.PriceRow priceRow, Price price, String selected) {
        super();
        this.parent = priceRow;
        this.price = price;
        this.selected = selected;
    }

    @Override
    public void onClick(View v) {
        // The outer fragment must be attached to an activity when clicked, since that activity is
        // the Intent's context.
        Intent intent = new Intent(parent.outer.getActivity(), PriceFA.class);
        intent.putExtra("code", price.getCode());
        intent.putExtra("name", price.getName());
        // The same market value is sent under both "selected" and "ex".
        intent.putExtra("selected", selected);
        intent.putExtra("ex", selected);
        // decimal is turned into its String form, so PriceFA must read it as a string extra.
        intent.putExtra("decimal", price.getDecimal() + "");
        intent.putExtra("last", price.getLast());
        intent.putExtra("open", price.getOpen());
        intent.putExtra("high", price.getHigh());
        intent.putExtra("low", price.getLow());
        intent.putExtra("lastclose", price.getLastClose());
        intent.putExtra("updown", price.getUpDown());
        intent.putExtra("updownrate", price.getUpDownRate());
        intent.putExtra("time", price.getQuoteTime());
        intent.putExtra("p_start", price.getStart());
        intent.putExtra("p_middle", price.getMiddle());
        intent.putExtra("p_end", price.getEnd());
        intent.putExtra("p_draw", price.getDraw());

        // Starting through the fragment rather than its activity ties the launch to that fragment.
        this.parent.outer.startActivity(intent);
    }
}
