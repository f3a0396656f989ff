/*
 * Eleven counters kept as the server's strings, set only by the constructor; there are no setters.
 */
package com.quaranor.data;

/**
 * The ask/answer statistics of the logged-in user.
 */
public class PersonStats {

	private String fansCount;
	private String followCount;
	private String notifyCount;
	private String unreadNotifyCount;
	private String messageCount;
	private String unreadMessageCount;
	private String answerCount;
	private String questionCount;
	private String unsolvedQuestionCount;
	private String collectAnswerCount;
	private String followQuestionCount;

	/**
	 * The parameters are all Strings and are stored in the order given, so swapping two counters
	 * compiles silently.
	 */
	public PersonStats(String fansCount, String followCount, String notifyCount, String unreadNotifyCount,
			String messageCount, String unreadMessageCount, String answerCount, String questionCount,
			String unsolvedQuestionCount, String collectAnswerCount, String followQuestionCount) {
		this.fansCount = fansCount;
		this.followCount = followCount;
		this.notifyCount = notifyCount;
		this.unreadNotifyCount = unreadNotifyCount;
		this.messageCount = messageCount;
		this.unreadMessageCount = unreadMessageCount;
		this.answerCount = answerCount;
		this.questionCount = questionCount;
		this.unsolvedQuestionCount = unsolvedQuestionCount;
		this.collectAnswerCount = collectAnswerCount;
		this.followQuestionCount = followQuestionCount;
	}
}
