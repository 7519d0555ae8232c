/*
 * Handles messages for Line_k_Fragment through its static members. 902 calls refresh, and 903
 * passes a QuoteData on only when its code is non-null and equals Line_k_Fragment.code. Other
 * message ids are ignored.
 */
package com.minelin.finance.market.fragment;

import android.os.Handler;
import android.os.Message;

import com.minelin.finance.a1006.data.QuoteData;

final class LineKHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 902:
			Line_k_Fragment.refresh();
			break;
		case 903:
			if (msg.obj != null
					&& ((QuoteData) msg.obj).getCode() != null
					&& Line_k_Fragment.code.equals(((QuoteData) msg.obj)
							.getCode())) {
				Line_k_Fragment.currentQuote = (QuoteData) msg.obj;
				Line_k_Fragment
						.updateQuote(Line_k_Fragment.currentQuote);
			}
			break;
		}
	}
}
