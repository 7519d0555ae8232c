/*
 * Lists the quotes of one exchange, chosen by the ex and selected arguments, and opens PriceFA for
 * a tapped row. onCreateView creates the adapter before load starts, because the Retrofit callback
 * calls adapter.notifyDataSetChanged. The adapter reads prices directly, so swapping the field is
 * enough to refresh the list. A tap copies the row's fields and the fragment's arguments into the
 * Intent extras of the detail screen.
 */
package com.minelin.finance.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.finance.timeutil.TimeFormat;
import com.minelin.finance.R;
import com.minelin.finance.a1006.data.TokenUtil;
import com.minelin.finance.a1006.ui.PriceFA;
import com.minelin.finance.m1010.callback.PriceApi;
import com.minelin.finance.m1010.callback.ResultListener;
import com.minelin.finance.m1010.data.Price;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 一个交易所（或自选）的合约报价列表；参数来自 SlidingPagerAdapter。
 */
public class QuoteListFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Replaced as a whole by each successful load. It starts empty so the list draws no rows
	 * before the response arrives.
	 */
	ArrayList<Price> prices = new ArrayList<Price>();
	private BaseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(
				R.layout.a1006_quote_list_f, container, false);
		adapter = new QuoteAdapter(inflater);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		load();
		return listView;
	}

	private void load() {
		String ex = getArguments().getString("ex");
		String selected = getArguments().getString("selected");
		// This same time string is both sent to the server and folded into the key. The key is
		// computed over ex + selected + time, in that order.
		String time = TimeFormat.getServerTime(getActivity());
		new RestAdapter.Builder().setEndpoint("http://quote.example").build()
				.create(PriceApi.class)
				.priceResponse(ex, selected, time, TokenUtil.getToken(""),
						TimeFormat.computeKey(ex + selected + time),
						new Callback<ArrayList<Price>>() {
							// Retrofit runs this callback on the Android main thread, so the
							// adapter can be notified directly.
							@Override
							public void success(ArrayList<Price> list, Response response) {
								// A null list becomes an empty one so that getCount never meets
								// null.
								prices = list == null ? new ArrayList<Price>() : list;
								adapter.notifyDataSetChanged();
							}

							@Override
							public void failure(RetrofitError error) {
								// The error is shown only when the host activity implements
								// ResultListener; otherwise nothing is reported.
								if (getActivity() instanceof ResultListener) {
									((ResultListener) getActivity()).onError("行情加载失败");
								}
							}
						});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Price price = prices.get(position);
		String selected = getArguments().getString("selected");
		Intent intent = new Intent(getActivity(), PriceFA.class);
		intent.putExtra("flag", getArguments().getString("flag"));
		intent.putExtra("code", price.getCode());
		intent.putExtra("name", price.getName());
		intent.putExtra("selected", selected);
		intent.putExtra("ex", getArguments().getString("ex"));
		// Appending an empty string sends decimal as a String extra rather than a number.
		intent.putExtra("decimal", price.getDecimal() + "");
		intent.putExtra("last", price.getLast());
		intent.putExtra("open", price.getOpen());
		intent.putExtra("high", price.getHigh());
		intent.putExtra("low", price.getLow());
		intent.putExtra("lastclose", price.getLastClose());
		intent.putExtra("updown", price.getUpDown());
		intent.putExtra("updownrate", price.getUpDownRate());
		intent.putExtra("time", price.getQuoteTime());
		startActivity(intent);
	}

	private class QuoteAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		QuoteAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return prices.size();
		}

		@Override
		public Object getItem(int position) {
			return prices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates a new row only when there is
			// none.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.a1006_quote_item, parent, false);
			}
			Price price = prices.get(position);
			((TextView) convertView.findViewById(R.id.quote_name)).setText(price.getName());
			((TextView) convertView.findViewById(R.id.quote_last)).setText(price.getLast());
			((TextView) convertView.findViewById(R.id.quote_rate)).setText(price.getUpDownRate());
			return convertView;
		}
	}
}
