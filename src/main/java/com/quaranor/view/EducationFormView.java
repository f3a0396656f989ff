/*
 * Builds and validates an education entry form whose values live in a shared HashMap handed in by
 * fillData. Typed fields (school, major name, description) are copied into the map only by
 * collectData, while picked fields (start date, major type, major name) reach it through
 * EduTimeCallback, MajorTypeCallback and MajorNameCallback, which the click handler passes to
 * resumeModel. fillData must run with a non-null map before collectData, validate or any click,
 * since all of them read or write data directly. The description length check relies on
 * SuggestionSendView showing the remaining character count out of 1000.
 */
package com.quaranor.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.database.BasicDataDao;
import com.quaranor.job1001.R;
import com.quaranor.v1_5.resume.ResumeRequestCallbacks;

import java.util.HashMap;

public class EducationFormView extends BaseInflatedView implements
        android.view.View.OnClickListener, SuggestionSendView.ClearCallBack {

    /**
     * Shared with the picker callbacks, which write "byday" and "zye" straight into it; it stays
     * null until fillData gets a non-null map.
     */
    HashMap data = null;

    private ResumeRequestCallbacks resumeModel;

    /**
     * Set only when the major-name row is clicked, from the major-type name looked up with
     * BasicDataDao.
     */
    private String zyCode = null;

    /**
     * Null means no listed major is picked (none yet, or the custom option), so collectData falls
     * back to the text typed in majorNameEdit.
     */
    String majorName = null;

    private Button saveButton = null;

    private EditText schoolEdit;

    TextView startDateView;

    TextView majorTypeView;

    EditText majorNameEdit;

    TextView majorNameView;

    private SuggestionSendView descView;

    private EditText descEdit;

    public EducationFormView(Activity context, int resId) {
        super(context, resId);
        RelativeLayout schoolView = (RelativeLayout) findViewById(R.id.edu_cname);
        TextView titleText = (TextView) schoolView.findViewById(R.id.edit_title);
        titleText.setText(R.string.edu_info_cname);
        schoolEdit = (EditText) schoolView.findViewById(R.id.edit_content);
        schoolEdit.setHint(R.string.edu_info_hint);

        LinearLayout schoolTimeView = (LinearLayout) findViewById(R.id.edu_stime);
        schoolTimeView.setOnClickListener(this);
        titleText = (TextView) schoolTimeView.findViewById(R.id.text_title);
        titleText.setText(R.string.edu_info_sdate);
        startDateView = (TextView) schoolTimeView.findViewById(R.id.text_content);

        schoolTimeView = (LinearLayout) findViewById(R.id.edu_zytype);
        schoolTimeView.setOnClickListener(this);
        titleText = (TextView) schoolTimeView.findViewById(R.id.text_title);
        titleText.setText(R.string.edu_info_zytype);
        majorTypeView = (TextView) schoolTimeView.findViewById(R.id.text_content);

        View zyname = findViewById(R.id.edu_zyname);
        zyname.setOnClickListener(this);
        titleText = (TextView) zyname.findViewById(R.id.text_title);
        titleText.setText(R.string.edu_info_zyname);
        majorNameEdit = (EditText) zyname.findViewById(R.id.edit_content);
        majorNameEdit.setHint(R.string.edu_info_zynamehint);
        majorNameEdit.setVisibility(View.GONE);
        majorNameView = (TextView) zyname.findViewById(R.id.text_content);

        descView = (SuggestionSendView) findViewById(R.id.edu_des_send_view);
        descView.setCallBack(this);
        // Starts the counter at 1000 remaining characters for an empty description.
        descView.updateCount(1000, 0);
        descEdit = (EditText) findViewById(R.id.edu_des_edit);
        descEdit.addTextChangedListener(new LengthTextWatcher(descView,
                1000));

        saveButton = (Button) findViewById(R.id.save);
    }

    public void setSaveListener(View.OnClickListener listener) {
        saveButton.setOnClickListener(listener);
    }

    /**
     * A null map is ignored and the previous data is kept; the "edus" value must be non-null
     * because it is cast and trimmed directly.
     */
    @SuppressWarnings("rawtypes")
    public void fillData(HashMap data) {
        if (data == null) {
            return;
        }
        this.data = data;
        schoolEdit.setText((CharSequence) data.get("school"));
        // Puts the cursor after the restored school name.
        schoolEdit.setSelection(schoolEdit.getEditableText().length());
        descEdit.setText(((String) data.get("edus")).trim());
        descView.updateCount(1000, descEdit
                .getEditableText().length());
        // Seeding majorName from "zym" lets an existing entry pass validation and collectData
        // without picking the major again.
        majorName = (String) data.get("zym");
        majorNameView.setText((CharSequence) data.get("zym"));
        // Invalid or missing dates leave the label as it is rather than showing the raw value.
        if (!DateUtil.isInvalidDate((String) data.get("byday"))) {
            this.startDateView.setText((CharSequence) data.get("byday"));
        }
        if (!TextUtils.isEmpty((CharSequence) data.get("zye"))) {
            this.majorTypeView.setText((CharSequence) data.get("zye"));
        }
    }

    /**
     * Runs as the description SuggestionSendView's ClearCallBack and empties the description box.
     */
    @Override
    public void notifyLoader() {
        descEdit.setText("");
    }

    public void setResumeModel(ResumeRequestCallbacks resumeModel) {
        this.resumeModel = resumeModel;
    }

    /**
     * Writes the typed fields into the same map from fillData and returns it; the major name comes
     * from majorName if a listed major was picked, otherwise from the trimmed free text.
     */
    @SuppressWarnings("unchecked")
    public HashMap collectData() {
        data.put("zym", majorName == null ? majorNameEdit.getEditableText().toString().trim()
                : majorName);
        data.put("school", schoolEdit.getEditableText().toString().trim());
        data.put("edus", descEdit.getEditableText().toString().trim());
        return data;
    }

    /**
     * Checks in order school, start date, major type, major name and description, shows a toast
     * for the first failure and returns false.
     */
    public boolean validate() {
        if (StringUtil.isBlankEditable(schoolEdit.getEditableText())) {
            ToastUtil.show(context, R.string.edu_school_name_is_null);
            return false;
        }
        if (DateUtil.isInvalidDate((String) data.get("byday"))) {
            ToastUtil.show(context, R.string.old_edu_time_isnull);
            return false;
        }
        if (StringUtil.isBlank((String) data.get("zye"))) {
            ToastUtil.show(context, R.string.zytype_is_null);
            return false;
        }
        // The edit box is visible only after the custom option was picked, so then typed text is
        // required.
        if (majorNameEdit.getVisibility() == View.VISIBLE
                && StringUtil.isBlankEditable(majorNameEdit.getEditableText())) {
            ToastUtil.show(context, R.string.zyname_is_null);
            return false;
        }
        // With the box hidden, a listed major must have been picked; for example, a fresh form
        // with no "zym" value fails here.
        if (majorNameEdit.getVisibility() != View.VISIBLE && majorName == null) {
            ToastUtil.show(context, R.string.zyname_is_null);
            return false;
        }
        // A negative remaining count means the description is over 1000 characters.
        if (descView.getLength() < 0) {
            ToastUtil.show(context, R.string.send_outof_length);
            return false;
        }
        // A remaining count of exactly 1000 means the description is empty.
        if (descView.getLength() == 1000) {
            ToastUtil.show(context, R.string.edus_desc_is_null);
            return false;
        }
        return true;
    }

    public String getZyCode() {
        return zyCode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Opens the date picker seeded with the current "byday" value.
        case R.id.edu_stime:
            resumeModel.requestWithArgs(new EduTimeCallback(this), (String) data.get("byday"));
            break;
        case R.id.edu_zytype:
            // The same ID 14 is used again below to look up the chosen type's code.
            resumeModel.requestById(14, new MajorTypeCallback(this));
            break;
        case R.id.edu_zyname:
            // A major name can be picked only after a major type, since the name list depends on
            // the type's code.
            if (StringUtil.isBlank((String) data.get("zye"))) {
                ToastUtil.show(context, R.string.select_zytype_first);
                break;
            }
            zyCode = BasicDataDao.findIdByName((String) data.get("zye"),
                    14);
            // No code for the stored type name means it cannot be matched, for example a blank or
            // custom type.
            if (zyCode == null) {
                ToastUtil.show(context, R.string.select_zytype_wrong);
            } else {
                resumeModel.requestById(23, new MajorNameCallback(this));
            }
            break;
        }
    }
}
