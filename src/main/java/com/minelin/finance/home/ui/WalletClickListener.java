/*
 * Click listener that starts the MXXXXListA activity from home, passing no extras.
 */
package com.minelin.finance.home.ui;

import android.content.Intent;
import android.view.View;

import com.minelin.finance.account.ui.MXXXXListA;

class WalletClickListener implements View.OnClickListener {

	final Tab_Home2015A home;

	WalletClickListener(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		home.startActivity(new Intent(home, MXXXXListA.class));
	}
}
