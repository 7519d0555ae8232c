/*
 * Touch listener for the popup's content view: it dismisses the popup when a finger lifts above
 * the pop_layout view's top edge.
 */
package com.minelin.finance.mxxxx.popup;

import android.view.MotionEvent;
import android.view.View;

import com.minelin.finance.R;

class OutsideTouchListener implements View.OnTouchListener {
        final PhotoSelectPopup owner;

        OutsideTouchListener(PhotoSelectPopup popup) {
                this.owner = popup;
        }

        // 手指在弹出布局上方抬起时关闭弹窗
        public boolean onTouch(View v, MotionEvent e) {
                int popTop = owner.contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int)e.getY();
                // For example, with popTop 300, lifting at y 120 dismisses the popup and lifting
                // at y 400 does not. Returning true consumes every touch on the content view
                // either way.
                if (e.getAction() == MotionEvent.ACTION_UP && y < popTop) {
                        owner.dismiss();
                }

                return true;
        }
}
