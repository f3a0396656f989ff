/*
 * Pages comment lists from the server into a pull-down list. parseCount fetches one page and
 * returns a result code: it gets an access token first when appConfig needs one, posts the page
 * request built from type, filter, sort order, keyword and page number, reads the page and item
 * totals, and turns each "data" entry into a map in loadedItems. onLoadResult then applies that
 * code to the shared items list and to the reusable headerView. Code 4 copies the page into items,
 * 2 shows the empty hint, and 0, 1 or 3 show the network-error hint.
 */
package com.quaranor.v1_4.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.cache.MapUtil;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.job1001.R;
import com.quaranor.net.AccessTokenTask;
import com.quaranor.net.ApiRequests;
import com.quaranor.net.HttpHelper;
import com.quaranor.paging.AbstractPagedLoader;
import com.quaranor.url.TokenUrl;
import com.quaranor.view.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表分页加载类
 */
public class PullDownDataLoader extends AbstractPagedLoader {

  private HttpHelper requester;
  private Context context12;
  private View headerView;

  /**
   * items backs the adapter and is changed only in onLoadResult; loadedItems holds the last parsed
   * page and is reused on each call.
   */
  private ArrayList items = null;
  private ArrayList loadedItems = null;

  private String type = null;
  private String filter = null;
  private String sortOrder = null;
  private String keyword = null;

  /**
   * Holds the constructor's mode argument; together with type "profess", the value 1 selects the
   * workstar_comment endpoint in parseCount.
   */
  private int mode2 = 0;

  private int netErrorRes = -1;
  private int emptyRes = -1;

  public PullDownDataLoader(PullDownView listView, BaseAdapter listAdapter, View contentView,
          Context context, ArrayList items, String type, String filter, String sortOrder,
          String searchContent, int mode) {
    super(listView, listAdapter, contentView, context);
    this.context12 = context;
    requester = new HttpHelper(context);
    this.items = items;
    this.type = type;
    this.filter = filter;
    this.sortOrder = sortOrder;
    this.keyword = searchContent;
    mode2 = mode;
    netErrorRes = R.string.net_error_cause;
    // A blank search uses comm_none_error as its empty message, and a non-blank one uses
    // reply_none_error.
    if (StringUtil.isBlank(searchContent)) {
      emptyRes = R.string.comm_none_error;
    } else {
      emptyRes = R.string.reply_none_error;
    }
    // Inflated once and reused for every hint, so later calls only change its image level, text
    // and listener.
    headerView = LayoutInflater.from(context).inflate(R.layout.pulldownview_header, null);
  }

  @Override
  public int parseCount(int targetPage) {
    // Returns 1 when the token request fails, 0 when no response came back, 2 when the page is
    // empty or its JSON is malformed, and 4 when items were parsed.
    int resultCode = 1;
    if (AccessTokenTask.needsToken(appConfig)) {
      final String tokenStr = AccessTokenTask.requestAccessToken(requester, context12);
      if (tokenStr.equals("access failed")) {
        savedItemCount = totalCount = 0;
        resultCode = 1;
        return resultCode;
      } else
        AccessTokenTask.parseAndStoreToken(tokenStr, appConfig);
    }
    TokenUrl tUrl = null;
    String uriWithToken = null;
    final JSONObject page_rq = ApiRequests.buildBbsArticlePage(type, filter, sortOrder, keyword, targetPage);
    String pageResponse = null;
    // type must be non-null here. Both branches post the same body and differ only in the module
    // and action given to TokenUrl.
    if (type.equals("profess") && mode2 == 1) {
    	tUrl = new TokenUrl("workstar_comment", "getCommentAll", appConfig.getUsername(), appConfig.getPassword());
    	uriWithToken = tUrl.buildUrl();
    	pageResponse = requester.postJson(uriWithToken, page_rq);
    }else {
    	tUrl = new TokenUrl("comm_bbs", "getCommList", appConfig.getUsername(), appConfig.getPassword());
    	uriWithToken = tUrl.buildUrl();
    	pageResponse = requester.postJson(uriWithToken, page_rq);
    }
    if (pageResponse == null) {
      resultCode = 0;
    } else {
      try {
        JSONObject rawJsonObj = new JSONObject(pageResponse);
        JSONObject pageObj = rawJsonObj.getJSONObject("pageparam");
        // Unparsable totals become 0, so a response with "pages":"0" and "sums":"0" gives code 2.
        totalCount = NumberParser.parseIntOrDefault(pageObj.getString("pages"), 0);
        savedItemCount = NumberParser.parseIntOrDefault(pageObj.getString("sums"), 0);
        if (totalCount == 0 && savedItemCount == 0) {
          resultCode = 2;
        } else {
          
          if (loadedItems == null)
            loadedItems = new ArrayList();
          else
            loadedItems.clear();
          
          JSONArray jsonItems = rawJsonObj.getJSONArray("data");
          int itemCount = jsonItems.length();
          JSONObject jsonItem; 
          for (int i = 0; i < itemCount; i++) {
            jsonItem = jsonItems.getJSONObject(i);
            // Only the listed keys are kept; entries the helper returns as null are skipped, so
            // loadedItems can be shorter than jsonItems.
            HashMap dataItem = MapUtil.toMapWithKeys(jsonItem.toString(),
                new String[] {"bbs_id", "project_flag", "bbs_object_id", "bbs_object_name",
                    "bbs_content", "bbs_idate", "bbs_own_id", "bbs_own_iname", "bbs_param1", "hfCount"});
            if (dataItem != null)
              loadedItems.add(dataItem);
          }
          
          resultCode = 4;
        }
      } catch (JSONException e) {
        // A missing "pageparam" or "data" key also lands here and is reported as empty (code 2),
        // not as a network error.
        e.printStackTrace();
        savedItemCount = totalCount = 0;
        resultCode = 2;
      }
    }
    return resultCode;
  }

  @Override
  public void onLoadResult(int resultCode) {
    switch (resultCode) {
      case 0:
      case 1:
      case 3:
        // The error hint is shown and the list emptied only when mode is 0, or when mode is 2 and
        // the list's header is not empty.
        if (mode == 0
            || (mode == 2 && !listView.isHeaderEmpty())) {
          showHint(2, netErrorRes, null);
          items.clear();
          listView.setHasMore(false); // 确保footerView不显示
          listView.setHeaderView(headerView);
        }
        break;
      case 2:
        if (mode == 2 && !items.isEmpty()) {
          // 非空数据刷新变为空
          items.clear();
          // After an empty response totalCount is 0, so any pageIndex of 1 or more gives false.
          listView.setHasMore(totalCount > pageIndex ? true : false);
          adapter.notifyDataSetChanged();
        }
        listView.setHeaderView(headerView);
        showHint(1, emptyRes, null);
        break;
      // In mode 2 the old items are dropped before the new page is added; in other modes the page
      // is appended.
      case 4:
        if (mode == 2)
          items.clear();
        items.addAll(loadedItems);
        break;
    }
  }

  @Override
  public void onError(int cause) {
  }


  /**
   * Shows the header hint with the given image level, message and click listener.
   * 
   * @param messageId
   *          level of the hint image
   * @param note
   *          message resource
   * @param clickListener
   *          Clicked to retry
   */
  private void showHint(int messageId, int note, View.OnClickListener clickListener) {
    // messageId is used as a drawable level: onLoadResult passes 2 for network errors and 1 for
    // the empty state. A null clickListener removes any earlier listener.
    ImageView expressionImg = (ImageView) headerView.findViewById(R.id.loading_express_img);
    expressionImg.getDrawable().setLevel(messageId);
    ((TextView) headerView.findViewById(R.id.loading_express_msg)).setText(note);
    headerView.setOnClickListener(clickListener);
  }

  public int getCount() {
    // Reports a size only after a result code of 2 or 4; any other code yields -1.
    return resultCode == 2 || resultCode == 4 ? items
        .size()
        : -1;
  }

	@Override
	public void reset() {
	}

}
