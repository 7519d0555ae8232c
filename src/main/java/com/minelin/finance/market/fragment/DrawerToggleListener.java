/*
 * A drawer toggle that links the toolbar button to a DrawerLayout. After the base toggle has
 * handled each open or close, it copies the drawer's new state into the static
 * PricelistSlidingF.drawerExpanded, which other code shares.
 */
package com.minelin.finance.market.fragment;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggleListener extends ActionBarDrawerToggle {
	final PricelistSlidingF fragment;

	DrawerToggleListener(PricelistSlidingF fragment, Activity activity,
			DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
		// The base constructor takes the string resources used to describe the open and close
		// actions.
		super(activity, drawerLayout, toolbar, openRes, closeRes);
		this.fragment = fragment;
	}

	// Keeps the shared drawer state in step when the drawer is opened or closed by hand.
	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		PricelistSlidingF.drawerExpanded = true;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		PricelistSlidingF.drawerExpanded = false;
	}
}
