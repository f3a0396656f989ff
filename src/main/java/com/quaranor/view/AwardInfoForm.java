/*
 * Edits one award entry of a resume through a HashMap that fillForm binds and the helper callbacks
 * write into. Clicks go to the ResumeRequestCallbacks given by setResumeManager. The time row
 * passes an AwardDateCallback, which writes the picked date back into the map. Save validates,
 * copies the name into the map and submits with an AwardIdCallback that records the returned id.
 * Delete passes the entry's index. The time row and save need the map bound first, and every click
 * needs the manager set.
 */
package com.quaranor.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.cache.NumberParser;
import com.quaranor.cache.DateUtil;
import com.quaranor.cache.StringUtil;
import com.quaranor.cache.ToastUtil;
import com.quaranor.job1001.R;
import com.quaranor.v1_5.resume.ResumeRequestCallbacks;

import java.util.HashMap;

public class AwardInfoForm extends BaseInflatedView implements View.OnClickListener{
   private TextView titleView;
   private EditText nameEdit;
   TextView timeText;
   private ResumeRequestCallbacks resumeManager;
   /**
    * This is the caller's own map, assigned by reference in fillForm, so writes from this form and
    * its callbacks land in the caller's data.
    */
   HashMap data;
   
   public AwardInfoForm(Activity act, int layoutId) {
	  super(act, layoutId);
	  titleView=(TextView)findViewById(R.id.award_info_title);
	  
	  RelativeLayout rl;
	  rl=(RelativeLayout)findViewById(R.id.award_name);
	  nameEdit=(EditText)rl.findViewById(R.id.edit_content);
	  nameEdit.setHint(R.string.award_info_namehint);
	  ((TextView)rl.findViewById(R.id.edit_title)).setText(R.string.stu_award);
	 
	 LinearLayout ll; 
	 ll=(LinearLayout)findViewById(R.id.award_time);
	 ll.setOnClickListener(this);
	 timeText=(TextView)ll.findViewById(R.id.text_content);
	 ((TextView)ll.findViewById(R.id.text_title)).setText(R.string.award_info_timetitle);
	 
	 Button save,delete;
	 save=(Button)findViewById(R.id.save);
	 save.setOnClickListener(this);
     delete=(Button)findViewById(R.id.delete);
     delete.setOnClickListener(this);
	}
 

   public void setResumeManager(ResumeRequestCallbacks resumeManager) {
	  this.resumeManager = resumeManager;
   }

  /**
   * The title shows the 1-based entry number, and the tag keeps the 0-based index that delete
   * reads back; for example, 3 gives tag 2.
   */
  public void updateTitle(int inflatedTimes) {
	  titleView.setText(context.getString(R.string.award_info_title, inflatedTimes));
	  titleView.setTag(inflatedTimes-1);
  }

  public void fillForm(HashMap data){
	if(data!=null){
	  this.data=data;
	  // An empty map still becomes the live data but leaves the widgets unchanged.
	  if(!data.isEmpty()){
		   // Only a valid date is shown, cut to seven characters; "2015-06-01" becomes "2015-06".
		   if(!DateUtil.isInvalidDate((String)data.get("person_awardate")))
			  timeText.setText(((String)data.get("person_awardate")).substring(0, 7));
		  nameEdit.setText((CharSequence) data.get("person_awardesc"));
	   }
	}
  }

  @Override
  public void onClick(View v) {
	switch(v.getId()){
	case R.id.save:
		if(validate()){
			// The name reaches the map only after validation passes, so the map holds exactly what
			// is submitted.
			data.put("person_awardesc",nameEdit.getEditableText().toString());
			resumeManager.submitWithDialog(data, new AwardIdCallback(this));
		} 
		break;
	case R.id.delete:
		// The index is read back from the tag that updateTitle set, by way of its string form.
		resumeManager.requestWithParams(NumberParser.parseIntOrDefault(titleView.getTag().toString(),0),data);	
		break;
	case R.id.award_time:	
		resumeManager.requestWithArgs(new AwardDateCallback(this), (String)data.get("person_awardate"));
	      break;
	}
  }
  
  /**
   * The checks run in order. A blank name gets focus and an inline error. Next, the map must hold
   * a valid "person_awardate". A null map or a missing date ends in the toast.
   */
  private boolean validate(){	
    if(StringUtil.isBlankEditable(nameEdit.getEditableText())){
    	nameEdit.requestFocus();
    	nameEdit.setError(context.getString(R.string.award_info_namenull));
        return false;
    }else if(data!=null&&data.containsKey("person_awardate")&&!DateUtil.isInvalidDate((String)data.get("person_awardate"))){
    	return true;
    }else{
    	ToastUtil.showToast(context,R.string.award_info_timenull);
    	return false;
    }
  }
}
