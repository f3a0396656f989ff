/*
 * A mutable message record whose getter names don't match their fields: title is the sender uid,
 * reason the avatar, status the text.
 */
package com.quaranor.data;

/**
 * One private message of a conversation.
 */
public class ApplicationRecord {

	private String senderUid;
	private String senderPic;
	private String senderName;
	private String date;
	private String content;

	public ApplicationRecord() {
	}

	/**
	 * Only senderUid, date, content, senderName and senderPic are kept. msgId, receiverUid,
	 * isRead, receiverName, receiverPic, canReply, showName and showPic are accepted and dropped.
	 */
	public ApplicationRecord(String msgId, String senderUid, String receiverUid, String date, String isRead,
			String content, String senderName, String receiverName, String senderPic, String receiverPic,
			String canReply, String showName, String showPic) {
		this.senderUid = senderUid;
		this.date = date;
		this.content = content;
		this.senderName = senderName;
		this.senderPic = senderPic;
	}

	/** the sender's uid */
	public String getTitle() {
		return senderUid;
	}

	public void setTitle(String senderUid) {
		this.senderUid = senderUid;
	}

	/** the sender's avatar url */
	public String getReason() {
		return senderPic;
	}

	public void setReason(String senderPic) {
		this.senderPic = senderPic;
	}

	public void setRemark(String senderName) {
		this.senderName = senderName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/** the message text */
	public String getStatus() {
		return content;
	}

	public void setStatus(String content) {
		this.content = content;
	}
}
