/*
 * Fragment that inflates one of two layouts chosen by its position argument and, when the ad
 * preferences name the ADVERT_HOME_G9 slot, shows that ad's title and passes title and URL to the
 * host activity. The host must implement PairCallback, which onAttach checks.
 */
package com.minelin.finance.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelin.finance.R;
import com.minelin.finance.core.callback.PairCallback;

public class NewsFragment extends Fragment {
	private int position;

	private String adTitle = "实时解盘";
	private String adUrl = "http://ads.example/web/M_AdReg.aspx?kind=appreg";
	/**
	 * Only positions 0 and 1 are valid; any other value makes the layout lookup throw.
	 */
	private int[] layoutIds = {R.layout.a1005_home_f1_1, R.layout.a1005_home_f2_1};
	private TextView adText;
	private SharedPreferences prefs;
	private PairCallback callback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If activity doesn't implement the interface throw an exception
		try {
			callback = (PairCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement PairCallback");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Bundle args = getArguments();
		position = args.getInt("position");
		View result = inflater.inflate(layoutIds[position], container, false);
		bindAd(result);
		return result;
	}

	private void bindAd(View view){
		adText = (TextView)view.findViewById(R.id.tv_09);
		prefs = getActivity().getSharedPreferences("com.fx678.finance.ad",
				Context.MODE_MULTI_PROCESS);
		// The stored slot key must match exactly; otherwise the default title and URL stay and
		// nothing is shown or reported.
		if ("ADVERT_HOME_G9".equals(prefs.getString("keyADVERT_HOME_G9", ""))) {
			// A missing stored title falls back to "jsonkey", which the check below treats as no
			// ad.
			adTitle = prefs.getString("titleADVERT_HOME_G9", "jsonkey");
			adUrl = prefs.getString("urlADVERT_HOME_G9", "");
			if(adText != null && !adTitle.equals("jsonkey")){
				adText.setText(adTitle);
				callback.onResult(adTitle, adUrl);
			}
		}
	}
}
