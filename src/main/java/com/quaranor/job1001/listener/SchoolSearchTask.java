/*
 * Loads schools near a location that match a keyword, through AbstractDetailLoader. search stores
 * the coordinates, keyword and callback, then calls start(). The overrides build the request
 * payload (current), parse a JSON array reply into a list of string maps with a status code
 * (indexOf), and report a status to the callback (jumpTo). The same list object is kept and
 * cleared between searches.
 */
package com.quaranor.job1001.listener;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quaranor.net.ApiRequests;
import com.quaranor.paging.AbstractDetailLoader;

/**
 * School search task
 */
public class SchoolSearchTask extends AbstractDetailLoader {
    private ResultCallback listener;
    private double longitude;
    private double latitude;
    private String keyword;

    private ArrayList schoolList = null;

    public SchoolSearchTask(Context context) {
        super(context);
    }

    /**
     * Search with parameters
     *
     * @param longitude user longitude
     * @param latitude  user latitude
     * @param keyword    search keyword
     * @param l         callback listener
     */
    public void search(double longitude, double latitude, String keyword, ResultCallback l) {

        // current() builds the request from these fields, so they are set before start().
        this.listener = l;
        this.longitude = longitude;
        this.latitude = latitude;
        this.keyword = keyword;
        start();
    }


    @Override
    public Object current() {
        // buildGeoUser takes latitude before longitude, the reverse of search's parameter order.
        return new com.baidu.mobile.NotificationPayload("school", "getNearSchoolList",
                ApiRequests.buildGeoUser(latitude, longitude, keyword));
    }

    @Override
    public int indexOf(Object response) {
        try {
            // A null response becomes the text "null", which is not a JSON array, so it returns 3.
            JSONArray json = new JSONArray(String.valueOf(response));

            // The list is reused, so any callback receiver still holding it sees it emptied by the
            // next parse.
            if (schoolList == null) {
                schoolList = new ArrayList();
            } else {
                schoolList.clear();
            }

            JSONObject object;
            Iterator iterator;
            for (int i = 0; i < json.length(); i++) {
                object = json.getJSONObject(i);

                Map temp;
                iterator = object.keys();
                String temp_key;
                // Every value is stored as a string, so {"id":3,"name":"A"} becomes id="3",
                // name="A". An element that is not an object throws, and the method returns 3.
                temp = new HashMap();
                while (iterator.hasNext()) {
                    temp_key = (String) iterator.next();
                    temp.put(temp_key, object.optString(temp_key, ""));
                }
                schoolList.add(temp);
            }
            // 4: parsed successfully
            return 4;

        } catch (JSONException e) {
            // 3: response could not be parsed
            return 3;
        }
    }

    @Override
    public void jumpTo(int dataSource) {
        // Status 4 reports success. Status 2 empties the list but still reports true. Any other
        // status, such as 3, reports false with the list as it currently stands, which is null if
        // nothing was ever parsed.
        boolean loaded = true;
        switch (dataSource) {
            case 4:
                loaded = true;
                break;
            case 2:
                if (schoolList == null) {
                    schoolList = new ArrayList();
                } else {
                    schoolList.clear();
                }
                break;
            default:
                loaded = false;
                break;
        }

        if (listener != null) {
            listener.onResult(loaded, schoolList);
        }
    }

    @Override
    public void reload() {

    }
}
