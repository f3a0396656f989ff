/*
 * Handles the education list loaded for EduInfoFragment. On success it hides the loading view,
 * parses the result, caches the list in the shared resume state and adds one edit form per entry.
 * A result that parses to null caches an empty list and adds one blank form. On failure it shows
 * the fragment's retry view.
 */
package com.quaranor.v1_5.resume;

import android.view.View;

import com.quaranor.cache.JsonUtil;
import com.quaranor.job1001.listener.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

class ResumeLoadCallback implements ResultCallback {
    final EduInfoFragment owner;

    ResumeLoadCallback(EduInfoFragment owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(boolean flag, Object result) {
        if (flag) {
            owner.loadingView.setVisibility(View.GONE);
            ArrayList orderList;
            orderList = JsonUtil.parseList(result.toString());

            if (orderList == null) {
                owner.resumeInfo.setOrderList(new ArrayList());
                owner.addEduItem(new HashMap());
            } else {
                owner.eduCount = orderList.size();
                owner.resumeInfo.setOrderList(orderList);
                for (HashMap eduMap : (ArrayList<HashMap>) orderList)
                    owner.addEduItem(eduMap);
            }
        } else {
            owner.showListLoadError();
        }
    }
}
