/*
 * Edits a resume's basic personal details in one scrolling form and saves them through
 * PersonDetailRequest. After the views are built, onActivityCreated copies eighteen keys from the
 * inherited resume data into resumeMap, and fillForm pushes them into the widgets. Free-text
 * fields are read straight from their editors when saving. Sex, birthplace, education, birthday,
 * residence, job level, marital, political and ethnic choices live in the *Value fields, which the
 * radio group, SearchInfoChoosenActivity results (routed by pendingItemType) or the date dialog
 * update. Saving validates the form, writes every field back into resumeMap through notifyLoader
 * and sends it; ResumeSaveCallback merges the map into the shared data on success.
 */
package com.quaranor.v1_5.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.MapUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.database.BasicDataDao;
import com.quaranor.job1001.R;
import com.quaranor.job1001.SearchInfoChoosenActivity;
import com.quaranor.v1_5.resume.section.PersonDetailRequest;
import com.quaranor.view.LoadingDialog;

import java.util.HashMap;

/**
 * Serves as click listener for the save button and every picker row, as the sex radio listener,
 * and as the CertActions listener that receives the chosen birthday.
 */
public class ResumeBasicFragment extends ResumeFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, CertActions {

    private ScrollView scrollView;

    private EditText etRealName; // 真实姓名
    private EditText etPhone;// 手机号
    private EditText etEmail;// 邮箱
    private EditText etWorkYear;// 工作经验
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private EditText etQq;// QQ号码
    private EditText etTelephone;// 电话号码
    private EditText etAddress;// 联系地址
    private EditText etPostcode;// 邮编
    private EditText etBlog;// 博客
    private TextView tvBirthLocation; // 籍贯
    private TextView tvEdu;// 学历
    private TextView tvBirthday;// 出生日期
    private TextView tvLiveLocation; // 现居住地
    private TextView tvZwLevel;// 职务级别
    private TextView tvMarryState;// 婚姻状态
    private TextView tvPoliticalStatus;// 政治面貌
    private TextView tvEthnicity;// 民族状态

    /**
     * Selection state that notifyLoader saves. fillForm sets all of these except sexValue to the
     * stored value, or to "" when it is missing, and validateInput requires hka, edu, birthday and
     * region to be non-empty.
     */
    private String hkaValue = null;
    private String eduValue = null;
    private String birthdayValue = null;
    private String regionValue = null;
    private String sexValue = null;
    // 职务级别
    private String zwLevelValue = null;
    // 婚姻状态
    private String marryValue = null;
    // 政治面貌
    private String politicalValue = null;
    // 民族
    private String ethnicValue = null;
    private LinearLayout layout;

    /**
     * Item type of the most recently launched picker. All pickers share request code 1, so
     * onActivityResult uses this value to route the result; -1 matches no case, so a result that
     * arrives before any picker was launched is ignored.
     */
    private int pendingItemType = -1;
    /**
     * 日期选择器
     */
    private CertDialogFragment datePicker = null;

    /**
     * Working copy of the resume's basic fields; it is package-visible so ResumeSaveCallback can
     * merge it after a successful save.
     */
    HashMap resumeMap = null;

    /**
     * Created lazily on the first save from the application context, then reused.
     */
    private PersonDetailRequest resumeService = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps only the eighteen keys this form edits, the same keys notifyLoader writes back, so
        // a save sends just the basic info.
        resumeMap = MapUtil.filterKeys(resumeInfo.getResumeMap(), new String[] { "iname", "sex", "gznum", "hka",
                "edu", "bday", "regionid", "shouji", "email", "oicq", "phone", "address", "posts", "http", "zcheng",
                "marry", "zzmm", "mzhu" });
        // Falls back to an empty map so fillForm and notifyLoader need no null checks; every field
        // then shows blank and sex defaults to male.
        if (resumeMap == null)
            resumeMap = new HashMap();

        // Runs after onCreateView in the fragment lifecycle, so all widget fields are already
        // bound here.
        fillForm(resumeMap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each form row is an included layout that reuses the same child ids (edit_content,
        // edit_title, text_content, text_title), so children are looked up inside their own row
        // rather than from the root view.
        final View view = inflater.inflate(R.layout.resume_basic_fragment_layout, container, false);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        final RelativeLayout basicNameLayout = (RelativeLayout) view.findViewById(R.id.basic_info_name);
        etRealName = (EditText) basicNameLayout.findViewById(R.id.edit_content);
        etRealName.setHint(R.string.basic_realname_hint);
        ((TextView) basicNameLayout.findViewById(R.id.edit_title)).setText(R.string.basic_realname_title);

        final LinearLayout basicSexLayout = (LinearLayout) view.findViewById(R.id.basic_info_sex);
        ((TextView) basicSexLayout.findViewById(R.id.radio_title)).setText(R.string.basic_sex_title);
        ((RadioGroup) basicSexLayout.findViewById(R.id.sex_radio_button)).setOnCheckedChangeListener(this);
        // radio_button0 is male and radio_button1 is female; onCheckedChanged relies on this
        // mapping.
        rbMale = ((RadioButton) basicSexLayout.findViewById(R.id.radio_button0));
        rbMale.setText(R.string.male);
        rbFemale = ((RadioButton) basicSexLayout.findViewById(R.id.radio_button1));
        rbFemale.setText(R.string.female);

        final RelativeLayout basicWorkYearLayout = (RelativeLayout) view.findViewById(R.id.basic_info_workyear);
        etWorkYear = (EditText) basicWorkYearLayout.findViewById(R.id.edit_content);
        etWorkYear.setHint(R.string.basic_workyear_hint);
        etWorkYear.setInputType(InputType.TYPE_CLASS_NUMBER);
        ((TextView) basicWorkYearLayout.findViewById(R.id.edit_title)).setText(R.string.workyear_title);

        final LinearLayout basicBirthLayout = (LinearLayout) view.findViewById(R.id.basic_info_birthlocation);
        // Picker rows are clickable containers. onClick dispatches on the row id, and the
        // text_content child only displays the chosen name.
        basicBirthLayout.setOnClickListener(this);
        ((TextView) basicBirthLayout.findViewById(R.id.text_title)).setText(R.string.basic_birth);
        tvBirthLocation = (TextView) basicBirthLayout.findViewById(R.id.text_content);

        final LinearLayout basicEduLayout = (LinearLayout) view.findViewById(R.id.basic_info_edu);
        basicEduLayout.setOnClickListener(this);
        ((TextView) basicEduLayout.findViewById(R.id.text_title)).setText(R.string.basic_edu_title);
        tvEdu = (TextView) basicEduLayout.findViewById(R.id.text_content);

        final LinearLayout basicBirthdayLayout = (LinearLayout) view.findViewById(R.id.basic_info_birthday);
        basicBirthdayLayout.setOnClickListener(this);
        ((TextView) basicBirthdayLayout.findViewById(R.id.text_title)).setText(R.string.basic_birthday);
        tvBirthday = (TextView) basicBirthdayLayout.findViewById(R.id.text_content);

        final LinearLayout basicLiveLocationLayout = (LinearLayout) view.findViewById(R.id.basic_info_livelocation);
        basicLiveLocationLayout.setOnClickListener(this);
        ((TextView) basicLiveLocationLayout.findViewById(R.id.text_title)).setText(R.string.live_title);
        tvLiveLocation = (TextView) basicLiveLocationLayout.findViewById(R.id.text_content);

        final RelativeLayout basicPhoneLayout = (RelativeLayout) view.findViewById(R.id.basic_info_phone);
        etPhone = (EditText) basicPhoneLayout.findViewById(R.id.edit_content);
        etPhone.setHint(R.string.reallyname_hint);
        etWorkYear.setInputType(InputType.TYPE_CLASS_NUMBER);
        ((TextView) basicPhoneLayout.findViewById(R.id.edit_title)).setText(R.string.phone_title);

        final RelativeLayout basicEmailLayout = (RelativeLayout) view.findViewById(R.id.basic_info_email);
        etEmail = (EditText) basicEmailLayout.findViewById(R.id.edit_content);
        etEmail.setHint(R.string.user_email_hint);
        ((TextView) basicEmailLayout.findViewById(R.id.edit_title)).setText(R.string.email_title);

        final LinearLayout basicMzstateLayout = (LinearLayout) view.findViewById(R.id.basic_info_mzstate);
        basicMzstateLayout.setOnClickListener(this);
        tvEthnicity = (TextView) basicMzstateLayout.findViewById(R.id.text_content);
        ((TextView) basicMzstateLayout.findViewById(R.id.text_title)).setText(R.string.mz_title);

        final LinearLayout basicZzmmLayout = (LinearLayout) view.findViewById(R.id.basic_info_zzmm);
        basicZzmmLayout.setOnClickListener(this);
        tvPoliticalStatus = (TextView) basicZzmmLayout.findViewById(R.id.text_content);
        ((TextView) basicZzmmLayout.findViewById(R.id.text_title)).setText(R.string.zzmm_title);

        final LinearLayout basicMarryStateLayout = (LinearLayout) view.findViewById(R.id.basic_info_marrystate);
        basicMarryStateLayout.setOnClickListener(this);
        tvMarryState = (TextView) basicMarryStateLayout.findViewById(R.id.text_content);

        ((TextView) basicMarryStateLayout.findViewById(R.id.text_title)).setText(R.string.marry_title);

        final LinearLayout basicZwLevel = (LinearLayout) view.findViewById(R.id.basic_info_zwlevel);
        basicZwLevel.setOnClickListener(this);
        tvZwLevel = (TextView) basicZwLevel.findViewById(R.id.text_content);
        ((TextView) basicZwLevel.findViewById(R.id.text_title)).setText(R.string.zwlevel_title);

        final RelativeLayout basicQqLayout = (RelativeLayout) view.findViewById(R.id.basic_info_qqnum);
        etQq = (EditText) basicQqLayout.findViewById(R.id.edit_content);
        etQq.setHint(R.string.qq_title_hint);
        etQq.setInputType(InputType.TYPE_CLASS_NUMBER);
        ((TextView) basicQqLayout.findViewById(R.id.edit_title)).setText(R.string.qq_title);

        final RelativeLayout basicTelephoneLayout = (RelativeLayout) view.findViewById(R.id.basic_info_telephone);
        etTelephone = (EditText) basicTelephoneLayout.findViewById(R.id.edit_content);
        etTelephone.setHint(R.string.telephone_hint);
        ((TextView) basicTelephoneLayout.findViewById(R.id.edit_title)).setText(R.string.telephone_title);

        final RelativeLayout addressLayout = (RelativeLayout) view.findViewById(R.id.basic_info_address);
        etAddress = (EditText) addressLayout.findViewById(R.id.edit_content);
        etAddress.setHint(R.string.address_hint);
        ((TextView) addressLayout.findViewById(R.id.edit_title)).setText(R.string.address_title);

        final RelativeLayout postcodeLayout = (RelativeLayout) view.findViewById(R.id.basic_info_postcode);
        etPostcode = (EditText) postcodeLayout.findViewById(R.id.edit_content);
        etPostcode.setHint(R.string.postcode_hint);
        ((TextView) postcodeLayout.findViewById(R.id.edit_title)).setText(R.string.postcode_title);

        final RelativeLayout blogLayout = (RelativeLayout) view.findViewById(R.id.basic_info_blog);
        etBlog = (EditText) blogLayout.findViewById(R.id.edit_content);
        etBlog.setHint(R.string.user_blog_hint);
        ((TextView) blogLayout.findViewById(R.id.edit_title)).setText(R.string.user_blog);

        ((Button) view.findViewById(R.id.save)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stores the localized label, not an index, so the saved sex is whatever R.string.male or
        // R.string.female resolves to; fillForm compares against the same female string when
        // loading.
        switch (checkedId) {
        case R.id.radio_button0:
            this.sexValue = getString(R.string.male);
            break;
        case R.id.radio_button1:
            this.sexValue = getString(R.string.female);
            break;
        }
    }

    /**
     * Copies the current form into resumeMap under the keys fillForm reads. Text fields come from
     * their editors, while choice fields use the stored *Value strings, which may be null or "".
     */
    private void notifyLoader() {
        resumeMap.put("iname", etRealName.getEditableText().toString());
        resumeMap.put("sex", sexValue);
        resumeMap.put("gznum", etWorkYear.getEditableText().toString());
        resumeMap.put("hka", hkaValue);
        resumeMap.put("edu", eduValue);
        resumeMap.put("bday", birthdayValue);
        resumeMap.put("regionid", regionValue);
        resumeMap.put("shouji", etPhone.getEditableText().toString());
        resumeMap.put("email", etEmail.getEditableText().toString());
        resumeMap.put("oicq", etQq.getEditableText().toString());
        resumeMap.put("phone", etTelephone.getEditableText().toString());
        resumeMap.put("address", etAddress.getEditableText().toString());
        resumeMap.put("posts", etPostcode.getEditableText().toString());
        resumeMap.put("http", etBlog.getEditableText().toString());
        resumeMap.put("zcheng", zwLevelValue);
        resumeMap.put("marry", marryValue);
        resumeMap.put("zzmm", politicalValue);
        resumeMap.put("mzhu", ethnicValue);
    }

    @Override
    public void onDeleteItem(String itemId, int id) {

    }

    @Override
    public void onClick(View view) {
        // The save button and each picker row share this handler.
        switch (view.getId()) {
        case R.id.save:
            // Stops at the first invalid field, so nothing is written into resumeMap or sent.
            if (!validateInput()) {
                break;
            }

            // Must run before updateDetail so the request carries the edited values.
            notifyLoader();

            if (resumeService == null)
                resumeService = new PersonDetailRequest(getActivity().getApplicationContext());

            // The dialog is handed to ResumeSaveCallback, which dismisses it when the request
            // reports back, whether or not the save succeeded.
            final LoadingDialog dialog = new LoadingDialog(getActivity());
            dialog.setMessage(R.string.update_resume_basicinfo);
            dialog.show();
            resumeService.updateDetail(resumeMap, resumeInfo.getUid(), new ResumeSaveCallback(this, dialog));
            break;

        case R.id.basic_info_birthlocation: // 出生地
            // Each picker sets pendingItemType to the same number as its ItemType extra (4 here)
            // and uses request code 1; the result returns in onActivityResult.
            pendingItemType = 4;
            Intent hkIntent = new Intent();
            hkIntent.putExtra("ItemType", "4");
            hkIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
            startActivityForResult(hkIntent, 1);
            break;
        case R.id.basic_info_edu: // 学历
            pendingItemType = 5;
            Intent eduIntent = new Intent();
            eduIntent.putExtra("ItemType", "5");
            eduIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
            startActivityForResult(eduIntent, 1);
            break;
        case R.id.basic_info_birthday:// 出生日期
            // Type 0 is passed to the date dialog as its "type" argument; the picked date arrives
            // in onDateFieldSet.
            showDatePicker(0);
            break;
        case R.id.basic_info_livelocation:// 现居住地区
            pendingItemType = 0;
            Intent regionIntent = new Intent();
            regionIntent.putExtra("ItemType", "0");
            regionIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
            startActivityForResult(regionIntent, 1);
            break;
        case R.id.basic_info_zwlevel:// 职务级别
            pendingItemType = 15;
            Intent zwLevelIntent = new Intent();
            zwLevelIntent.putExtra("ItemType", "15");
            zwLevelIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
            startActivityForResult(zwLevelIntent, 1);
            break;
        case R.id.basic_info_marrystate:// 婚姻状态
            pendingItemType = 16;
            Intent marryIntent = new Intent();
            marryIntent.putExtra("ItemType", "16");
            marryIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
            startActivityForResult(marryIntent, 1);
            break;
        case R.id.basic_info_zzmm:// 政治面貌
            pendingItemType = 17;
            Intent politicalIntent = new Intent();
            politicalIntent.putExtra("ItemType", "17");
            politicalIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
            startActivityForResult(politicalIntent, 1);
            break;
        case R.id.basic_info_mzstate:// 民族状态
            pendingItemType = 18;
            Intent ethnicIntent = new Intent();
            ethnicIntent.putExtra("ItemType", "18");
            ethnicIntent.setClass(getActivity(), SearchInfoChoosenActivity.class);
            startActivityForResult(ethnicIntent, 1);
            break;
        }
    }

    /**
     * Loads resumeMap into the widgets. Text fields take their values directly. Sex defaults to
     * male unless the stored value equals the female label, so a null or unknown value shows male.
     */
    private void fillForm(HashMap resumeMap) {

        etRealName.setText((CharSequence) resumeMap.get("iname"));
        etWorkYear.setText((CharSequence) resumeMap.get("gznum"));
        etPhone.setText((CharSequence) resumeMap.get("shouji"));
        etEmail.setText((CharSequence) resumeMap.get("email"));
        etQq.setText((CharSequence) resumeMap.get("oicq"));
        etTelephone.setText((CharSequence) resumeMap.get("phone"));
        etAddress.setText((CharSequence) resumeMap.get("address"));
        etPostcode.setText((CharSequence) resumeMap.get("posts"));
        etBlog.setText((CharSequence) resumeMap.get("http"));

        if (TextUtils.equals((CharSequence) resumeMap.get("sex"), getString(R.string.female))) {
            rbFemale.setChecked(true);
            sexValue = getString(R.string.female);
        } else {
            rbMale.setChecked(true);
            sexValue = getString(R.string.male);
        }

        // hka holds an id, and findNameById turns it into a display name. If no name comes back,
        // the id is dropped (hkaValue becomes "") and the row stays empty, so validateInput will
        // demand a new pick.
        String hka_d = BasicDataDao.findNameById((String) resumeMap.get("hka"), 0);
        if (!TextUtils.isEmpty(hka_d)) {
            tvBirthLocation.setText(hka_d);
            hkaValue = (String) resumeMap.get("hka");
        } else {
            hkaValue = "";
        }

        // Education is stored and shown as the display text itself, not as an id, which matches
        // what onActivityResult keeps for type 5.
        String edu_d = (String) resumeMap.get("edu");
        if (StringUtil.isBlank(edu_d)) {
            eduValue = "";
        } else {
            tvEdu.setText(edu_d);
            eduValue = edu_d;
        }

        // Only a date that DateUtil accepts is shown and kept; otherwise birthdayValue is "" and a
        // birthday must be picked before saving.
        if (!DateUtil.isInvalidDate((String) resumeMap.get("bday"))) {
            tvBirthday.setText((CharSequence) resumeMap.get("bday"));
            birthdayValue = (String) resumeMap.get("bday");
        } else {
            birthdayValue = "";
        }

        // Residence works like birthplace: a regionid with no resolvable name is cleared.
        String region_d = BasicDataDao.findNameById((String) resumeMap.get("regionid"), 0);
        if (!TextUtils.isEmpty(region_d)) {
            tvLiveLocation.setText(region_d);
            regionValue = (String) resumeMap.get("regionid");
        } else {
            regionValue = "";
        }

        // Job level, marital, political and ethnic values are shown and kept as stored text; blank
        // ones become "", and validateInput requires none of them.
        String zwLevel_d = (String) resumeMap.get("zcheng");
        if (!StringUtil.isBlank(zwLevel_d)) {
            tvZwLevel.setText(zwLevel_d);
            zwLevelValue = zwLevel_d;
        } else {
            zwLevelValue = "";
        }

        String marry_d = (String) resumeMap.get("marry");
        if (!StringUtil.isBlank(marry_d)) {
            tvMarryState.setText(marry_d);
            marryValue = marry_d;
        } else {
            marryValue = "";
        }

        if (!StringUtil.isBlank((String) resumeMap.get("zzmm"))) {
            tvPoliticalStatus.setText((CharSequence) resumeMap.get("zzmm"));
            politicalValue = (String) resumeMap.get("zzmm");
        } else {
            politicalValue = "";
        }

        if (!StringUtil.isBlank((String) resumeMap.get("mzhu"))) {
            tvEthnicity.setText((CharSequence) resumeMap.get("mzhu"));
            ethnicValue = (String) resumeMap.get("mzhu");
        } else {
            ethnicValue = "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so a cancelled picker leaves every field unchanged.
        if (resultCode == -1)
            switch (requestCode) {
            case 1:
                // The picker returns a display Name and a Value. Most cases keep the Value for
                // saving and show the Name.
                if (data != null) {
                    String name = data.getStringExtra("Name");
                    String value = data.getStringExtra("Value");
                    switch (pendingItemType) {
                    case 0:// 现居住地
                        regionValue = value;
                        tvLiveLocation.setText(name);
                        break;
                    case 4:// 户口
                        hkaValue = value;
                        tvBirthLocation.setText(name);
                        break;
                    case 5:// 学历
                        // Education keeps the Name rather than the Value, but only when a Value
                        // came back. An empty Value sets eduValue to null, so the row shows the
                        // Name yet validateInput blocks saving.
                        if (TextUtils.isEmpty(value)) {
                            eduValue = null;
                        } else {
                            eduValue = name;
                        }
                        tvEdu.setText(name);
                        break;
                    case 15:// 职务级别
                        zwLevelValue = value;
                        tvZwLevel.setText(name);
                        break;
                    case 16:// 婚姻状态
                        marryValue = value;
                        tvMarryState.setText(name);
                        break;
                    case 17:// 政治面貌
                        politicalValue = value;
                        tvPoliticalStatus.setText(name);
                        break;
                    case 18:// 民族
                        ethnicValue = value;
                        tvEthnicity.setText(name);
                        break;
                    }
                }
                break;
            }
    }

    /**
     * 弹出日期窗
     */
    private void showDatePicker(int type) {
        // One dialog instance is reused. Its listener is this fragment, which receives the result
        // in onDateFieldSet.
        if (null == datePicker) {
            datePicker = new CertDialogFragment();
            datePicker.setListener(this);
        }

        final Bundle args = new Bundle();
        args.putInt("type", type);
        // Passes the current birthday, possibly "" or null, as the dialog's "time" argument.
        args.putString("time", birthdayValue);
        datePicker.setArguments(args);
        datePicker.show(getActivity().getSupportFragmentManager(), "Date_dialog");
    }

    /**
     * 校验输入合法性
     */
    private boolean validateInput() {
        // Checks run in form order and return false at the first failure: name, work years, email
        // (present, then well-formed), phone (present, then valid), then birthplace, education,
        // birthday and residence. Text fields get focus and an inline error, while picker rows get
        // a toast and a scroll.
        boolean result = false;
        // A whitespace-only entry such as "  " trims to "" and counts as empty.
        if (TextUtils.isEmpty(etRealName.getEditableText()) || etRealName.getEditableText().toString().trim().equals("")) {
            etRealName.requestFocus();
            etRealName.setError(getString(R.string.reallyname_null_error));
            return result;
        }

        if (TextUtils.isEmpty(etWorkYear.getEditableText()) || etWorkYear.getEditableText().toString().trim().equals("")) {
            etWorkYear.requestFocus();
            etWorkYear.setError(getString(R.string.work_year_null));
            return result;
        }

        if (TextUtils.isEmpty(etEmail.getEditableText()) || etEmail.getEditableText().toString().trim().equals("")) {
            etEmail.requestFocus();
            etEmail.setError(getString(R.string.email_null_error));
            return result;
        }

        // Format is checked only after presence, so an empty email shows the empty-field error
        // rather than the format error.
        if (!StringUtil.isValidEmail(etEmail.getEditableText().toString())) {
            etEmail.requestFocus();
            etEmail.setError(getString(R.string.email_error));
            return result;
        }

        if (TextUtils.isEmpty(etPhone.getEditableText()) || etPhone.getEditableText().toString().trim().equals("")) {
            etPhone.requestFocus();
            etPhone.setError(getString(R.string.phone_null_error));
            return result;
        }

        if (!StringUtil.isValidPhone(etPhone.getEditableText().toString())) {
            etPhone.requestFocus();
            etPhone.setError(getString(R.string.phone_error));
            return result;
        }

        // Picker fields have no editor to focus, so a toast is shown and the scroll view jumps to
        // a fixed vertical offset.
        if (TextUtils.isEmpty(hkaValue)) {
            ToastUtil.showToast(getActivity(), R.string.jg_null);
            scrollView.scrollTo(0, 70);
            return result;
        }

        if (TextUtils.isEmpty(eduValue)) {
            ToastUtil.showToast(getActivity(), R.string.edu_null);
            scrollView.scrollTo(0, 90);
            return result;
        }

        if (TextUtils.isEmpty(birthdayValue)) {
            ToastUtil.showToast(getActivity(), R.string.birthday_null);
            scrollView.scrollTo(0, 110);
            return result;
        }

        if (TextUtils.isEmpty(regionValue)) {
            ToastUtil.showToast(getActivity(), R.string.live_null);
            scrollView.scrollTo(0, 130);
            return result;
        }

        // QQ, telephone, address, postcode, blog, job level, marital, political and ethnic fields
        // are optional.
        return true;
    }

    @Override
    public void onDateFieldSet(String date) {
        tvBirthday.setText(date);
        birthdayValue = date;
    }
}
