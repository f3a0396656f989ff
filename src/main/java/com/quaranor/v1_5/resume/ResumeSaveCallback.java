/*
 * Finishes a basic-info save. When the update request reports back, it always dismisses the
 * loading dialog, and only on success merges the fragment's edited resumeMap into the shared
 * resume map held by resumeInfo.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.cache.MapUtil;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.view.LoadingDialog;

class ResumeSaveCallback implements ResultCallback {
    final ResumeBasicFragment fragment;
    private final LoadingDialog dialog;

    ResumeSaveCallback(ResumeBasicFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success, Object data) {
        this.dialog.dismiss();
        if (success)
            MapUtil.mergeInto(fragment.resumeInfo.getResumeMap(), fragment.resumeMap);
    }

}
