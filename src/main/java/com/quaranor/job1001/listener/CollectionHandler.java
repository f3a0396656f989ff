/*
 * Turns the reply to a collection request into the manager's collected flag. It then reports that
 * flag and the raw reply text to the manager's callback.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;

class CollectionHandler extends Handler {

  final CollectionManager manager;

  CollectionHandler(CollectionManager manager) {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        // A null or blank reply counts as not collected.
        if (StringUtil.isInvalidOrBlank(msg.obj)) {
          manager.collected = false;
        } else {
          try {
            // The reply ok sets the flag to true, and no or other set it to false. Any other text
            // leaves the previous value in place.
            if (msg.obj.toString().equals("ok")) {
              manager.collected = true;
            } else if (msg.obj.toString().equals("no")
                || msg.obj.toString().equals("other")) {
              manager.collected = false;
            }
          } catch (Exception je) {
            je.printStackTrace();
            manager.collected = false;
          }
        }

        if (manager.callback != null) {
          // String.valueOf turns a null reply into the text null, so the callback never receives a
          // null string.
          manager.callback.onResult(manager.collected, String.valueOf(msg.obj));
        }
        break;
    }
  }

}
