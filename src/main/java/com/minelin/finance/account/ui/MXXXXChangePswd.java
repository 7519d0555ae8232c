/*
 * Lets the user change their password from a screen with an old-password field and a new-password
 * field. The toolbar OK item runs validateInput, which checks the fields in order and stops at the
 * first failure. It hashes the typed old password with the stored phone number and compares the
 * result with the stored "userpswd" value. Only when every check passes does submitPassword post
 * the phone number, both passwords, the server time and a time-derived key through OkHttp to
 * ChangePasswordCallback. ChangePswdTask is a second route through ApiClient. Its result goes to
 * handleResult, which shows an error or saves a new password hash and closes the screen.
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
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.umeng.analytics.MobclickAgent;
import com.minelin.finance.R;
import com.finance.timeutil.Encryptor;
import com.finance.timeutil.LoadingDialogHelper;
import com.finance.timeutil.TimeFormat;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.mxxxx.model.ApiResponse;
import com.minelin.finance.mxxxx.service.ApiClient;

public class MXXXXChangePswd extends BaseActivity {
  private LoadingDialogHelper loadingHelper;
  private ProgressDialog progressDialog;
  private EditText oldPwdEdit;
  EditText newPwdEdit;
  private TextInputLayout oldPwdLayout;
  private TextInputLayout newPwdLayout;

  /**
   * Read for "usertel", "userpswd", "token" and "user_id", and written under "password" after a
   * successful change.
   */
  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;

  /**
   * Both are reset on each submitPassword call; requestKey depends only on the first eight
   * characters of requestTime.
   */
  private String requestTime; // 请求时间
  private String requestKey; // 请求key

  private String usertel;
  String changeResponse;
  String changeMsg;

  @Override
  public void onResume(){
    super.onResume();
    // Paired with MobclickAgent.onPause so that Umeng analytics counts the time this screen is
    // visible.
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause(){
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_ok, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean retVal = true;

    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;

      case R.id.menu_ok:
        // On failure the matching field already shows its error, so nothing is sent.
        if (validateInput()) {
          submitPassword();
        }
        break;

      default:
        retVal = super.onOptionsItemSelected(item);
        break;
    }
    return retVal;

  }

  /**
   * Checks run in this order: old password empty, old password wrong, new password empty, new
   * password equal to the old one, new password shorter than six characters. Each failure sets one
   * error and falls through to return false. For example, with a correct old password and the new
   * password "abc12", the first four checks pass and length 5 < 6 triggers the length error.
   */
  private boolean validateInput() {
    if(null==oldPwdEdit.getText().toString()||"".equals(oldPwdEdit.getText().toString())){//输入为空
       oldPwdLayout.setError("不能为空");
     }else {//核对原密码是否正确
      // The stored value is compared with a hash of the typed text salted with the stored phone
      // number. An empty "userpswd" can therefore only match if hashPassword itself returns an
      // empty string.
      if( !prefs.getString("userpswd", "").equals(Encryptor.hashPassword(oldPwdEdit.getText().toString(), prefs.getString("usertel", ""))) ){//原密码错误
        oldPwdLayout.setError("与原密码不符");
      }else {//原密码正确

        if(null==newPwdEdit.getText().toString()||"".equals(newPwdEdit.getText().toString())){//新密码为空
          newPwdLayout.setError("不能为空");
        }else if( (newPwdEdit.getText().toString().equals(oldPwdEdit.getText().toString()))|| "".equals(newPwdEdit.getText().toString())) {//新密码与原密码一样或者为空
          newPwdLayout.setError("新密码与原密码相同");
        }else {//原密码正确且新密码不为空不与原密码相同--长度不少于6位
          // length() counts UTF-16 chars, so exactly six characters passes.
          if(newPwdEdit.getText().toString().length()<6){
            newPwdLayout.setError("密码长度小于6位");
          }else {
            return true;
          }

        }

      }
    }
    return false;
  }

  /**
   * Created with the object, before onCreate, and bound to this activity.
   */
  final Handler handler=new ChangePasswordHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mxxxx_changepswd);
    loadingHelper = new LoadingDialogHelper();
    progressDialog = new ProgressDialog(this);
    //获取shared preferences对象
    prefs = getSharedPreferences("zxklogin_config",Context.MODE_MULTI_PROCESS);

    oldPwdEdit = (EditText) findViewById(R.id.et_oldpswd);
    newPwdEdit = (EditText) findViewById(R.id.et_newpswd);
    oldPwdLayout = (TextInputLayout) findViewById(R.id.tl_oldpswd);
    newPwdLayout = (TextInputLayout) findViewById(R.id.tl_newpswd);
    oldPwdLayout.setErrorEnabled(true);
    newPwdLayout.setErrorEnabled(true);

  }

  public void submitPassword() {
    //获取加密
    requestTime = TimeFormat.getServerTime(MXXXXChangePswd.this);
    // requestTime needs at least eight characters, or substring throws before the request is
    // built.
    requestKey = Encryptor.encrypt(requestTime.substring(0, 8) + "SALT_PLACEHOLDER");
    Log.e("ZXK","doLogin----time:"+requestTime);

    OkHttpClient client = new OkHttpClient();
    // Both password fields are sent exactly as typed, and user_tel falls back to an empty string
    // when no phone is stored.
    RequestBody body = new FormEncodingBuilder()
      .add("user_tel",prefs.getString("usertel", ""))
      .add("old_pwd",oldPwdEdit.getText().toString())
      .add("new_pwd",newPwdEdit.getText().toString())
      .add("time", requestTime)
      .add("key",requestKey)
      .build();

    Request request = new Request.Builder()
      .url("http://server.example/index/resetPwd")
      .post(body)
      .build();
    // Returns at once; the callback runs later on an OkHttp thread and holds a reference to this
    // activity.
    client.newCall(request).enqueue(new ChangePasswordCallback(this));

  }

  @SuppressWarnings("unchecked")
  @SuppressLint("NewApi")
  private void executeTask(String password) {
    ChangePswdTask task = new ChangePswdTask();
    // Named executor for parallel running on Honeycomb and later, where plain execute is serial;
    // only params[0] is used downstream.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      task.executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR, password, "" , "");
    } else {
      task.execute(password, "" , "");
    }
  }

  /**
   * Raw AsyncTask: the dialog opens in onPreExecute on the UI thread and closes in deliverResult,
   * after the ApiClient call in doInBackground.
   */
  class ChangePswdTask extends AsyncTask {
    private ApiClient api;

    @Override
    protected void onPreExecute() {
      api = new ApiClient();

      loadingHelper.show(progressDialog, "验证中...");
    }

    @Override
    protected Object doInBackground(Object[] params) {
      return fetchChangePassword((String[])params);


    }

    @Override
    protected void onPostExecute(Object result) {
      deliverResult((ApiResponse)result);
    }

    protected void deliverResult(ApiResponse r) {
      loadingHelper.dismiss(progressDialog);
      handleResult(r);
    }

    protected ApiResponse fetchChangePassword(String... params){
      // Gets a fresh server time on the worker thread instead of reusing requestTime.
      return api.resetPassword(prefs.getString("token", ""),prefs.getString("user_id", ""),params[0],TimeFormat.getServerTime(MXXXXChangePswd.this));
    }

  }

  private void handleResult(ApiResponse r) {
    if (r != null) {
      // "0" is success. Other codes show the server message under the new-password field, or a
      // toast when the message is null. A null response is ignored.
      if (!"0".equals(r.getCode())) {

        if (r.getMessage() == null) {
          Toast.makeText(this, "登陆失败，网络连接异常",
            Toast.LENGTH_SHORT).show();
        } else {
          newPwdLayout.setError(r.getMessage());
        }
      } else {//修改成功

        Toast.makeText(this, "密码修改成功",
          Toast.LENGTH_SHORT).show();
        // Stores the returned password hashed with the phone number, the same salting used in
        // validateInput, and commits it synchronously before finish.
        prefs.edit().putString("password",Encryptor.hashPassword(r.getData().getPassword(), prefs.getString("usertel", ""))).commit();
        finish();
      }
    }
  }

}
