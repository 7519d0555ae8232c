/*
 * Fragment that only shows the a1006_fragment_blank layout, inflated without attaching it to the
 * container, because the fragment manager adds the returned view itself.
 */
package com.minelin.finance.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minelin.finance.R;

public class BlankFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.a1006_fragment_blank, container,
				false);
	}
}
