/*
 * Builds and runs the edit form for one education entry of a résumé, backed by a HashMap of string
 * fields. The constructor finds each row, sets its label and wires taps to onClick. bind copies
 * the map into the views. onClick passes pickers and save/delete to the ResumeRequestCallbacks,
 * handing each picker a callback object built with this view. Because onClick reads eduData and
 * resumeSaver, setResumeSaver and bind must run before the user taps. On save, validate gates
 * fillData, which writes the typed text back into the same map before it is submitted.
 */
package com.quaranor.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.database.BasicDataDao;
import com.quaranor.job1001.R;
import com.quaranor.v1_5.resume.ResumeRequestCallbacks;

import java.util.Date;
import java.util.HashMap;

public class EducationEditView extends BaseInflatedView implements
		View.OnClickListener, SuggestionSendView.ClearCallBack {

	// 记录学校信息
	HashMap eduData = null;
	TextView startDateView;
	TextView stopDateView;
	TextView degreeView;
	TextView majorTypeView;
	TextView majorNameView;
	/**
	 * When this is null, fillData falls back to the text typed in majorEdit.
	 */
	String majorName; // 专业名称，如果用户没有输入，这个字段是null
	/**
	 * Set in onClick by looking up the major type's name in category 14, the same category the
	 * major-type picker requests.
	 */
	private String zyCode = null; // 专业代码
	/**
	 * Its tag holds the zero-based entry index that the delete button sends.
	 */
	private TextView titleView; // 索引标题
	private EditText schoolEdit; // 学校
	EditText majorEdit; // 专业
	private SuggestionSendView descSendView; // 教育经历说明计数器
	private EditText descEdit; // 教育经历说明

	private ResumeRequestCallbacks resumeSaver;
	private ScrollView scrollView;

	public EducationEditView(Activity context, int contentId) {
		super(context, contentId);
		titleView = (TextView) findViewById(R.id.edu_info_title);
		// school
		RelativeLayout schoolLayout = (RelativeLayout) findViewById(R.id.edu_cname);
		TextView textView = (TextView) schoolLayout
				.findViewById(R.id.edit_title);
		textView.setText(R.string.edu_info_cname);
		schoolEdit = (EditText) schoolLayout.findViewById(R.id.edit_content);
		schoolEdit.setHint(R.string.edu_info_cnamehint);

		// 开始时间日期选择
		LinearLayout startDateLayout = (LinearLayout) findViewById(R.id.edu_btime);
		startDateLayout.setOnClickListener(this);
		textView = (TextView) startDateLayout.findViewById(R.id.text_title);
		textView.setText(R.string.edu_info_newbtime);
		startDateView = (TextView) startDateLayout
				.findViewById(R.id.text_content);
		// 结束时间日期选择
		LinearLayout stopDateLayout = (LinearLayout) findViewById(R.id.edu_stime);
		stopDateLayout.setOnClickListener(this);
		textView = (TextView) stopDateLayout.findViewById(R.id.text_title);
		textView.setText(R.string.edu_info_newstime);
		stopDateView = (TextView) stopDateLayout.findViewById(R.id.text_content);
		// 学历选择
		LinearLayout degreeLayout = (LinearLayout) findViewById(R.id.edu_xltype);
		degreeLayout.setOnClickListener(this);
		textView = (TextView) degreeLayout.findViewById(R.id.text_title);
		textView.setText(R.string.edu_info_xltype);
		degreeView = (TextView) degreeLayout.findViewById(R.id.text_content);
		// 专业类型
		LinearLayout majorTypeLayout = (LinearLayout) findViewById(R.id.edu_zytype);
		majorTypeLayout.setOnClickListener(this);
		textView = (TextView) majorTypeLayout.findViewById(R.id.text_title);
		textView.setText(R.string.edu_info_zytype);
		majorTypeView = (TextView) majorTypeLayout
				.findViewById(R.id.text_content);
		// 专业名称
		View majorNameLayout = findViewById(R.id.edu_zyname);
		majorNameLayout.setOnClickListener(this);
		textView = (TextView) majorNameLayout.findViewById(R.id.text_title);
		textView.setText(R.string.edu_info_zyname);
		majorEdit = (EditText) majorNameLayout.findViewById(R.id.edit_content);
		majorEdit.setHint(R.string.edu_info_zynamehint);
		// validate branches on this visibility: if the field is visible its text is required, and
		// if it is hidden majorName must be set.
		majorEdit.setVisibility(View.GONE); // 默认隐藏自定义的专业名称输入框
		majorNameView = (TextView) majorNameLayout
				.findViewById(R.id.text_content);
		// 专业描述
		descSendView = (SuggestionSendView) findViewById(R.id.edu_des_send_view);
		descSendView.setCallBack(this);
		// validate reads getLength() as what is left of a 1000-character budget: exactly 1000
		// counts as an empty description and a negative value as too long.
		descSendView.updateCount(1000, 0);
		descEdit = (EditText) findViewById(R.id.edu_des_edit);
		// Keeps the counter in step with every edit, using the same 1000 limit.
		descEdit.addTextChangedListener(new LengthTextWatcher(descSendView,
				1000));

		Button resumeSave = (Button) findViewById(R.id.save);
		resumeSave.setOnClickListener(this);

		Button resumeDelete = (Button) findViewById(R.id.delete);
		resumeDelete.setOnClickListener(this);

	}

	/**
	 * 设置数据请求回调
	 * 
	 * @param resumeCallbacks
	 */
	public void setResumeSaver(ResumeRequestCallbacks resumeCallbacks) {
		this.resumeSaver = resumeCallbacks;
	}

	/**
	 * 绑定要编辑的数据
	 * 
	 * @param eduData
	 */
	public void bind(HashMap eduData, ScrollView scrollView) {
		// A null map returns early and keeps the previous eduData and scrollView. An empty map is
		// stored but leaves every view blank, as for a new entry.
		if (eduData == null) {
			return;
		}
		this.scrollView = scrollView;
		this.eduData = eduData;

		// 对布局中需要显示元素进行处理
		if (!eduData.isEmpty()) {
			// 学校数据
			schoolEdit.setText((CharSequence) eduData.get("school"));
			// Moves the cursor to the end of the restored school name.
			schoolEdit.setSelection(schoolEdit.getEditableText().length());
			// 专业名称数据
			majorName = (String) eduData.get("zym");
			majorNameView.setText((CharSequence) eduData.get("zym"));
			// 教育经历说明数据
			descEdit.setText((CharSequence) eduData.get("edus"));
			// 开始时间数据
			if (!DateUtil.isInvalidDate((String) eduData.get("startdate"))) {
				// Keeps the first seven characters, so a date such as 2010-09-01 shows as 2010-09.
				startDateView.setText(((String) eduData.get("startdate"))
						.substring(0, 7));
			}
			// A non-empty map must carry istonow, because equals is called on it directly. When it
			// is "1", the stop row shows the until-now label instead of a date.
			if (((String) eduData.get("istonow")).equals("1")) {
				stopDateView.setText(R.string.istonow);
			} else if (!DateUtil.isInvalidDate((String) eduData.get("stopdate"))) {
				stopDateView.setText(((String) eduData.get("stopdate"))
						.substring(0, 7));
			}
			// 专业类型数据
			if (!TextUtils.isEmpty((CharSequence) eduData.get("zye"))) {
				majorTypeView.setText((CharSequence) eduData.get("zye"));
			}
			// 学历
			if (!StringUtil.isBlank((String) eduData.get("eduId"))
					&& !((String) eduData.get("eduId")).equals("0")) {
				// An eduId of "0" is treated as no degree. Other ids resolve in category 5, the
				// same category the degree picker uses.
				degreeView.setText(BasicDataDao.findNameById(
						(String) eduData.get("eduId"), 5));
			}
		}

	}

	/**
	 * 显示索引号
	 * 
	 * @param index
	 */
	public void showTitleIndex(int index) {
		titleView
				.setText(context.getString(R.string.edu_info_titletips, String
						.valueOf(index)));
		// The title shows the index one-based, while the tag stores it zero-based. For example,
		// index 3 shows "3" and tags 2, which the delete branch passes to requestWithParams.
		titleView.setTag(Integer.valueOf(index - 1));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// validate runs first, so the map only takes the typed text once every check has
			// passed.
			if (validate()) {
				fillData();
				resumeSaver.submitWithDialog(eduData, new EduIdCallback(this));
			}
			break;
		case R.id.edu_btime: // 开始时间选择
			resumeSaver.requestWithArgs(new EduStartDateCallback(this),
					(String) eduData.get("startdate"));
			break;
		case R.id.edu_stime: // 结束时间选择
			resumeSaver.requestWithArgs(new EndDateCallback(this),
					(String) eduData.get("stopdate"));
			break;
		case R.id.edu_xltype: // 学历选择
			resumeSaver.requestByNameAndId(null, 5, new DegreeCallback(this));
			break;
		case R.id.edu_zytype: // 专业类型选择
			resumeSaver.requestByNameAndId(null, 14, new BalanceCallback(this));
			break;
		case R.id.edu_zyname: // 专业名称
			// 获取专业代码
			if (StringUtil.isBlank((String) eduData.get("zye"))) {
				ToastUtil.showToast(context, R.string.select_zytype_first);
				return;
			}
			zyCode = BasicDataDao.findIdByName(
					(String) eduData.get("zye"), 14);
			// A null code means the stored type name has no match in category 14.
			if (zyCode == null) {
				ToastUtil.showToast(context, R.string.select_zytype_wrong);
				return;
			}
			majorNameView.setTag(zyCode);
			// Requests category 23, narrowed by the major type's code.
			resumeSaver.requestByNameAndId(zyCode, 23, new TypePickCallback(
					this));
			break;
		case R.id.delete: // 删除
			resumeSaver.requestWithParams(
					((Integer) titleView.getTag()).intValue(), eduData);
			break;
		}
	}

	/**
	 * 确定输入信息，设置教育经历数据
	 */
	private void fillData() {
		eduData.put("school", schoolEdit.getEditableText().toString());
		// A picked or bound majorName wins over typed text.
		eduData.put("zym", majorName == null ? majorEdit.getEditableText()
				.toString() : majorName);
		eduData.put("edus", descEdit.getEditableText().toString());
	}

	/**
	 * 校验填写内容的合法性
	 */
	private boolean validate() {
		// Checks run in order. The first one that fails shows its toast and returns false.
		if (eduData == null) {
			ToastUtil.showToast(context, R.string.work_exp_null);
			return false;
		}
		if (StringUtil.isBlankEditable(schoolEdit.getEditableText())) {
			ToastUtil.showToast(context, R.string.edu_school_name_is_null);
			schoolEdit.setError(context
					.getString(R.string.edu_school_name_is_null));
			return false;
		}
		if (StringUtil.isBlank((String) eduData.get("startdate"))) {
			ToastUtil.showToast(context, R.string.sw_info_btimenull);
			return false;
		}
		if (StringUtil.isBlank((String) eduData.get("stopdate"))) {
			ToastUtil.showToast(context, R.string.sw_info_stimenull);
			return false;
		}
		if (StringUtil.isBlank((String) eduData.get("eduId"))) {
			ToastUtil.showToast(context, R.string.edu_name_isnull);
			return false;
		}
		if (StringUtil.isBlank((String) eduData.get("zye"))) {
			ToastUtil.showToast(context, R.string.zytype_is_null);
			return false;
		}

		if (majorEdit.getVisibility() == View.VISIBLE
				&& StringUtil.isBlankEditable(majorEdit.getEditableText())) {
			ToastUtil.showToast(context, R.string.zyname_is_null);
			// Scrolls the form by majorEdit's height so the empty field comes into view.
			scrollView.scrollTo(0, majorEdit.getHeight());
			return false;
		}
		if (majorEdit.getVisibility() != View.VISIBLE && majorName == null) {
			ToastUtil.showToast(context, R.string.zyname_is_null);
			return false;
		}
		if (descSendView.getLength() < 0) { // 查看是SendView内容是否合法
			ToastUtil.showToast(context, R.string.send_outof_length); // 文本框的内容超出长度，发送无效
			return false;											
		} else if (descSendView.getLength() == 1000) {
			ToastUtil.showToast(context, R.string.edus_desc_is_null);
			return false;
		}
		// 开始日期必须小于结束日期
		if ("1".equals(eduData.get("istonow"))) { // 如果至今
			Date startDate = DateUtil.parseDate((String) eduData
					.get("startdate")); // 开始日期
			Date today = new Date();
			// A start inside the current month is accepted before the after() test. A parsed day
			// later this month, such as the 20th when today is the 10th, would otherwise count as
			// future.
			if (today.getMonth() == startDate.getMonth()
					&& today.getYear() == startDate.getYear()) { // 如果未来日期
																	// 月份和年份和开始日期的年份月份一致，即是有效的时间
				return true;
			}

			// A start in a later month than the current one is rejected.
			if (startDate.after(today)) { // 如果开始日期比今天晚，即无效
				ToastUtil.showToast(context, R.string.btime_after_stime);
				return false;
			}
		} else if ("0".equals(eduData.get("istonow"))) { // 不至今
			Date startDate = DateUtil.parseDate((String) eduData
					.get("startdate"));
			Date stopDate = DateUtil
					.parseDate((String) eduData.get("stopdate"));

			// A start and stop in the same month and year pass, whatever their days. Otherwise a
			// start after the stop is rejected.
			if (startDate.getMonth() == stopDate.getMonth()
					&& startDate.getYear() == stopDate.getYear()) { // 如果开始时间和结束时间
																	// 月份和年份和开始日期的年份月份一致，即是有效的时间
				return true;
			}

			if (startDate.after(stopDate)) {
				ToastUtil.showToast(context, R.string.btime_after_stime);
				return false;
			}
		}
		return true;
	}

	@Override
	public void notifyLoader() {
		// Registered as the descSendView clear callback in the constructor, so clearing there
		// empties the description.
		descEdit.setText("");
	}
}
