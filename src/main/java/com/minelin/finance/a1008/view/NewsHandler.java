/*
 * Runs NewsFragment's UI work on the handler's thread, chosen by message code. 111 toasts the
 * server message, 222 reapplies read state, 333 appends the fetched page, and 666 removes the list
 * footer. Any other code is ignored.
 */
package com.minelin.finance.a1008.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NewsHandler extends Handler {
    final NewsFragment owner;

    NewsHandler(NewsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 111:
                Toast.makeText(owner.getActivity(), owner.message, Toast.LENGTH_SHORT).show();
                break;

            case 222:

                owner.refreshReadState();

                break;
            case 333:

                owner.appendNews(owner.fetchedItems);
                break;

            case 666:
                owner.listView.removeFooterView(owner.footerView);
                break;
        }
    }
}
