/*
 * Receives the category-list reply on the handler's thread. Each array entry's category_id and
 * category_name become an ExpertBean added to the loader's categories list. The outcome is
 * recorded in the loader's success flag and then passed to the listener.
 */
package com.quaranor.job1001.listener;

import android.os.Handler;
import android.os.Message;

import com.quaranor.cache.StringUtil;
import com.quaranor.data.ExpertBean;

import org.json.JSONArray;
import org.json.JSONObject;

class CategoryHandler extends Handler {
	final CategoryLoader owner;

	CategoryHandler(CategoryLoader owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		// A blank reply marks failure, but the listener below is still called.
		if (StringUtil.isInvalidOrBlank(msg.obj)) {
			this.owner.success = false;
		} else {
			// Only message code 1 is parsed. A non-blank reply with another code leaves success as
			// it was.
			switch (msg.what) {
			case 1:
				try {

					JSONArray array = new JSONArray(msg.obj.toString());
					for (int i = 0; i < array.length(); ++i) {
						JSONObject jsonObject = array.getJSONObject(i);
						String category_id = jsonObject
								.getString("category_id");
						String category_name = jsonObject
								.getString("category_name");
						ExpertBean expertBean = new ExpertBean(category_id,
								category_name);
						// Entries are appended, so the list keeps anything the caller had put in
						// it.
						this.owner.categories.add(expertBean);
					}
					this.owner.success = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					this.owner.success = false;
				}
			}
		}

		if (this.owner.listener != null) {
			this.owner.listener.onResult(owner.success, this.owner.categories);
		}

	}
}
