/*
 * A full-width bottom popup offering take-photo, pick-photo and cancel buttons, inflated from
 * popwindow_select_picture. The caller's click listener receives both photo buttons, so it must
 * tell them apart by view id. Cancel and lifts above the pop_layout area dismiss the popup through
 * two helper listeners that hold this popup.
 */
package com.minelin.finance.mxxxx.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.minelin.finance.R;

public class PhotoSelectPopup extends PopupWindow{
	private Button cancelButton;
	private Button takePhotoButton;
	private Button pickPhotoButton;
	/**
	 * Package-private so OutsideTouchListener can find pop_layout inside it.
	 */
	View contentView;
	public PhotoSelectPopup(AppCompatActivity activity,
							View.OnClickListener clickListener) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popwindow_select_picture, null);
		takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		// 取消按钮
		cancelButton.setOnClickListener(new DismissClickListener(this));
		//取图片按钮
		pickPhotoButton.setOnClickListener(clickListener);
		//照相按钮
		takePhotoButton.setOnClickListener(clickListener);
		// 设置弹出窗体的View
		this.setContentView(contentView);

		// 设置弹出和消失效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// ARGB colour: alpha 0xb0 (176 of 255) over black, a translucent dark backdrop.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		// 设置弹出窗体的宽
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);

		// Set last, on the inflated root, so that touches outside pop_layout still reach a
		// listener that can dismiss the popup.
		contentView.setOnTouchListener(new OutsideTouchListener(this));
	}


}
