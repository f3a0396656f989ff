// Stand-in for the old WeChat SDK's SendMessageToWX.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static final int TYPE = 2;

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		/** 0 chat session, 1 moments timeline. */
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
