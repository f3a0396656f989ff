/*
 * Extracts the detail text from a job detail reply and passes it to the loader's callback. For
 * type 0 it reads the contents field, and for type 1 it reads the content field.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class JobDetailHandler extends Handler {

  final JobDetailLoader loader;

  JobDetailHandler(JobDetailLoader loader) {
    this.loader = loader;
  }

  @Override
  public void handleMessage(Message msg) {
    String data = null;
    switch (msg.what) {
      case 0:
        boolean isSuccess = false;
        // msg.obj must not be null here, because toString is called on it directly.
        String response = msg.obj.toString();
        if (!TextUtils.isEmpty(response)) {
          JSONObject jsonObj = null;
          try {
            jsonObj = new JSONObject(response);
            // The loader's current type is read, and the latest loadDetail call sets it. A reply
            // to an earlier call with another type is therefore read with the newer type.
            switch (loader.type) {
              case 0:
                data = jsonObj.getString("contents");
                break;
              case 1:
                data = jsonObj.getString("content");
                break;
            }
            // A type other than 0 or 1 leaves data null but still reports success.
            isSuccess = true;
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        if (loader.callback != null) {
          // On a parse failure or empty reply the callback gets false and null data.
          loader.callback.onResult(isSuccess, data);
        }
        break;
    }

    super.handleMessage(msg);
  }

}
