/*
 * Lets the user change their nickname from a screen with one text field. The toolbar OK item first
 * checks that the field is not empty. It then posts the phone number from the shared
 * "zxklogin_config" preferences, the typed name, the server time and a key derived from that time,
 * using OkHttp. The reply goes to ChangeNameCallback. A second route runs ChangeNameTask, which
 * calls ApiClient off the UI thread behind a progress dialog. handleResult then shows the error,
 * or saves the returned name and closes the screen.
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

public class MXXXXChangeName extends BaseActivity  {
  private EditText nameEdit;
  private TextInputLayout nameLayout;
  private LoadingDialogHelper loadingHelper;
  private ProgressDialog progressDialog;

  /**
   * Opened in onCreate. Read for "usertel", "token" and "user_id", and written under "name" after
   * a successful change.
   */
  SharedPreferences prefs;
  SharedPreferences.Editor prefsEditor;

  /**
   * Both are set on each submitName call; requestKey comes from the first eight characters of
   * requestTime.
   */
  private String requestTime; // 请求时间
  private String requestKey; // 请求key

  String newName;
  String changeResponse;
  String changeMsg;


  @Override
  public void onResume(){
    super.onResume();
    // Paired with MobclickAgent.onPause so that Umeng analytics records when this screen starts
    // and stops being visible.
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
    // Home and OK count as handled here; any other item is left to the base class.
    boolean retVal = true;

    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;

      case R.id.menu_ok:
        // When validation fails, isNameValid has already put the error on nameLayout, so nothing
        // is sent.
        if (isNameValid()) {
          submitName();
        }
        break;

      default:
        retVal = super.onOptionsItemSelected(item);
        break;
    }
    return retVal;

  }

  private boolean isNameValid() {
     // getText().toString() gives an empty string for an empty field, so that comparison is what
     // rejects it; a name of only spaces, such as " ", passes.
     if(null==nameEdit.getText().toString()||"".equals(nameEdit.getText().toString())){//输入为空
       nameLayout.setError("不能为空");
       return false;
     }
    return true;
  }

  /**
   * Built when the activity object is created, before onCreate runs, and given this activity.
   */
  final Handler handler=new ChangeNameHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mxxxx_changename);
    nameEdit = (EditText) findViewById(R.id.et_newname);
    nameLayout = (TextInputLayout) findViewById(R.id.tl_newname);
    // Needed so that the messages passed to setError in isNameValid and handleResult are shown
    // under the field.
    nameLayout.setErrorEnabled(true);
    loadingHelper = new LoadingDialogHelper();
    progressDialog = new ProgressDialog(this);
    //获取shared preferences对象
    prefs = getSharedPreferences("zxklogin_config",Context.MODE_MULTI_PROCESS);
  }



  public void submitName() {
    //获取加密
    requestTime = TimeFormat.getServerTime(MXXXXChangeName.this);
    // requestTime must be at least eight characters long, or substring throws
    // StringIndexOutOfBoundsException before any request is built.
    requestKey = Encryptor.encrypt(requestTime.substring(0, 8) + "SALT_PLACEHOLDER");

    Log.e("ZXK","doLogin----time:"+requestTime);
    OkHttpClient client = new OkHttpClient();

    // A missing "usertel" preference is sent as an empty user_tel rather than leaving the field
    // out.
    RequestBody body = new FormEncodingBuilder()
      .add("user_tel",prefs.getString("usertel", ""))
      .add("user_name", nameEdit.getText().toString())
      .add("time", requestTime)
      .add("key",requestKey)
      .build();

    Request request = new Request.Builder()
      .url("http://server.example/index/changeUserName")
      .post(body)
      .build();

    // enqueue returns at once and the reply arrives on an OkHttp worker thread, so the callback is
    // handed this activity to reach back to it.
    client.newCall(request).enqueue(new ChangeNameCallback(this));

  }

  @SuppressWarnings("unchecked")
  @SuppressLint("NewApi")
  private void executeTask(String name) {
    ChangeNameTask task = new ChangeNameTask();
    // From Honeycomb on, execute runs tasks one after another, so the shared thread pool is named
    // to run this task in parallel. The two trailing empty strings are never read; fetchChangeName
    // uses only params[0].
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      task.executeOnExecutor(
        AsyncTask.THREAD_POOL_EXECUTOR, name, "" , "");
    } else {
      task.execute(name, "" , "");
    }
  }

  /**
   * A raw AsyncTask. onPreExecute runs on the UI thread and creates the client and the dialog;
   * doInBackground makes the call; onPostExecute returns to the UI thread to dismiss the dialog
   * and hand the result on.
   */
  class ChangeNameTask extends AsyncTask {
    private ApiClient api;

    @Override
    protected void onPreExecute() {
      api = new ApiClient();

      loadingHelper.show(progressDialog, "验证中...");
    }

    @Override
    protected Object doInBackground(Object[] params) {
      return fetchChangeName((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
      deliverResult((ApiResponse)result);
    }

    protected void deliverResult(ApiResponse r) {
      loadingHelper.dismiss(progressDialog);
      handleResult(r);
    }

    protected ApiResponse fetchChangeName(String... params){
      // The server time is read again here, on the worker thread, rather than reusing requestTime.
      return api.changeName(prefs.getString("token", ""),prefs.getString("user_id", ""), params[0], TimeFormat.getServerTime(MXXXXChangeName.this));
    }
  }

  private void handleResult(ApiResponse r) {
    if (r != null) {
      // A code of "0" means success. Any other code shows the server message on the field, or a
      // toast if there is no message. A null response does nothing at all.
      if (!"0".equals(r.getCode())){

        if (r.getMessage() == null) {
          Toast.makeText(this, "登陆失败，网络连接异常",
            Toast.LENGTH_SHORT).show();
        }else {
          nameLayout.setError(r.getMessage());
        }
      }else {//修改成功

        Toast.makeText(this, "昵称修改成功",
          Toast.LENGTH_SHORT).show();
        // commit writes to disk synchronously before finish closes the screen.
        prefs.edit().putString("name",r.getData().getName()).commit();
        finish();
    }}
  }


}
