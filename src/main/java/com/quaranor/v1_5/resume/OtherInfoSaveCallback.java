/*
 * Handles the reply to an other-info save: the loading dialog is dismissed on every outcome, and
 * only a successful save merges the fragment's resumeData into the shared resume map.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.cache.MapUtil;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

/**保存其他特长*/
class OtherInfoSaveCallback implements ResultCallback{
    final OtherInfoFragment fragment;
    private final LoadingDialog loadPro;

    OtherInfoSaveCallback(OtherInfoFragment fragment, LoadingDialog loadingdialog) {
        this.fragment = fragment;
        loadPro = loadingdialog;
    }

    @Override
    public void onResult(boolean isSuccessed, Object result) {
        loadPro.dismiss();
        if (isSuccessed) {
            MapUtil.mergeInto(fragment.resumeInfo.getResumeMap(), fragment.resumeData);
        }
    }

}
