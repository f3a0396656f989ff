/*
 * Read-only after construction; its eleven fields are taken, by position, from a
 * thirty-nine-argument server row.
 */
package com.quaranor.data;

/**
 * An expert of the ask/answer section. Numbers are kept as the server's strings.
 */
public class ExpertInfo extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String name;
	private String years;
	private String photoUrl;
	private String uid;
	private String answerCount;
	private String industry;
	private String specialty;
	private String fansCount;
	private String position;
	private String company;
	private String description;

	/**
	 * Kept: iname as name, gznum as years, pic as photoUrl, uid, answer_count, tradeName as
	 * industry, all_topic as specialty, fans_count, jtzw as position, cname as company and grzz as
	 * description. The other 28 arguments are dropped, and because every argument is a String,
	 * passing them in the wrong order still compiles.
	 */
	public ExpertInfo(String zym, String iname, String sex, String tradeid, String uname, String job,
			String gznum, String pic, String totalid, String uid, String answer_count, String tradeName,
			String expert_id, String recommend, String id, String follow_count, String user_zj_id,
			String modeflag, String all_topic, String job_child, String ask_num_byday, String topic_id,
			String inner_out, String approve, String last_login_time, String is_backstage, String status,
			String c_time, String fans_count, String jtzw, String category_id, String pic1, String dasd,
			String is_expert, String question_count, String from_to, String cname, String rel, String grzz) {
		this.name = iname;
		this.years = gznum;
		this.photoUrl = pic;
		this.uid = uid;
		this.answerCount = answer_count;
		this.industry = tradeName;
		this.specialty = all_topic;
		this.fansCount = fans_count;
		this.position = jtzw;
		this.company = cname;
		this.description = grzz;
	}

	public String getName() {
		return name;
	}

	public String getYears() {
		return years;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getUid() {
		return uid;
	}

	public String getAnswerCount() {
		return answerCount;
	}

	public String getIndustry() {
		return industry;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getFansCount() {
		return fansCount;
	}

	public String getPosition() {
		return position;
	}

	public String getCompany() {
		return company;
	}

	public String getDescription() {
		return description;
	}
}
