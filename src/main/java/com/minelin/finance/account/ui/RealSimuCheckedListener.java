/*
 * Records on MXXXXLoginA which radio button is checked: real_rb sets realAccount to true, simu_rb
 * sets it to false, and any other id leaves it unchanged.
 */
package com.minelin.finance.account.ui;

import android.widget.RadioGroup;

import com.minelin.finance.R;

class RealSimuCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MXXXXLoginA activity;

    RealSimuCheckedListener(MXXXXLoginA activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.real_rb:
                activity.realAccount = true;
                break;
            case R.id.simu_rb:
                activity.realAccount = false;
                break;
        }
    }
}
