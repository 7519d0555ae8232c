/*
 * Password-recovery screen: it checks a phone number and SMS code, then posts them with a server
 * timestamp and a key built from that timestamp's first eight characters. A 120-second resend
 * countdown has its start second saved in the "tlogin_config" preferences, so onResume can rebuild
 * the remaining time when the screen comes back. CountdownTask posts message 898 to the handler
 * once a second. Two AsyncTask paths go through ApiClient: one feeds handleSendResult, which
 * starts the countdown when the code is "0", and the other feeds handleResetResult, which shows
 * the returned password.
 */
package com.minelin.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.minelin.finance.R;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.finance.timeutil.Encryptor;
import com.finance.timeutil.LoadingDialogHelper;
import com.finance.timeutil.NetworkUtil;
import com.finance.timeutil.TimeFormat;
import com.minelin.finance.mxxxx.model.ApiResponse;
import com.minelin.finance.mxxxx.service.ApiClient;
import com.minelin.finance.mxxxx.service.PhoneValidator;

import java.util.Timer;
import java.util.TimerTask;

public class MXXXXFindPswdA extends BaseActivity {

	private EditText usernameInput;
	EditText passwordInput;
	private EditText verifyCodeInput;
	private ProgressDialog progressDialog;
	private LoadingDialogHelper loadingHelper;
	private boolean initialized;

	private boolean rememberUsername;

	private boolean rememberPassword;
	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private TextInputLayout usernameLayout;
	private TextInputLayout verifyLayout;
	private String phone;
	private String password;
	private String verifyCode;
	private String timeStamp;
	private String signKey;

	private Timer timer;
	Button verifyButton;
	TimerTask countdownTask;

	/**
	 * Receives the 898 tick from CountdownTask on the main thread. It is built with this activity
	 * at construction time.
	 */
	Handler handler = new FindPasswordHandler(this);
	String resetResponse, resetMsg, smsResponse, smsResult;
	String foundPassword;
	private String verifyTime;
	private String verifyKey;

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// The countdown is rebuilt only when a start second was saved and fewer than 120 seconds
		// have passed. For example, with start 1000 and now 1050, 1050 < 1120 holds, so
		// "timeback2" becomes 120 - 50 = 70.
		if (prefs.getLong("timeback2_start2", 0) > 0
				&& prefs.getLong("timeback2_start2", 0) + 120 > System
						.currentTimeMillis() / 1000) {

			prefsEditor = prefs.edit();
			prefsEditor.putInt(
					"timeback2",
					(int) (120 - (System.currentTimeMillis() / 1000 - prefs
							.getLong("timeback2_start2", 0))));
			prefsEditor.commit();

			// Only one tick task may be scheduled at a time; two tasks would each send 898, so the
			// count would drop twice a second.
			if (countdownTask != null) {
				countdownTask.cancel(); // 将原任务从队列中移除
			}
			countdownTask = new CountdownTask();
			// No initial delay and a 1000 ms period, so the first tick reaches the handler at
			// once.
			timer.schedule(countdownTask, 0, 1000);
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
		// Cancelling the Timer drops every scheduled task, so no tick is sent to the handler after
		// the activity is gone.
		timer.cancel();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_findpswd);
		String content = getIntent().getStringExtra("content");
		if (content != null) {
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		}
		initialized = true;
		progressDialog = new ProgressDialog(this);
		loadingHelper = new LoadingDialogHelper();
		timer = new Timer();
		usernameInput = (EditText) findViewById(R.id.edit_name);
		passwordInput = (EditText) findViewById(R.id.edit_phone);
		verifyButton = (Button) findViewById(R.id.btn_verify);
		verifyCodeInput = (EditText) findViewById(R.id.et_verify);
		usernameLayout = (TextInputLayout) findViewById(R.id.tl_username);
		verifyLayout = (TextInputLayout) findViewById(R.id.tl_verify);
		usernameLayout.setErrorEnabled(true);
		verifyLayout.setErrorEnabled(true);

		// Prefill rules: the username is restored when "username_flag" is set (default true), and
		// both fields are restored when "password_flag" is set (default false).
		prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);
		String username = prefs.getString("username", "");
		String password = prefs.getString("password", "");
		rememberUsername = prefs.getBoolean("username_flag", true);
		rememberPassword = prefs.getBoolean("password_flag", false);
		if (rememberUsername)
			usernameInput.setText(username);
		if (rememberPassword) {
			usernameInput.setText(username);
			passwordInput.setText(password);
		}
	}

	/**
	 * Uses the phone and verifyCode fields set by validateUsername and validateVerifyCode, so
	 * those must run first, as onClick does. substring(0, 8) throws if the server time has fewer
	 * than eight characters. The call is queued on OkHttp's dispatcher, and its result is handled
	 * in FindPasswordCallback off the main thread.
	 */
	public void findPassword() {
		timeStamp = TimeFormat.getServerTime(this); // 时间戳
		signKey = Encryptor.encrypt(new StringBuilder(timeStamp.substring(0, 8))
				.append("<SIGN_SALT>").toString()); // 秘钥
		Log.e("ZXK", "doLogin----time:" + timeStamp);
		OkHttpClient client = new OkHttpClient();
		RequestBody body = new FormEncodingBuilder()
				.add("user_tel", phone).add("user_code", verifyCode)
				.add("time", timeStamp).add("key", signKey).build();
		Request request = new Request.Builder().url("http://api.site.example/index/forgetPwd").post(body)
				.build();
		// 请求加入调度
		client.newCall(request).enqueue(new FindPasswordCallback(this));

	}

	/**
	 * Same signing scheme as findPassword but without the code field. It needs phone from
	 * validateUsername, and its response goes to SmsCodeCallback.
	 */
	public void sendVerifyCode() {
		verifyTime = TimeFormat.getServerTime(this); // 时间戳
		verifyKey = Encryptor
				.encrypt(new StringBuilder(verifyTime.substring(0, 8))
						.append("<SIGN_SALT>").toString()); // 秘钥
		Log.e("ZXK", "doVerify----time:" + verifyTime);
		OkHttpClient client = new OkHttpClient();
		RequestBody body = new FormEncodingBuilder()
				.add("user_tel", phone).add("time", verifyTime)
				.add("key", verifyKey).build();
		Request request = new Request.Builder().url("http://api.site.example/index/sendMobileCodeVilidate").post(body)
				.build();
		// 请求加入调度
		client.newCall(request).enqueue(new SmsCodeCallback(this));

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_submit:
			// && short-circuits, so the code is not checked while the phone is invalid. Without a
			// network, the tap does nothing and shows no message.
			if (validateUsername() && validateVerifyCode()) {// 验证输入框不为空
				if (NetworkUtil.isNetworkAvailable(this)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					findPassword();
				}
			}
			break;
		case R.id.btn_verify:
			if (validateUsername()) {
				if (NetworkUtil.isNetworkAvailable(this)) {
					sendVerifyCode();
				}
			}
			break;
		case R.id.backbtn:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * The checks run in order: empty, shorter than 11 characters, then PhoneValidator. The first
	 * one that fails sets its error text and returns false, and a valid number leaves phone set
	 * for the request methods.
	 */
	private boolean validateUsername() {
		phone = usernameInput.getText().toString().trim();
		if (phone.equals("")) {
			usernameLayout.setError("账号不能为空！");
			return false;
		}
		if (phone.length() < 11) {
			usernameLayout.setError("位数错误");
			return false;
		}
		if (!PhoneValidator.isValidPhone(phone)) {
			usernameLayout.setError("非手机号");
			return false;
		}
		return true;
	}

	/**
	 * Unlike the other two checks, this puts the error on the EditText itself and clears it on
	 * success.
	 */
	private boolean validatePassword() {
		password = passwordInput.getText().toString().trim();
		if (password.equals("")) {
			passwordInput.setError("密码不能为空！");
			return false;
		} else {
			passwordInput.setError(null);
			return true;
		}
	}

	/**
	 * The code is not trimmed. Fewer than four characters is rejected, and four or more is
	 * accepted.
	 */
	private boolean validateVerifyCode() {
		verifyCode = verifyCodeInput.getText().toString();
		if (verifyCode == null || verifyCode.equals("")) {
			verifyLayout.setError("验证码不能为空！");
			return false;
		}
		if (verifyCode.length() < 4) {
			verifyLayout.setError("4位验证码");
			return false;
		}
		return true;
	}

	@SuppressLint("NewApi")
	private void runRequestPassword() {
		RequestPasswordTask task = new RequestPasswordTask();
		// From Honeycomb on, execute() runs tasks one after another on a single thread, so the
		// thread-pool executor lets this task run alongside others. The three empty strings are
		// ignored by fetchResponse.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
		} else {
			task.execute("", "", "");
		}
	}

	@SuppressLint("NewApi")
	private void runVerifyCode() {
		VerifyCodeTask task = new VerifyCodeTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
		} else {
			task.execute("", "", "");
		}
	}

	/**
	 * A null result shows nothing, and a null message gets the network-failure toast. Only code
	 * "0" saves 120 seconds plus the start second and restarts the countdown, which is the state
	 * onResume reads back.
	 */
	private void handleSendResult(ApiResponse result) {
		if (result != null) {
			if (result.getMessage() == null) {
				Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();

				if ("0".equals(result.getCode())) {
					prefsEditor = prefs.edit();
					prefsEditor.putInt("timeback2", 120);
					prefsEditor.putLong("timeback2_start2",
							System.currentTimeMillis() / 1000);
					prefsEditor.commit();

					if (countdownTask != null) {
						countdownTask.cancel(); // 将原任务从队列中移除
					}
					countdownTask = new CountdownTask();
					timer.schedule(countdownTask, 0, 1000);
				}
			}
		}
	}

	/**
	 * A code other than "0" shows the server message, or the fallback text when it is null. Code
	 * "0" fills the password field only when the returned password is non-null.
	 */
	private void handleResetResult(ApiResponse result) {
		if (result != null) {
			if (!"0".equals(result.getCode())) {
				if (result.getMessage() == null) {
					Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT)
							.show();
				} else {

					Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				if (result.getData().getPassword() != null) {

					Toast.makeText(this, "密码找回成功，已显示", Toast.LENGTH_LONG)
							.show();
					passwordInput.setText(result.getData().getPassword());
				}
			}
		}

	}

	/**
	 * Runs on the Timer's own thread, so it only posts a message and leaves all view work to the
	 * handler.
	 */
	class CountdownTask extends TimerTask {
		@Override
		public void run() {

			handler.sendEmptyMessage(898);

		}

	}

	/**
	 * onPreExecute runs on the main thread before doInBackground, so api is always created before
	 * fetchResponse uses it. The dialog shown there is dismissed in deliverResult before the
	 * result reaches handleSendResult.
	 */
	class RequestPasswordTask extends
			AsyncTask<String, Integer, ApiResponse> {

		private ApiClient api;

		@Override
		protected ApiResponse doInBackground(String... params) {
			return fetchResponse(params);
		}

		@Override
		protected void onPostExecute(ApiResponse result) {
			deliverResult(result);
		}

		protected ApiResponse fetchResponse(String... params) {
			// phone is read from the activity when the background thread runs, not when the task
			// is created.
			return api.requestPassword(phone, TimeFormat.getServerTime(MXXXXFindPswdA.this));
		}

		@Override
		protected void onPreExecute() {
			api = new ApiClient();
			loadingHelper.show(progressDialog, "请稍等...");
		}

		protected void deliverResult(ApiResponse response) {
			loadingHelper.dismiss(progressDialog);
			handleSendResult(response);
		}

	}

	/**
	 * Same lifecycle as RequestPasswordTask, but it sends phone and verifyCode to resetPassword
	 * and passes the outcome to handleResetResult.
	 */
	class VerifyCodeTask extends AsyncTask<String, Integer, ApiResponse> {

		private ApiClient api;

		@Override
		protected ApiResponse doInBackground(String... params) {
			return fetchResponse(params);
		}

		@Override
		protected void onPostExecute(ApiResponse result) {
			deliverResult(result);
		}

		protected ApiResponse fetchResponse(String... params) {
			return api.resetPassword(phone, verifyCode, TimeFormat.getServerTime(MXXXXFindPswdA.this));
		}

		@Override
		protected void onPreExecute() {
			api = new ApiClient();
			loadingHelper.show(progressDialog, "请稍等...");
		}

		protected void deliverResult(ApiResponse response) {
			loadingHelper.dismiss(progressDialog);
			handleResetResult(response);
		}

	}
}
