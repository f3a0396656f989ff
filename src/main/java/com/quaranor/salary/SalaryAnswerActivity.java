/*
 * Shows the salary range for the search conditions passed in as a serialized SalaryBean, and links
 * on to a comment list and to FunnyChangeAnswer. onCreate binds the views and starts
 * LoadSalaryTask. On a worker thread, the task resolves parent position and region ids through
 * BasicDataDao, builds a SalarySearchUrl and fetches the results. Back on the UI thread, it fills
 * the high, low and range views or shows an error panel. Clicking that panel runs showLoading and
 * then a fresh task. averageSalary is set after a successful load and is what the funny-change
 * button forwards.
 */
package com.quaranor.salary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaranor.cache.JobRepository;
import com.quaranor.database.BasicDataDao;
import com.quaranor.job1001.R;
import com.quaranor.url.SalarySearchUrl;
import com.quaranor.v1_1.funnychange.FunnyChangeAnswer;
import com.quaranor.v1_4.comm.CommListActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SalaryAnswerActivity extends Activity implements View.OnClickListener {
  /**
   * Created in onCreate and closed in onDestroy; used by LoadSalaryTask on its worker thread and
   * by onClick on the UI thread.
   */
  private BasicDataDao regionDb = null;
  private SalaryBean salaryBean;
  /**
   * Midpoint of the fetched minimum and maximum, truncated to int; it stays 0 until a load
   * succeeds.
   */
  private int averageSalary = 0;// 计算平均工资

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.salary_answer_layout);
    TextView view = (TextView) this.findViewById(R.id.activity_title);
    view.setText(R.string.salary_request);
    Button btnBack = (Button) this.findViewById(R.id.go_back);
    btnBack.setOnClickListener(new SalaryAnswerBackListener(this));
    view = (TextView) this.findViewById(R.id.header4_rightTxt);
    view.setText(R.string.comm_str);
    view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_comment, 0,
				0);
    // 评论入口可见
    view.setVisibility(View.VISIBLE);
    view.setOnClickListener(this);
    
    // The loading container holds a progress group and an error group; showLoadError and
    // showLoading switch between them.
    this.loadingView = this.findViewById(R.id.dataloading);
    this.salaryHighView = (TextView) this.findViewById(R.id.salary_high_value);
    this.salaryLowView = (TextView) this.findViewById(R.id.salary_low_value);
    this.salaryRangeView = (TextView) this.findViewById(R.id.salary_range);

    // 趣变元薪入口
    Button changeWage = (Button) findViewById(R.id.go_to_funnychange);
    changeWage.setOnClickListener(this);

    // Given the low and high salary strings, in that order, in showSalary.
    rangeFormat = this.getString(R.string.salary_range);
    regionDb = new BasicDataDao();
    // Must be present, because doInBackground and onClick read it without a null check.
    salaryBean = (SalaryBean) this.getIntent().getSerializableExtra("salaryBean");
    // Started only after regionDb and salaryBean are set, since doInBackground reads both.
    new LoadSalaryTask().execute();
  }
  
  private String rangeFormat;
  private TextView salaryRangeView;
  private TextView salaryLowView;
  private TextView salaryHighView;
  private View loadingView;
  
  /**
   * Swaps the progress group for the error group, sets the error image drawable to level 2, shows
   * a network error message and makes the whole error group a retry button.
   */
  private void showLoadError() {
    LinearLayout searchLayout = (LinearLayout) this.loadingView.findViewById(
				 R.id.loading_ids);
    searchLayout.setVisibility(View.INVISIBLE);
    LinearLayout exceptionLayout = (LinearLayout) this.loadingView
				.findViewById(R.id.loading_expression);
    exceptionLayout.setVisibility(View.VISIBLE);
    ImageView exceptionImg = (ImageView) exceptionLayout
				.findViewById(R.id.loading_express_img);
    exceptionImg.getDrawable().setLevel(2);
    TextView exceptionMsg = (TextView) exceptionLayout
				.findViewById(R.id.loading_express_msg);
    exceptionMsg.setText(R.string.net_error_cause2);
    exceptionLayout.setOnClickListener(new SalaryAnswerRetryListener(this));
  }
  
  class LoadSalaryTask extends AsyncTask<Void, Integer, ArrayList> {
    /**
     * Created in onPreExecute on the UI thread, so it exists before doInBackground calls
     * fetchSalaries on it.
     */
    private JobRepository loadingDialog;
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      this.loadingDialog = new JobRepository(SalaryAnswerActivity.this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(ArrayList result) {
      showSalary(result);
    }

    protected void showSalary(ArrayList result) {
      // At least two entries are needed, since the salary map is read from index 1.
      if (result == null || result.isEmpty() || result.size() < 2) {
        showLoadError();
      } else {
        try {
          // A failed cast or parse, or a missing minsalary or maxsalary key (Float.parseFloat
          // throws on null), lands in the catch and shows the error panel.
          HashMap<String, String> hashMap = (HashMap<String, String>) result.get(1);
          if (hashMap == null || hashMap.isEmpty())
            return;
          // 最低月薪
          String lowSalary = hashMap.get("minsalary");
          // 最高月薪
          String highSalary = hashMap.get("maxsalary");
          // The cast applies to the sum before the division, so low "3000.5" and high "5000" give
          // 8000.5, then 8000, and integer division gives 4000.
          averageSalary = (int) (Float.parseFloat(lowSalary) + Float.parseFloat(highSalary)) / 2;
          salaryHighView.setText(highSalary);
          salaryLowView.setText(lowSalary);
          salaryRangeView.setText(String.format(rangeFormat, lowSalary,
						highSalary));
          // Hiding the whole container reveals the results only after all three views are filled.
          loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
          showLoadError();
        }

        super.onPostExecute(result);
      }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ArrayList doInBackground(Void... params) {
      String region = salaryBean.getRegionId();// 地区三级ID
      String positionL3 = salaryBean.getPositionId();// 职位三级ID
      String positionL3Name = salaryBean.getPositionName();// 职位三级Name

      String regionL2 = "";// 地区二级parentID

      String positionL2 = "";// 职位二级parentId
      String positionL1Name = "";// 职位一级Name

      String workYearsId = salaryBean.getWorkYearsId();//工作经验的Id

      String eduId = salaryBean.getEducationId();//学历的Id
      
      // 查询职位二级ID
      Cursor cursor = regionDb.queryNodeBySelfId(positionL3, 1);
      if (cursor.moveToFirst()) {
				positionL2 = cursor.getString(cursor
						.getColumnIndex("parentId"));
			}
      cursor.close();
      // 查询职位二级Name
      Cursor positionCursorL2 = regionDb.queryNodeBySelfId(positionL2, 1);
      if (positionCursorL2.moveToFirst()) {
				positionL1Name = positionCursorL2.getString(positionCursorL2
						.getColumnIndex("selfName"));
			}
      positionCursorL2.close();
      // 查询地区二级ID
      Cursor regionCursorL2 = regionDb.queryNodeBySelfId(region, 0);
      if (regionCursorL2.moveToFirst()) {
				regionL2 = regionCursorL2.getString(regionCursorL2
						.getColumnIndex("parentId"));
			}
      regionCursorL2.close();

      // SalarySearchUrl receives these by position, so the order of the eight entries must match
      // the index notes beside them.
      String conditions[] = { positionL2, // 0职位二级ID
          positionL1Name,// 1， 职位一级name
          positionL3,// 2， 职位三级ID
          positionL3Name,// 3，职位三级name
          regionL2,// 4，地区二级ID
          region,// 5，地区三级ID
          eduId,// 6，学历Id
          workYearsId// 7. 工作经验
      };

      SalarySearchUrl salaryUrl = new SalarySearchUrl(conditions);
      // Returned unchanged; showSalary expects the second element to be the salary map.
      ArrayList salaryValues = loadingDialog.fetchSalaries(salaryUrl
					.getUrl());
      return salaryValues;
    }
  }
  
  @Override
  protected void onDestroy() {
    this.regionDb.close();
    super.onDestroy();
  }
  
  @Override
  public void onClick(View v) {
    Intent intent = null;
    String regionParentId = null;
    String regionParentName = null;
    switch (v.getId()) {
      case R.id.header4_rightTxt:
        this.openCommList();
        return;
      case R.id.go_to_funnychange:
        // Looks up the region's parent id, then that parent's name. Either one stays null, and is
        // sent as a null extra, when its lookup finds no row.
        Cursor cursor = regionDb.queryNodeBySelfId(this.salaryBean.getRegionId(), 0);
        if (cursor.moveToFirst()) {
          regionParentId = cursor.getString(cursor.getColumnIndex("parentId"));
        }
        cursor.close();
        if (null != regionParentId) {
          cursor = regionDb.queryNodeBySelfId(regionParentId, 0);
          if (cursor.moveToFirst()) {
            regionParentName = cursor.getString(cursor.getColumnIndex("selfName"));
          }
          cursor.close();
        }
        intent = new Intent(this, FunnyChangeAnswer.class);
        // Sent as text, so it is "0" if the salary has not loaded.
        intent.putExtra("salary_values", String.valueOf(averageSalary));
        intent.putExtra("salary_regionId", regionParentId);
        intent.putExtra("salary_regionName", regionParentName);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  private void openCommList() {
    Intent intent = new Intent(this,CommListActivity.class);
    intent.putExtra("project_flag", "salary_search");
    startActivity(intent); 
  }
  
  /**
   * Reverses showLoadError: makes the container visible and shows the progress group in place of
   * the error group. SalaryAnswerRetryListener calls it before starting a new task.
   */
  final void showLoading() {
    if(this.loadingView.getVisibility()!=View.VISIBLE){
			this.loadingView.setVisibility(View.VISIBLE);
		}
    
    View v = this.loadingView.findViewById(R.id.loading_ids);
    v.setVisibility(View.VISIBLE);
    v = this.loadingView.findViewById(R.id.loading_expression);
    v.setVisibility(View.INVISIBLE);
  }
}
