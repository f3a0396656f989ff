/*
 * Edits one work-experience entry of a resume, held in a HashMap that fillForm binds and that the
 * listener and callback classes in this package write into. The constructor wires every row. Text
 * fields are read back by collectData on save. Three radio groups write codes into the map through
 * listener objects. Picker rows ask the ResumeRequestCallbacks for a value, passing a callback
 * that stores the choice and updates the row's text. Save runs validate, then collectData, then
 * submits with a WorkIdCallback. Delete passes the index kept in the title tag.
 */
package com.quaranor.view;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.cache.DateUtil;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.v1_5.resume.ResumeRequestCallbacks;

import java.util.Date;
import java.util.HashMap;

public class WorkExpForm extends BaseInflatedView implements View.OnClickListener,SuggestionSendView.ClearCallBack{
   /**
    * Stays null until fillForm gets a non-null map; validate refuses to save while it is null, and
    * the picker rows dereference it.
    */
   HashMap workExpData = null;
	private TextView titleView;
	private EditText companyNameEdit;	
	private RadioButton companySecretRadio;
	private RadioButton companyPublicRadio;
	TextView startDateText;
	TextView stopDateText;
	TextView companySizeText;
	TextView companyTypeText;
	TextView industryTypeText;
	private EditText jobNameEdit;
	private EditText salaryMonthEdit;
	TextView yearSalaryText;
	TextView yearBonusText;
	private RadioButton abroadYesRadio;
	private RadioButton abroadNoRadio;
	private RadioButton salarySecretRadio;
	private RadioButton salaryPublicRadio;
	private SuggestionSendView descSendView;
	private EditText descEdit;
	private ResumeRequestCallbacks resumeManager;

	public WorkExpForm(Activity act, int layoutId) {
		super(act, layoutId);
		titleView = (TextView) findViewById(R.id.new_work_title);
		RelativeLayout rl;
		LinearLayout ll;
		Button save,delete;
		rl=(RelativeLayout)findViewById(R.id.work_exp_cname);
		companyNameEdit=(EditText)rl.findViewById(R.id.edit_content);
		companyNameEdit.setHint(R.string.work_exp_cnameedit_hint);
		((TextView)rl.findViewById(R.id.edit_title)).setText(R.string.work_exp_cname);
		
		
		ll=(LinearLayout)findViewById(R.id.work_exp_csecret);
		((TextView)ll.findViewById(R.id.radio_title)).setText(R.string.work_exp_csecret);
		// All three radio rows reuse one layout, so each group and its radio_button0/1 ids are
		// found inside their own row container; only the listener object tells them apart.
		RadioGroup rg=(RadioGroup)ll.findViewById(R.id.sex_radio_button);
	    // The first button (secret) maps to companykj "1" and the second (public) to "0". fillForm
	    // and collectData use the same coding.
	    rg.setOnCheckedChangeListener(new CompanyKindListener(this));
	    companySecretRadio=(RadioButton)ll.findViewById(R.id.radio_button0);
	    companySecretRadio.setText(R.string.secret);
	    companyPublicRadio=(RadioButton)ll.findViewById(R.id.radio_button1);
	    companyPublicRadio.setText(R.string.pub);
	    
	    
		ll=(LinearLayout)findViewById(R.id.work_exp_btime);
		ll.setOnClickListener(this);
		((TextView)ll.findViewById(R.id.text_title)).setText(R.string.work_exp_btime);
		startDateText=(TextView)ll.findViewById(R.id.text_content);
		
		
		ll=(LinearLayout)findViewById(R.id.work_exp_stime);
		ll.setOnClickListener(this);
		((TextView)ll.findViewById(R.id.text_title)).setText(R.string.work_exp_stime);
		stopDateText=(TextView)ll.findViewById(R.id.text_content);
		
		
		ll=(LinearLayout)findViewById(R.id.work_exp_csize);
		ll.setOnClickListener(this);
		((TextView)ll.findViewById(R.id.text_title)).setText(R.string.work_exp_csize);
		companySizeText=(TextView)ll.findViewById(R.id.text_content);
	
	
		ll=(LinearLayout)findViewById(R.id.work_exp_ctype);
		ll.setOnClickListener(this);
		((TextView)ll.findViewById(R.id.text_title)).setText(R.string.work_exp_ctype);
		companyTypeText=(TextView)ll.findViewById(R.id.text_content);
		
		
		ll=(LinearLayout)findViewById(R.id.work_exp_itype);
		ll.setOnClickListener(this);
		((TextView)ll.findViewById(R.id.text_title)).setText(R.string.work_exp_itype);
		industryTypeText=(TextView)ll.findViewById(R.id.text_content);
		
		
		rl=(RelativeLayout)findViewById(R.id.work_exp_iname);
		((TextView)rl.findViewById(R.id.edit_title)).setText(R.string.work_exp_iname);
		jobNameEdit=(EditText)rl.findViewById(R.id.edit_content);
		jobNameEdit.setHint(R.string.work_exp_inameedit_hint);
	
	
		rl=(RelativeLayout)findViewById(R.id.work_exp_isalary);
		((TextView)rl.findViewById(R.id.edit_title)).setText(R.string.work_exp_isalary);
		salaryMonthEdit=(EditText)rl.findViewById(R.id.edit_content);
		salaryMonthEdit.setHint(R.string.work_exp_islredit_hint);
		// A numeric keyboard is used, but the text is stored exactly as typed.
		salaryMonthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		
		ll=(LinearLayout)findViewById(R.id.work_exp_iyearsalary);
		ll.setOnClickListener(this);
		((TextView)ll.findViewById(R.id.text_title)).setText(R.string.work_exp_yearsalary);
		yearSalaryText=(TextView)ll.findViewById(R.id.text_content);
	
	
		ll=(LinearLayout)findViewById(R.id.work_exp_iyearward);
		ll.setOnClickListener(this);
		((TextView)ll.findViewById(R.id.text_title)).setText(R.string.work_exp_yearward);
		yearBonusText=(TextView)ll.findViewById(R.id.text_content);
	   
	
		ll=(LinearLayout)findViewById(R.id.work_exp_salary_secret);
		((TextView)ll.findViewById(R.id.radio_title)).setText(R.string.work_exp_slrsecret);
		rg=(RadioGroup)ll.findViewById(R.id.sex_radio_button);
	    // The first button (secret) maps to salaryKj "1" and the second (public) to "0".
	    rg.setOnCheckedChangeListener(new SalaryKindListener(this));
	    salarySecretRadio=(RadioButton)ll.findViewById(R.id.radio_button0);
	    salarySecretRadio.setText(R.string.secret);
	    salaryPublicRadio=(RadioButton)ll.findViewById(R.id.radio_button1);
	    salaryPublicRadio.setText(R.string.pub);
	   
	   
		ll=(LinearLayout)findViewById(R.id.work_exp_abroad);
		((TextView)ll.findViewById(R.id.radio_title)).setText(R.string.work_exp_abroad);
		rg=(RadioGroup)ll.findViewById(R.id.sex_radio_button);
	    rg.setOnCheckedChangeListener(new AbroadListener(this));
	    // Here the order is reversed from the other groups: the first button means "no" (isforeign
	    // "0") and the second means "yes" (isforeign "1").
	    abroadNoRadio=(RadioButton)ll.findViewById(R.id.radio_button0);
	    abroadNoRadio.setText(R.string.work_exp_no);
	    abroadYesRadio=(RadioButton)ll.findViewById(R.id.radio_button1);
	    abroadYesRadio.setText(R.string.work_exp_has);
	    
	    
	    descSendView=(SuggestionSendView)findViewById(R.id.workdes_send_view);
	    // The form is the clear callback, so the send view's clear action runs notifyLoader, which
	    // empties descEdit.
	    descSendView.setCallBack(this);
	    // The counter starts at the 500 limit with nothing typed. validate treats a length of 500
	    // as an empty description and a negative length as too long.
	    descSendView.updateCount(500, 0);
	   
	    descEdit=(EditText)findViewById(R.id.work_des_edit);
	    // The watcher uses the same 500 limit, so the counter follows every edit.
	    descEdit.addTextChangedListener(new LengthTextWatcher(descSendView, 500));
	    
	    
	    save=(Button)findViewById(R.id.save);
	   	save.setOnClickListener(this);
	    delete=(Button)findViewById(R.id.delete);
	    delete.setOnClickListener(this);
	}

	/**
	 * Unlike the award form, the number is passed as a String. The tag is stored as an Integer
	 * because the delete click casts it directly; 1 gives tag 0.
	 */
	public void updateTitle(int inflatedTimes) {
		titleView.setText(context.getString(R.string.work_exp_title, String.valueOf(inflatedTimes)));
		titleView.setTag(inflatedTimes - 1);
	}
	
	@SuppressWarnings("unchecked")
	public void fillForm(HashMap data){
		if(data!=null){
			this.workExpData = data;
			// An empty map becomes the live data but leaves every widget untouched.
			if(data.isEmpty()){
				return ;
			}else{
				companyNameEdit.setText((CharSequence)data.get("company"));
				// Any companykj other than "0", a missing one included, checks the secret button.
				if("0".equals((String)data.get("companykj"))){
					companyPublicRadio.setChecked(true);
				}else{
					companySecretRadio.setChecked(true);
				}
				if(!DateUtil.isInvalidDate((String)data.get("startdate")))
					startDateText.setText(((String)data.get("startdate")).substring(0, 7));
				
		       // An ongoing entry shows the to-now label and ignores stopdate entirely.
		       if("1".equals((String)data.get("istonow"))){
		    		stopDateText.setText(R.string.istonow);
		    	}else{
		    		if(!DateUtil.isInvalidDate((String)data.get("stopdate")))
			    		stopDateText.setText(((String)data.get("stopdate")).substring(0, 7));
		    	}
				
				String companySize=(String)data.get("yuangong");
				if(!StringUtil.isBlank(companySize))
					companySizeText.setText(companySize);
				
				String companyType=(String)data.get("cxz");
				if(!StringUtil.isBlank(companyType))
					companyTypeText.setText(companyType);
				
				String industryType=(String)data.get("jtzwtype");
				if(!StringUtil.isBlank(industryType))
					industryTypeText.setText(industryType);
				
				String jobName=(String)data.get("jtzw");
				if(!StringUtil.isBlank(jobName))
					jobNameEdit.setText(jobName);
				
		       // Unlike the other text fields, this one is set without a blank check.
		       String salaryMonth=(String)data.get("salarymonth");
		       salaryMonthEdit.setText(salaryMonth);
		       
		       
		       String yearSalary=(String)data.get("salaryyear");
		       // The year figure is shown with its unit suffix only when it parses to a non-zero
		       // number, so "12.00" becomes "12.00万元". The "0.00" stored for no choice leaves the
		       // row as it was.
		       if(NumberParser.parseDoubleOrDefault(yearSalary,0)!=0)
		    	   yearSalaryText.setText(yearSalary+"万元");
		      
		       
		       String yearBonus=(String)data.get("yearbonus");
		       if(NumberParser.parseDoubleOrDefault(yearBonus,0)!=0){
		    	   yearBonusText.setText(yearBonus+"万元");
		       }
				
				// A missing salaryKj checks the public button, while a missing companykj above
				// checks secret.
				if("1".equals((String)data.get("salaryKj"))){
		  	    	salarySecretRadio.setChecked(true);
		  	    }else{
		  	    	salaryPublicRadio.setChecked(true);
		  	    }
		       // A missing isforeign checks "no".
		       if("1".equals((String)data.get("isforeign"))){
		  	   	   abroadYesRadio.setChecked(true);
		  	    }else{
		  	    	abroadNoRadio.setChecked(true);
		  	    }
				descEdit.setText((CharSequence)data.get("workdesc"));
				// The counter is set from the loaded description's length, so validate's length
				// checks see the real text.
				descSendView.updateCount(500, descEdit.getEditableText().length());
			}
		}	
	}

	public void setResumeManager(ResumeRequestCallbacks resumeManager) {
		this.resumeManager = resumeManager;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.save:
				// collectData runs only after validate passes, so the text fields and radio codes
				// are written into the map only on a save that goes through.
				if (validate()){
					collectData();	
					resumeManager.submitWithDialog(workExpData, new WorkIdCallback(this));
				}
				break;
			case R.id.delete:
				// The cast relies on updateTitle having stored an Integer tag.
				resumeManager.requestWithParams((Integer)titleView.getTag(),workExpData);
				break;
			// The currently stored value goes with the request. The result returns through a
			// callback object that holds this form.
			case R.id.work_exp_btime:
				resumeManager.requestWithArgs(new WorkStartDateCallback(this),
						(String)workExpData.get("startdate"));
			      break;
			case R.id.work_exp_stime:
				resumeManager.requestWithArgs(new WorkStopDateCallback(this), 
							(String)workExpData.get("stopdate"));
			break;
			case R.id.work_exp_csize:
				// Each list row passes a fixed numeric id with its own callback. The size and type
				// callbacks store the second param and show the first. The industry callback uses
				// the first param for both. The salary and bonus callbacks append ".00".
				resumeManager.requestById(8,new CompanySizeCallback(this));
			break;
			case R.id.work_exp_ctype:
				resumeManager.requestById(9,new CompanyTypeCallback(this));
			break;
			case R.id.work_exp_itype:
				resumeManager.requestById(11,new IndustryTypeCallback(this));
			break;
			case R.id.work_exp_iyearsalary:
				resumeManager.requestById(12,new YearSalaryCallback(this));
			break;
			case R.id.work_exp_iyearward:
				resumeManager.requestById(13,new YearBonusCallback(this));
			break;
		}
	}
	
	/**
	 * Runs when the description's send view fires its clear action.
	 */
	@Override
	public void notifyLoader() {
   	 descEdit.setText("");
	}
	
	/**
	 * Stops at the first failure with a toast, in this order: map present, company name, start
	 * date, stop date, job name, description length, then date order.
	 */
	private boolean validate() {	
		if(workExpData==null){
			ToastUtil.showToast(context, R.string.work_exp_null);
			return false;
		}else{
			if(StringUtil.isBlankEditable(companyNameEdit.getEditableText())){
				ToastUtil.showToast(context,R.string.work_exp_cname_isnull);
				companyNameEdit.setError(context.getText(R.string.work_exp_cname_isnull));
				return false;
			}
			// Both dates are read from the map, not the row text, because the pickers write the
			// chosen values there.
			if(StringUtil.isBlank((String) workExpData.get("startdate"))){
				ToastUtil.showToast(context, R.string.work_exp_btimenull);
				return false;
			}
			if(StringUtil.isBlank((String) workExpData.get("stopdate"))){
				ToastUtil.showToast(context, R.string.work_exp_stimenull);
				return false;
			}
			if(StringUtil.isBlankEditable(jobNameEdit.getEditableText())){
				ToastUtil.showToast(context,R.string.sw_info_namenull);
				jobNameEdit.setError(context.getText(R.string.sw_info_namenull));
				return false;
			}
			// The description must be non-empty (not 500) and within the limit (not below 0).
			if(descSendView.getLength()<0){
				ToastUtil.showToast(context,R.string.send_outof_length);
				return false;
			}else{
				if(descSendView.getLength()==500){
					ToastUtil.showToast(context,R.string.work_desc_is_null);
					return false;
				}
			}
			// For an ongoing entry, the start is compared with now, and only when the month or
			// year differs. A start later in the current month passes; a start next month fails.
			if("1".equals(workExpData.get("istonow"))){
				final Date bd=DateUtil.parseDate((String)workExpData.get("startdate"));
				Date date=new Date();
				if(date.getMonth()!=bd.getMonth()||date.getYear()!=bd.getYear()){
					if(bd.after(date)){
						ToastUtil.showToast(context,R.string.btime_after_stime2);
						return false;
					}
				}
			}else if("0".equals(workExpData.get("istonow"))){
				final Date bd=DateUtil.parseDate((String)workExpData.get("startdate"));
				final Date sd=DateUtil.parseDate((String)workExpData.get("stopdate"));
				if(bd.getMonth()!=sd.getMonth()||bd.getYear()!=sd.getYear()){
					if(bd.after(sd)){
						ToastUtil.showToast(context,R.string.btime_after_stime2);
						return false;
					}
			    }
			}
		}
		return true;	
	}
		
	/**
	 * The radio codes are re-derived from the checked state, so a group with nothing checked still
	 * yields a value: companykj "0", salaryKj "1", isforeign "0".
	 */
	private void collectData(){
		workExpData.put("company",companyNameEdit.getEditableText().toString());
		workExpData.put("jtzw",jobNameEdit.getEditableText().toString());
		workExpData.put("salarymonth",salaryMonthEdit.getEditableText().toString());
		workExpData.put("workdesc",descEdit.getEditableText().toString());
		if(companySecretRadio.isChecked())
		   workExpData.put("companykj","1");
	    else
	       workExpData.put("companykj","0");
		if(salaryPublicRadio.isChecked())
		   workExpData.put("salaryKj","0");
	    else
	       workExpData.put("salaryKj","1");
	    if(this.abroadYesRadio.isChecked())
		   workExpData.put("isforeign","1");
	    else
	       workExpData.put("isforeign","0");
	}
	
	/**
	 * Receives the id produced by a save. WorkIdCallback, AwardIdCallback and ProjectIdCallback
	 * implement it to write the id into their own form's map.
	 */
	public interface WorkIdListener{
		void onIdSaved(String workId);
	}
}
