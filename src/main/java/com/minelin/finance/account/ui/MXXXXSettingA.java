/*
 * Push settings screen with a master switch and three option boxes. A change of the master switch
 * posts a message code to a handler that is built around this activity. The three option boxes
 * share one SettingCheckedListener, so that listener alone receives their changes.
 */
package com.minelin.finance.account.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.minelin.finance.R;
import com.minelin.finance.a0000.ui.BaseActivity;

/** Push settings: the master switch and three push options. */
public class MXXXXSettingA extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	CheckBox masterCheckBox, firstCheckBox, secondCheckBox, thirdCheckBox;
	/**
	 * Created when the activity object is built, so it already exists when onCreate wires up the
	 * master switch that sends to it.
	 */
	final Handler handler = new PushSettingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mxxxx_setting);
		masterCheckBox = (CheckBox) findViewById(R.id.cb_push);
		firstCheckBox = (CheckBox) findViewById(R.id.cb_push1);
		secondCheckBox = (CheckBox) findViewById(R.id.cb_push2);
		thirdCheckBox = (CheckBox) findViewById(R.id.cb_push3);
		masterCheckBox.setOnCheckedChangeListener(this);
		// A single instance is shared by all three option boxes, and each call tells it which
		// button changed.
		SettingCheckedListener listener = new SettingCheckedListener(this);
		firstCheckBox.setOnCheckedChangeListener(listener);
		secondCheckBox.setOnCheckedChangeListener(listener);
		thirdCheckBox.setOnCheckedChangeListener(listener);
	}

	// master switch: 111 enables push, 222 disables it
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		handler.sendEmptyMessage(isChecked ? 111 : 222);
	}
}
