// Stand-in web service: the JSON API at /webservice/index.php?op=<module>&func=<method>, one small handler per endpoint.
package standin;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Api {
	private final Db db;
	private final SecureRandom random = new SecureRandom();
	private final Jobs jobs;
	private final Content content;
	private final Qa qa;

	Api(Db db, Pages pages) {
		this.db = db;
		jobs = new Jobs(db, pages);
		content = new Content(db, pages);
		qa = new Qa(db, pages);
	}

	Reply call(Req q) {
		String op = q.query.getOrDefault("op", ""), func = q.query.getOrDefault("func", "");
		if (op.equals("init_log") && func.equals("getAccessToken"))
			return reply(accessToken(q));
		if (!tokenOk(q.query.get("secret"), q.query.get("access_token")))
			return Reply.text("access failed");
		return reply(dispatch(op + "/" + func, q));
	}

	/** A String is sent as plain text, anything else as JSON. */
	private static Reply reply(Object o) {
		return o instanceof String ? Reply.text((String) o) : Reply.json(o);
	}

	private Object dispatch(String fn, Req q) {
		switch (fn) {
		case "person/doLogin": return login(q);
		case "person/doRegister": return register(q);
		case "api_call_log/getClientVersionInfo": return version(q);
		case "app_logo/getAppLogoList": return appLogos(q);
		case "persondeal/updatePassword": return updatePassword(q);
		case "persondeal/getPassAction": return passwordReset(q);
		case "person/delteleMypic": return setPic(pid(q), "");
		case "person/uploadPic": return uploadPic(q);
		case "api_call_log/addException": return store("crash", q.obj("param"));
		case "app_feedback/insert": return store("feedback", q.obj("insertArr"));
		case "app_subscribe_config/setSubscribeConfig": return pushConfig(q.obj("param"));
		case "brand_logos/getCompanyLogos": return brandLogos(q);
		case "person/getResumeSercetNew": return resumeSecret(q);
		case "person/updatePersonDetail": return updatePerson(q);
		case "person/getPersonDetail": return personDetail(q);
		case "person/getResumePathByMobile": return resumePath(q);
		case "persondeal/getResumePercen": return resumePercent(q);
		case "persondeal/refreshResume": return refreshResume(q);
		case "persondeal/getResumeSercet": return options("option_resume_sercet");
		case "persondeal/getPersonStatus": return options("option_person_status");
		case "person_slave/getResumeStatusNew": return resumeStatus(q);
		case "person_slave/updateResumeStatus": return setPersonField(pid(q), "resume_status", q.p("status"));
		case "person_edus/getPersonEduDetail": return section(q, EDU, "get");
		case "person_edus/insertPersonEduDetail": return section(q, EDU, "insert");
		case "person_edus/updatePersonEduDetail": return section(q, EDU, "update");
		case "person_edus/deletePersonEduDetail": return section(q, EDU, "delete");
		case "person_work/getPersonWorkDetail": return section(q, WORK, "get");
		case "person_work/insertPersonWorkDetail": return section(q, WORK, "insert");
		case "person_work/updatePersonWorkDetail": return section(q, WORK, "update");
		case "person_work/deletePersonWorkDetail": return section(q, WORK, "delete");
		case "person_project/getPersonProjectDetail": return section(q, PROJECT, "get");
		case "person_project/addPersonProject": return section(q, PROJECT, "insert");
		case "person_project/updatePersonProject": return section(q, PROJECT, "update");
		case "person_project/deletePersonProjectDetail": return section(q, PROJECT, "delete");
		case "person_studentLeader/getPersonStudentLeaderDetail": return section(q, LEADER, "get");
		case "person_studentLeader/addPersonStudentLeader": return section(q, LEADER, "insert");
		case "person_studentLeader/updatePersonStudentLeader": return section(q, LEADER, "update");
		case "person_studentLeader/deletePersonStudentLeaderDetail": return section(q, LEADER, "delete");
		case "person_award/getPersonAwardList": return section(q, AWARD, "get");
		case "person_award/addPersonAward": return section(q, AWARD, "insert");
		case "person_award/updatePersonAward": return section(q, AWARD, "update");
		case "person_award/deletePersonAward": return section(q, AWARD, "delete");
		case "person_cer/getObjectList": return certs(q);
		case "person_cer/insertObject": return certInsert(q);
		case "person_cer/update": return certUpdate(q);
		case "person_cer/deleteObj": return certDelete(q);
		case "cps_xjh/getCurrentXjh": return jobs.events(q, "xjh");
		case "cps_zph/getCurrentZph": return jobs.events(q, "zph");
		case "cps_xjh/getXjhDetail": return jobs.eventDetail(q, "xjh");
		case "cps_zph/getZphDetail": return jobs.eventDetail(q, "zph");
		case "cps_xjh/addSchedule": case "cps_xjh/joinWithDevice": return jobs.schedule(q);
		case "cps_xjh/addSubscribe": return jobs.addSubscribe(q);
		case "cps_xjh/getSubscribeList": return jobs.subscribeList(q);
		case "cps_xjh/delSubscribe": return jobs.delSubscribe(q);
		case "school/getListByRegionId": return jobs.schoolsByRegion(q);
		case "school/getNearSchoolList": return jobs.nearSchools(q);
		case "map_company/searchMapCompany": return jobs.mapCompanies(q);
		case "map_company/getCompanyZW": return jobs.companyJobs(q);
		case "map_company/searchTalentMarket": return jobs.talentMarkets(q);
		case "company/getCompanyDetail": return jobs.companyDetail(q);
		case "pfavorite/deletePfavorite": return jobs.deleteFavourite(q);
		case "pmailbox/getMyBoxList": return jobs.mailList(q);
		case "pmailbox/updateMyBoxStatus": return jobs.mailStatus(q);
		case "article/getListContainNextInfo": return content.articles(q);
		case "article/getArticleDetail": return content.article(q);
		case "workstar_qikan/getListContainNextInfo": return content.qikanList(q);
		case "workstar_qikan/getArticleDetail": return content.qikanArticle(q);
		case "workstar_collection/getCollection": return content.collections(q);
		case "workstar_collection/addCollection": return content.collect(q);
		case "workstar_collection/delCollection": return content.uncollect(q);
		case "workstar_comment/getCommentAll": case "comm_bbs/getCommList": return content.comments(q);
		case "workstar_comment/insertConmment": case "comm_bbs/addBbs": return content.addComment(q);
		case "workstar_comment/updateZan": case "comm_bbs/updateZan": return content.like(q);
		case "qp_comment/getCommentList": return content.reviews(q);
		case "qp_comment/addComment": return content.addReview(q);
		case "qp_comment/getReplyList": return content.replies(q);
		case "qp_comment/addReply": return content.addReply(q);
		case "zd_category/getCategoryList": return qa.categories();
		case "zd_category_expert_rel/get_exprot": return qa.experts(q);
		case "zd_ask_question/submitZhiyeQuestion": return qa.submitQuestion(q);
		case "zd_ask_question/getQuestionList": return qa.questions(q);
		case "zd_ask_follow_rel/getFollowQuestionList": return qa.followedQuestions(q);
		case "zd_ask_follow_rel/addFollow": return qa.follow(q, true);
		case "zd_ask_follow_rel/cancelFollow": return qa.follow(q, false);
		case "zd_ask_answer/getAnswerList": return qa.answers(q);
		case "zd_ask_answer/get_answer_list_expert": return qa.expertAnswers(q);
		case "zd_ask_answer/addAnswer": return qa.addAnswer(q);
		case "zd_ask_answer/getMyAnswer": return qa.myAnswer(q);
		case "zd_ask_collect_answer/addCollect": return qa.collect(q);
		case "zd_ask_collect_answer/cancelCollect": return qa.uncollect(q);
		case "zd_ask_collect_answer/getCollectionList": return qa.collections(q);
		case "zd_act_logs/get_news_log_zhiye": return qa.feed(q);
		case "zd_person_msg_user/get_contact_list": return qa.contacts(q);
		case "zd_person_msg/getSomeBodyMessageList": return qa.messages(q);
		case "zd_person_msg/sendMessage": return qa.send(q);
		case "zd_person/getUserCount": return qa.userCount(q);
		case "cp_program/getMobProgram": return qa.tests(q);
		case "cp_testrecord/getAndAddAnswer": return qa.nextQuestion(q);
		case "cp_testrecord/getCpResultAll": return qa.testResult(q);
		case "cps_changesubstance/getChangeObject": return qa.exchange(q);
		default: return err("unknown func");
		}
	}

	// ---- shared helpers ----

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2)
			o.put((String) kv[k], kv[k + 1]);
		return o;
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> o = m("status", "OK");
		o.putAll(m(kv));
		return o;
	}

	static Map<String, Object> err(String desc) {
		return m("status", "ERR", "status_desc", desc);
	}

	/** The paged envelope: pages = page count, sums = row count, rows [page*size, (page+1)*size). */
	static Map<String, Object> paged(List<? extends Map<String, ?>> rows, int page, int size) {
		size = size <= 0 ? 25 : size;
		int pages = (rows.size() + size - 1) / size;
		int from = Math.min(rows.size(), Math.max(0, page) * size);
		List<Object> data = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
		return m("pageparam", m("pages", String.valueOf(pages), "sums", String.valueOf(rows.size())), "data", data);
	}

	static int n(Object s, int dflt) {
		try {
			return Integer.parseInt(String.valueOf(s).trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	static String s(Map<String, ?> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : v.toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	/** Copies the named columns of a row (missing ones as ""). */
	static Map<String, Object> pick(Map<String, String> row, String... cols) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (String c : cols)
			o.put(c, row.getOrDefault(c, ""));
		return o;
	}

	private String imageUrl(String name) {
		return name == null || name.isEmpty() || name.startsWith("http") ? (name == null ? "" : name)
				: db.config("img.base", "http://img3.careers.example/img/") + name;
	}

	// ---- token handshake (§1.4) ----

	private Object accessToken(Req q) {
		String pwd = q.p("pwd");
		if (pwd.isEmpty()) {
			if (!"1".equals(db.config("token.lenient", "1")))
				return "access failed";
		} else if (!"iphone".equals(q.p("user"))
				|| !pwd.equalsIgnoreCase(StandInServer.md5(db.config("token.secret", "")))) {
			return "access failed";
		}
		Map<String, String> t = db.insert("token", null, "access_token", randomHex(16), "secret", randomHex(8), "issued", now());
		return m("access_token", t.get("access_token"), "secret", t.get("secret"));
	}

	/** The pair is accepted in either order, since callers pass it both ways. */
	private boolean tokenOk(String a, String b) {
		if (a == null || b == null)
			return false;
		for (Map<String, String> t : db.table("token"))
			if (a.equals(t.get("secret")) && b.equals(t.get("access_token"))
					|| b.equals(t.get("secret")) && a.equals(t.get("access_token")))
				return true;
		return false;
	}

	// ---- account (§2.1) ----

	private Map<String, String> userByAccount(String account) {
		if (account.isEmpty())
			return null;
		for (Map<String, String> u : db.table("person"))
			if (account.equals(u.get("uname")) || account.equals(u.get("mobile")) || account.equals(u.get("email")))
				return u;
		return null;
	}

	private Object login(Req q) {
		Map<String, String> u = userByAccount(q.p("uname").trim());
		if (u == null)
			return m("errorno", "101", "errortips", "用户名不存在");
		if (!q.p("pwd").equalsIgnoreCase(u.get("pwd")))
			return m("errorno", "102", "errortips", "密码错误");
		u.put("Prnd", randomHex(6));
		Map<String, Object> info = pick(u, "id", "Prnd", "uname", "iname");
		info.put("password", "");
		info.put("pic", imageUrl(u.get("pic")));
		info.put("updatetime", u.getOrDefault("updatetime", ""));
		info.put("isOld", u.getOrDefault("isOld", "0"));
		return m("errorno", "100", "errorinfo", info);
	}

	private Object register(Req q) {
		Map<String, Object> param = q.obj("param");
		@SuppressWarnings("unchecked")
		Map<String, Object> info = param.get("userInfo") instanceof Map ? (Map<String, Object>) param.get("userInfo") : m();
		boolean email = "email".equals(s(param, "regtype"));
		String account = email ? s(info, "email") : s(info, "mobile");
		String uname = s(info, "uname").isEmpty() ? account : s(info, "uname");
		if (account.isEmpty() || s(info, "password").isEmpty())
			return err(email ? "请输入邮箱和密码" : "请输入手机号和密码");
		if (userByAccount(account) != null || userByAccount(uname) != null)
			return err("该账号已注册");
		Map<String, String> u = db.insert("person", "id", "uname", uname, "mobile", s(info, "mobile"), "email", s(info, "email"),
				"pwd", StandInServer.md5(s(info, "password")), "iname", s(info, "iname"), "pic", "", "Prnd", "",
				"updatetime", now(), "isOld", "0", "person_status", s(info, "person_status"));
		return ok("person_id", u.get("id"));
	}

	// ---- app (§2.1) ----

	private Object version(Req q) {
		String client = s(q.obj("clientName"), "clientName");
		Map<String, String> v = db.find("client_version", "clientName", client);
		if (v == null)
			v = db.table("client_version").isEmpty() ? null : db.table("client_version").get(0);
		if (v == null)
			return err("no version");
		return pick(v, "version", "url", "msg");
	}

	private Object appLogos(Req q) {
		String app = q.p("appName"), model = q.p("modelKey");
		List<Object> out = new ArrayList<>();
		for (Map<String, String> r : db.table("app_logo"))
			if (r.get("appName").equals(app) && (model.isEmpty() || r.get("modelKey").equals(model))) {
				Map<String, Object> o = pick(r, "logo_path", "logo_name", "logo_link_url");
				o.put("logo_path", imageUrl(r.get("logo_path")));
				out.add(o);
			}
		return out;
	}

	// ---- account and resume (§2.1, §2.2) ----

	/** The person id, whichever name the caller gives it. */
	private static String pid(Req q) {
		for (String k : new String[] { "person_id", "personId", "uid" })
			if (!q.p(k).isEmpty())
				return q.p(k);
		for (String box : new String[] { "param", "array", "clientName" }) {
			Map<String, Object> o = q.obj(box);
			if (!s(o, "personId").isEmpty())
				return s(o, "personId");
			if (!s(o, "uid").isEmpty())
				return s(o, "uid");
		}
		return "";
	}

	/** Fields of a write: the "param" or "array" object, else the flat form. */
	private static Map<String, Object> fields(Req q) {
		for (String box : new String[] { "param", "array" })
			if (!q.obj(box).isEmpty())
				return q.obj(box);
		return new LinkedHashMap<>(q.form);
	}

	private Map<String, String> person(String id) {
		return db.find("person", "id", id);
	}

	private Object updatePassword(Req q) {
		Map<String, String> u = person(q.p("person_id"));
		if (u == null)
			return err("用户不存在");
		if (!StandInServer.md5(q.p("oldpassword")).equalsIgnoreCase(u.get("pwd")))
			return err("原密码错误");
		if (q.p("newpassword").isEmpty())
			return err("新密码不能为空");
		u.put("pwd", StandInServer.md5(q.p("newpassword")));
		return ok();
	}

	private Object passwordReset(Req q) {
		Map<String, String> u = q.p("email").isEmpty() ? null : db.find("person", "email", q.p("email"));
		if (u == null)
			return err("邮箱未注册");
		// Only a reset row with a random code is stored here; this stub sends no mail, although
		// the reply below says a reset email was sent.
		db.insert("password_reset", "id", "uid", u.get("id"), "email", u.get("email"), "code", randomHex(4), "idate", now());
		return ok("status_desc", "密码重置邮件已发送");
	}

	private Object setPic(String id, String pic) {
		Map<String, String> u = person(id);
		if (u == null)
			return err("用户不存在");
		u.put("pic", pic);
		return ok("pic", imageUrl(pic));
	}

	private Object uploadPic(Req q) {
		byte[] img;
		try {
			img = java.util.Base64.getMimeDecoder().decode(q.p("imgcode"));
		} catch (IllegalArgumentException e) {
			return err("图片格式错误");
		}
		if (img.length == 0 || person(q.p("person_id")) == null)
			return err("上传失败");
		String name = "u" + q.p("person_id") + "_" + randomHex(4) + "." + (q.p("imgType").isEmpty() ? "jpg" : q.p("imgType"));
		db.files.put(name, img);
		return setPic(q.p("person_id"), name);
	}

	/** Appends the object's fields as a row (crash reports, feedback). */
	private Object store(String table, Map<String, Object> o) {
		Map<String, String> row = db.insert(table, "id", "idate", now());
		for (Map.Entry<String, Object> e : o.entrySet())
			row.put(e.getKey(), String.valueOf(e.getValue()));
		return ok();
	}

	private Object pushConfig(Map<String, Object> o) {
		if (s(o, "deviceId").isEmpty())
			return err("deviceId missing");
		db.delete("push_config", r -> r.get("deviceId").equals(s(o, "deviceId")));
		return store("push_config", o);
	}

	private Object brandLogos(Req q) {
		int size = n(q.p("page_size"), 20);
		Map<String, Object> p = paged(db.table("brand_logo"), n(q.p("page"), 0), size);
		List<Object> list = new ArrayList<>();
		for (Object r : (List<?>) p.get("data")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> o = new LinkedHashMap<>((Map<String, Object>) r);
			o.put("logopath", imageUrl((String) o.get("logopath")));
			list.add(o);
		}
		p.put("data", m("list", list));
		return p;
	}

	static final String[] DETAIL = { "iname", "sex", "bday", "hka", "regionid", "edu", "gznum", "shouji", "email", "oicq",
			"phone", "address", "posts", "http", "zcheng", "marry", "zzmm", "mzhu", "yuex", "grzz", "jobtype", "workdate", "city",
			"gzdd1", "gzdd5", "job", "jobs", "job1", "othertc", "gzjl", "kj", "resume_sercet", "resume_status",
			// the old (isOld) resume keeps one education on the person: school, graduation day, major type/name, notes
			"school", "byday", "zye", "zym", "edus" };

	private String optionName(String table, String value) {
		Map<String, String> o = db.find(table, "value", value);
		return o == null ? "" : o.get("name");
	}

	private Object resumeSecret(Req q) {
		Map<String, String> u = person(pid(q));
		if (u == null)
			return err("用户不存在");
		// the app sets secrecy through person/updatePersonDetail's "kj" column
		String v = u.getOrDefault("kj", "").isEmpty() ? u.getOrDefault("resume_sercet", "1") : u.get("kj");
		return ok("sercet_name", optionName("option_resume_sercet", v), "resume_sercet", v);
	}

	private Object resumeStatus(Req q) {
		Map<String, String> u = person(pid(q));
		if (u == null)
			return err("用户不存在");
		String v = u.getOrDefault("resume_status", "");
		return ok("status_name", optionName("option_person_status", v), "resume_status", v);
	}

	private Object setPersonField(String id, String col, String value) {
		Map<String, String> u = person(id);
		if (u == null)
			return err("用户不存在");
		u.put(col, value);
		u.put("updatetime", now());
		return ok();
	}

	private Object updatePerson(Req q) {
		Map<String, Object> p = q.obj("param");
		Map<String, String> u = person(s(p, "personId"));
		if (u == null)
			return err("用户不存在");
		List<String> allowed = java.util.Arrays.asList(DETAIL);
		if (p.get("update") instanceof List)
			for (Object o : (List<?>) p.get("update")) {
				Map<?, ?> c = (Map<?, ?>) o;
				String col = String.valueOf(c.get("columnName"));
				if (!allowed.contains(col))
					return err("不能修改" + col);
				u.put(col, c.get("columnValue") == null ? "" : String.valueOf(c.get("columnValue")));
			}
		u.put("updatetime", now());
		return ok();
	}

	private Object personDetail(Req q) {
		Map<String, String> u = person(pid(q));
		if (u == null)
			return err("用户不存在");
		Map<String, Object> o = ok();
		o.putAll(pick(u, DETAIL));
		if (s(o, "shouji").isEmpty())
			o.put("shouji", u.get("mobile"));
		if (s(o, "email").isEmpty())
			o.put("email", u.get("email"));
		return o;
	}

	private String resumeKey(String id) {
		return StandInServer.md5(id + db.config("enkey.salt", "") + "resume");
	}

	private Object resumePath(Req q) {
		String id = pid(q);
		return person(id) == null ? "" : db.config("public.base", "") + "/resume/view?person_id=" + id + "&t=" + resumeKey(id);
	}

	/** The resume as an HTML page (opened directly by a WebView). */
	Reply resumePage(Req q) {
		String id = q.p("person_id");
		Map<String, String> u = person(id);
		if (u == null || !resumeKey(id).equals(q.p("t")))
			return Reply.notFound();
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>简历</title></head><body><h2>");
		b.append(html(u.get("iname"))).append("</h2><table>");
		for (String k : DETAIL)
			if (!u.getOrDefault(k, "").isEmpty())
				b.append("<tr><td>").append(k).append("</td><td>").append(html(u.get(k))).append("</td></tr>");
		b.append("</table>");
		for (Section sec : new Section[] { EDU, WORK, PROJECT, LEADER, AWARD }) {
			for (Map<String, String> r : db.where(sec.table, "personId", id))
				b.append("<p>").append(html(String.join(" ", r.values()))).append("</p>");
		}
		for (Map<String, String> r : db.where("person_cer", "uid", id))
			b.append("<p>").append(html(r.get("CertName") + " " + r.get("Scores"))).append("</p>");
		return Reply.text(b.append("</body></html>").toString(), "text/html; charset=UTF-8");
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}

	private Object resumePercent(Req q) {
		String id = pid(q);
		Map<String, String> u = person(id);
		if (u == null)
			return m("percent", 0);
		int done = 0, parts = 8;
		done += u.getOrDefault("iname", "").isEmpty() ? 0 : 1;
		done += u.getOrDefault("job", "").isEmpty() && u.getOrDefault("gzdd1", "").isEmpty() ? 0 : 1;
		for (Section sec : new Section[] { EDU, WORK, PROJECT, LEADER, AWARD })
			done += db.where(sec.table, "personId", id).isEmpty() ? 0 : 1;
		done += db.where("person_cer", "uid", id).isEmpty() ? 0 : 1;
		return m("percent", done * 100 / parts);
	}

	private Object refreshResume(Req q) {
		return setPersonField(pid(q), "refreshtime", now());
	}

	private Object options(String table) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> r : db.table(table))
			out.add(m("value", n(r.get("value"), 0), "name", r.get("name")));
		return out;
	}

	/** A resume section: its table, the row id column, the request id field, request field -> row column. */
	static final class Section {
		final String table, idCol, idReq;
		final String[] names;

		Section(String table, String idCol, String idReq, String... names) {
			this.table = table;
			this.idCol = idCol;
			this.idReq = idReq;
			this.names = names;
		}

		String col(String req) {
			for (int k = 0; k < names.length; k += 2)
				if (names[k].equals(req))
					return names[k + 1];
			return names.length == 0 ? req : null;
		}
	}

	static final Section EDU = new Section("person_edus", "edusId", "edusId");
	static final Section WORK = new Section("person_work", "workId", "workId");
	static final Section PROJECT = new Section("person_project", "person_projectId", "projectId", "projectName", "person_projectName",
			"prjectName", "person_projectName", "startDate", "person_projectstartdate", "endDate", "person_projectstopdate", "bToNow",
			"person_projectistonow", "des", "person_projectDesc", "gainDes", "person_projectGain");
	static final Section LEADER = new Section("person_studentLeader", "person_studengLeaderId", "leaderId", "startDate",
			"person_studentLeaderstartdate", "endDate", "person_studentLeaderstopdate", "bToNow", "person_studentLeaderistonow",
			"leaderName", "person_studentLeaderjob", "des", "person_studentLeaderjobdesc", "isShow", "person_studentLeaderisshow");
	static final Section AWARD = new Section("person_award", "person_awardId", "awardId", "awardDesc", "person_awardesc", "awardDate",
			"person_awardate");

	private Object section(Req q, Section sec, String verb) {
		Map<String, Object> f = fields(q);
		String personId = s(f, "personId");
		if (person(personId) == null)
			return verb.equals("get") ? "null" : err("用户不存在");
		if (verb.equals("get")) {
			List<Map<String, String>> rows = db.where(sec.table, "personId", personId);
			return rows.isEmpty() ? "null" : rows;
		}
		String id = !s(f, sec.idReq).isEmpty() ? s(f, sec.idReq) : s(f, sec.idCol);
		if (verb.equals("delete"))
			return db.delete(sec.table, r -> r.get(sec.idCol).equals(id) && r.get("personId").equals(personId)) ? ok() : err("记录不存在");
		Map<String, String> row;
		if (verb.equals("insert")) {
			row = db.insert(sec.table, sec.idCol, "personId", personId);
		} else {
			List<Map<String, String>> rows = db.where(sec.table, sec.idCol, id, "personId", personId);
			if (rows.isEmpty())
				return err("记录不存在");
			row = rows.get(0);
		}
		for (Map.Entry<String, Object> e : f.entrySet()) {
			String col = sec.col(e.getKey());
			if (col != null && !e.getKey().equals(sec.idReq) && !col.equals(sec.idCol) && !col.equals("personId"))
				row.put(col, e.getValue() == null ? "" : String.valueOf(e.getValue()));
		}
		// education and work inserts answer with the bare new id (EduSection/WorkSection read the text)
		if (verb.equals("insert") && (sec == EDU || sec == WORK))
			return row.get(sec.idCol);
		return ok("insert_id", row.get(sec.idCol));
	}

	/** person_cer takes SQL-like text; only uid='..' / id='..' is read from it, nothing is run. */
	private static String quoted(String text, String col) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + col + "\\s*=\\s*'?(\\d+)'?").matcher(text);
		return m.find() ? m.group(1) : "";
	}

	static final String[] CERT = { "id", "uid", "Years", "Months", "CertName", "Scores", "CerList" };

	private Object certs(Req q) {
		String uid = quoted(q.p("sql"), "uid");
		List<Map<String, String>> rows = db.where("person_cer", "uid", uid);
		if (uid.isEmpty() || rows.isEmpty())
			return "null";
		List<Map<String, String>> sorted = new ArrayList<>(rows);
		sorted.sort((a, b) -> Long.compare(Db.num(b.get("Years")) * 100 + Db.num(b.get("Months")),
				Db.num(a.get("Years")) * 100 + Db.num(a.get("Months"))));
		return sorted;
	}

	private Object certInsert(Req q) {
		Map<String, Object> f = q.obj("insertArr");
		if (person(s(f, "uid")) == null)
			return err("用户不存在");
		Map<String, String> row = db.insert("person_cer", "id");
		for (String c : CERT)
			if (!c.equals("id"))
				row.put(c, s(f, c));
		// CertSection takes the whole reply text as the new id
		return row.get("id");
	}

	private Object certUpdate(Req q) {
		Map<String, String> row = db.find("person_cer", "id", quoted(q.p("where"), "id"));
		if (row == null)
			return err("记录不存在");
		Object arr = q.json("updateArr");
		if (arr instanceof List)
			for (Object o : (List<?>) arr) {
				String col = String.valueOf(((Map<?, ?>) o).get("columnName"));
				if (java.util.Arrays.asList(CERT).indexOf(col) > 1)
					row.put(col, String.valueOf(((Map<?, ?>) o).get("columnValue")));
			}
		return ok("insert_id", row.get("id"));
	}

	private Object certDelete(Req q) {
		String id = quoted(q.p("where"), "id");
		return !id.isEmpty() && db.delete("person_cer", r -> r.get("id").equals(id)) ? ok() : err("记录不存在");
	}
}
