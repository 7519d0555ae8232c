/*
 * Shows one contract: its name as the title, the last price from the intent, and two fragments
 * that receive the same intent arguments. As the StringCallback it re-parses each quote text and
 * forwards the parsed quote to the K-line fragment's handler as message 903. On the UI thread it
 * updates the last price when the quote is for this contract.
 */
package com.minelin.finance.a1006.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.minelin.finance.R;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.a1006.data.QuoteData;
import com.minelin.finance.a1006.quote.QuoteStreamer;
import com.minelin.finance.core.callback.StringCallback;
import com.minelin.finance.market.fragment.FenbiFragment;
import com.minelin.finance.market.fragment.Line_k_Fragment;

/**
 * 合约行情：K线（Line_k_Fragment）和分笔明细（FenbiFragment）。FenbiFragment 的报价流把每笔原文交给 onResult。
 */
public class PriceFA extends BaseActivity implements StringCallback {
	private Line_k_Fragment lineKFragment;
	private TextView lastView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1006_price_a);
		setTitle(getIntent().getStringExtra("name"));
		lastView = (TextView) findViewById(R.id.price_last);
		lastView.setText(getIntent().getStringExtra("last"));

		// Extras missing from the intent are still copied, as keys with null values.
		Bundle args = new Bundle();
		for (String key : new String[] { "flag", "code", "ex", "name",
				"decimal", "lastclose", "selected" }) {
			args.putString(key, getIntent().getStringExtra(key));
		}
		FenbiFragment fenbi = new FenbiFragment();
		fenbi.setArguments(args);
		lineKFragment = new Line_k_Fragment();
		lineKFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.linek_container, lineKFragment)
				.add(R.id.fenbi_container, fenbi).commit();
	}

	/** A streamed quote (on the stream's thread): shown as the last price and passed to the K-line. */
	@Override
	public void onResult(String result) {
		final QuoteData quote = QuoteStreamer.parse(result);
		if (quote == null) {
			return;
		}
		// Posted from the calling thread; the fragment's handler delivers the message on its own
		// looper.
		lineKFragment.handler.obtainMessage(903, quote).sendToTarget();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Quotes for other codes still reach the K-line fragment but leave the shown price
				// unchanged.
				if (quote.getCode().equals(getIntent().getStringExtra("code"))) {
					lastView.setText(quote.getPrice());
				}
			}
		});
	}
}
