/*
 * Edits the job-target section of a resume: salary, job type, start time, up to three wanted jobs,
 * up to three regions and a self description. onActivityCreated copies the relevant keys from the
 * resume map into targetData, and fillFields shows them. Each picker row opens
 * SearchInfoChoosenActivity with request code 0 and records which row it was in requestType and
 * selectedIndex; onActivityResult then writes the pick into the views and targetData. regionList
 * and jobList mirror the filled slots in order, with regions kept as ids and jobs as names. Saving
 * validates the form, adds the typed salary and description, and sends targetData, which
 * TargetJobSaveCallback merges back on success.
 */
package com.quaranor.v1_5.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaranor.cache.DialogHelper;
import com.quaranor.cache.MapUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.database.BasicDataDao;
import com.quaranor.job1001.R;
import com.quaranor.job1001.SearchInfoChoosenActivity;
import com.quaranor.v1_5.resume.section.PersonDetailRequest;
import com.quaranor.view.LengthTextWatcher;
import com.quaranor.view.LoadingDialog;
import com.quaranor.view.SuggestionSendView;
import com.quaranor.view.SuggestionSendView.ClearCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class TargetJobFragment extends ResumeFragment implements OnClickListener, ClearCallBack{

    /**
     * Value views of the three region rows; the index matches the "city", "gzdd1" and "gzdd5"
     * keys.
     */
    private TextView[] regionViews;
    private ScrollView scrollView;
    private SuggestionSendView sendView;
    private TextView jobTypeText;
    private TextView jobTimeText;
    private EditText selfDescEdit;
    private EditText salaryEdit;
    /**
     * Value views of the three job rows; the index matches the "job", "jobs" and "job1" keys.
     */
    private TextView[] jobViews;
    /**
     * Picker opened last (0 for region rows, 6 job type, 7 start time, 11 job rows); every picker
     * shares request code 0, so onActivityResult relies on this field to route the reply.
     */
    private int requestType = -1;
    /**
     * Slot 0 to 2 of the job or region row that opened the picker; job type and start time leave
     * it unchanged.
     */
    private int selectedIndex = -1;
    /**
     * Filled region ids in slot order, built by fillFields and changed by updateList; null until
     * onActivityCreated runs.
     */
    private ArrayList regionList = null;
    /**
     * Filled job names in slot order, kept the same way as regionList.
     */
    private ArrayList jobList = null;
    /**
     * Package-visible so TargetJobSaveCallback can merge it after a successful save.
     */
    HashMap targetData = null;
    private PersonDetailRequest resumeSaver = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only these keys are copied from the resume map; a null result becomes an empty map so
        // fillFields and later puts can proceed.
        targetData = MapUtil.filterKeys(resumeInfo.getResumeMap(), 
                "yuex", "jobtype", "workdate", "job", "jobs", "job1", "city", "gzdd1", "gzdd5", "grzz");
        if (targetData == null) {
            targetData = new HashMap();
        }
        fillFields(targetData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.resume_target_fragment_layout, container, 
                false);
        scrollView = (ScrollView)rootView.findViewById(R.id.scrollView);
        // Every row layout reuses the same child ids (edit_title, edit_content, text_title,
        // text_content), so each lookup is scoped to its own row layout.
        RelativeLayout salaryLayout = (RelativeLayout)rootView.findViewById(R.id.salary_wanted);
        TextView titleText = (TextView)salaryLayout.findViewById(R.id.edit_title);
        titleText.setText(R.string.salary_title);
        salaryEdit = (EditText)salaryLayout.findViewById(R.id.edit_content);
        salaryEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        salaryEdit.setHint(R.string.target_salary_hint);
        
        LinearLayout jobTypeLayout = (LinearLayout)rootView.findViewById(R.id.jobtype_wanted);
        jobTypeLayout.setOnClickListener(this);
        TextView jobTypeTitle = (TextView)jobTypeLayout.findViewById(R.id.text_title);
        jobTypeTitle.setText(R.string.jobtype_title);
        jobTypeText = (TextView)jobTypeLayout.findViewById(R.id.text_content);
        
        LinearLayout jobTimeLayout = (LinearLayout)rootView.findViewById(R.id.jobtime_wanted);
        jobTimeLayout.setOnClickListener(this);
        TextView jobTimeTitle = (TextView)jobTimeLayout.findViewById(R.id.text_title);
        jobTimeTitle.setText(R.string.jobtime_title);
        jobTimeText = (TextView)jobTimeLayout.findViewById(R.id.text_content);
        
        // Row titles are taken from the string arrays by position, so target_job and target_region
        // each need at least three items.
        String[] targetJobTitles = getResources().getStringArray(R.array.target_job);
        regionViews = new TextView[3];
        jobViews = new  TextView[3];
        LinearLayout targetJobLayout_1 = (LinearLayout)rootView.findViewById(R.id.target_job_1);
        targetJobLayout_1.setOnClickListener(this);
        TextView targetJobText_1 = (TextView)targetJobLayout_1.findViewById(R.id.text_title);
        targetJobText_1.setText(targetJobTitles[0]);
        jobViews[0] = (TextView)targetJobLayout_1.findViewById(R.id.text_content);
        
        LinearLayout targetJobLayout_2 = (LinearLayout)rootView.findViewById(R.id.target_job_2);
        targetJobLayout_2.setOnClickListener(this);
        TextView targetJobText_2 = (TextView)targetJobLayout_2.findViewById(R.id.text_title);
        targetJobText_2.setText(targetJobTitles[1]);
        jobViews[1] = (TextView)targetJobLayout_2.findViewById(R.id.text_content);
        
        LinearLayout targetJobLayout_3 = (LinearLayout)rootView.findViewById(R.id.target_job_3);
        targetJobLayout_3.setOnClickListener(this);
        TextView targetJobText_3 = (TextView)targetJobLayout_3.findViewById(R.id.text_title);
        targetJobText_3.setText(targetJobTitles[2]);
        jobViews[2] = (TextView)targetJobLayout_3.findViewById(R.id.text_content);
        
        String[] targetRegionTitles = getResources().getStringArray(R.array.target_region);
        LinearLayout targetRegionLayout_1 = (LinearLayout)rootView.findViewById(R.id.target_region_1);
        targetRegionLayout_1.setOnClickListener(this);
        TextView targetRegionText_1 = (TextView)targetRegionLayout_1.findViewById(R.id.text_title);
        targetRegionText_1.setText(targetRegionTitles[0]);
        regionViews[0] = (TextView)targetRegionLayout_1.findViewById(R.id.text_content);
        
        LinearLayout targetRegionLayout_2 = (LinearLayout)rootView.findViewById(R.id.target_region_2);
        targetRegionLayout_2.setOnClickListener(this);
        TextView targetRegionText_2 = (TextView)targetRegionLayout_2.findViewById(R.id.text_title);
        targetRegionText_2.setText(targetRegionTitles[1]);
        regionViews[1] = (TextView)targetRegionLayout_2.findViewById(R.id.text_content);
        
        LinearLayout targetRegionLayout_3 = (LinearLayout)rootView.findViewById(R.id.target_region_3);
        targetRegionLayout_3.setOnClickListener(this);
        TextView targetRegionText_3 = (TextView)targetRegionLayout_3.findViewById(R.id.text_title);
        targetRegionText_3.setText(targetRegionTitles[2]);
        regionViews[2] = (TextView)targetRegionLayout_3.findViewById(R.id.text_content);
        
        // The counter starts at 0 and fillFields resets it to the loaded length; this fragment
        // itself is the sendView's clear callback.
        sendView = (SuggestionSendView)rootView.findViewById(R.id.grzz_view);
        sendView.setCallBack(this);
        sendView.updateCount(1000, 0);
        selfDescEdit = (EditText)rootView.findViewById(R.id.grzz_edit);
        selfDescEdit.addTextChangedListener(new LengthTextWatcher(sendView, 1000));
        
        Button saveBtn = (Button)rootView.findViewById(R.id.save);
        saveBtn.setOnClickListener(this);
        return rootView;
    }
    
    /**
     * Checks run in the order jobs, regions, description length and stop at the first failure,
     * scrolling the page by a fixed offset before returning. A null list counts the same as an
     * empty one.
     */
    private boolean validateInput() {
        if (jobList == null || jobList.isEmpty()) {
            ToastUtil.showToast(getActivity(), R.string.target_job_null_error);
            scrollView.scrollTo(0, 150);
            return false;
        }
        
        if (regionList == null || regionList.isEmpty()) {
            ToastUtil.showToast(getActivity(), R.string.target_region_null_error);
            scrollView.scrollTo(0, 250);
            return false;
        }
        
        // A negative length reported by sendView blocks the save.
        if (sendView.getLength() < 0) {
            ToastUtil.showToast(getActivity(), R.string.send_outof_length);
            scrollView.scrollTo(0, 300);
            return false;
        }
        
        return true;
    }
    
    /**
     * Rebuilds regionList and jobList from the non-empty values of their three keys, then sets the
     * texts. A value rejected by isBlank leaves that row's current text in place. Region ids are
     * turned into names with BasicDataDao.findNameById(id, 0), and an empty name also leaves the
     * row unchanged; job names are shown as stored.
     */
    private void fillFields(HashMap data) {
        regionList = MapUtil.getNonEmptyValues(data, "city", "gzdd1", "gzdd5");
        jobList = MapUtil.getNonEmptyValues(data, "job", "jobs", "job1");
        salaryEdit.setText((CharSequence)data.get("yuex"));
        selfDescEdit.setText((CharSequence)data.get("grzz"));
        // The counter here uses the untrimmed length of the loaded description.
        int len = selfDescEdit.getEditableText().length();
        sendView.updateCount(1000, len);
        
        if (!isBlank((String)data.get("jobtype"))) {
            jobTypeText.setText((CharSequence)data.get("jobtype"));
        }
        
        if (!isBlank((String)data.get("workdate"))) {
            jobTimeText.setText((CharSequence)data.get("workdate"));
        }
        
        String potitionName;
        if (!isBlank((String)data.get("city"))) {
            potitionName = BasicDataDao.findNameById((String)data.get("city"), 0);
            if (!TextUtils.isEmpty(potitionName)) {
                regionViews[0].setText(potitionName);
            }
        }
        
        if (!isBlank((String)data.get("gzdd1"))) {
            potitionName = BasicDataDao.findNameById((String)data.get("gzdd1"), 0);
            if (!TextUtils.isEmpty(potitionName)) {
                regionViews[1].setText(potitionName);
            }
        }
        
        if (!isBlank((String)data.get("gzdd5"))) {
            potitionName = BasicDataDao.findNameById((String)data.get("gzdd5"), 0);
            if (!TextUtils.isEmpty(potitionName)) {
                regionViews[2].setText(potitionName);
            }
        }
        
        if (!isBlank((String)data.get("job"))) {
            jobViews[0].setText((CharSequence)data.get("job"));
        }
        
        if (!isBlank((String)data.get("jobs"))) {
            jobViews[1].setText((CharSequence)data.get("jobs"));
        }
        
        if (!isBlank((String)data.get("job1"))) {
            jobViews[2].setText((CharSequence)data.get("job1"));
        }
    }
    
    /**
     * Treats anything StringUtil.isBlank rejects, and text that is "0" after trimming, as no
     * value; for example " 0 " counts as blank, while "10" does not.
     */
    private static boolean isBlank(String s) {
        return StringUtil.isBlank(s) || s.trim().equals("0");
    }

    /**
     * Save validates first, then copies the salary and description text untrimmed into targetData.
     * The pickers have already written their own keys as results arrived. Each other row records
     * requestType and, for job and region rows, selectedIndex, then starts
     * SearchInfoChoosenActivity with request code 0 and an ItemType extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                if (validateInput()) {
                    targetData.put("yuex", salaryEdit.getEditableText().toString());
                    targetData.put("grzz", selfDescEdit.getEditableText().toString());
                    // The dialog is handed to TargetJobSaveCallback, which dismisses it when the
                    // request reports back.
                    LoadingDialog updateDialog = new LoadingDialog(getActivity());
                    updateDialog.setMessage(R.string.update_resume_basicinfo);
                    updateDialog.show();
                    
                    // Created on the first save and reused afterwards.
                    if (resumeSaver == null) {
                        resumeSaver = new PersonDetailRequest(getActivity());
                    }
                    resumeSaver.updateDetail(targetData, resumeInfo.getUid(), 
                            new TargetJobSaveCallback(this, updateDialog));
                }
                break;
            case R.id.jobtype_wanted:
                v.requestFocus();
                requestType = 6;
                Intent jobTypeIntent = new Intent();
                jobTypeIntent.putExtra("ItemType", "6");// 工作性质
                jobTypeIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
                startActivityForResult(jobTypeIntent, 0);
                break;
            case R.id.jobtime_wanted:
                v.requestFocus();
                requestType = 7;
                Intent jobTimeIntent = new Intent();
                jobTimeIntent.putExtra("ItemType", "7");// 到岗时间
                jobTimeIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
                startActivityForResult(jobTimeIntent, 0);
                break;
            case R.id.target_job_1:
                v.requestFocus();
                requestType = 11;
                selectedIndex = 0;
                Intent jobIntent = new Intent();
                jobIntent.putExtra("ItemType", "11");
                jobIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
                startActivityForResult(jobIntent, 0);
                break;
            case R.id.target_job_2:
                v.requestFocus();
                requestType = 11;
                selectedIndex = 1;
                Intent jobIntent1 = new Intent();
                jobIntent1.putExtra("ItemType", "11");
                jobIntent1.setClass(getActivity(), SearchInfoChoosenActivity.class);
                startActivityForResult(jobIntent1, 0);
                break;
            case R.id.target_job_3:
                v.requestFocus();
                requestType = 11;
                selectedIndex = 2;
                Intent jobIntent2 = new Intent();
                jobIntent2.putExtra("ItemType", "11");
                jobIntent2.setClass(getActivity(), SearchInfoChoosenActivity.class);
                startActivityForResult(jobIntent2, 0);
                break;
            case R.id.target_region_1:
                v.requestFocus();
                requestType = 0;
                selectedIndex = 0;
                Intent regionIntent = new Intent();
                regionIntent.putExtra("ItemType", "0");
                regionIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
                startActivityForResult(regionIntent, 0);
                break;
            case R.id.target_region_2:
                v.requestFocus();
                requestType = 0;
                selectedIndex = 1;
                Intent regionIntent1 = new Intent();
                regionIntent1.putExtra("ItemType", "0");
                regionIntent1.setClass(getActivity(), SearchInfoChoosenActivity.class);
                startActivityForResult(regionIntent1, 0);
                break;
            case R.id.target_region_3:
                v.requestFocus();
                requestType = 0;
                selectedIndex = 2;
                Intent regionIntent2 = new Intent();
                regionIntent2.putExtra("ItemType", "0");
                regionIntent2.setClass(getActivity(), SearchInfoChoosenActivity.class);
                startActivityForResult(regionIntent2, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Clear callback invoked through sendView: it empties the self description, and that text
     * change reaches the LengthTextWatcher attached to selfDescEdit.
     */
    @Override
    public void notifyLoader() {
        selfDescEdit.setText("");
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled picker or a reply without data changes nothing.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        // matchType stays -1 when requestType matches no case, so the second
                        // switch then stores nothing.
                        int matchType = -1;
                        String name = data.getStringExtra("Name");
                        String value = data.getStringExtra("Value");
                        switch (requestType) {
                            case 0:
                                // A region id already in regionList is rejected with a dialog, and
                                // nothing is stored. An empty id skips this check and later clears
                                // the slot.
                                if (!TextUtils.isEmpty(value) && regionList.indexOf(value) != -1) {
                                    showDuplicateWarning(0);
                                    return;
                                }
                                matchType = 0;
                            	break;
                            // Job type and start time show the picked name but store the picked
                            // value in targetData.
                            case 6:
                                matchType = 6;
                                jobTypeText.setText(name);
                            	break;
                            case 7:
                                matchType = 7;
                                jobTimeText.setText(name);
                            	break;
                            case 11:
                                // Duplicate jobs are looked up by name, which is how jobList
                                // stores them; the check only runs when the pick carries a value.
                                if (!TextUtils.isEmpty(value) && jobList.indexOf(name) != -1) {
                                    showDuplicateWarning(1);
                                    return;
                                }
                                
                                // jobs are stored by name; an empty value clears the slot
                                if (TextUtils.isEmpty(value)) {
                                    name = value;
                                }
                                matchType = 11;
                            	break;
                        }
                        
                        switch (matchType) {
                            case 0:
                                // Regions pass the id, which updateList stores and converts to a
                                // name for display; jobs pass the name.
                                updateList(this.selectedIndex, value, regionList, 0, regionViews, targetData, R.string.search_content);
                            	break;
                            case 6:
                                targetData.put("jobtype", value);
                            	break;
                            case 7:
                                targetData.put("workdate", value);
                            	break;
                            case 11:
                                updateList(this.selectedIndex, name, jobList, 11, jobViews, targetData, R.string.search_content);
                            	break;
                        }
                        
                    }
                	break;
            }
        }
    }
    
    // Stores the choice in its slot, then refreshes the views and map keys; unused slots show the placeholder text.
    private static void updateList(int selectedIndex, String value, ArrayList dataList, int matchType, TextView[] updateArray, HashMap updateData, int searchContentResId) {
        String[] properties = null;
        // A slot past the end of the list appends instead of leaving a gap, so filled slots stay
        // packed from index 0. For example, jobList ["A"] with a pick "B" on the third row (index
        // 2) gives ["A","B"], shown in rows 1 and 2.
        if (selectedIndex >= dataList.size()) {
            if (!isBlank(value)) dataList.add(value);
        }
        else {
            if (!isBlank(value)) {
                dataList.set(selectedIndex, value);
            }
            else {
                // A blank pick on a filled slot removes it, and later entries move up one row. For
                // example, ["A","B"] with row 1 cleared becomes ["B"]: row 1 shows B and rows 2
                // and 3 get the placeholder. A blank pick past the end changes nothing.
                dataList.remove(selectedIndex);
            }
        }
        
        int j;
        int k;
        // selectedIndex is at most 2, so an append only happens while the list is shorter than
        // three. This keeps j and k within the three-element view and key arrays.
        switch (matchType) {
            case 0:
                properties = new String[]{"city", "gzdd1", "gzdd5"};
                for (j = 0; j < dataList.size(); j++) {
                    updateArray[j].setText(BasicDataDao.findNameById((String)dataList.get(j), 0));
                    updateData.put(properties[j], (String)dataList.get(j));
                }
            	break;
            case 11:
                properties = new String[]{"job", "jobs", "job1"};
                for (k = 0; k < dataList.size(); k++) {
                    updateArray[k].setText((CharSequence)dataList.get(k));
                    updateData.put(properties[k], (String)dataList.get(k));
                }
                break;
        }
        // Walks down from the last row to the first unused one, showing the placeholder string and
        // setting that key to "", so the saved map carries "" for emptied slots.
        for (int m = updateArray.length; m > dataList.size(); m--) {
            updateArray[m - 1].setText(searchContentResId);
            updateData.put(properties[m - 1], "");
        }
    }
    
    /**
     * Type 0 warns about a repeated region and type 1 about a repeated job; each dialog gets its
     * own dismiss listener built on this fragment.
     */
    private void showDuplicateWarning(int matchType) {
        switch (matchType) {
            case 0:
                DialogHelper.showQuitDialog(getActivity(), R.string.wariness, 
                        R.string.region_is_exsit, R.string.sure, -1, -1, 
                        new DismissTagClickListener(this), null);
            	break;
            case 1:
                DialogHelper.showQuitDialog(getActivity(), R.string.wariness, 
                        R.string.zw_is_exsit, R.string.sure, -1, -1, 
                        new DismissTagClickListenerAlt(this), null);
            	break;
        }
    }
}
