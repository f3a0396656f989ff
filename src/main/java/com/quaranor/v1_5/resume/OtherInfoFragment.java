/*
 * Edits one free-text resume field stored under the key "othertc". onCreateView builds the views
 * and wires the 1000-character counter and the save button. onActivityCreated, which Android calls
 * afterwards, fills the field from a filtered copy of the resume map. Saving checks the length,
 * puts the trimmed text into resumeData and sends it through a lazily created PersonDetailRequest.
 * On success, OtherInfoSaveCallback merges resumeData back into the shared resume map, and
 * ClearTextCallback reads the package-visible contentEdit.
 */
package com.quaranor.v1_5.resume;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaranor.cache.MapUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.v1_5.resume.section.PersonDetailRequest;
import com.quaranor.view.LengthTextWatcher;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.SuggestionSendView;

import java.util.HashMap;

public class OtherInfoFragment extends ResumeFragment implements OnClickListener{

    EditText contentEdit;
    private SuggestionSendView sendView;
    HashMap resumeData;
    private PersonDetailRequest resumeSaver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the "othertc" entry is copied; a null result is replaced by an empty map so the
        // later get and put calls work.
        resumeData = MapUtil.filterKeys(resumeInfo.getResumeMap(), "othertc");
        if (resumeData == null) {
            resumeData = new HashMap();
        }
        contentEdit.setText((CharSequence)resumeData.get("othertc"));
        // len is the trimmed length, used both as the caret offset and as the count shown against
        // the 1000 limit.
        int len = contentEdit.getEditableText().toString().trim().length();
        contentEdit.setSelection(len);
        sendView.updateCount(1000, len);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resume_common_fragment_layout, container, 
                false);
        // Nothing is fetched here, so the shared loading placeholder is hidden at once.
        View loadView = view.findViewById(R.id.dataloading);
        loadView.setVisibility(View.GONE);
        
        LinearLayout rootView = (LinearLayout)view.findViewById(R.id.scroll_content);
        View contentView = inflater.inflate(R.layout.resume_scroll_content, null);
        rootView.addView(contentView);
        
        sendView = (SuggestionSendView) contentView.findViewById(R.id.skill_send_view);
        contentEdit = (EditText)contentView.findViewById(R.id.skill_edit);
        sendView.setCallBack(new ClearTextCallback(this));
        // Starts at 0; onActivityCreated replaces it with the loaded text's length.
        sendView.updateCount(1000, 0);
        contentEdit.addTextChangedListener(new LengthTextWatcher(sendView, 1000));
        
        Button saveBtn = (Button)contentView.findViewById(R.id.save);
        saveBtn.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                if (notifyLoader()) {
                    LoadingDialog updateDialog = new LoadingDialog(getActivity());
                    updateDialog.setMessage(R.string.update_resume_basicinfo);
                    updateDialog.show();
                    
                    // The map is updated before the request, so it holds the new text even if the
                    // save fails; only a success copies it into the resume map.
                    resumeData.put("othertc", contentEdit.getEditableText().toString().trim());
                    // Created on the first save and reused for later ones.
                    if (resumeSaver == null) {
                        resumeSaver = new PersonDetailRequest(getActivity());
                    }
                    resumeSaver.updateDetail(resumeData, resumeInfo.getUid(), 
                            new OtherInfoSaveCallback(this, updateDialog));
                }
                break;
            default:
                break;
        }
        
    }
    private boolean notifyLoader() {
        boolean isValid = true;
        // A negative length reported by sendView blocks the save and shows the out-of-length
        // toast.
        if (sendView.getLength() < 0) {
            ToastUtil.showToast(getActivity(), R.string.send_outof_length);
            isValid = false;
        }
        return isValid;
    }
}
