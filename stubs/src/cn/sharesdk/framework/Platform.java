// Stand-in for ShareSDK's Platform: no share service; share() records what was sent and reports
// exactly one result to the listener.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {
	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_FOLLOWING_USER = 3;
	public static final int ACTION_SENDING_DIRECT_MESSAGE = 4;
	public static final int ACTION_TIMELINE = 5;
	public static final int ACTION_USER_INFOR = 6;
	public static final int ACTION_SHARE = 7;

	/** Every ShareParams handed to share(), oldest first. */
	public static final List<ShareParams> SENT = Collections.synchronizedList(new ArrayList<ShareParams>());

	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** A share with neither text nor image fails; any other is recorded and completes. */
	public void share(ShareParams params) {
		// Nothing is sent to any service in this stub, and the listener is called at once on the
		// caller's thread, unlike ShareSDK, which shares over the network and reports back later.
		boolean empty = (params.text == null || params.text.length() == 0)
				&& (params.imagePath == null || params.imagePath.length() == 0);
		if (!empty) {
			SENT.add(params);
		}
		if (listener == null) {
			return;
		}
		if (empty) {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("Nothing to share"));
		} else {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** Filled field by field by name; each platform class nests its own subclass named ShareParams. */
	public static class ShareParams {
		public String platform;
		public String text;
		public String imagePath;
		public int shareType;
	}
}
