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
        Intent _tmpIntent = new Intent(parent.outer.getActivity(), PriceFA.class);
        _tmpIntent.putExtra("code", price.getCode());
        _tmpIntent.putExtra("name", price.getName());
        _tmpIntent.putExtra("selected", selected);
        _tmpIntent.putExtra("ex", selected);
        _tmpIntent.putExtra("decimal", price.getDecimal() + "");
        _tmpIntent.putExtra("last", price.getLast());
        _tmpIntent.putExtra("open", price.getOpen());
        _tmpIntent.putExtra("high", price.getHigh());
        _tmpIntent.putExtra("low", price.getLow());
        _tmpIntent.putExtra("lastclose", price.getLastClose());
        _tmpIntent.putExtra("updown", price.getUpDown());
        _tmpIntent.putExtra("updownrate", price.getUpDownRate());
        _tmpIntent.putExtra("time", price.getQuoteTime());
        _tmpIntent.putExtra("p_start", price.getStart());
        _tmpIntent.putExtra("p_middle", price.getMiddle());
        _tmpIntent.putExtra("p_end", price.getEnd());
        _tmpIntent.putExtra("p_draw", price.getDraw());

        this.parent.outer.startActivity(_tmpIntent);
    }
}
