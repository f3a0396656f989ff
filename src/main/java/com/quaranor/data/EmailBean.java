/*
 * Serializable through BaseModel; the fixed serialVersionUID keeps the stream id the same across
 * builds.
 */
package com.quaranor.data;

/**
 * A private-message contact: the last message exchanged with one user.
 */
public class EmailBean extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String receiverUid;
	private String lastTime;
	private String senderUid;
	/** the contact's shown name */
	private String name;
	private String content;

	public EmailBean() {
	}

	/**
	 * Of the thirteen arguments, only contactUid (kept as receiverUid), lastTime, senderUid,
	 * showName (kept as name) and content are stored.
	 */
	public EmailBean(String msgUserId, String uid, String contactUid, String newCount, String lastTime,
			String lastMsgId, String isRead, String msgId, String senderUid, String showName, String senderPic,
			String date, String content) {
		this.receiverUid = contactUid;
		this.lastTime = lastTime;
		this.senderUid = senderUid;
		this.name = showName;
		this.content = content;
	}

	public String getReceiverUid() {
		return receiverUid;
	}

	public void setReceiverUid(String receiverUid) {
		this.receiverUid = receiverUid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSenderUid() {
		return senderUid;
	}

	public String getTime() {
		return lastTime;
	}

	public String getContent() {
		return content;
	}
}
