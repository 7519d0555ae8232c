/*
 * Login screen that checks the phone and password fields and then posts them, with the server time
 * and a key derived from it, through an asynchronous OkHttp call whose callback receives this
 * activity. validateInput must run before doLogin, because it is what copies the trimmed input
 * into phoneNumber and password for the request to read. onLoginResult saves the account data to
 * shared preferences according to the returned user type and closes the screen. A second path runs
 * through LoginTask and ApiClient and reaches the same result method, with a progress dialog shown
 * around the call.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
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

public class MXXXXLoginA extends BaseActivity {

	private EditText phoneInput, passwordInput;
	private TextInputLayout phoneLayout, passwordLayout;

	private RadioGroup loginTypeGroup;

	private ProgressDialog progressDialog;
	/**
	 * Filled by validateInput and then read by doLogin, onLoginResult and LoginTask, so these hold
	 * stale or null values until a validation has run.
	 */
	private String phoneNumber;
	String password;
	private LoadingDialogHelper dialogHelper;

	boolean realAccount;

	@Override
	public void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(this);

	}
	
	 View snackbarView;
	
	   @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.mxxxx_register, menu);
	        return true;
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // The register item opens the registration screen and the Up button closes this one.
	        // Both return true to consume the event, and any other item goes to the superclass.
	        switch (item.getItemId()) {
	       case R.id.menu_register:
	    	   Intent intent = new Intent(this, MXXXXRegisterA.class);
				startActivity(intent);
				break;
	            	case android.R.id.home:
	                finish();
	                break;
	            default:
	        		return super.onOptionsItemSelected(item);
	        }
	        return true;
	    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_login);
		Intent i = getIntent();
		// An optional message from the starting intent, shown once as a short toast when it is
		// present.
		String content = i.getStringExtra("content");
	    snackbarView = findViewById(R.id.snackbarPosition); 
		if (content != null) {
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		}

		realAccount = true;

		progressDialog = new ProgressDialog(MXXXXLoginA.this);
		dialogHelper = new LoadingDialogHelper();

		phoneInput = (EditText) findViewById(R.id.edit_phone);
		passwordInput = (EditText) findViewById(R.id.edit_pwd);
		phoneLayout = (TextInputLayout) findViewById(R.id.tl_phone);
		passwordLayout = (TextInputLayout) findViewById(R.id.tl_pwd);
		// Error display is turned on here so that the setError calls in validateInput appear under
		// each field.
		phoneLayout.setErrorEnabled(true);
		passwordLayout.setErrorEnabled(true);

		// onLoginResult writes the logged-in account into these preferences and dereferences
		// prefs, so prefs must be set before any result is handled.
		prefs = getSharedPreferences("zxklogin_config",
				Context.MODE_MULTI_PROCESS);

		loginTypeGroup = (RadioGroup)findViewById(R.id.login_type_rg);
        // Changes to the login-type radio group go to a listener that is given this activity.
        loginTypeGroup.setOnCheckedChangeListener(new RealSimuCheckedListener(this));
	}
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	
	
	String loginResponse;
	String loginMsg;
	String userId;
	String userName;
	String userTel;
	String userImage;
	private String timestamp;
	private String signKey;
	
	public void doLogin() {
		
		// The key is built from the first eight characters of the server time plus a fixed suffix.
		// The timestamp must therefore be at least eight characters long, or substring throws
		// before any request is sent.
		timestamp = TimeFormat.getServerTime(this);
		signKey = Encryptor.passThrough(timestamp.substring(0,8)+"SIGN_SALT_PLACEHOLDER");
		Log.e("ZXK", "doLogin----time:" + timestamp);
		
		OkHttpClient client = new OkHttpClient();
		RequestBody formBody = new FormEncodingBuilder()
		.add("user_tel", phoneNumber)
		.add("user_password", password)
		.add("time", timestamp)
		.add("key", signKey)
		.build();
		Request request = new Request.Builder()
				.url("http://api.example/index/login")
				.post(formBody)
				.build();
		 
		// enqueue returns at once and runs the call off the main thread. The outcome is delivered
		// to LoginCallback, which holds this activity.
		client.newCall(request).enqueue(new LoginCallback(this));
			}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_submit:
			// The order of these checks matters. validateInput runs first and fills phoneNumber
			// and password, so doLogin is reached only with them set, and the network check is
			// skipped when validation fails.
			if (validateInput() && NetworkUtil.isNetworkAvailable(this)) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);

				doLogin();
				
			}
			break;
		case R.id.backbtn:
			finish();
			break;
		

		case R.id.btn_findpswd:

			

			Intent intent = new Intent(this, MXXXXFindPswdA.class);
			startActivity(intent);

			break;

		}
	}

	/**
	 * Validate input form data
	 */
	private Boolean validateInput() {
		// The checks stop at the first failure, so each call sets at most one error. For example,
		// a 10-digit phone number gets the length error and the password is never examined.
		Boolean flag = true;
		phoneNumber = phoneInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();

		if(phoneNumber.equals("")) {
			flag = false;
			phoneLayout.setError("手机号不能为空！");
		} else if(phoneNumber.length() < 11) {
			flag = false;
			phoneLayout.setError("位数错误");
		} else if (!PhoneValidator.isValidPhone(phoneNumber)) {
			flag = false;
			phoneLayout.setError("非手机号");
		} else if(password.equals("")) {
			flag = false;
			passwordLayout.setError("密码不能为空！");
		} else if(password.length() < 6) {
			flag = false;
			passwordLayout.setError("最低6位密码");
		}

		return flag;
	}

	/**
	 * 开始登陆请求
	 */
	@SuppressLint("NewApi")
	private void startLoginTask() {
		LoginTask task = new LoginTask();
		// On Honeycomb and later the task goes to the thread-pool executor, and older releases use
		// execute. The three empty strings are passed through, but requestLogin does not read
		// them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { "", "", "" });
		} else {
			task.execute(new String[] { "", "", "" });
		}

	}

	private void onLoginResult(ApiResponse result) {

		// A null result is ignored without any message to the user.
		if (result != null) {

			// Only a status of "0" counts as success. Any other status, null included, shows the
			// server's message, or a fixed network-error text when the message is missing.
			if (!"0".equals(result.getStatus())) {// 请求失败

				if (result.getMessage() == null) {
					// 错误提示
					Toast.makeText(this, "登录失败，网络连接异常",
							Toast.LENGTH_SHORT).show();
				} else {
					// 显示错误
					Toast.makeText(this, result.getMessage(),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// 保存登录信息
				editor = prefs.edit();
				editor.putString("username", phoneNumber);
				editor.putString("password", Encryptor.hashPassword(password, phoneNumber));

				// User type "1" saves the full profile with type "1", and user type "21" saves the
				// token, key and profile with type "2". For any other user type the screen stays
				// open, but the username and password entries are still committed below.
				if ("1".equals(result.getUser().getUserType())) {
					editor.putString("user_id", result.getUser().getUserId());

					editor.putString("adviser_id", result.getUser().getAdviserId());

					editor.putString("name", result.getUser().getName());

					editor.putString("avatar_small", result.getUser()
							.getAvatarSmall());
					editor.putString("avatar_original", result.getUser()
							.getAvatarOriginal());
					editor.putString("avatar", result.getUser().getAvatar());

					editor.putString("token", result.getUser().getToken());

					editor.putString("type", "1");

					// The chat-user entries are stored only when the response includes a chat
					// user.
					if (result.getChatUser() != null) {
						editor.putString("chat_user_id", result.getChatUser().getName());
						editor.putString("avatar_small_2", result.getChatUser().getAvatarSmall());
						editor.putString("avatar", result.getUser().getAvatar());
						editor.putString("avatar_original_2", result.getChatUser().getAvatarOriginal());
					}
					finish();
				} else if ("21".equals(result.getUser().getUserType())) {

					editor.putString("user_id", result.getUser().getUserId());

					editor.putString("token", result.getUser().getToken());

					editor.putString("key", result.getUser().getKey());
					editor.putString("name", result.getUser().getName());
					editor.putString("avatar_small", result.getUser()
							.getAvatarSmall());
					editor.putString("avatar_original", result.getUser()
							.getAvatarOriginal());
					editor.putString("avatar", result.getUser().getAvatar());
					editor.putString("type", "2");
					
					finish();
				}
				// finish only requests that the activity close and does not stop this method, so
				// the commit still writes the edits synchronously before returning.
				editor.commit();
			}
		}
	}

	/**
	 * Login task async
	 */
	class LoginTask extends AsyncTask<String, Void, ApiResponse> {

		private ApiClient api;

		@Override
		protected void onPreExecute() {
			// The client is created on the UI thread before the dialog appears, and doInBackground
			// then uses it on a worker thread.
			api = new ApiClient();

			dialogHelper.show(progressDialog, "验证中...");
		}

		@Override
		protected ApiResponse doInBackground(String... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(ApiResponse result) {
			onLoginFinished(result);
		}

		protected ApiResponse requestLogin(String... params) {

			// This reads phoneNumber and password from the activity, so validateInput must have
			// filled them before the task starts.
			return api.login(getDeviceId(), phoneNumber, password,
					TimeFormat.getServerTime(MXXXXLoginA.this));
		}

		protected void onLoginFinished(ApiResponse result) {
			// The dialog is dismissed before the result is handled, including when the result is
			// null.
			dialogHelper.dismiss(progressDialog);
			onLoginResult(result);
		}
	}

	/**
	 * A handler bound to this activity, created when the activity object is constructed.
	 */
	final Handler handler = new LoginHandler(this);

}
