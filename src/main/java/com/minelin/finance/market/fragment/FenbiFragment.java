/*
 * Shows a tick list for one contract, each row giving a quote's time and price. onCreateView reads
 * the contract arguments once and starts a background task that builds a one-row placeholder list.
 * onResume starts a new QuoteStreamer with the contract code, the host callback and this
 * fragment's handler, and onPause stops it. updateQuote fills in change figures against the
 * previous close, pushes a quote with a new time onto the head of quoteList, and rebuilds the rows
 * that FenbiAdapter draws. quoteList and rows are fields shared by the loader thread, updateQuote
 * and the adapter.
 */
package com.minelin.finance.market.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.minelin.finance.R;
import com.minelin.finance.core.constants.AppConfig;
import com.minelin.finance.core.callback.StringCallback;
import com.minelin.finance.a0000.view.ViewFinder;
import com.finance.timeutil.NumberHelper;
import com.minelin.finance.a1006.quote.QuoteSource;
import com.minelin.finance.a1006.quote.QuoteSender;
import com.minelin.finance.a1006.quote.QuoteStreamer;
import com.minelin.finance.a1006.data.QuoteData;
import com.minelin.finance.a1006.service.QuoteSubscriber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 期货合约明细列表
 */

public class FenbiFragment extends Fragment {

	/**
	 * Taken from the activity's system service in onCreateView; FenbiAdapter uses it to inflate
	 * each row.
	 */
	private LayoutInflater inflater;

	private View rootView;

	/**
	 * Newest first. It stays null until the load task has run buildPlaceholderList, and
	 * updateQuote does nothing while it is null.
	 */
	private List<QuoteData> quoteList;

	private QuoteSender quoteSender;
	private QuoteSource quoteSource;
	private QuoteStreamer streamer;

	private String flag;
	private String code;
	private String ex;
	private String name;
	private String decimal;
	private String lastClose;
	private String selected;
	/**
	 * Parsed from the "lastclose" argument. While it is 0, updateQuote skips the change figures,
	 * which also keeps it from dividing by zero.
	 */
	private float lastCloseValue = 0.0F;
	/**
	 * Rebuilt from quoteList on every updateQuote and null before the first one, so the list shows
	 * nothing until then, not even the placeholder.
	 */
	private List<Map<String, Object>> rows;
	private QuoteData currentQuote;
	private ListView listView;
	FenbiAdapter adapter;
	private NumberHelper numberHelper = new NumberHelper();

	private SharedPreferences prefs;
	StringCallback udpListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Make sure that the hosting Activity implements the callback
		// interface. If not, throw an exception
		try {
			// The cast host is kept as udpListener and handed to every QuoteStreamer built in
			// onResume.
			udpListener = (StringCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement StringCallback");
		}
	}

	/**
	 * Created with a reference to this fragment; the streamer and the load task's failure path
	 * both post to it.
	 */
	final Handler handler = new FenbiHandler(this);

	@Override
	public void onPause() {
		super.onPause();
		// A fresh streamer is built on the next resume, so each resume/pause pair starts and stops
		// exactly one.
		streamer.stop();
	}

	@Override
	public void onResume() {
		super.onResume();

		streamer = new QuoteStreamer(code, udpListener, numberHelper, handler);
		QuoteSubscriber.setFlag(flag);
		streamer.start();
	}

	/**
	 * 初始填充数据：只含昨结算的占位行。
	 */
	synchronized private void buildPlaceholderList(String code) {

		// Replaces any existing list, so running it again drops the quotes collected so far.
		quoteList = new ArrayList<QuoteData>();

		QuoteData quoteData = new QuoteData();
		quoteData.setLastClose(String.valueOf(this.lastCloseValue));
		// Time "0" marks the placeholder: updateQuote shows an empty time for it, and its unset
		// price shows as an empty price.
		quoteData.setTime("0");
		quoteData.setUpDown("0");

		quoteList.add(quoteData);

	}

	/**
	 * 用新报价更新明细表
	 * 
	 * @param quoteData
	 */
	public void updateQuote(QuoteData quoteData) {
		currentQuote = quoteData;
		// 格式化小数位
		DecimalFormat decimalFormat = AppConfig.FORMAT_4_DECIMALS;
		// A decimal of "0" to "4" picks the matching AppConfig format; null or any other value
		// keeps FORMAT_4_DECIMALS.
		if (decimal != null) {

			if (("0").equals(decimal)) {
				decimalFormat = AppConfig.FORMAT_INTEGER;
			} else if (("1").equals(decimal)) {
				decimalFormat = AppConfig.FORMAT_1_DECIMAL;
			} else if (("2").equals(decimal)) {
				decimalFormat = AppConfig.FORMAT_2_DECIMALS;
			} else if (("3").equals(decimal)) {
				decimalFormat = AppConfig.FORMAT_3_DECIMALS;
			} else if (("4").equals(decimal)) {
				decimalFormat = AppConfig.FORMAT_4_DECIMALS;
			}
		}
		// Returns without change when the quote carries a code other than this fragment's, or when
		// quoteList has not been built yet; a quote with no code is accepted.
		if (currentQuote != null && currentQuote.getCode() != null
				&& !code.equals(currentQuote.getCode())
				|| quoteList == null) {
			return;
		} else {
			// Example: a last close of 100 and a price of "102.5" give a delta of 2.5, a basis of
			// 0.025 and an up/down rate of "2.5", stored as a percentage.
			if (lastCloseValue != 0) {
				// 计算涨跌等
				float delta = numberHelper.parseFloat(currentQuote.getPrice())
						- lastCloseValue;
				float basis = delta / lastCloseValue;

				currentQuote.setUpDown("" + delta);
				currentQuote.setUpDownRate("" + (basis * 100f));
				currentQuote.setLastClose(String.valueOf(lastCloseValue));
			}

		}
		// Only the head row's time is compared, so a quote with the same time as the newest row is
		// not added, though the rows are still rebuilt. An empty list never gains rows, because
		// the head is needed for the comparison.
		if (quoteList != null && currentQuote != null
				&& quoteList.size() > 0
				&& !quoteList.get(0).getTime()
						.equals(currentQuote.getTime())) {
			quoteList.add(0, currentQuote);

		}

		// 行情价格表格
		rows = new ArrayList<Map<String, Object>>();
		// Double.parseDouble throws here on a price it cannot read. FenbiAdapter shows only "time"
		// and "fprice".
		for (int i = 0; i < quoteList.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			final QuoteData rowQuote = quoteList.get(i);
			if (rowQuote.getPrice() != null)
				item.put("fprice", decimalFormat.format(Double
						.parseDouble(rowQuote.getPrice())));
			else {
				item.put("fprice", "");
			}
			if (!("0").equals(rowQuote.getTime())) {
				item.put("time", numberHelper.formatTime(rowQuote
						.getTime()));
			} else {
				item.put("time", "");
			}
			if (rowQuote.getVolume() != null) {
				item.put("fvolume", rowQuote.getVolume());
			} else {
				item.put("fvolume", "");
			}

			item.put("UpDown", rowQuote.getUpDownRate());
			rows.add(item);
		}
		// Adapter changes must be signalled on the main thread, so updateQuote has to be called
		// there.
		adapter.notifyDataSetChanged();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// The view and its arguments are set up once. Later calls reuse rootView, so the load task
		// runs only for the first view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.a1006_fenbi_f, container,
					false);

			flag = getArguments().getString("flag");
			code = getArguments().getString("code");
			ex = getArguments().getString("ex");
			name = getArguments().getString("name");
			decimal = getArguments().getString("decimal");
			lastClose = getArguments().getString("lastclose");
			// The "lastclose" argument must be a number string, since Float.parseFloat throws on
			// null or unparseable input.
			lastCloseValue = Float.parseFloat(lastClose);
			selected = getArguments().getString("selected");

			this.inflater = (LayoutInflater) getActivity().getSystemService(
					Activity.LAYOUT_INFLATER_SERVICE);

			listView = (ListView) rootView.findViewById(R.id.fenbiListView);

			// 填充已有数据
			adapter = new FenbiAdapter();
			listView.setAdapter(adapter);

			// 加载：生成初始占位数据
			startLoading(code);

		}

		// 复用已有视图前先从原父视图移除
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}

		return rootView;
	}

	// ==========加载================================================
	private void startLoading(String code) {
		FenbiLoadTask loadTask = new FenbiLoadTask();
		// From Honeycomb on, execute runs tasks one after another on a single thread, so the
		// thread pool is used to keep this load from waiting behind other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code,
					null, null);
		} else {
			loadTask.execute(code, null, null);
		}
	}

	/**
	 * Runs buildPlaceholderList off the main thread. If it throws, message 900 is posted to
	 * handler instead.
	 */
	class FenbiLoadTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				buildPlaceholderList(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				sendMessage(900);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void empty) {
			super.onPostExecute(empty);
		}
	}

	private void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	private class FenbiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts rows, not quoteList, so the count is zero before the first updateQuote.
			return rows != null ? rows.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			if (convertView == null) {
				// A recycled row view is reused when offered, and a new one is inflated only
				// otherwise.
				convertView = inflater.inflate(R.layout.a1006_fenbi_item, null);
			}

			TextView time = (TextView) ViewFinder.findView(convertView,
					R.id.fenbi_time);
			TextView price = (TextView) ViewFinder.findView(convertView,
					R.id.fenbi_price);

			time.setText(rows.get(position).get("time") + "");
			price.setText(rows.get(position).get("fprice") + "");
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	// ==========END:加载================================================

}
