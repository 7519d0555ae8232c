/*
 * Account menu screen: each time it resumes, it shows the login name and avatar from the
 * "zxklogin_config" preferences. Menu taps go to other screens or web pages through
 * ActivityLauncher, and the share item opens a dialog with five target buttons. A user counts as
 * logged in only when both username and image are non-empty, and the header button chooses the
 * user or login screen from that. Share outcomes go to shareListener, and activity results are
 * forwarded to UMShareAPI.
 */
package com.minelin.finance.account.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.minelin.finance.R;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.a0000.util.ActivityLauncher;
import com.minelin.finance.a0000.widget.CircleImageView;
import com.minelin.finance.a1006.ui.MessageBoxA;
import com.minelin.finance.m1010.ui.ShouCangA;
import com.minelin.finance.m1011.ui.AboutA;
import com.minelin.finance.m1011.ui.FunctionIntroFA;
import com.minelin.finance.m1011.ui.HelpA;

import java.util.HashMap;
import java.util.Map;

public class MXXXXListA extends BaseActivity {

	private RelativeLayout backButton;
	private ImageView backIcon;
	private TextView titleView;
	private CircleImageView avatarView;
	private SharedPreferences loginPrefs;
	Context context = this;
	// 友盟分享
	private final String shareText = "只要你想做单，你对方向不是很明确，你就能来找我们交流";
	String homeUrl = "http://www.site.example";
	com.umeng.socialize.media.UMImage shareMedia;
	public Dialog shareDialog;
	/**
	 * Maps each display label to its share target; initShareTargets fills it.
	 */
	Map<String, com.umeng.socialize.bean.SHARE_MEDIA> shareTargets = new HashMap<String, com.umeng.socialize.bean.SHARE_MEDIA>();

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

		// This runs in onResume rather than onCreate, so the header refreshes on return from the
		// login or user screens.
		if (isLoggedIn()) {
			titleView.setText(loginPrefs.getString("username", ""));
			// isLoggedIn has already ensured the image string is non-empty. Picasso shows the
			// default image until the load finishes.
			if (loginPrefs.getString("image", "0") != null) {
				com.squareup.picasso.Picasso.with(MXXXXListA.this)
						.load(loginPrefs.getString("image", "0"))
						.placeholder(R.drawable.m1011_user_default_img)
						.into(avatarView);
			}
		} else {
			titleView.setText("未登录");
			avatarView.setImageResource(R.drawable.m1011_user_default_img);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_lista);
		backButton = (RelativeLayout) findViewById(R.id.backbtn);
		backButton.setOnClickListener(new FinishClickListener(this));
		backIcon = (ImageView) findViewById(R.id.backbtn1);
		backIcon.setOnClickListener(new BackClickListener(this));
		titleView = (TextView) findViewById(R.id.title);
		avatarView = (CircleImageView) findViewById(R.id.m1011_userlogin_img);
		// This is a different preferences file from the "tlogin_config" one the password screen
		// uses.
		loginPrefs = getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Both values must be non-empty. A saved username without an image counts as logged out.
	 */
	private boolean isLoggedIn() {
		return !"".equals(loginPrefs.getString("username", "")) &&
				!"".equals(loginPrefs.getString("image", ""));
	}

	/**
	 * Dispatches by view id; ids not listed here do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_setting:// 设置
				ActivityLauncher.openActivity(getActivity(), MXXXXSettingA.class);
				break;
			case R.id.layout_shoucang:// 收藏
				ActivityLauncher.openActivityWithKey(getActivity(), "COLLECT", ShouCangA.class);
				break;
			case R.id.layout_alert:// 预警
				ActivityLauncher.openActivityWithKey(this,
						"EARLY",
						MessageBoxA.class);
				break;
			case R.id.layout_about:
				ActivityLauncher.openActivityWithKey(getActivity(),
						"ABOUT",
						AboutA.class);
				break;
			case R.id.layout_feedback:
				ActivityLauncher.openWebPage(this,
						"FEEDBACK",
						"问题反馈",
						"http://api.site.example/app/reBack");
				break;
			case R.id.layout_help:
				ActivityLauncher.openActivityWithKey(getActivity(),
						"CONTACT",
						HelpA.class);
				break;
			// The destination is decided by the login state at the time of the tap.
			case R.id.btn_ab_right:// 用户登录
				if (isLoggedIn())
					startActivity(new Intent(this, MXXXXUserA.class));
				else
					startActivity(new Intent(this, MXXXXLoginA.class));
				break;
			case R.id.about_share:// 分享
				// The same five keys are put each time, and HashMap.put replaces existing entries,
				// so opening the dialog again does not grow the map.
				initShareTargets();
				showShareDialog();
				break;
			case R.id.about_giveMeStar:// 点赞
				ActivityLauncher.rateApp(getActivity());
				break;
			case R.id.about_shengming:// 声明
				ActivityLauncher.openWebPage(getActivity(),
						"ABOUT_STATEMENT",
						"声明条款",
						"http://api.site.example/app/item");
				break;
			case R.id.about_new:// 功能介绍
				ActivityLauncher.openActivity(getActivity(), FunctionIntroFA.class);
				break;
			default:
				break;
		}
	}

	private void initShareTargets() {
		shareTargets.put("微信", com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
		shareTargets.put("微信朋友圈", com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE);
		shareTargets.put("新浪微博", com.umeng.socialize.bean.SHARE_MEDIA.SINA);
		shareTargets.put("QQ", com.umeng.socialize.bean.SHARE_MEDIA.QQ);
		shareTargets.put("QQ空间", com.umeng.socialize.bean.SHARE_MEDIA.QZONE);
	}

	/**
	 * A new dialog is created on each call and replaces shareDialog. It is shown first, and then
	 * each button is wired with a listener that holds this activity.
	 */
	public void showShareDialog() {
		shareMedia = new com.umeng.socialize.media.UMImage(this, "http://www.site.example/attr/ueditor/php/upload/image/20160719/1468895054411330.jpg");
		View dialogView = LayoutInflater.from(context).inflate(R.layout.a1002_sharedialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setView(dialogView).setCancelable(true);
		CharSequence[] items = {"微信", "微信朋友圈",
				"新浪微博", "QQ", "QQ空间"};
		shareDialog = builder.create();
		shareDialog.show();
		LinearLayout wxBtn = (LinearLayout) dialogView.findViewById(R.id.btn_wx);
		LinearLayout pyqBtn = (LinearLayout) dialogView.findViewById(R.id.btn_pyq);
		LinearLayout xlwbBtn = (LinearLayout) dialogView.findViewById(R.id.btn_xlwb);
		LinearLayout qqBtn = (LinearLayout) dialogView.findViewById(R.id.btn_qq);
		LinearLayout qqzoneBtn = (LinearLayout) dialogView.findViewById(R.id.btn_qqzone);
		ImageView close = (ImageView) dialogView.findViewById(R.id.btn_close);

		wxBtn.setOnClickListener(new WeixinShareClickListener(this));
		pyqBtn.setOnClickListener(new WeixinCircleShareClickListener(this));
		xlwbBtn.setOnClickListener(new SinaShareClickListener(this));
		qqBtn.setOnClickListener(new QqShareClickListener(this));
		qqzoneBtn.setOnClickListener(new QzoneShareClickListener(this));
		close.setOnClickListener(new DismissClickListener(this));
	}

	/**
	 * A field initializer, so the listener exists from construction, before onCreate.
	 */
	UMShareListener shareListener = new ShareResultListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share flows that leave the app return here, and the share library needs the result
		// forwarded to complete them.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Closes the screen directly, the same as the back button.
		finish();
	}
}
