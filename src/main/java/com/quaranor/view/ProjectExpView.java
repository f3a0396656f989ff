/*
 * Edits one project-experience entry held in a shared HashMap supplied by fillData. Name,
 * description and gain text are copied into the map just before saving, while start and stop dates
 * arrive through ProjectStartCallback and ProjectStopCallback passed to resumeModel. Save runs
 * validate, then saveToData, then resumeModel.submitWithDialog with a ProjectIdCallback; delete
 * sends the entry's index, stored as titleView's tag, along with the map. The description and gain
 * boxes each have a SuggestionSendView showing characters left out of 500.
 */
package com.quaranor.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.v1_5.resume.ResumeRequestCallbacks;

import java.util.Date;
import java.util.HashMap;

public class ProjectExpView extends BaseInflatedView implements
        View.OnClickListener {

    /**
     * Null until fillData runs; validate checks for null first, but the date-picker clicks read it
     * directly.
     */
    HashMap data;

    private ResumeRequestCallbacks resumeModel;

    private TextView titleView;

    private EditText nameEdit;

    private SuggestionSendView descView;

    EditText descEdit;

    private SuggestionSendView gainView;

    EditText gainEdit;

    TextView startTimeView;

    TextView endTimeView;

    /**
     * Wires the name field, two date rows, description and gain boxes with 500-character counters,
     * and the save and delete buttons to this view's click handler.
     */
    public ProjectExpView(Activity context, int resId) {

        super(context, resId);

        titleView = (TextView) findViewById(R.id.ac_info_title);

        RelativeLayout acname = (RelativeLayout) findViewById(R.id.ac_name);
        nameEdit = (EditText) acname.findViewById(R.id.edit_content);
        nameEdit.setHint(R.string.ac_info_namehint);
        TextView text = (TextView) acname.findViewById(R.id.edit_title);
        text.setText(R.string.ac_info_name);

        LinearLayout actime = (LinearLayout) findViewById(R.id.ac_btime);
        actime.setOnClickListener(this);
        startTimeView = (TextView) actime.findViewById(R.id.text_content);
        text = (TextView) actime.findViewById(R.id.text_title);
        text.setText(R.string.edu_info_newbtime);

        actime = (LinearLayout) findViewById(R.id.ac_stime);
        actime.setOnClickListener(this);
        endTimeView = (TextView) actime.findViewById(R.id.text_content);
        text = (TextView) actime.findViewById(R.id.text_title);
        text.setText(R.string.edu_info_newstime);

        text = (TextView) findViewById(R.id.ac_des_title);
        text.setText(R.string.work_exp_des);
        descView = (SuggestionSendView) findViewById(R.id.ac_des_send_view);
        descEdit = (EditText) findViewById(R.id.ac_des_edit);
        descView.updateCount(500, 0);
        // The description and gain counters get different clearer classes, each bound to this
        // view.
        descView.setCallBack(new ProjectDescClearer(this));
        descEdit.setHint(R.string.ac_info_deshint);
        descEdit.addTextChangedListener(new LengthTextWatcher(descView,
                500));

        text = (TextView) findViewById(R.id.ac_exp_title);
        text.setText(R.string.ac_info_exptitle);
        gainView = (SuggestionSendView) findViewById(R.id.ac_exp_send_view);
        gainEdit = (EditText) findViewById(R.id.ac_exp_edit);
        gainView.updateCount(500, 0);
        gainView.setCallBack(new DescClearer(this));
        gainEdit.setHint(R.string.ac_info_exphint);
        gainEdit.addTextChangedListener(new LengthTextWatcher(gainView,
                500));

        ((Button) findViewById(R.id.save)).setOnClickListener(this);
        ((Button) findViewById(R.id.delete)).setOnClickListener(this);
    }

    public void setResumeModel(ResumeRequestCallbacks resumeModel) {
        this.resumeModel = resumeModel;
    }

    /**
     * Shows the entry's one-based number in the title and stores the zero-based index as the tag;
     * for example realCount 3 gives tag 2, which delete later sends.
     */
    public void updateTitle(int realCount) {
        titleView.setText(context.getString(R.string.ac_info_title, realCount));
        titleView.setTag(realCount - 1);
    }

    /**
     * An empty map keeps the fields blank for a new entry; a non-empty one must hold
     * "person_projectistonow" because it is compared without a null check.
     */
    @SuppressWarnings("rawtypes")
    public void fillData(HashMap data) {
        if (data == null) {
            return;
        }
        this.data = data;
        if (!data.isEmpty()) {
            nameEdit.setText((CharSequence) data.get("person_projectName"));
            descEdit.setText((CharSequence) data.get("person_projectDesc"));
            // Counters are refreshed after setting text so they show the remaining characters,
            // e.g. a 120-character description shows 380.
            descView.updateCount(500, descEdit
                    .getEditableText().length());
            gainEdit.setText((CharSequence) data.get("person_projectGain"));
            gainView.updateCount(500, gainEdit
                    .getEditableText().length());
            if (!DateUtil.isInvalidDate((String) data
                    .get("person_projectstartdate"))) {
                // Only the first seven characters of the stored start date are displayed.
                startTimeView.setText(((String) data
                        .get("person_projectstartdate")).substring(0, 7));
            }
            // An ongoing project ("1") shows the istonow text instead of any stop date.
            if (((String) data.get("person_projectistonow")).equals("1")) {
                endTimeView.setText(R.string.istonow);
            } else if (!DateUtil.isInvalidDate((String) data
                    .get("person_projectstopdate"))) {
                endTimeView.setText(((String) data.get("person_projectstopdate"))
                        .substring(0, 7));
            }
        }
    }

    /**
     * Copies the typed text untrimmed into the map; only called after validate passes.
     */
    @SuppressWarnings("unchecked")
    private void saveToData() {
        data.put("person_projectName", nameEdit.getEditableText().toString());
        data.put("person_projectDesc", descEdit.getEditableText().toString());
        data.put("person_projectGain", gainEdit.getEditableText().toString());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.save:
            if (validate()) {
                saveToData();
                // Submits the same map that fillData supplied, now holding the typed text.
                resumeModel.submitWithDialog(data, new ProjectIdCallback(this));
            }
            break;
        case R.id.delete:
            // Relies on updateTitle having set the tag to this entry's index.
            resumeModel.requestWithParams(
                    (Integer) titleView.getTag(),
                    data);
            break;
        case R.id.ac_btime:
            // Each picker is seeded with the value already stored so it can open on it.
            resumeModel.requestWithArgs(
                    new ProjectStartCallback(this),
                    (String) data.get("person_projectstartdate"));
            break;
        case R.id.ac_stime:
            resumeModel.requestWithArgs(
                    new ProjectStopCallback(this), (String) data.get("person_projectstopdate"));
            break;
        }
    }

    /**
     * Checks the map, name, both dates, description length and date order, showing a toast for the
     * first failure; the gain text is not checked here.
     */
    private boolean validate() {
        if (data == null) {
            ToastUtil.show(context, R.string.work_exp_null);
            return false;
        }
        if (StringUtil.isBlankEditable(nameEdit.getEditableText())) {
            ToastUtil.show(context, R.string.ac_info_name_isnull);
            nameEdit.setError(context.getString(R.string.ac_info_name_isnull));
            return false;
        }
        if (StringUtil.isBlank((String) data.get("person_projectstartdate"))) {
            ToastUtil.show(context, R.string.sw_info_btimenull);
            return false;
        }
        if (StringUtil.isBlank((String) data.get("person_projectstopdate"))) {
            ToastUtil.show(context, R.string.sw_info_stimenull);
            return false;
        }
        // A remaining count of exactly 500 means the description is empty.
        if (descView.getLength() == 500) {
            ToastUtil.show(context, R.string.ac_info_desc_isnull);
            return false;
        }
        if (descView.getLength() < 0) {
            ToastUtil.show(context, R.string.send_outof_length);
            return false;
        }
        // For an ongoing project the start date is compared with the current time instead of the
        // stop date.
        if ("1".equals(data.get("person_projectistonow"))) {
            Date start = DateUtil.parseDate((String) data.get("person_projectstartdate"));
            Date end = new Date();
            // Start and end in the same year and month are accepted at once, so the day is never
            // compared.
            if (end.getYear() == start.getYear() && end.getMonth() == start.getMonth()) {
                return true;
            }
            if (start.after(end)) {
                ToastUtil.show(context, R.string.btime_after_stime);
                return false;
            }
        }
        // For a finished project the start and stop dates are compared, again by month first, so a
        // start later in the same month still passes.
        if ("0".equals(data.get("person_projectistonow"))) {
            Date start = DateUtil.parseDate((String) data.get("person_projectstartdate"));
            Date end = DateUtil.parseDate((String) data.get("person_projectstopdate"));
            if (start.getYear() == end.getYear() && start.getMonth() == end.getMonth()) {
                return true;
            }
            if (start.after(end)) {
                ToastUtil.show(context, R.string.btime_after_stime);
                return false;
            }
        }
        return true;
    }

}
