/*
 * Empties the other-info fragment's text field when the send view invokes its clear callback.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.view.SuggestionSendView.ClearCallBack;

/**删除其他特长*/
class ClearTextCallback implements ClearCallBack{
    final OtherInfoFragment fragment;

    ClearTextCallback(OtherInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyLoader() {
        fragment.contentEdit.setText("");
    }

}
