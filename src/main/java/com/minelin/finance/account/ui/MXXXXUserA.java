/*
 * Shows the signed-in user's name, phone and avatar from the "zxklogin_config" preferences and
 * reloads them on every resume. Tapping the avatar opens a PhotoSelectPopup whose take-photo and
 * pick-photo buttons come back through onClick. The chosen image is written to avatar.jpg in the
 * cache directory and then uploaded under a new timestamped URL. ResponseCallback receives that
 * URL, and on an accepted upload setUserImageAttribute stores and shows it. The popup must be
 * opened before its buttons can be clicked, because they dismiss the photoPopup field.
 */
package com.minelin.finance.account.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.minelin.finance.R;
import com.minelin.finance.a0000.network.RestModel;
import com.minelin.finance.a0000.ui.BaseActivity;
import com.minelin.finance.a0000.widget.CircleImageView;
import com.minelin.finance.mxxxx.popup.PhotoSelectPopup;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.RestAdapter;
import retrofit.mime.TypedFile;

/** The signed-in user: avatar (tap to change), name and phone; opens change name and change password. */
public class MXXXXUserA extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery pick.
	 */
	private static final int TAKE_PHOTO = 1, PICK_PHOTO = 2;

	private CircleImageView avatarView;
	private TextView nameView, telView;
	private SharedPreferences prefs;
	PhotoSelectPopup photoPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_user);
		avatarView = (CircleImageView) findViewById(R.id.user_img);
		nameView = (TextView) findViewById(R.id.tv_username);
		telView = (TextView) findViewById(R.id.tv_usertel);
		prefs = getSharedPreferences("zxklogin_config", Context.MODE_MULTI_PROCESS);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Read in onResume rather than onCreate, so values written while another screen was in
		// front show up on return.
		nameView.setText(prefs.getString("username", ""));
		telView.setText(prefs.getString("usertel", ""));
		showImage(prefs.getString("image", ""));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void showImage(String url) {
		// An empty stored URL, which is also the default for a missing key, shows the bundled
		// default image instead of loading from the network.
		if ("".equals(url)) {
			avatarView.setImageResource(R.drawable.m1011_user_default_img);
		} else {
			Picasso.with(this).load(url).placeholder(R.drawable.m1011_user_default_img).into(avatarView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_img:
			photoPopup = new PhotoSelectPopup(this, this);
			photoPopup.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_take_photo:
			// photoPopup was set by the avatar tap that showed these buttons.
			photoPopup.dismiss();
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			photoPopup.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_PHOTO);
			break;
		case R.id.layout_changename:
			startActivity(new Intent(this, MXXXXChangeName.class));
			break;
		case R.id.layout_changepswd:
			startActivity(new Intent(this, MXXXXChangePswd.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result returns early, so the current avatar stays and nothing is
		// uploaded.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// Each new photo overwrites the same cache file.
		File file = new File(getCacheDir(), "avatar.jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			// The camera returns a Bitmap in the "data" extra, which is compressed here to JPEG at
			// quality 90. A gallery pick returns a content URI, and its bytes are copied
			// unchanged.
			if (requestCode == TAKE_PHOTO) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				in.close();
			}
			out.close();
		} catch (Exception e) {
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		uploadImage(file);
	}

	private void uploadImage(File file) {
		String tel = prefs.getString("usertel", "");
		// The URL is chosen on the device before the upload, built from the phone and the current
		// milliseconds. For example, tel "123" at 1000 ms gives .../Public/avatar/123_1000.jpg, so
		// each upload gets a new name.
		String imageUrl = "http://api.example/Public/avatar/" + tel + "_" + System.currentTimeMillis() + ".jpg";
		// A new RestAdapter is built for each upload. The callback receives the same imageUrl that
		// was sent to the server.
		new RestAdapter.Builder().setEndpoint("http://api.example").build()
				.create(RestModel.UserApi.class)
				.uploadImage(tel, imageUrl, new TypedFile("image/jpeg", file), new ResponseCallback(this, imageUrl));
	}

	/** The upload was accepted: keep and show the new avatar. */
	public void setUserImageAttribute(String imageUrl) {
		// commit writes synchronously, so the next onResume already reads the new URL.
		prefs.edit().putString("image", imageUrl).commit();
		showImage(imageUrl);
	}
}
