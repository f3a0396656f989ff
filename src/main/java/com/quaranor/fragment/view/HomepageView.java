/*
 * Builds and drives the homepage panel: it inflates the layout and fills a nine-entry grid whose
 * taps open feature activities. It also shows today's date, the saved school name and the head
 * image, and routes header, school and banner clicks. The reminder flow takes the favourite that
 * dataManager returns for the saved user id and schedules CountdownTask on refreshTimer to fire
 * two hours before that event starts, or starts the countdown at once when that point has passed;
 * CountdownTickTask then runs on countdownTimer every second, and ReminderHandler, held in
 * handler, applies tick messages to the reminder views. Location is a chain: toggleLocation starts
 * the Baidu client, onReceiveLocation passes usable coordinates to geocodeAt, and GeocodeTask
 * looks up the city and opens the school list. Two broadcasts either reschedule the reminder or
 * reload the head image, and release() must be called to unregister them and to stop the client
 * and the timers.
 */
package com.quaranor.fragment.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaranor.adapter.AppBoxAdapter;
import com.quaranor.application.EGApplication;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.PrefUtil;
import com.quaranor.calendar.CalendarEventHelper;
import com.quaranor.data.Profile;
import com.quaranor.data.UserState;
import com.quaranor.database.FavorDao;
import com.quaranor.job1001.AdActivity;
import com.quaranor.job1001.CompanyRecruitmentActivity;
import com.quaranor.job1001.GraduateActivity;
import com.quaranor.job1001.GraduateDetailActivity;
import com.quaranor.job1001.JobNavigationActivity;
import com.quaranor.job1001.ProfessPowerListActivity;
import com.quaranor.job1001.R;
import com.quaranor.job1001.SchoolFragmentListActivity;
import com.quaranor.job1001.SettingActivity;
import com.quaranor.job1001.listener.ResultCallback;
import com.quaranor.net.HttpHelper;
import com.quaranor.salary.SalaryRequest;
import com.quaranor.v1_1.ceping.CePingActivity;
import com.quaranor.v1_1.funnychange.FunnyChangeActivity;
import com.quaranor.v1_9.activity.ExpertQuestionListActivity;
import com.quaranor.view.ScaledDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomepageView implements View.OnClickListener, AdapterView.OnItemClickListener, BDLocationListener {
    private GridView appGrid;
    private ArrayList appItems = null;
    private AppBoxAdapter gridAdapter;
    private LayoutInflater inflater;
    private Resources resources;
    private String[] titles;
    private int[] iconIds;
    private View topView;
    private FavorDao dataManager;
    private CalendarEventHelper calendarHelper;
    /**
     * Milliseconds from now until two hours before the reminder's start; a positive value means
     * CountdownTask is still pending, and zero or less means the countdown starts at once.
     */
    private long delayMillis = 0L;
    /**
     * Set by scheduleReminder to the event's minute setting in milliseconds when the countdown is
     * deferred, or to the time left until start when it begins at once; package-visible, so other
     * classes here can read it.
     */
    long periodMillis = 0L;
    /**
     * One-shot timer that runs CountdownTask; a cancelled Timer cannot be reused, so
     * scheduleReminder creates a new one on every call.
     */
    private Timer refreshTimer = null;
    /**
     * Runs CountdownTickTask every second; startCountdown creates a new one each time it runs.
     */
    private Timer countdownTimer = null;
    /**
     * Favourite whose start time drives the reminder; it is also passed to the detail screen when
     * the reminder bar is tapped.
     */
    Profile remindRecord = null;
    /**
     * Company name followed by the presentation or recruitment label, built by startCountdown.
     */
    String countdownText = null;
    private View rootView;
    View remindLayout;
    private TextView goBackText;
    private TextView activityTitleText;
    private ImageView headImage;
    private TextView monthDayText;
    private TextView yearWeekText;
    private TextView addressText;
    private TextView addressAlertText;
    TextView remindCompanyText;
    TextView remindHourText;
    TextView remindMinuteText;
    TextView remindSecondText;
    TextView remindAlertText;
    private LocationClient locationClient = null;
    /**
     * True from starting the location client until the result has been handled or has failed;
     * while it is set, toggleLocation ignores calls.
     */
    private boolean locating = false;
    /**
     * Coordinates of the last usable location, stored by geocodeAt and read again when GeocodeTask
     * finishes.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String schoolName = null;
    /**
     * Created during field initialisation through Handler's default constructor, so it binds to
     * the Looper of the thread that constructs this view, and that thread must have one.
     */
    Handler handler = new ReminderHandler(this);
    Context context;
    /**
     * Receives onResult(true, 1) for the back label and onResult(true, 2) for the head image.
     */
    private ResultCallback tabSwitcher;
    private ActionReceiver actionReceiver;
    private ImageView mainPageImage;
    private View adLayout;
    private Button remindCancelButton;
    private TextView adWordsText;
    private TextView titleTextView;
    private com.a.a.b.d imageLoader;
    private LinearLayout titleLayout;
    /**
     * Supplies the session key used as the head image source.
     */
    private UserState userInfo;

    /**
     * The context must be an Activity whose application is an EGApplication, because initData and
     * the userInfo lookup cast it. The same receiver is registered once per action; release()
     * unregisters it once, and that removes both filters. initData must run before initViews,
     * which uses the inflater, resources and gridAdapter that initData sets.
     */
    public HomepageView(Context paramContext, ResultCallback paramResultCallback) {
        context = paramContext;
        tabSwitcher = paramResultCallback;
        actionReceiver = new ActionReceiver();
        context.registerReceiver(actionReceiver, new IntentFilter("update_calendar"));
        context.registerReceiver(actionReceiver, new IntentFilter("change_homepage_header"));
        imageLoader = com.a.a.b.d.a(context);
        userInfo = ((EGApplication) context.getApplicationContext()).mNetworkHelper;
        initLocationClient();
        initData();
        initViews();
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.command_homepage_view, null);
        appGrid = (GridView) rootView.findViewById(R.id.homepage_gridview);
        topView = rootView.findViewById(R.id.homepage_topview);
        remindLayout = rootView.findViewById(R.id.remind_layout);
        goBackText = (TextView) rootView.findViewById(R.id.go_back);
        activityTitleText = (TextView) rootView.findViewById(R.id.activity_title);
        headImage = (ImageView) rootView.findViewById(R.id.header4_rightBtn);
        monthDayText = (TextView) rootView.findViewById(R.id.tv_homepage_month_day);
        yearWeekText = (TextView) rootView.findViewById(R.id.tv_homepage_year_xingqi);
        addressText = (TextView) rootView.findViewById(R.id.tv_homepage_address);
        addressAlertText = (TextView) rootView.findViewById(R.id.tv_homepage_address_alert);
        // The alert label is visible only while locating; addressText is shown the rest of the
        // time.
        addressAlertText.setVisibility(View.GONE);
        remindAlertText = (TextView) remindLayout.findViewById(R.id.homepage_remind_content_alert);
        remindCompanyText = (TextView) rootView.findViewById(R.id.homepage_remind_company);
        remindHourText = (TextView) rootView.findViewById(R.id.homepage_remind_content_hour);
        remindMinuteText = (TextView) rootView.findViewById(R.id.homepage_remind_content_minute);
        remindSecondText = (TextView) rootView.findViewById(R.id.homepage_remind_content_second);
        activityTitleText.setText(R.string.main_activity);
        // The reminder bar stays hidden until a countdown tick makes it visible.
        remindLayout.setVisibility(View.GONE);
        mainPageImage = (ImageView) rootView.findViewById(R.id.mainPageImageView);
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.img_power);
        adLayout = rootView.findViewById(R.id.homepage_advertising_layout);
        remindCancelButton = (Button) rootView.findViewById(R.id.btn_homepage_remind_cancel);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutTitle);
        updateDate();
        // The top view's width is the value of EGApplication.sLaunchCount, and its height is two
        // thirds of the height that keeps img_power's aspect ratio at that width: for a 600x300
        // bitmap and a value of 720, 300*1440/1800 gives 240.
        int i = EGApplication.sLaunchCount;
        int j = bitmap.getHeight() * (i * 2) / (bitmap.getWidth() * 3);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(i, j));
        appGrid.setAdapter(gridAdapter);
        adWordsText = (TextView) rootView.findViewById(R.id.tv_advertising_words_alert);
        titleTextView = (TextView) rootView.findViewById(R.id.tv_title);
        ((TextView) rootView.findViewById(R.id.go_back)).setOnClickListener(this);
        addressText.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        goBackText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        adLayout.setOnClickListener(this);
        remindCancelButton.setOnClickListener(this);
        appGrid.setOnItemClickListener(this);
    }

    /**
     * Does nothing while there is no session key; otherwise it hands the head view, the key, a
     * HeadImageLoadListener and the img_head drawable to imageLoader.a. The change_homepage_header
     * broadcast also calls this method.
     */
    public void refreshHeadImage() {
        if (userInfo.getSessionKey() != null)
            imageLoader.a(headImage, userInfo.getSessionKey(), new HeadImageLoadListener(this), R.drawable.img_head);
    }

    public void refreshSchoolName() {
        schoolName = PrefUtil.getString(context, "homepage_schoolname", "");
        addressText.setVisibility(View.VISIBLE);
        // An empty or missing saved name shows the select-school prompt at 16sp.
        if ("".equals(schoolName)) {
            addressText.setText(R.string.select_school);
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        } else {
            // Longer names are cut to their first six characters, so an eight-character name loses
            // its last two, and the name is shown at 14sp.
            if (schoolName.length() > 6)
                schoolName = schoolName.substring(0, 6);
            addressText.setText(schoolName);
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        }
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public View getRootView() {
        return rootView;
    }

    public ImageView getMainPageImage() {
        return mainPageImage;
    }

    public TextView getAdWordsText() {
        return adWordsText;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * Called from LocateClickListener. It is ignored while a request is pending or after release()
     * has cleared the client. A client that is already started is only stopped and the labels stay
     * as they are; otherwise the locating message replaces the address and the client starts.
     */
    final void toggleLocation() {
        if (!locating && locationClient != null)
            if (locationClient.isStarted()) {
                locationClient.stop();
            } else {
                addressText.setVisibility(View.GONE);
                addressAlertText.setVisibility(View.VISIBLE);
                addressAlertText.setText(R.string.locating_city);
                locationClient.start();
                locating = true;
            }
    }

    private void initLocationClient() {
        // Builds the client only once, with GPS enabled and this object registered as listener, so
        // results arrive in onReceiveLocation.
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            LocationClientOption localLocationClientOption = new LocationClientOption();
            localLocationClientOption.setOpenGps(true);
            localLocationClientOption.setCoorType("bd09ll");
            localLocationClientOption.setPriority(1);
            localLocationClientOption.setProdName("ElanwGraduate");
            locationClient.setLocOption(localLocationClientOption);
            locationClient.registerLocationListener(this);
        }
    }

    private void initData() {
        // Both casts to Activity in this method require the context to be an Activity.
        calendarHelper = new CalendarEventHelper((Activity) context);
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        dataManager = new FavorDao(context, new CalendarEventHelper((Activity) context));

        // Icons and titles are parallel arrays: index j of each forms grid entry j, and
        // onItemClick switches on the same index, so all three must change together.
        iconIds = new int[]{R.drawable.homepage_xjh_selector, R.drawable.homepage_zph_selector, R.drawable.homepage_zyzd_selector,
                R.drawable.homepage_zjwd_selector, R.drawable.homepage_zyll_selector, R.drawable.homepage_zycs_selector, R.drawable.homepage_xbp_selector,
                R.drawable.homepage_hdm_selector, R.drawable.homepage_setting_selector};
        titles = new String[]{resources.getString(R.string.presentation), resources.getString(R.string.recuitment),
                resources.getString(R.string.vocational_guidance), resources.getString(R.string.expert_question), resources.getString(R.string.power_list),
                resources.getString(R.string.my_ceping), resources.getString(R.string.my_salary), resources.getString(R.string.funny_change),
                resources.getString(R.string.homepage_setting)};

        // Each entry is a map with the keys "appicon" and "apptitle", and the finished list is
        // handed to AppBoxAdapter.
        appItems = new ArrayList();
        int i = iconIds.length;
        for (int j = 0; j < i; j++) {
            HashMap localHashMap = new HashMap();
            localHashMap.put("appicon", iconIds[j]);
            localHashMap.put("apptitle", titles[j]);
            appItems.add(localHashMap);
        }
        gridAdapter = new AppBoxAdapter(context, appItems);
    }

    private void updateDate() {
        // Splits today's yyyyMMdd string by fixed positions and drops one leading zero from the
        // month and the day, so a month of "03" becomes "3". The first label shows day, backslash,
        // month, and the second shows the year and the weekday.
        String str1 = todayString();
        String str2 = str1.substring(0, 4);
        String str3 = str1.substring(4, 6);
        String str4 = str1.substring(6, 8);
        if (str3.startsWith("0"))
            str3 = str3.substring(1, 2);
        if (str4.startsWith("0"))
            str4 = str4.substring(1, 2);
        monthDayText.setText(str4 + "\\" + str3);
        yearWeekText.setText(str2 + " " + weekdayName());
    }

    private String weekdayName() {
        String str1 = null;
        // Calendar field 7 is DAY_OF_WEEK, numbered from 1 for Sunday to 7 for Saturday, and each
        // number maps to its Chinese weekday name; null is returned only for a value outside that
        // range.
        switch (Calendar.getInstance().get(7)) {
            case 1:
                str1 = "星期日";
                break;
            case 2:
                str1 = "星期一";
                break;
            case 3:
                str1 = "星期二";
                break;
            case 4:
                str1 = "星期三";
                break;
            case 5:
                str1 = "星期四";
                break;
            case 6:
                str1 = "星期五";
                break;
            case 7:
                str1 = "星期六";
            default:
                break;
        }
        return str1;
    }

    @Override
    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Positions follow the order set in initData; entries 0 and 1 open the same activity and
        // differ only in graduateType, and positions outside 0 to 8 do nothing.
        switch (paramInt) {
            case 0:
                Intent localIntent1 = new Intent(context, GraduateActivity.class);
                localIntent1.putExtra("graduateType", 0);
                context.startActivity(localIntent1);
                break;
            case 1:
                Intent localIntent2 = new Intent(context, GraduateActivity.class);
                localIntent2.putExtra("graduateType", 1);
                context.startActivity(localIntent2);
                break;
            case 2:
                Intent localIntent3 = new Intent(context, JobNavigationActivity.class);
                context.startActivity(localIntent3);
                break;
            case 3:
                Intent localIntent4 = new Intent(context, ExpertQuestionListActivity.class);
                context.startActivity(localIntent4);
                break;
            case 4:
                Intent localIntent5 = new Intent(context, ProfessPowerListActivity.class);
                context.startActivity(localIntent5);
                break;
            case 5:
                Intent localIntent6 = new Intent(context, CePingActivity.class);
                context.startActivity(localIntent6);
                break;
            case 6:
                Intent localIntent7 = new Intent(context, SalaryRequest.class);
                context.startActivity(localIntent7);
                break;
            case 7:
                Intent localIntent8 = new Intent(context, FunnyChangeActivity.class);
                context.startActivity(localIntent8);
                break;
            case 8:
                Intent localIntent9 = new Intent(context, SettingActivity.class);
                context.startActivity(localIntent9);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                tabSwitcher.onResult(true, 1);
                break;
            case R.id.header4_rightBtn:
                tabSwitcher.onResult(true, 2);
                break;
            case R.id.tv_homepage_address:
                // Until the isLocated flag is saved as true, the user is offered the choice of
                // locating or picking; after that the school list opens directly with the same
                // extras that SchoolPickClickListener uses.
                if (!PrefUtil.getBoolean(context, "isLocated", false)) {
                    showLocationDialog();
                } else {
                    Intent localIntent1 = new Intent();
                    localIntent1.putExtra("type", 0);
                    localIntent1.putExtra("fromType", 1);
                    localIntent1.setClass(context, SchoolFragmentListActivity.class);
                    context.startActivity(localIntent1);
                }
                break;
            case R.id.homepage_advertising_layout:
                @SuppressWarnings("unchecked")
                HashMap<String, String> localHashMap = (HashMap<String, String>) mainPageImage.getTag();
                if (localHashMap != null) {
                    String str = localHashMap.get("logo_link_url");
                    // Two fixed link values open in-app lists; any other value opens AdActivity
                    // with the whole map.
                    if (str.equals("名企招聘")) {
                        Intent localIntent2 = new Intent(context, CompanyRecruitmentActivity.class);
                        context.startActivity(localIntent2);
                    } else if (str.equals("职业的力量")) {
                        Intent localIntent4 = new Intent(context, ProfessPowerListActivity.class);
                        context.startActivity(localIntent4);
                    } else {
                        Intent localIntent3 = new Intent(context, AdActivity.class);
                        String localObject = localHashMap.get("logo_name");
                        // In source, "\\n" is a backslash followed by n, not a newline: a
                        // logo_name holding A, backslash, n, B becomes A. The trimmed name is
                        // written back into the tagged map, so later clicks see it already cut.
                        int j = ((String) localObject).indexOf("\\n");
                        if (j != -1) {
                            localHashMap.put("logo_name", ((String) localObject).substring(0, j));
                        } else {
                            localHashMap.put("logo_name", localObject);
                        }
                        localIntent3.putExtra("LoadingAds", localHashMap);
                        context.startActivity(localIntent3);
                    }
                }
                break;

            case R.id.remind_layout:
                Intent localIntent5 = new Intent(context, GraduateDetailActivity.class);
                // Passes the favourite from which the current reminder was built.
                localIntent5.putExtra("detailInfo", remindRecord);
                context.startActivity(localIntent5);
                break;

            case R.id.btn_homepage_remind_cancel:
                // Hides the bar and stops both timers; a later update_calendar broadcast or call
                // to scheduleReminder starts a new reminder.
                remindLayout.setVisibility(View.GONE);
                cancelTimers();
                break;
            default:
                break;
        }
    }

    /**
     * Registered in the constructor for both actions. update_calendar hides the reminder, cancels
     * any running timers so that old ticks stop, and schedules again from the current favourites;
     * change_homepage_header reloads the head image.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String str = paramIntent.getAction();
            if ("update_calendar".equals(str)) {
                remindLayout.setVisibility(View.GONE);
                if (refreshTimer != null)
                    refreshTimer.cancel();
                if (countdownTimer != null)
                    countdownTimer.cancel();
                scheduleReminder();
            } else if ("change_homepage_header".equals(str)) {
                refreshHeadImage();
            }
        }
    }

    private void showLocationDialog() {
        // Reuses the quit-dialog layout with location texts: the confirm button starts locating
        // through LocateClickListener, and the cancel button opens the school picker through
        // SchoolPickClickListener.
        ScaledDialog localAlertDialog = new ScaledDialog(context, R.style.MyDialog);
        View longinView = LayoutInflater.from(context).inflate(R.layout.dialog_quit_view, null);
        localAlertDialog.setContentView(longinView);
        TextView title = (TextView) longinView.findViewById(R.id.tv_dialog_quit_title);
        TextView content = (TextView) longinView.findViewById(R.id.tv_dialog_quit_alert1);
        Button locBtn = (Button) longinView.findViewById(R.id.btn_dialog_quit_sure);
        Button selectBtn = (Button) longinView.findViewById(R.id.btn_dialog_quit_cancel);
        title.setText(R.string.location_alert_title);
        content.setText(R.string.location_alert_content);
        locBtn.setText(R.string.location_city);
        selectBtn.setText(R.string.select_city);
        locBtn.setOnClickListener(new LocateClickListener(this, localAlertDialog));
        selectBtn.setOnClickListener(new SchoolPickClickListener(this, localAlertDialog));
        localAlertDialog.fitWidth(localAlertDialog);
    }

    private String todayString() {
        // Current local date as yyyyMMdd, the format that updateDate's fixed substring positions
        // depend on.
        Date localDate = new Date();
        return new SimpleDateFormat("yyyyMMdd").format(localDate);
    }

    public void scheduleReminder() {
        // Does nothing when there is no saved user id, no favourite from dataManager, or when that
        // favourite's getEmail() value is null. That value must hold the start as yyyy-MM-dd
        // HH:mm:ss and is read by fixed character positions, so a shorter or differently shaped
        // string throws.
        if (!PrefUtil.getString(context, "save_userid", "").equals("")) {
            Profile favorObj = dataManager.getFirstValidFavor(PrefUtil.getString(context, "save_userid", ""));
            if (favorObj != null) {
                String date1 = favorObj.getEmail();
                if (date1 != null) {
                    String[] date2 = date1.split(" ");
                    int year = Integer.valueOf(date2[0].substring(0, 4)).intValue();
                    int month = Integer.valueOf(date2[0].substring(5, 7)).intValue();
                    int day = Integer.valueOf(date2[0].substring(8, 10)).intValue();
                    int hour = Integer.valueOf(date2[1].substring(0, 2)).intValue();
                    int minute = Integer.valueOf(date2[1].substring(3, 5)).intValue();
                    int second = Integer.valueOf(date2[1].substring(6, 8)).intValue();
                    Calendar localCalendar1 = Calendar.getInstance();
                    // Calendar months count from zero, hence month - 1; the start is read in the
                    // device's default time zone.
                    localCalendar1.set(year, month - 1, day, hour, minute, second);
                    long startMillis = localCalendar1.getTimeInMillis();
                    remindRecord = favorObj;
                    long currentMillis = Calendar.getInstance().getTimeInMillis();
                    //提前两小时
                    delayMillis = startMillis - 2 * 60 * 60 * 1000 - currentMillis;
                    refreshTimer = new Timer();
                    // Reads the minutes entry of the calendar event whose id is the number stored
                    // in remindRecord.getHometown(), with 30 passed as the default; a hometown
                    // value that is not numeric makes parseInt throw.
                    int reminderMinutes = NumberParser.parseIntOrDefault((String) calendarHelper.getEventDetails(Integer.parseInt(remindRecord.getHometown())).get("minutes"), 30);
                    CountdownTask localCountdownTask = new CountdownTask(this);
                    // In the deferred case, periodMillis becomes the minute setting in
                    // milliseconds, so 30 gives 1,800,000. Otherwise it holds the time left until
                    // start, so a start one hour away gives 3,600,000 and the countdown begins
                    // now; a start that has already passed leaves the reminder off.
                    if (delayMillis > 0L) {
                        periodMillis = reminderMinutes * 60 * 1000;
                        refreshTimer.schedule(localCountdownTask, delayMillis);
                    } else {
                        periodMillis = startMillis - currentMillis;
                        if (periodMillis > 0L)
                            startCountdown();
                    }
                }
            }
        }
    }

    public void cancelTimers() {
        // Both timers are used directly, so both must already exist, which is the case once
        // startCountdown has run.
        refreshTimer.cancel();
        countdownTimer.cancel();
    }

    public void release() {
        // Counterpart to the constructor: call it once when the view is discarded, because
        // unregisterReceiver throws if the receiver is no longer registered.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
        }
        context.unregisterReceiver(actionReceiver);
        if (refreshTimer != null)
            refreshTimer.cancel();
        if (countdownTimer != null)
            countdownTimer.cancel();
    }

    public void startCountdown() {
        // When reached through CountdownTask, this runs on refreshTimer's thread, and it touches
        // no views itself.
        Resources paramResources = context.getResources();
        // graduateYear 0 selects the presentation label, and any other value selects the
        // recruitment label.
        if (remindRecord.getGraduateYear() == 0)
            countdownText = remindRecord.getCompany() + paramResources.getString(R.string.presentation);
        else
            countdownText = remindRecord.getCompany() + paramResources.getString(R.string.recuitment);
        countdownTimer = new Timer();
        // The tick task starts immediately and repeats every 1000 ms on a fresh countdownTimer.
        countdownTimer.schedule(new CountdownTickTask(this, paramResources), 0L, 1000L);
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {
        // Ignore POI events.
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            showLocationFailed();
            return;
        }
        int i = bdLocation.getLocType();
        // Location types 61, 65 and 161 are treated as usable and passed on for geocoding; 63 and
        // every other type end in the failure message. Both paths clear locating.
        if (i == 61 || i == 65 || i == 161) {
            geocodeAt(bdLocation.getLatitude(), bdLocation.getLongitude());
        } else if (i == 63) {
            showLocationFailed();
        } else {
            showLocationFailed();
        }
    }

    private void showLocationFailed() {
        // Ends the locating state, shows a toast and restores the select-school prompt in place of
        // the locating message.
        locating = false;
        Toast.makeText(context, R.string.location_failed_select_school, 2500).show();
        addressText.setVisibility(View.VISIBLE);
        addressAlertText.setVisibility(View.GONE);
        addressText.setText(R.string.select_school);
    }

    private void geocodeAt(double latitude, double longitude) {
        // The prompt is restored before the lookup, so if geocoding yields no city the homepage is
        // left asking the user to pick a school.
        locating = false;
        addressText.setVisibility(View.VISIBLE);
        addressAlertText.setVisibility(View.GONE);
        addressText.setText(R.string.select_school);
        // The coordinates are kept in fields because GeocodeTask reads them when it finishes; a
        // newer location arriving before then overwrites them.
        this.longitude = longitude;
        this.latitude = latitude;
        // Asks the Google geocoding service for Chinese-language results at this point.
        final String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" //
                + latitude + "," + longitude + "&sensor=true&language=zh";
        new GeocodeTask().execute(new String[]{url});
    }

    /**
     * Raw AsyncTask: the fetch runs on a worker thread and handleGeocodeResult runs on the main
     * thread, so the school list is started from the UI thread.
     */
    private class GeocodeTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            // The cast holds because geocodeAt passes a String[] as the varargs array itself;
            // calling execute with a loose string would build an Object[] and fail here.
            return fetchGeocodeJson((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleGeocodeResult((String) result);
        }

        /**
         * The params.length should be 1, for url to query address with lat/lng.
         */
        protected String fetchGeocodeJson(String... params) {
            HttpHelper httpHelper = new HttpHelper(context);
            return httpHelper.getString(params[0]);
        }

        protected void handleGeocodeResult(String json) {
            String city = null;
            boolean success = false;
            // No activity opens when the response is null or holds no locality, so the prompt set
            // by geocodeAt stays.
            if (json != null) {
                city = parseCity(json);
                if (city != null) {
                    success = true;
                }
            }
            if (success) {
                // The school list receives type 1 and a bundle under "bund" that holds lat, lng
                // and city.
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", latitude);
                bundle.putDouble("lng", longitude);
                bundle.putString("city", city);
                Intent localIntent = new Intent(context, SchoolFragmentListActivity.class);
                localIntent.putExtra("type", 1);
                localIntent.putExtra("bund", bundle);
                context.startActivity(localIntent);
            }
            super.onPostExecute(json);
        }

        /**
         * Parse city/locality name from google geocode json result.
         */
        private String parseCity(String json) {
            // Only the first result is examined: its components are scanned in order, and the
            // first one typed locality supplies short_name. Missing keys, an empty results array
            // or malformed JSON throw, are logged, and give null.
            try {
                JSONObject jsonResult = new JSONObject(json);
                JSONArray results = jsonResult.getJSONArray("results");
                JSONObject addrMain = results.getJSONObject(0);
                JSONArray addrDetails = addrMain.getJSONArray("address_components");
                int detailCount = addrDetails.length();
                for (int i = 0; i < detailCount; i++) {
                    JSONObject addrDetail = addrDetails.getJSONObject(i);
                    JSONArray addrTypes = addrDetail.getJSONArray("types");
                    int typeCount = addrTypes.length();
                    for (int j = 0; j < typeCount; j++) {
                        String addrType = addrTypes.getString(j);
                        if (addrType != null && addrType.equals("locality")) {
                            return addrDetail.getString("short_name");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
