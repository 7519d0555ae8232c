/*
 * Handles numbered messages for a FenbiFragment on the thread of the Looper it was created on. It
 * shows a failure toast or passes a quote on; any other code is ignored.
 */
package com.minelin.finance.market.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.minelin.finance.a1006.data.QuoteData;

final class FenbiHandler extends Handler {
	final FenbiFragment fragment;

	FenbiHandler(FenbiFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// 900: the list could not be loaded. 903: a streamed quote (QuoteStreamer).
		switch (msg.what) {
		case 900:
			// No toast is shown once the fragment is detached, because there is no activity to
			// show it in.
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), "明细加载失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 903:
			fragment.updateQuote((QuoteData) msg.obj);
			break;
		}
	}
}
