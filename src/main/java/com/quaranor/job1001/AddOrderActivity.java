/*
 * Walks the user through a four-level ListView menu to add a subscription: category, then school
 * or region, then a region from RegionDao.getHotRegions, then optionally a child city. The current
 * level lives in the ListView's tag (1 to 4). onItemClick moves down a level and onKeyDown moves
 * back up; both swap the adapter's data to the cached list for that level. A final pick either
 * opens OrderDetailActivity or submits the subscription through OrderSubmitClient, depending on
 * selectedType.
 */
package com.quaranor.job1001;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobile.BasicMobileActivity;
import com.quaranor.adapter.RegionAdapter;
import com.quaranor.cache.PrefUtil;
import com.quaranor.data.Reminder;
import com.quaranor.database.RegionDao;
import com.quaranor.job1001.listener.OrderSubmitClient;
import com.quaranor.net.ApiRequests;
import com.quaranor.view.LoadingDialog;

import java.util.ArrayList;

public class AddOrderActivity extends BasicMobileActivity implements AdapterView.OnItemClickListener {
    /**
     * One adapter serves every level; updateRegions swaps its items.
     */
    RegionAdapter adapter;
    ListView listView;
    /**
     * Cached lists per level: typeItems for level 1, schoolItems for level 2, regionItems for
     * level 3, and cityItems for level 4.
     */
    ArrayList typeItems, regionItems, schoolItems;
    private ArrayList topItems;
    private ArrayList cityItems;
    LoadingDialog loadingDialog;
    /**
     * 订阅类型；
     */
    private int selectedType = -1;
    /**
     * 第一级菜单中选中的位置；
     */
    private int selectedIndex = -1;


    /**
     * Code whose child regions cityItems currently holds; picking the same code again skips the
     * database query.
     */
    private String selectedCityCode = null;


    private OrderSubmitClient orderClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_order_activity);
        TextView title = (TextView) findViewById(R.id.activity_title);
        title.setText(R.string.add_order);
        Button back = (Button) findViewById(R.id.go_back);
        back.setOnClickListener(new AddOrderButtonListener(this));
        listView = (ListView) findViewById(R.id.add_order_listview);
        listView.setOnItemClickListener(this);
        // Tag 1 marks the top level; onItemClick and onKeyDown both switch on this tag.
        listView.setTag(1);

        loadTopItems();
        // The adapter starts on its own list holding the same two items as typeItems.
        topItems = new ArrayList();
        topItems.addAll(typeItems);
        adapter = new RegionAdapter(this, topItems);
        listView.setAdapter(adapter);
        orderClient = new OrderSubmitClient(this);
        orderClient.setCallback(new AddOrderResultCallback(this));
    }

    /**
     * 加载一级菜单;
     */
    final void loadTopItems() {

        // Builds the two fixed categories once, presentation then recruitment; their positions 0
        // and 1 become selectedIndex.
        if (typeItems == null || typeItems.isEmpty()) {
            typeItems = new ArrayList();
            Reminder presentation = new Reminder();
            presentation.setContent(this.getString(R.string.presentation));
            typeItems.add(presentation);
            Reminder recruitment = new Reminder();
            recruitment.setContent(this.getString(R.string.recuitment));
            typeItems.add(recruitment);
        }
    }

    final void loadCityItems() {
        // The regions are read from RegionDao once and reused on later visits.
        if (regionItems == null || regionItems.isEmpty()) {
            regionItems = RegionDao.getHotRegions();
        }
    }

    /**
     * 根据省库代码，获取市列表；
     *
     * @param cityCode 省库代码;
     */
    private void loadCities(String cityCode) {
        // Queries child regions only when the code differs from the last one; the new code is
        // recorded either way.
        if(!TextUtils.equals(selectedCityCode, cityCode)){
            cityItems = RegionDao.getChildRegions(cityCode);
        }
        selectedCityCode = cityCode;
    }

    /**
     * Category the school list was built for; -1 forces the first build.
     */
    int selectedCategory = -1;

    void loadSchoolItems(int clickPostion) {
        // Rebuilds only when the category changes, so returning to level 2 with the same category
        // keeps the list as it is.
        if (clickPostion != selectedCategory) {
            selectedCategory = clickPostion;
            //加载院校宣讲和地区;
            if (schoolItems != null) {
                schoolItems.clear();
            }
            if (schoolItems == null || schoolItems.isEmpty()) {
                schoolItems = new ArrayList();
            }
            // Every category gets the school entry first; categories 0 and 1 add a region entry
            // after it, while 2 keeps the school entry alone.
            Reminder school = new Reminder();
            school.setContent(this.getString(R.string.school));
            schoolItems.add(school);

            switch (clickPostion) {
                case 0:
                    Reminder region = new Reminder();
                    region.setContent(this.getString(R.string.region));
                    schoolItems.add(region);
                    break;
                case 1:
                    Reminder region1 = new Reminder();
                    region1.setContent(this.getString(R.string.region));
                    schoolItems.add(region1);
                    break;
                case 2:
                    break;
            }
        }
    }

    /**
     * listview item的点击监听器，根据列表的层级标记展示下一层。
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch ((Integer) parent.getTag()) {
            case 1:
                // Remembers the category; it is later sent as orderType, or plus one in the
                // subscribe request.
                selectedIndex = position;
                loadSchoolItems(position);
                adapter.updateRegions(schoolItems);
                listView.setTag(2);
                break;
            case 2:
                // Position 0 (school) gives type 0; position 1 (region) gives type 2.
                if (position == 0) {
                    selectedType = position;
                } else {
                    //第一项之外的订阅类型为位置加一
                    selectedType = position + 1;
                }
                loadCityItems();
                adapter.updateRegions(regionItems);
                listView.setTag(3);
                break;
            case 3:
                Reminder cityItem = (Reminder) parent.getItemAtPosition(position);
                // An enabled region is a final choice; a disabled one expands to its child cities,
                // using its title as the region code.
                if (cityItem.isEnabled()) {
                    // Type 0 opens the detail screen with level "1", type 2 submits directly, and
                    // any other type does nothing.
                    switch (selectedType) {
                        case 0:
                            openOrderDetail(selectedType, selectedIndex, cityItem.getContent(), cityItem.getTitle(),
                                    "1");
                            break;
                        case 2:
                            submitOrder(cityItem);
                            break;
                        default:
                            break;
                    }

                } else {
                    loadCities(cityItem.getTitle());
                    adapter.updateRegions(cityItems);
                    listView.setTag(4);
                }
                break;

            // Child cities use the same dispatch, with level "2".
            case 4:
                Reminder region = (Reminder) parent.getItemAtPosition(position);
                switch (selectedType) {
                    case 0:
                        openOrderDetail(selectedType, selectedIndex, region.getContent(), region.getTitle(),
                                "2");
                        break;
                    case 2:
                        submitOrder(region);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Argument order matters: selectedType goes to cityOrother, selectedIndex to orderType, the
     * item's title to cityId and its content to cityName.
     */
    private void openOrderDetail(int cityOrhter, int orderType, String cityContent, String cityTitle,String cityLevel) {
        Intent intent = new Intent();
        intent.setClass(this, OrderDetailActivity.class);
        intent.putExtra("cityOrother", cityOrhter);
        intent.putExtra("orderType", orderType);
        intent.putExtra("cityId", cityTitle);
        intent.putExtra("cityName", cityContent);
        intent.putExtra("cityLevel", cityLevel);
        this.startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A detail screen that returns without RESULT_OK leaves this menu open at its current
        // level.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // With null data the activity still finishes, but without setting a result.
                if (data != null) {
                    //把详情页返回的数据继续传回
                    this.setResult(RESULT_OK, data);
                }
                finish();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back moves up one level and restores that level's cached list and tag; at level
                // 1 it falls through to the default handling.
                switch ((Integer) listView.getTag()) {
                    case 1:
                        //在在第一级的时候，点击返回键，执行退出。
                        return super.onKeyDown(keyCode, event);
                    case 2:
                        //在在第二级的时候，点击返回键，回退到第一级.
                        loadTopItems();
                        adapter.updateRegions(typeItems);
                        listView.setTag(1);
                        return true;
                    case 3:
                        //在三级的时候，点击返回键，回退到第二级.

                        loadSchoolItems(selectedCategory);
                        // The loadSchoolItems call just before, with the unchanged category, keeps
                        // the existing school list.
                        adapter.updateRegions(schoolItems);
                        listView.setTag(2);
                        return true;
                    case 4:
                        //在四级的时候，点击返回键，回退到第三级.

                        loadCityItems();
                        adapter.updateRegions(regionItems);
                        listView.setTag(3);
                        return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the item's title as the city and its content as the school name, with the saved user
     * id (empty if none), the category plus one (1 or 2) and selectedType.
     */
    private boolean submitOrder(Reminder cityItem) {
        String cityName = cityItem.getTitle();
        String scholName = cityItem.getContent();
        String uid = PrefUtil.getString(this, "save_userid", "");
        // A new loading dialog is created for each submit and kept in loadingDialog.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(R.string.add_order_doing);
        loadingDialog.show();
        orderClient.submit(ApiRequests.buildSubscribeParams(uid, "", "",
                "", "", cityName, scholName, selectedIndex+1, selectedType));
        // Always returns false; the only caller ignores the value.
        return false;
    }
}
