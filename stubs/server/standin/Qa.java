// Stand-in web service: career Q&A ("zd_*": experts, questions, answers, follows, messages), tests ("ceping") and the salary exchange.
package standin;

import static standin.Api.m;
import static standin.Api.n;
import static standin.Api.paged;
import static standin.Api.s;

import standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Qa {
	private final Db db;
	private final Pages pages;

	Qa(Db db, Pages pages) {
		this.db = db;
		this.pages = pages;
	}

	private static Map<String, Object> code(String code, Object... kv) {
		Map<String, Object> o = m("code", code);
		o.putAll(m(kv));
		return o;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> sub(Map<String, Object> o, String k) {
		return o.get(k) instanceof Map ? (Map<String, Object>) o.get(k) : new LinkedHashMap<>();
	}

	private Map<String, String> user(String id) {
		Map<String, String> u = db.find("person", "id", id);
		return u == null ? new LinkedHashMap<>() : u;
	}

	private String pic(String uid) {
		return pages.imageUrl(user(uid).get("pic"));
	}

	private static String count(List<?> l) {
		return String.valueOf(l.size());
	}

	// ---- experts and categories ----

	Object categories() {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> c : db.table("zd_category"))
			out.add(Api.pick(c, "category_id", "category_name"));
		return out;
	}

	Object experts(Req q) {
		Map<String, Object> c = q.obj("conditionArr");
		String cat = s(c, "category_id"), kw = s(c, "keys").trim();
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> e : db.table("expert")) {
			Map<String, String> u = user(e.get("uid"));
			if (!cat.isEmpty() && !cat.equals("0") && !cat.equals(e.get("category_id"))
					|| !kw.isEmpty() && !(u.getOrDefault("uname", "") + u.getOrDefault("iname", "") + e.get("job")).contains(kw))
				continue;
			Map<String, Object> o = new LinkedHashMap<>(e);
			o.put("uname", u.getOrDefault("uname", ""));
			// the expert's person card, as the app reads it
			o.put("iname", m("iname", u.getOrDefault("iname", ""), "uname", u.getOrDefault("uname", ""), "sex", u.getOrDefault("sex", ""),
					"pic", pic(e.get("uid")), "zym", e.get("zym"), "tradeid", e.get("tradeid"), "job", e.get("job"), "gznum", e.get("gznum"),
					"totalid", e.get("totalid"), "grzz", e.get("grzz")));
			o.put("pic", pic(e.get("uid")));
			o.put("sex", u.getOrDefault("sex", ""));
			o.putAll(counts(e.get("uid")));
			out.add(o);
		}
		return paged(out, n(c.get("pageindex"), 0), n(c.get("pagesize"), 25));
	}

	private Map<String, String> counts(String uid) {
		Map<String, String> o = new LinkedHashMap<>();
		o.put("answer_count", count(db.where("answer", "uid", uid)));
		o.put("question_count", count(db.where("question", "uid", uid)));
		o.put("follow_count", count(db.where("user_follow", "uid", uid)));
		o.put("fans_count", count(db.where("user_follow", "follow_uid", uid)));
		return o;
	}

	Object userCount(Req q) {
		String uid = q.p("uid");
		Map<String, Object> o = new LinkedHashMap<>(counts(uid));
		List<Map<String, String>> mine = db.where("question", "uid", uid);
		List<Map<String, String>> msgs = db.where("pmsg", "receive_uid", uid);
		o.put("notify_count", "0");
		o.put("noread_notify_count", "0");
		o.put("message_count", count(msgs));
		o.put("noread_message_count", count(db.where("pmsg", "receive_uid", uid, "is_read", "0")));
		o.put("question_nosolve_count", String.valueOf(mine.stream().filter(x -> db.where("answer", "question_id", x.get("question_id")).isEmpty()).count()));
		o.put("collect_answer_count", count(db.where("collect_answer", "uid", uid)));
		o.put("follow_question_count", count(db.where("follow", "uid", uid)));
		return o;
	}

	// ---- questions ----

	private Map<String, Object> question(Map<String, String> x) {
		return question(x, "");
	}

	/** rel: 1 when the viewer follows the question. */
	private Map<String, Object> question(Map<String, String> x, String viewer) {
		Map<String, Object> o = Api.pick(x, "question_id", "question_title", "question_content", "uid", "question_idate", "question_view_count", "category_id", "expert_id");
		o.put("uname", user(x.get("uid")).getOrDefault("uname", ""));
		o.put("rel", db.where("follow", "uid", viewer, "question_id", x.get("question_id")).isEmpty() ? "0" : "1");
		List<Map<String, String>> answers = db.where("answer", "question_id", x.get("question_id"));
		o.put("question_replys_count", count(answers));
		o.put("question_follow_count", count(db.where("follow", "question_id", x.get("question_id"))));
		o.put("comment_count", String.valueOf(answers.stream().mapToLong(a -> Db.num(a.get("answer_comment_count"))).sum()));
		List<Object> topics = new ArrayList<>();
		Map<String, String> t = db.find("topic", "topic_id", x.get("topic_id"));
		if (t != null) {
			Map<String, Object> to = Api.pick(t, "topic_id", "topic_name", "thumb", "desc");
			to.put("thumb", pages.imageUrl(t.get("thumb")));
			to.put("question_count", count(db.where("question", "topic_id", t.get("topic_id"))));
			to.put("answer_count", "0");
			to.put("follow_count", "0");
			topics.add(to);
		}
		o.put("topic", topics);
		return o;
	}

	private List<Map<String, String>> newest(List<Map<String, String>> rows, String col) {
		List<Map<String, String>> out = new ArrayList<>(rows);
		out.sort(Comparator.comparing((Map<String, String> r) -> r.get(col)).reversed());
		return out;
	}

	Object submitQuestion(Req q) {
		Map<String, Object> x = q.obj("querstionArr");
		String uid = q.p("uid"), title = s(x, "question_title").trim();
		if (db.find("person", "id", uid) == null || title.isEmpty())
			return code("404", "status_desc", "请先登录并填写问题");
		if (!db.where("question", "uid", uid, "question_title", title).isEmpty())
			return code("400", "status_desc", "问题已提交");
		Map<String, String> r = db.insert("question", "question_id", "uid", uid, "expert_id", q.p("expert_id"), "category_id",
				s(x, "category_id"), "topic_id", q.p("topic_id"), "question_title", title, "question_content", s(x, "question_content"),
				"question_targ", s(x, "question_targ"), "question_idate", Api.now(), "question_view_count", "0");
		return code("200", "status_desc", "提交成功", "data", m("question_id", r.get("question_id")));
	}

	Object questions(Req q) {
		Map<String, Object> c = q.obj("conditionArr"), search = sub(c, "search"), basic = sub(c, "basic");
		List<Map<String, String>> rows = "1".equals(s(search, "my_question")) ? db.where("question", "uid", s(search, "uid")) : db.table("question");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> x : newest(rows, "question_idate"))
			out.add(question(x, s(search, "uid")));
		return paged(out, n(basic.get("pageindex"), 0), n(basic.get("pagesize"), 25));
	}

	Object followedQuestions(Req q) {
		Map<String, Object> basic = sub(q.obj("conditionArr"), "basic");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> f : db.where("follow", "uid", q.p("uid"))) {
			Map<String, String> x = db.find("question", "question_id", f.get("question_id"));
			if (x != null)
				out.add(0, question(x, q.p("uid")));
		}
		return paged(out, n(basic.get("pageindex"), 0), n(basic.get("pagesize"), 25));
	}

	Object follow(Req q, boolean add) {
		String uid = q.p("uid"), qid = q.p("question_id");
		if (db.find("question", "question_id", qid) == null || db.find("person", "id", uid) == null)
			return code("404", "status_desc", "问题不存在");
		boolean had = db.delete("follow", r -> r.get("uid").equals(uid) && r.get("question_id").equals(qid));
		if (add)
			db.insert("follow", null, "uid", uid, "question_id", qid, "idate", Api.now());
		return add || had ? code("200") : code("404", "status_desc", "未关注");
	}

	// ---- answers ----

	private Map<String, Object> answer(Map<String, String> a) {
		Map<String, Object> o = Api.pick(a, "question_id", "uid", "answer_id", "answer_support_count", "answer_content", "answer_comment_count", "answer_idate");
		o.put("uname", user(a.get("uid")).getOrDefault("uname", ""));
		o.put("pic", pic(a.get("uid")));
		o.put("answer_collect_count", count(db.where("collect_answer", "answer_id", a.get("answer_id"))));
		return o;
	}

	Object answers(Req q) {
		Map<String, Object> c = q.obj("conditionArr");
		Map<String, String> x = db.find("question", "question_id", q.p("question_id"));
		if (x != null)
			x.put("question_view_count", String.valueOf(Db.num(x.get("question_view_count")) + 1));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> a : newest(db.where("answer", "question_id", q.p("question_id")), "answer_idate"))
			out.add(answer(a));
		return paged(out, n(c.get("pageindex"), 0), n(c.get("pageSize"), 25));
	}

	Object expertAnswers(Req q) {
		Map<String, Object> c = q.obj("conditionArr");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> a : newest(db.where("answer", "uid", q.p("uid")), "answer_idate")) {
			Map<String, String> x = db.find("question", "question_id", a.get("question_id"));
			Map<String, Object> o = x == null ? new LinkedHashMap<>() : question(x);
			o.putAll(answer(a));
			out.add(o);
		}
		return paged(out, n(c.get("initSize"), 0), n(c.get("pageSize"), 25));
	}

	Object addAnswer(Req q) {
		String uid = q.p("uid"), qid = q.p("question_id");
		if (db.find("question", "question_id", qid) == null || db.find("person", "id", uid) == null || q.p("content").trim().isEmpty())
			return code("400", "status_desc", "回答失败");
		// one answer per user and question: answering again rewrites it
		List<Map<String, String>> mine = db.where("answer", "uid", uid, "question_id", qid);
		Map<String, String> a = mine.isEmpty() ? db.insert("answer", "answer_id", "question_id", qid, "uid", uid, "answer_content", q.p("content"),
				"answer_idate", Api.now(), "answer_support_count", "0", "answer_comment_count", "0") : mine.get(0);
		a.put("answer_content", q.p("content"));
		return code("200", "status_desc", "回答成功", "data", answer(a));
	}

	/** 200 while the user has not answered the question; 404 with the answer once they have. */
	Object myAnswer(Req q) {
		List<Map<String, String>> mine = db.where("answer", "uid", q.p("uid"), "question_id", q.p("question_id"));
		if (mine.isEmpty())
			return code("200", "status_desc", "尚未回答");
		return code("404", "status_desc", "已回答", "data", Api.pick(mine.get(0), "answer_id", "answer_content"));
	}

	Object collect(Req q) {
		Map<String, Object> c = q.obj("collectArr");
		String uid = q.p("uid"), aid = s(c, "answer_id");
		if (db.find("answer", "answer_id", aid) == null || db.find("person", "id", uid) == null)
			return code("404", "status_desc", "回答不存在");
		if (!db.where("collect_answer", "uid", uid, "answer_id", aid).isEmpty())
			return code("404", "status_desc", "已收藏");
		Map<String, String> r = db.insert("collect_answer", "collect_answer_id", "uid", uid, "answer_id", aid, "question_id",
				s(c, "question_id"), "idate", Api.now());
		return code("200", "data", m("collect_answer_id", r.get("collect_answer_id")));
	}

	/** collect_answer_id is the collection's id, or (type=answer_id) the answer's id. */
	Object uncollect(Req q) {
		String uid = q.p("uid"), id = q.p("collect_answer_id");
		String col = "answer_id".equals(q.p("type")) ? "answer_id" : "collect_answer_id";
		return db.delete("collect_answer", r -> r.get("uid").equals(uid) && r.get(col).equals(id)) ? code("200") : code("404", "status_desc", "未收藏");
	}

	Object collections(Req q) {
		Map<String, Object> basic = sub(q.obj("conditionArr"), "basic");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> c : db.where("collect_answer", "uid", q.p("uid"))) {
			Map<String, String> a = db.find("answer", "answer_id", c.get("answer_id"));
			Map<String, String> x = db.find("question", "question_id", c.get("question_id"));
			out.add(0, m("collect_answer_id", c.get("collect_answer_id"), "answerInfo", a == null ? "null" : Json.write(answer(a)),
					"personInfo", m("uname", a == null ? "" : user(a.get("uid")).getOrDefault("uname", "")),
					"questionInfo", x == null ? m("topic", new ArrayList<>()) : question(x)));
		}
		return paged(out, n(basic.get("pageindex"), 0), n(basic.get("pagesize"), 25));
	}

	/** The activity feed: questions asked and answers given, newest first; keys filter titles. */
	Object feed(Req q) {
		Map<String, Object> c = q.obj("conditionArr");
		String kw = s(c, "keys").trim(), cat = s(c, "category_id"), viewer = s(c, "person_id");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> x : db.table("question")) {
			if (!kw.isEmpty() && !x.get("question_title").contains(kw) || !cat.isEmpty() && !cat.equals("0") && !cat.equals(x.get("category_id")))
				continue;
			Map<String, Object> o = question(x, viewer);
			o.putAll(m("type", "question", "type_desc", "提出了问题", "objstr", x.get("question_title"), "addtime", x.get("question_idate"),
					"pic", pic(x.get("uid")), "answer_content", ""));
			out.add(o);
			for (Map<String, String> a : db.where("answer", "question_id", x.get("question_id"))) {
				Map<String, Object> e = question(x, viewer);
				e.putAll(m("type", "answer", "type_desc", "回答了问题", "objstr", x.get("question_title"), "addtime", a.get("answer_idate"),
						"uid", a.get("uid"), "uname", user(a.get("uid")).getOrDefault("uname", ""), "pic", pic(a.get("uid")),
						"answer_id", a.get("answer_id"), "answer_content", a.get("answer_content")));
				out.add(e);
			}
		}
		out.sort(Comparator.comparing((Map<String, Object> o) -> (String) o.get("addtime")).reversed());
		return paged(out, n(c.get("initSize"), 0), n(c.get("pagesize"), 25));
	}

	// ---- private messages ----

	Object contacts(Req q) {
		String uid = q.p("uid");
		Map<String, Object> c = q.obj("conditionArr");
		Map<String, Map<String, String>> last = new LinkedHashMap<>();
		for (Map<String, String> msg : newest(db.filter("pmsg", r -> r.get("send_uid").equals(uid) || r.get("receive_uid").equals(uid)), "idate")) {
			String other = msg.get("send_uid").equals(uid) ? msg.get("receive_uid") : msg.get("send_uid");
			last.putIfAbsent(other, msg);
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map.Entry<String, Map<String, String>> e : last.entrySet()) {
			Map<String, String> msg = e.getValue();
			String other = e.getKey();
			out.add(m("msg_user_id", other, "uid", uid, "contact_uid", other,
					"new_cnt", count(db.where("pmsg", "send_uid", other, "receive_uid", uid, "is_read", "0")),
					"last_datetime", msg.get("idate"), "last_pmsg_id", msg.get("pmsg_id"), "is_read", msg.get("is_read"),
					"pmsg_id", msg.get("pmsg_id"), "send_uid", msg.get("send_uid"), "show_uname", user(other).getOrDefault("uname", ""),
					"send_pic", pic(other), "idate", msg.get("idate"), "content", msg.get("content")));
		}
		return paged(out, n(c.get("pageindex"), 0), n(c.get("pagesize"), 25));
	}

	/** Messages between send_uid (the reader) and receive_uid; the reader's unread ones become read. */
	Object messages(Req q) {
		String me = q.p("send_uid"), other = q.p("receive_uid");
		Map<String, Object> c = q.obj("conditionArr");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> msg : newest(db.filter("pmsg", r -> r.get("send_uid").equals(me) && r.get("receive_uid").equals(other)
				|| r.get("send_uid").equals(other) && r.get("receive_uid").equals(me)), "idate")) {
			Map<String, Object> o = Api.pick(msg, "pmsg_id", "send_uid", "receive_uid", "idate", "is_read", "content");
			String from = msg.get("send_uid"), to = msg.get("receive_uid");
			o.putAll(m("send_uname", user(from).getOrDefault("uname", ""), "receive_uname", user(to).getOrDefault("uname", ""),
					"send_pic", pic(from), "receive_pic", pic(to), "can_reply", "1", "show_uname", user(from).getOrDefault("uname", ""),
					"show_pic", pic(from)));
			out.add(o);
			if (to.equals(me))
				msg.put("is_read", "1");
		}
		return paged(out, n(c.get("pageindex"), 0), n(c.get("pagesize"), 25));
	}

	Object send(Req q) {
		String content = s(q.obj("contentArr"), "content");
		if (db.find("person", "id", q.p("send_uid")) == null || db.find("person", "id", q.p("receive_uid")) == null || content.trim().isEmpty())
			return code("404", "status_desc", "发送失败");
		Map<String, String> r = db.insert("pmsg", "pmsg_id", "send_uid", q.p("send_uid"), "receive_uid", q.p("receive_uid"),
				"content", content, "idate", Api.now(), "is_read", "0");
		return code("200", "data", m("pmsg_id", r.get("pmsg_id"), "idate", r.get("idate")));
	}

	// ---- tests (ceping) ----

	Object tests(Req q) {
		Map<String, Object> p = q.obj("param");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> t : db.table("ceping")) {
			Map<String, Object> o = Api.pick(t, "id", "title", "cnt", "img");
			o.put("img", pages.imageUrl(t.get("img")));
			o.put("tid", t.get("id"));
			o.put("uid", "0");
			out.add(o);
		}
		return paged(out, n(p.get("pageIndex"), 0), n(p.get("pageSize"), 25));
	}

	private List<Map<String, String>> testQuestions(String tid) {
		List<Map<String, String>> l = new ArrayList<>(db.where("ceping_question", "tid", tid));
		l.sort(Comparator.comparingLong(r -> Db.num(r.get("no"))));
		return l;
	}

	/** Records an answer (qid + detail) or resets the progress, then returns the next unanswered question; null when done. */
	Object nextQuestion(Req q) {
		Map<String, Object> p = q.obj("param");
		String uid = s(p, "uid"), tid = s(p, "tid");
		Map<String, String> test = db.find("ceping", "id", tid);
		if (test == null)
			return Api.err("测评不存在");
		if ("true".equals(s(p, "reset")))
			db.delete("ceping_answer", r -> r.get("uid").equals(uid) && r.get("tid").equals(tid));
		List<Map<String, String>> qs = testQuestions(tid);
		if (!s(p, "qid").isEmpty() && db.where("ceping_answer", "uid", uid, "tid", tid, "qid", s(p, "qid")).isEmpty()
				&& !db.where("ceping_option", "qid", s(p, "qid"), "flag", s(p, "detail")).isEmpty()) {
			db.insert("ceping_answer", null, "uid", uid, "tid", tid, "qid", s(p, "qid"), "flag", s(p, "detail"));
			if (db.where("ceping_answer", "uid", uid, "tid", tid).size() == qs.size())
				test.put("cnt", String.valueOf(Db.num(test.get("cnt")) + 1));
		}
		int done = db.where("ceping_answer", "uid", uid, "tid", tid).size();
		for (Map<String, String> x : qs)
			if (db.where("ceping_answer", "uid", uid, "tid", tid, "qid", x.get("id")).isEmpty()) {
				List<Object> opts = new ArrayList<>();
				for (Map<String, String> o : db.where("ceping_option", "qid", x.get("id")))
					opts.add(Api.pick(o, "flag", "text"));
				return m("info", m("cnt", String.valueOf(done), "sums", String.valueOf(qs.size())),
						"data", m(x.get("no"), m("id", x.get("id"), "question", x.get("question"), "answerchlid", opts)));
			}
		return m("info", m("cnt", String.valueOf(done), "sums", String.valueOf(qs.size())), "data", null);
	}

	Object testResult(Req q) {
		Map<String, Object> p = q.obj("param");
		long score = 0;
		for (Map<String, String> a : db.where("ceping_answer", "uid", s(p, "uid"), "tid", s(p, "tid")))
			for (Map<String, String> o : db.where("ceping_option", "qid", a.get("qid"), "flag", a.get("flag")))
				score += Db.num(o.get("score"));
		List<Object> out = new ArrayList<>();
		for (Map<String, String> b : db.where("ceping_band", "tid", s(p, "tid")))
			if (score >= Db.num(b.get("min")) && score <= Db.num(b.get("max")))
				out.add(m("score", String.valueOf(score), "resdesc", Api.pick(b, "contents", "summary")));
		return out;
	}

	/** What the amount buys in the region: for each goods item priced there (or in a parent region / nationwide). */
	Object exchange(Req q) {
		Map<String, Object> p = q.obj("param");
		double money;
		try {
			money = Double.parseDouble(s(p, "money"));
		} catch (NumberFormatException e) {
			return new ArrayList<>();
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, String> g : db.table("goods")) {
			Map<String, String> price = null;
			for (Map<String, String> r = db.find("region", "selfId", s(p, "regionid")); r != null && price == null; r = db.find("region", "selfId", r.get("parentId")))
				price = first(db.where("goods_price", "goods_id", g.get("id"), "regionid", r.get("selfId")));
			if (price == null)
				price = first(db.where("goods_price", "goods_id", g.get("id"), "regionid", "0"));
			if (price == null || Db.num(price.get("price")) <= 0)
				continue;
			out.add(m("name", g.get("name"), "mimg", m("m", pages.imageUrl(g.get("img"))), "money",
					String.valueOf((long) Math.floor(money / Double.parseDouble(price.get("price"))))));
		}
		return out;
	}

	private static Map<String, String> first(List<Map<String, String>> l) {
		return l.isEmpty() ? null : l.get(0);
	}
}
