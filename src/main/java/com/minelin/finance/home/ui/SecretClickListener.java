/*
 * Click listener that asks home to show its debug information; it keeps no state of its own.
 */
package com.minelin.finance.home.ui;

import android.view.View;

class SecretClickListener implements View.OnClickListener {

	final Tab_Home2015A home;

	SecretClickListener(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void onClick(View v) {
		home.showDebugInfo();
	}
}
