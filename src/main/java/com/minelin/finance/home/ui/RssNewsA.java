/*
 * Activity that shows one news list fragment, titled by the "name" extra, choosing the fragment
 * from the intent: an "excode" extra gives HqNewsFragment, otherwise a "cid" extra gives
 * NewsListFragment, otherwise OidNewsFragment is built from the "oid" extra. Each fragment
 * replaces whatever is in fragment_container and is told which news_column to use.
 */
package com.minelin.finance.home.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.minelin.finance.R;
import com.minelin.finance.core.callback.ActionCallback;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.m1010.fragment.HqNewsFragment;
import com.minelin.finance.m1010.fragment.NewsListFragment;
import com.minelin.finance.m1010.fragment.OidNewsFragment;
import com.umeng.analytics.MobclickAgent;

public class RssNewsA extends BaseActivity implements ActionCallback {
	private String oid;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1010_tab_news);
		TextView title = (TextView) findViewById(R.id.title);
		String excode = getIntent().getStringExtra("excode");
		name = getIntent().getStringExtra("name");
		title.setText(name);

		// excode decides first; cid is checked only when excode is absent, so an intent with both
		// gets HqNewsFragment.
		if(excode == null){
			if (getIntent().getStringExtra("cid") != null) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				NewsListFragment fragment = new NewsListFragment();
				// The intent's own extras go to the fragment with news_column added; getExtras is
				// non-null here since cid came from it.
				Bundle data = getIntent().getExtras();
				data.putString("news_column", "column_hq_news_yb");
				fragment.setArguments(data);
				ft.replace(R.id.fragment_container, fragment);
				ft.commit();
			} else {
				oid = getIntent().getStringExtra("oid");
				// Only oid and news_column "0" are passed on; other intent extras do not reach
				// this fragment.
				Bundle bundle = new Bundle();
				bundle.putString("oid", oid);
				bundle.putString("news_column", "0");
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				OidNewsFragment fragment = new OidNewsFragment();
				fragment.setArguments(bundle);
				ft.replace(R.id.fragment_container, fragment);
				ft.commit();
			}
		}else{
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			HqNewsFragment fragment = new HqNewsFragment();
			Bundle data = getIntent().getExtras();
			data.putString("news_column", "column_hq_news");
			fragment.setArguments(data);
			ft.replace(R.id.fragment_container, fragment);
			ft.commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {

			case android.R.id.home:
				// The action bar home button closes this screen; other items go to the base class.
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onFailure() {

	}

}
