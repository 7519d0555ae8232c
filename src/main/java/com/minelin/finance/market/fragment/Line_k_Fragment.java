/*
 * Draws candlestick bars for one contract code. The fragment stores itself in the static shown
 * field when its view is created and clears it when the view is destroyed; the static refresh and
 * updateQuote act only on that shown fragment. On each resume, message 902 goes to handler.
 * refresh fetches bars over HTTP on OkHttp's thread, parses each into an {open, high, low, close}
 * array, and hands them to the chart on the UI thread through post. updateQuote changes the last
 * bar in place and redraws.
 */
package com.minelin.finance.market.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minelin.finance.R;
import com.minelin.finance.a1006.data.QuoteData;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * K线：合约的K线柱从行情服务器载入并绘制；LineKHandler 902 重新载入，903 把报价并入最后一根。
 */
public class Line_k_Fragment extends Fragment {
	/**
	 * Static, so refresh requests whichever code the most recently created view read from its
	 * arguments.
	 */
	static String code;
	static QuoteData currentQuote;
	private static Line_k_Fragment shown;

	public final Handler handler = new LineKHandler();
	KLineView chart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.a1006_line_k_f,
				container, false);
		code = getArguments().getString("code");
		chart = new KLineView(getActivity());
		view.addView(chart);
		shown = this;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.sendEmptyMessage(902);
	}

	@Override
	public void onDestroyView() {
		if (shown == this) {
			shown = null;
		}
		super.onDestroyView();
	}

	/** Loads the bars of the shown contract: {"list":[{"open":..,"high":..,"low":..,"close":..},..]}. */
	static void refresh() {
		// Captured once so the callback draws into the fragment that was shown when the request
		// started, even if shown changes before the response arrives.
		final Line_k_Fragment fragment = shown;
		if (fragment == null) {
			return;
		}
		Request request = new Request.Builder().url(
				"http://quote.example/kline.php?code=" + code).build();
		new OkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("Line_k_Fragment", "load failed", e);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				final List<float[]> bars = new ArrayList<float[]>();
				try {
					JSONArray array = new JSONObject(response.body().string())
							.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject bar = array.getJSONObject(i);
						bars.add(new float[] { (float) bar.getDouble("open"),
								(float) bar.getDouble("high"),
								(float) bar.getDouble("low"),
								(float) bar.getDouble("close") });
					}
				} catch (Exception e) {
					Log.e("Line_k_Fragment", "bad bars", e);
					// Any parse error drops the whole response, and the chart keeps its old bars.
					return;
				}
				// post moves the swap onto the UI thread, where onDraw reads bars.
				fragment.chart.post(new Runnable() {
					@Override
					public void run() {
						fragment.chart.bars = bars;
						fragment.chart.invalidate();
					}
				});
			}
		});
	}

	/** The quote's price becomes the close of the last bar, widening its high or low. */
	static void updateQuote(QuoteData quote) {
		if (shown == null || shown.chart.bars.isEmpty()) {
			return;
		}
		// For example, a last bar of {10, 12, 9, 11} with price 13 becomes {10, 13, 9, 13}.
		float price = Float.parseFloat(quote.getPrice());
		float[] last = shown.chart.bars.get(shown.chart.bars.size() - 1);
		last[1] = Math.max(last[1], price);
		last[2] = Math.min(last[2], price);
		last[3] = price;
		shown.chart.invalidate();
	}

	/** Candles of open, high, low, close: red when rising, green when falling. */
	static class KLineView extends View {
		List<float[]> bars = new ArrayList<float[]>();
		private final Paint paint = new Paint();

		KLineView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (bars.isEmpty()) {
				return;
			}
			float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
			for (float[] bar : bars) {
				max = Math.max(max, bar[1]);
				min = Math.min(min, bar[2]);
			}
			// When all bars are flat (max equals min), the range is set to 1 so the scale stays
			// finite.
			float range = max > min ? max - min : 1f;
			float scale = getHeight() / range;
			// Each bar gets an equal slot. Its body spans the middle two thirds of the slot, from
			// x - width/3 to x + width/3.
			float width = (float) getWidth() / bars.size();
			for (int i = 0; i < bars.size(); i++) {
				float[] bar = bars.get(i);
				paint.setColor(bar[3] >= bar[0] ? Color.RED : Color.GREEN);
				float x = width * i + width / 2;
				// Screen y grows downward, so max maps to 0 and min maps to the view's height.
				canvas.drawLine(x, (max - bar[1]) * scale, x, (max - bar[2]) * scale, paint);
				float top = (max - Math.max(bar[0], bar[3])) * scale;
				float bottom = (max - Math.min(bar[0], bar[3])) * scale;
				// The body is at least 1 pixel tall, so a bar with open equal to close still
				// shows.
				canvas.drawRect(x - width / 3, top, x + width / 3, Math.max(bottom, top + 1), paint);
			}
		}
	}
}
