/*
 * Receives the results of the company lookups on the map screen and turns them into a company map
 * point. Message 0 carries the company detail text. Its longitude and latitude are used directly,
 * and if either is missing the address is sent to a geocoding request that uses code 1. Message 1
 * is parsed by EGMapActivity.parseGeoPoint. Every failure path shows the failure text and the
 * company-location button. Every success hides the status text, draws the company overlay and
 * shows the my-location button.
 */
package com.quaranor.job1001;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

import com.quaranor.cache.JsonUtil;
import com.quaranor.cache.NumberParser;
import com.quaranor.cache.StringUtil;
import com.quaranor.net.TextFetchTask;

class MapHandler extends Handler {
  final EGMapActivity activity;

  MapHandler(EGMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0: // 公司详情返回结果
        // A null or blank reply counts as failure, and the company button lets the user retry.
        if (StringUtil.isInvalidOrBlank(msg.obj)) {
          activity.showMessageWithCompanyButton(R.string.company_info_failed);
          activity.showCompanyLocationButton();
          break;
        }
        // Only these six keys are taken from the reply. A reply that gives a null or empty map is
        // treated like a blank one.
        activity.companyInfo = JsonUtil.parseMapWithKeys(msg.obj, new String[] {
            "yuangong", "address", "cxz", "cname", "Longnum", "latnum" });
        if (activity.companyInfo == null || activity.companyInfo.isEmpty()) {
          activity.showMessageWithCompanyButton(R.string.company_info_failed);
          activity.showCompanyLocationButton();
          return;
        }
        String address = (String) activity.companyInfo.get("address");
        // 保证经纬度合法
        double longNum = NumberParser.parseDoubleOrDefault((String) activity.companyInfo.get("Longnum"),
            -1.0);
        double latNum = NumberParser
            .parseDoubleOrDefault((String) activity.companyInfo.get("latnum"), -1.0);
        // If either coordinate is missing, the code falls back to the address and stops using the
        // coordinates. An empty address means the lookup fails.
        if (longNum == -1.0 || latNum == -1.0) {
          if (!TextUtils.isEmpty(address)) {
            // Spaces are removed before the address is appended to the query string. Other
            // characters are percent-encoded.
            address = Uri.encode(address.trim().replace(" ", ""));
            String addressUrl = "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&language=en&address="
                + address;
            // The geocoding request runs on its own thread. The code 1 passed here matches the
            // case 1 branch below, which reads its result.
            new Thread(new TextFetchTask(activity.handler, 1, activity, addressUrl)).start();
          } else {
            activity.showMessageWithCompanyButton(R.string.company_info_failed);
            activity.showCompanyLocationButton();
          }
        } else {
          activity.statusText.startAnimation(activity.fadeOutAnimation);
          activity.statusText.setVisibility(View.GONE);

          // GeoPoint takes whole microdegrees with latitude first. For example, latitude 39.5 and
          // longitude 116.25 become 39500000 and 116250000. The int cast drops any fraction.
          activity.companyPoint = new GeoPoint((int) (latNum * 1E6), (int) (longNum * 1E6));
          activity.showCompanyOverlay(activity.companyPoint);
          activity.showMyLocationButton();
        }
        break;
      case 1: // 公司经纬度返回结果
        if (StringUtil.isInvalidOrBlank(msg.obj)) {
          activity.showMessageWithCompanyButton(R.string.company_location_failed);
          activity.showCompanyLocationButton();
          break;
        }

        try {
          // Any JSON parse failure goes to the catch below and is reported in the same way as an
          // empty reply.
          JSONObject data = new JSONObject(msg.obj.toString());
          // A null point from parseGeoPoint means the reply held no usable location.
          activity.companyPoint = EGMapActivity.parseGeoPoint(data);
          if (activity.companyPoint != null) {
            activity.statusText.startAnimation(activity.fadeOutAnimation);
            activity.statusText.setVisibility(View.GONE);
            activity.showCompanyOverlay(activity.companyPoint);
            activity.showMyLocationButton();
          } else {
            activity.showMessageWithCompanyButton(R.string.company_location_failed);
            activity.showCompanyLocationButton();
          }
        } catch (JSONException e) {
          e.printStackTrace();
          activity.showMessageWithCompanyButton(R.string.company_location_failed);
          activity.showCompanyLocationButton();
        }
        break;
    }
    // The base handler runs for every message code, including codes this switch ignores.
    super.handleMessage(msg);
  }
}
