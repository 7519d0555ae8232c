/*
 * Retrofit callback that merges one page of Q&A results into the owning list screen. On success it
 * replaces or extends the owner's item list and advances the page counter. On failure it shows a
 * retry prompt and leaves the page unchanged.
 */
package com.minelin.finance.a1007.ui;

import android.view.View;

import com.minelin.finance.R;
import com.minelin.finance.a1007.model.QaListResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AnalystQaCallback implements Callback {
    final A1007Analyst_QA_List_A owner;

    AnalystQaCallback(A1007Analyst_QA_List_A owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object o, Response response) {
        onDataReceived((QaListResponse) o, response);
    }

    public void onDataReceived(QaListResponse result, Response response) {

        // The footer is reset to its loading text and the spinner is hidden before the null check,
        // so an empty reply still ends the loading state.
        owner.loadMoreText.setText(owner.getResources().getString(R.string.loading_more));
        owner.loadMoreProgress.setVisibility(View.GONE);
        if (result == null) {
            return;
        }
        owner.pageItems = result.getList();

        // Page 1 replaces the list. A later page appends to a non-empty list, or else replaces it.
        // Example: 10 items held on page 2, 20 returned, gives 30 items and page 3.
        if (owner.page == 1) {
            owner.items = owner.pageItems;
        } else if (owner.items != null && owner.items.size() > 0) {
            owner.items.addAll(owner.pageItems);
        } else {
            owner.items = owner.pageItems;
        }

        owner.page += 1;

        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        owner.loadMoreText.setText("加载失败,点击重新加载！");
        owner.loadMoreProgress.setVisibility(View.GONE);
    }
}
