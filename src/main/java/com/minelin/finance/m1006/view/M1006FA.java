/*
 * Hosts the market price list. onCreate makes the toolbar the action bar, hands it to
 * PricelistSlidingF through a static field, and adds that fragment on the first creation. A
 * PriceListDrawReceiver listens for the close action from onCreate until onDestroy. Of the
 * ResultListener calls, onError shows the error text as a toast, while onData and onFinished do
 * nothing.
 */
package com.minelin.finance.m1006.view;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.minelin.finance.R;
import com.minelin.finance.m1010.callback.ResultListener;
import com.minelin.finance.market.fragment.PricelistSlidingF;
import com.umeng.analytics.MobclickAgent;

/**
 * 行情列表：工具栏 + PricelistSlidingF（合约页、侧边栏）
 */
public class M1006FA extends AppCompatActivity implements ResultListener {
	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private PricelistSlidingF.PriceListDrawReceiver drawReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1006_market_a);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("行情");
		setSupportActionBar(toolbar);
		// PricelistSlidingF hangs its drawer toggle on this toolbar.
		PricelistSlidingF.toolbar = toolbar;
		// Only on the first creation. After a recreation the fragment manager restores the
		// fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, new PricelistSlidingF()).commit();
		}

		drawReceiver = new PricelistSlidingF.PriceListDrawReceiver();
		IntentFilter filter = new IntentFilter(
				"com.minelin.finance.a1006.receiver.close");
		// On API 33 and later the receiver is registered as not exported, so only broadcasts from
		// within the app reach it. Older versions take no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(drawReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(drawReceiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing with the single registration in onCreate.
		unregisterReceiver(drawReceiver);
		super.onDestroy();
	}

	@Override
	public void onData(String data) {
	}

	@Override
	public void onError(String error) {
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinished(boolean success) {
	}
}
