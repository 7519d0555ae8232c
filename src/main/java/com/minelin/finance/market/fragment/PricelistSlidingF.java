/*
 * Builds a tab strip over a ViewPager whose pages are QuoteListFragments, one tab per market key.
 * The static flag picks the set: "flag_yb" loads the shorter list in a layout without a drawer,
 * while any other value loads the general list and wires a side drawer whose buttons jump to tabs.
 * Page 0 lists the saved custom selection read through CustomsLoader, and every other page gets
 * its tab key. flag, the drawer views and the drawer state are static, so the drawer broadcast
 * receiver can act on them without an instance.
 */
package com.minelin.finance.market.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.minelin.finance.R;
import com.minelin.finance.a1004.data.CustomsLoader;
import com.minelin.finance.m1010.callback.ResultListener;
import com.minelin.finance.m1010.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 期货合约列表滑动页
 */

public class PricelistSlidingF extends Fragment implements View.OnClickListener {
	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	/**
	 * Each entry holds "_key", the market key passed to its page, and "_name", the tab title. The
	 * list order fixes the tab positions.
	 */
	ArrayList<Map<String, String>> tabItems;
	ResultListener activityListener;
	/**
	 * Never assigned here; setupDrawer passes whatever it holds at that time to the drawer toggle.
	 */
	public static Toolbar toolbar;
	/**
	 * Read by onCreateView, onViewCreated, setupDrawer and page creation, so it has to be set
	 * before the view is built. Pages also receive it as their "flag" argument.
	 */
	public static String flag = "";// 用来判断是通用行情列表还是油币列表

	private static ScrollView leftDrawer;
	private static DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private boolean dataLoaded;
	/**
	 * Holds the last custom selection string read when page 0 was built.
	 */
	String customSelection;
	int selectedIndex = -1;
	/**
	 * Static so the receiver and onClick toggle the same state. It starts true, so the first
	 * toggle calls closeDrawer, and each toggle flips it, so closeDrawer and openDrawer alternate.
	 */
	static boolean drawerExpanded = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any exception from the cast is rethrown as a ClassCastException that names the host.
		try {
			activityListener = (ResultListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ResultListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// Tabs load before inflation, so tabItems is ready when onViewCreated sets the pager
		// adapter. Both layouts must contain the viewpager and sliding_tabs ids.
		if (flag.equals("flag_yb")) {
			loadYbTabs();
			view = inflater.inflate(R.layout.a1006_yb_sliding_fragment,
					container, false);
		} else {
			loadMarketTabs();
			view = inflater.inflate(R.layout.a1006_sliding_f, container, false);
		}

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
		return view;
	}

	/**
	 * 装载合约表
	 */
	synchronized public void loadMarketTabs() {
		// Builds 30 tabs: CUSTOM first, then 29 market keys in the same order as drawerButtonIds,
		// so drawer button i opens tab i + 1.
		tabItems = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("_key", "CUSTOM");
		map.put("_name", "自选");
		tabItems.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("_key", "CJMEX");
		map1.put("_name", "长江联合");
		tabItems.add(map1);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("_key", "DLPMEC");
		map2.put("_name", "大交所");
		tabItems.add(map2);

		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("_key", "WGJS");
		map3.put("_name", "黄金");
		tabItems.add(map3);

		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("_key", "WH");
		map4.put("_name", "外汇");
		tabItems.add(map4);

		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("_key", "GJZS");
		map5.put("_name", "股指");
		tabItems.add(map5);

		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("_key", "NYBOT");
		map6.put("_name", "纽约期货");
		tabItems.add(map6);

		Map<String, String> mapSGE = new HashMap<String, String>();
		mapSGE.put("_key", "SGE");
		mapSGE.put("_name", "上海黄金");
		tabItems.add(mapSGE);

		Map<String, String> mapSHFE = new HashMap<String, String>();
		mapSHFE.put("_key", "SHFE");
		mapSHFE.put("_name", "上海期货");
		tabItems.add(mapSHFE);

		Map<String, String> mapJZCEC = new HashMap<String, String>();
		mapJZCEC.put("_key", "JZCEC");
		mapJZCEC.put("_name", "九州商品");
		tabItems.add(mapJZCEC);

		Map<String, String> mapTJPME = new HashMap<String, String>();
		mapTJPME.put("_key", "TJPME");
		mapTJPME.put("_name", "津贵所");
		tabItems.add(mapTJPME);

		Map<String, String> mapTMRE = new HashMap<String, String>();
		mapTMRE.put("_key", "TMRE");
		mapTMRE.put("_name", "天矿所");
		tabItems.add(mapTMRE);

		Map<String, String> mapSHXME = new HashMap<String, String>();
		mapSHXME.put("_key", "SHXME");
		mapSHXME.put("_name", "陕金所");
		tabItems.add(mapSHXME);

		Map<String, String> mapHBOT = new HashMap<String, String>();
		mapHBOT.put("_key", "HBOT");
		mapHBOT.put("_name", "新华大宗");
		tabItems.add(mapHBOT);

		Map<String, String> mapSJCTM = new HashMap<String, String>();
		mapSJCTM.put("_key", "SJCTM");
		mapSJCTM.put("_name", "上海金山");
		tabItems.add(mapSJCTM);

		Map<String, String> mapPMEC = new HashMap<String, String>();
		mapPMEC.put("_key", "PMEC");
		mapPMEC.put("_name", "广贵所");
		tabItems.add(mapPMEC);

		Map<String, String> mapCCDPT = new HashMap<String, String>();
		mapCCDPT.put("_key", "CCDPT");
		mapCCDPT.put("_name", "甬交所");
		tabItems.add(mapCCDPT);

		Map<String, String> mapHJ = new HashMap<String, String>();
		mapHJ.put("_key", "HJ");
		mapHJ.put("_name", "汇金所");
		tabItems.add(mapHJ);

		Map<String, String> mapBECCT = new HashMap<String, String>();
		mapBECCT.put("_key", "BECCT");
		mapBECCT.put("_name", "北文青铜");
		tabItems.add(mapBECCT);

		Map<String, String> mapDZCE = new HashMap<String, String>();
		mapDZCE.put("_key", "DZCE");
		mapDZCE.put("_name", "电交所");
		tabItems.add(mapDZCE);

		Map<String, String> mapHNCEC = new HashMap<String, String>();
		mapHNCEC.put("_key", "HNCEC");
		mapHNCEC.put("_name", "海南大宗");
		tabItems.add(mapHNCEC);

		Map<String, String> mapNCCE = new HashMap<String, String>();
		mapNCCE.put("_key", "NCCE");
		mapNCCE.put("_name", "东盟所");
		tabItems.add(mapNCCE);

		Map<String, String> mapDYYCE = new HashMap<String, String>();
		mapDYYCE.put("_key", "DYYCE");
		mapDYYCE.put("_name", "大圆银泰");
		tabItems.add(mapDYYCE);

		Map<String, String> mapQILUCE = new HashMap<String, String>();
		mapQILUCE.put("_key", "QILUCE");
		mapQILUCE.put("_name", "齐鲁所");
		tabItems.add(mapQILUCE);

		Map<String, String> mapJZMEX = new HashMap<String, String>();
		mapJZMEX.put("_key", "JZMEX");
		mapJZMEX.put("_name", "江阴周庄");
		tabItems.add(mapJZMEX);

		Map<String, String> mapQDGJ = new HashMap<String, String>();
		mapQDGJ.put("_key", "QDGJ");
		mapQDGJ.put("_name", "青岛国金");
		tabItems.add(mapQDGJ);

		// From here on each key doubles as its tab title.
		Map<String, String> mapLME = new HashMap<String, String>();
		mapLME.put("_key", "LME");
		mapLME.put("_name", "LME");
		tabItems.add(mapLME);

		Map<String, String> mapNYMEX = new HashMap<String, String>();
		mapNYMEX.put("_key", "NYMEX");
		mapNYMEX.put("_name", "NYMEX");
		tabItems.add(mapNYMEX);

		Map<String, String> mapCOMEX = new HashMap<String, String>();
		mapCOMEX.put("_key", "COMEX");
		mapCOMEX.put("_name", "COMEX");
		tabItems.add(mapCOMEX);

		Map<String, String> mapIPE = new HashMap<String, String>();
		mapIPE.put("_key", "IPE");
		mapIPE.put("_name", "IPE");
		tabItems.add(mapIPE);
	}

	/**
	 * 装载油币合约表
	 */
	private void loadYbTabs() {
		// Builds 10 tabs with CUSTOM first. This mode has no drawer, so no button order has to
		// match.
		tabItems = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("_key", "CUSTOM");
		map.put("_name", "自选");
		tabItems.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("_key", "NJSCAE");
		map1.put("_name", "南京");
		tabItems.add(map1);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("_key", "ZNYPJY");
		map2.put("_name", "中南");
		tabItems.add(map2);

		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("_key", "JINMAJIA");
		map3.put("_name", "金马甲");
		tabItems.add(map3);

		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("_key", "CNSCEE");
		map4.put("_name", "南方");
		tabItems.add(map4);

		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("_key", "JSCAEE");
		map5.put("_name", "江苏");
		tabItems.add(map5);

		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("_key", "WJYBK");
		map6.put("_name", "福丽特");
		tabItems.add(map6);

		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("_key", "HUAXIACAE");
		map7.put("_name", "华夏");
		tabItems.add(map7);

		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("_key", "HBCPRE");
		map8.put("_name", "华中");
		tabItems.add(map8);

		Map<String, String> map9 = new HashMap<String, String>();
		map9.put("_key", "LNDDWJS");
		map9.put("_name", "辽宁当代");
		tabItems.add(map9);
	}

	private int getScreenWidth() {
		// The default display's width in pixels; onViewCreated uses half of it as the tab title
		// offset.
		return getActivity().getWindowManager().getDefaultDisplay().getWidth();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs after onCreateView, so viewPager, tabLayout and tabItems are already set.
		viewPager.setAdapter(new SlidingPagerAdapter(this));

		// 页缓存
		viewPager.setOffscreenPageLimit(0);

		tabLayout.setNightMode(true);
		tabLayout.setTitleOffset(getScreenWidth() / 2);
		tabLayout.setViewPager(viewPager);

		tabLayout.setOnPageChangeListener(new PageChangeListener(this));

		// Opens on the custom tab.
		tabLayout.setCurrentItem(0);

		// Logs a different analytics event id for each mode every time the view is created.
		if (flag.equals("flag_yb")) {
			com.umeng.analytics.MobclickAgent.onEvent(getContext(), "M_WEN_CUSTOM");
		} else {
			com.umeng.analytics.MobclickAgent.onEvent(getContext(), "M_MARKET_CUSTOM");
		}

		setupDrawer(view);
	}

	/**
	 * 自选
	 */
	private String loadCustomSelection() {
		// The activity and the current flag are passed in, and the loader is closed as soon as the
		// string is read.
		CustomsLoader loader = new CustomsLoader(getActivity(), flag);
		String custom = loader.getCustoms();
		loader.close();

		return custom;
	}

	private void setupDrawer(View view) {
		// DrawerLayout
		if (!flag.equals("flag_yb")) {

			// Every drawer button shares onClick, which maps its id back to a tab.
			for (int i = 0; i < drawerButtonIds.length; i++) {
				view.findViewById(drawerButtonIds[i]).setOnClickListener(this);
			}

			leftDrawer = (ScrollView) view.findViewById(R.id.left_drawer);
			drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);

			drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

			drawerToggle = new DrawerToggleListener(this, getActivity(),
					drawerLayout, toolbar, R.string.navigation_drawer_open,
					R.string.navigation_drawer_close);

			// Defer code dependent on restoration of previous instance state.
			drawerToggle.syncState();
			// Set the drawer toggle as the DrawerListener
			drawerLayout.setDrawerListener(drawerToggle);
		}
	}

	/**
	 * Order matters: the button at index i selects tab i + 1, so marketlist_draw_18 at index 0
	 * opens tab 1, CJMEX. The 29 ids match the 29 market tabs after CUSTOM.
	 */
	private int[] drawerButtonIds = { R.id.marketlist_draw_18,
			R.id.marketlist_draw_09, R.id.marketlist_draw_01,
			R.id.marketlist_draw_02, R.id.marketlist_draw_03,
			R.id.marketlist_draw_08, R.id.marketlist_draw_11,
			R.id.marketlist_draw_12, R.id.marketlist_draw_10,
			R.id.marketlist_draw_13, R.id.marketlist_draw_14,
			R.id.marketlist_draw_15, R.id.marketlist_draw_16,
			R.id.marketlist_draw_17, R.id.marketlist_draw_19,
			R.id.marketlist_draw_20, R.id.marketlist_draw_21,
			R.id.marketlist_draw_22, R.id.marketlist_draw_23,
			R.id.marketlist_draw_25, R.id.marketlist_draw_26,
			R.id.marketlist_draw_27, R.id.marketlist_draw_28,
			R.id.marketlist_draw_29, R.id.marketlist_draw_34,
			R.id.marketlist_draw_04, R.id.marketlist_draw_05,
			R.id.marketlist_draw_06, R.id.marketlist_draw_07, };

	@Override
	public void onClick(View view) {
		// An id not in the list leaves menuIdx at -1, giving tab 0, the custom tab.
		int menuIdx = -1;
		int thisId = view.getId();
		for (int i = 0; i < drawerButtonIds.length; i++) {
			if (thisId == drawerButtonIds[i]) {
				menuIdx = i;
			}
		}

		// 第0页是自选，菜单项从第1页开始
		int tabPosition = menuIdx + 1;
		// A button click also flips the drawer through the shared drawerExpanded state, the same
		// way the close broadcast does.
		if (!flag.equals("flag_yb")) {
			if (drawerExpanded) {
				drawerLayout.closeDrawer(leftDrawer);
			} else {
				drawerLayout.openDrawer(leftDrawer);
			}

			drawerExpanded = !drawerExpanded;
		}
		viewPager.setCurrentItem(tabPosition);
	}

	/**
	 * Static, so it runs without a fragment instance. It acts on the static drawer fields from the
	 * last setupDrawer call, and does nothing while they are null, before the general list has
	 * been shown.
	 */
	public static class PriceListDrawReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with any other action are ignored.
			if ("com.minelin.finance.a1006.receiver.close".equals(intent
					.getAction())) {

				// 油币行情没有侧边栏
				if (flag.equals("flag_yb") || drawerLayout == null) {
					return;
				}
				if (drawerExpanded) {
					drawerLayout.closeDrawer(leftDrawer);
				} else {
					drawerLayout.openDrawer(leftDrawer);
				}

				drawerExpanded = !drawerExpanded;

			}
		}
	}

	/**
	 * Uses the child fragment manager, so the pages are nested in this fragment.
	 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so the
	 * custom selection is read when page 0 is first built, not on every visit.
	 */
	class SlidingPagerAdapter extends FragmentPagerAdapter {
		public SlidingPagerAdapter(Fragment fragment) {
			super(fragment.getChildFragmentManager());
		}

		@Override
		public int getCount() {
			return tabItems == null ? 0 : tabItems.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabItems.get(position).get("_name");
		}

		@Override
		public Fragment getItem(int position) {

			QuoteListFragment fragment = new QuoteListFragment();
			Bundle args = new Bundle();

			args.putString("flag", flag);

			// Position 0 is always treated as the custom page, and so is a CUSTOM key at any other
			// position.
			if (position == 0
					|| "CUSTOM".equals(tabItems.get(position).get("_key"))) {
				customSelection = loadCustomSelection();
				// Logs the selection at error level each time the custom page is built.
				Log.e("PricelistSlidingF", "customs:" + customSelection);
				args.putString("selected", customSelection);

				// Custom pages get ex "0" and controller "custom", while market pages get their
				// key as both selected and ex, with controller "list".
				args.putString("ex", "0");
				args.putString("controller", "custom");

				// 自选

			} else {
				args.putString("selected", tabItems.get(position).get("_key"));
				args.putString("ex", tabItems.get(position).get("_key"));
				args.putString("controller", "list");
			}

			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Keeps the default result, so existing pages are not recreated when the adapter is
			// notified.
			return super.getItemPosition(object);
		}
	}

	@Override
	public void onDestroyView() {
		// flag is static, so the next view built by this or any other instance shows the general
		// tabs unless flag is set again first.
		flag = "hq";// 恢复为通用行情标记
		super.onDestroyView();

	}

}
