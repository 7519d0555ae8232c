/*
 * Registration screen that checks the phone and password fields, asks the server to send a
 * verification code, and then submits the phone, password and code with a time-based key through
 * asynchronous OkHttp calls. When a code request succeeds, a 120-second countdown starts, and its
 * start time in seconds is saved to shared preferences. This lets onResume restart the countdown
 * with the seconds that remain after the screen has been away. A Timer fires a TimerTask every
 * second, which posts message 898 to a handler bound to this activity. AsyncTask variants through
 * ApiClient reach the same result methods, with a progress dialog around the call.
 */
package com.minelin.finance.account.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class MXXXXRegisterA extends BaseActivity {

	private EditText phoneInput, passwordInput;
	private EditText verifyCodeInput;
	private TextInputLayout phoneLayout, passwordLayout, verifyLayout;

	/**
	 * These are loaded in onCreate from saved flags and decide whether the stored username and
	 * password are filled into the fields.
	 */
	private boolean rememberUsername, rememberPassword;
	private boolean initialized;

	private ProgressDialog progressDialog;

	private String phone, password, verifyCode;

	private LoadingDialogHelper dialogHelper;


	Button verifyButton;
	Timer countdownTimer;

	@Override
	public void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);

		// The countdown resumes only if one was started and fewer than 120 seconds have passed.
		// For example, a start at 1000 s and a current time of 1050 s gives 1120 > 1050, so
		// timeback is stored as 120 - 50 = 70.
		if (prefs.getLong("timeback_start", 0) > 0
				&& prefs.getLong("timeback_start", 0) + 120 > System
						.currentTimeMillis() / 1000) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(
					"timeback",
					120
							- (int) (System.currentTimeMillis() / 1000 - prefs
									.getLong("timeback_start", 0)));
			editor.commit();
			// Any earlier task is cancelled first, so only one task ticks the handler each second.
			if (countdownTask != null) {
				countdownTask.cancel();
			}
			countdownTask = new CountdownTask();
			countdownTimer.schedule(countdownTask, 0, 1000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Stopping the tick here is enough, because onResume works out the remaining time again
		// from the stored start time.
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		com.umeng.analytics.MobclickAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer discards its scheduled tasks and ends its thread, and after that it
		// cannot schedule anything again.
		countdownTimer.cancel();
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

		setContentView(R.layout.mxxxx_reg);

		Intent i = getIntent();
		String content = i.getStringExtra("content");
		if (content != null) {
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		}

		initialized = true;

		progressDialog = new ProgressDialog(MXXXXRegisterA.this);
		dialogHelper = new LoadingDialogHelper();
		// The timer is created in onCreate, which always runs before onResume uses it.
		countdownTimer = new Timer();

		phoneInput = (EditText) findViewById(R.id.edit_name);
		passwordInput = (EditText) findViewById(R.id.edit_phone);
		verifyButton = (Button) findViewById(R.id.btn_verify);
		verifyCodeInput = (EditText) findViewById(R.id.et_verify);
		phoneLayout = (TextInputLayout) findViewById(R.id.tl_username);
		passwordLayout = (TextInputLayout) findViewById(R.id.tl_pwd);
		verifyLayout = (TextInputLayout) findViewById(R.id.tl_verify);
		phoneLayout.setErrorEnabled(true);
		passwordLayout.setErrorEnabled(true);
		verifyLayout.setErrorEnabled(true);

		// A different preferences file from the one the login screen writes. It holds the
		// countdown start time and the remembered username and password.
		prefs = getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS);

		String username = prefs.getString("username", "");
		String password = prefs.getString("password", "");

		// When no flag has been saved, the username is remembered by default and the password is
		// not.
		rememberUsername = prefs.getBoolean("username_flag", true);
		rememberPassword = prefs.getBoolean("password_flag", false);

		if (rememberUsername) {
			phoneInput.setText(username);
		}
		if (rememberPassword) {
			phoneInput.setText(username);
			passwordInput.setText(password);
		}
	}

	SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	
	String registerResponse;
	String registerMsg;
	
	private String timestamp;
	private String signKey;
	
	public void doRegister() {
		
		timestamp = TimeFormat.getServerTime(this);
		// The same key derivation as the login request, so the server time must again be at least
		// eight characters long.
		signKey = Encryptor.passThrough(timestamp.substring(0,8)+"SIGN_SALT_PLACEHOLDER");
		Log.e("ZXK", "doRegister----time:" + timestamp);
		
		OkHttpClient client = new OkHttpClient();
		RequestBody formBody = new FormEncodingBuilder()
		.add("user_tel", phone)
		.add("user_password", password)
		.add("user_code", verifyCode)
		.add("time", timestamp)
		.add("key", signKey)
		.build();
		Request request = new Request.Builder()
				.url("http://api.example/index/register")
				.post(formBody)
				.build();
		 
		// The result is delivered asynchronously to RegisterCallback, which holds this activity.
		client.newCall(request).enqueue(new RegisterCallback(this));
			}

	
	String smsResponse;
	String smsResult;
	private String codeTime;
	private String codeKey;
	/**
	 * The time and key are kept in fields separate from timestamp and signKey, so sending a code
	 * leaves the values of a registration request unchanged.
	 */
	public void doSendCode() {

	
		codeTime = TimeFormat.getServerTime(this);
		codeKey = Encryptor.passThrough(codeTime.substring(0,8)+"SIGN_SALT_PLACEHOLDER");
		Log.e("ZXK", "doVerify----time:" + codeTime);
		
	
		
			OkHttpClient client = new OkHttpClient();
			RequestBody formBody = new FormEncodingBuilder()
			.add("user_tel", phone)
			.add("time", codeTime)
			.add("key", codeKey)
			.build();
			Request request = new Request.Builder()
					.url("http://api.example/index/sendMobileCode")
					.post(formBody)
					.build();
			 
			client.newCall(request).enqueue(new RegisterCodeCallback(this));
	
		
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_submit:
			// The account fields are checked before the code, and the code check is skipped when
			// the account check fails. The network check runs only when both pass.
			if (validateAccountFields() && validateVerifyCode()
					&& NetworkUtil.isNetworkAvailable(this)) {

				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
				Log.e("ZXK", "edit_verify_str received");
				doRegister();

			}
			break;
		case R.id.backbtn:
			finish();
			break;
		case R.id.btn_verify:
			// Requesting a code validates the phone and password, which also fills phone for
			// doSendCode, but it leaves the code field unchecked.
			if (validateAccountFields() && NetworkUtil.isNetworkAvailable(this)) {
				doSendCode();
			}
			break;
		}
	}

	/**
	 * Validate input form data
	 */
	private boolean validateAccountFields() {
		boolean flag = true;
		phone = phoneInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();

		if (phone.equals("")) {
			phoneLayout.setError("手机号不能为空！");
			flag = false;
		} else if (phone.length() < 11) {
			flag = false;
			phoneLayout.setError("位数错误");
		} else if (!PhoneValidator.isValidPhone(phone)) {
			flag = false;
			phoneLayout.setError("非手机号");
		} else if (password.equals("")) {
			flag = false;
			passwordLayout.setError("密码不能为空！");
		} else if (password.length() < 6) {
			flag = false;
			passwordLayout.setError("最低6位密码");
		}

		return flag;
	}

	private boolean validateVerifyCode() {
		boolean flag = true;
		// Unlike the phone and password, the code is not trimmed, so spaces count toward the
		// four-character minimum.
		verifyCode = verifyCodeInput.getText().toString();

		if (verifyCode == null || verifyCode.equals("")) {
			flag = false;
			verifyLayout.setError("验证码不能为空！");
		} else if (verifyCode.length() < 4) {
			flag = false;
			verifyLayout.setError("4位验证码");
		}

		return flag;
	}

	/**
	 * 开始发送验证码请求
	 */
	@SuppressLint("NewApi")
	private void startSendCodeTask() {
		// The executor is chosen by release as in startRegisterTask, and the empty-string
		// parameters are not read by requestSendCode.
		SendCodeTask task = new SendCodeTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
					"", "", "" });
		} else {
			task.execute(new String[] { "", "", "" });
		}

	}

	/**
	 * 开始注册请求
	 */
	@SuppressLint("NewApi")
	private void startRegisterTask() {
		RegisterTask task = new RegisterTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
					"", "", "" });
		} else {
			task.execute(new String[] { "", "", "" });
		}

	}

	private void handleSendCodeResult(ApiResponse result) {

		if (result != null) {

			// A missing message is treated as a network failure whatever the status is. The
			// countdown starts only when there is a message and the status is "0".
			if (result.getMessage() == null) {
				// 错误提示
				Toast.makeText(this, "登陆失败，网络连接异常", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 显示错误
				Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT)
						.show();
				// 如果请求成功则开始倒计时
				if ("0".equals(result.getStatus())) {
					SharedPreferences.Editor editor = prefs.edit();
					// Both the full 120 seconds and the start time in seconds are stored, and
					// onResume uses the start time to recompute what remains.
					editor.putInt("timeback", 120);
					editor.putLong("timeback_start",
							System.currentTimeMillis() / 1000);
					editor.commit();
					if (countdownTask != null) {
						countdownTask.cancel();
					}
					countdownTask = new CountdownTask();
					countdownTimer.schedule(countdownTask, 0, 1000);
				}
			}

		}
	}

	private void handleRegisterResult(ApiResponse result) {

		if (result != null) {

			// Only a status of "0" counts as success. Any other status shows the server's message,
			// or a fixed text when the message is missing.
			if (!"0".equals(result.getStatus())) {// 请求失败

				if (result.getMessage() == null) {
					// 错误提示
					Toast.makeText(this, "登陆失败，网络连接异常",
							Toast.LENGTH_SHORT).show();
				} else {
					// 显示错误
					Toast.makeText(this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, "注册成功，请用注册的手机号和密码登录",
						Toast.LENGTH_LONG).show();
				// On success the screen closes, which returns the user to whatever screen opened
				// it.
				finish();

			}
		}
	}

	class CountdownTask extends TimerTask {

		@Override
		public void run() {
			// This runs on the Timer's own thread, so it only posts message 898 and leaves the
			// views alone.
			handler.sendEmptyMessage(898);
		}
	}

	/**
	 * Holds the current countdown task. Each start cancels and replaces it, so the timer never
	 * runs two tasks at once.
	 */
	TimerTask countdownTask;

	/**
	 * Register task async
	 */
	class RegisterTask extends AsyncTask<String, Void, ApiResponse> {

		private ApiClient api;

		@Override
		protected void onPreExecute() {
			api = new ApiClient();

			dialogHelper.show(progressDialog, "请稍等...");
		}

		@Override
		protected ApiResponse doInBackground(String... params) {
			return requestRegister(params);
		}

		@Override
		protected void onPostExecute(ApiResponse result) {
			onRegisterFinished(result);
		}

		protected ApiResponse requestRegister(String... params) {

			// This sends the phone, password and code from the activity fields through
			// ApiClient.login, together with a fresh server time.
			return api.login(phone, password, verifyCode,
					TimeFormat.getServerTime(MXXXXRegisterA.this));
		}

		protected void onRegisterFinished(ApiResponse result) {
			dialogHelper.dismiss(progressDialog);
			handleRegisterResult(result);
		}
	}

	/**
	 * SendCode task async
	 */
	class SendCodeTask extends AsyncTask<String, Void, ApiResponse> {

		private ApiClient api;

		@Override
		protected void onPreExecute() {
			api = new ApiClient();

			dialogHelper.show(progressDialog, "请稍等...");
		}

		@Override
		protected ApiResponse doInBackground(String... params) {
			return requestSendCode(params);
		}

		@Override
		protected void onPostExecute(ApiResponse result) {
			onSendCodeFinished(result);
		}

		protected ApiResponse requestSendCode(String... params) {

			return api.sendCode(phone, TimeFormat.getServerTime(MXXXXRegisterA.this));
		}

		protected void onSendCodeFinished(ApiResponse result) {
			// The dialog is dismissed before the result is handled, including when the result is
			// null.
			dialogHelper.dismiss(progressDialog);
			handleSendCodeResult(result);
		}
	}

	/**
	 * Receives message 898 from CountdownTask every second and is bound to this activity.
	 */
	Handler handler = new RegisterHandler(this);

}
