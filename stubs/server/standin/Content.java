// Stand-in web service: articles, periodicals (qikan), collections, comments (bbs) and company reviews.
package standin;

import static standin.Api.err;
import static standin.Api.n;
import static standin.Api.ok;
import static standin.Api.paged;
import static standin.Api.s;

import standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Content {
	private final Db db;
	private final Pages pages;

	Content(Db db, Pages pages) {
		this.db = db;
		this.pages = pages;
	}

	private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, String dateCol) {
		List<Map<String, String>> out = new ArrayList<>(rows);
		out.sort(Comparator.comparing((Map<String, String> r) -> r.get(dateCol)).reversed());
		return out;
	}

	/** Rows with nextId/nextTitle of the following row in the same list. */
	private static List<Map<String, Object>> withNext(List<Map<String, String>> rows, String idCol, String titleCol, String... cols) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (int k = 0; k < rows.size(); k++) {
			Map<String, Object> o = Api.pick(rows.get(k), cols);
			o.put("nextId", k + 1 < rows.size() ? rows.get(k + 1).get(idCol) : "");
			o.put("nextTitle", k + 1 < rows.size() ? rows.get(k + 1).get(titleCol) : "");
			out.add(o);
		}
		return out;
	}

	/** The detail of the row with the id, plus the ids/titles of its neighbours in the list. */
	private static Map<String, Object> detail(List<Map<String, String>> rows, String id, String idCol, String titleCol, String... cols) {
		for (int k = 0; k < rows.size(); k++)
			if (rows.get(k).get(idCol).equals(id)) {
				Map<String, String> r = rows.get(k);
				r.put("clicks", String.valueOf(Db.num(r.get("clicks")) + 1));
				Map<String, Object> o = Api.pick(r, cols);
				o.put("nextId", k + 1 < rows.size() ? rows.get(k + 1).get(idCol) : "");
				o.put("nextTitle", k + 1 < rows.size() ? rows.get(k + 1).get(titleCol) : "");
				o.put("preId", k > 0 ? rows.get(k - 1).get(idCol) : "");
				o.put("preTitle", k > 0 ? rows.get(k - 1).get(titleCol) : "");
				return o;
			}
		return err("文章不存在");
	}

	Object articles(Req q) {
		List<Map<String, String>> rows = newestFirst(db.where("article", "type", q.p("type")), "Addtime");
		return paged(withNext(rows, "id", "Title", "id", "type", "Title", "Addtime", "clicks"), n(q.p("pageIndex"), 0), n(q.p("pageSize"), 25));
	}

	Object article(Req q) {
		Map<String, String> a = db.find("article", "id", q.p("keyId"));
		if (a == null)
			return err("文章不存在");
		return detail(newestFirst(db.where("article", "type", a.get("type")), "Addtime"), a.get("id"), "id", "Title", "Title", "Content", "Addtime", "clicks");
	}

	private List<Map<String, String>> qikanRows() {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> r : newestFirst(db.table("qikan"), "idate")) {
			Map<String, String> c = new java.util.LinkedHashMap<>(r);
			c.put("thum", pages.imageUrl(r.get("thum")));
			rows.add(c);
		}
		return rows;
	}

	Object qikanList(Req q) {
		return paged(withNext(qikanRows(), "qikanId", "title", "qikanId", "qikan", "title", "thum", "idate", "content"),
				n(q.p("pageIndex"), 0), n(q.p("pageSize"), 25));
	}

	Object qikanArticle(Req q) {
		return detail(qikanRows(), q.p("keyId"), "qikanId", "title", "title", "content", "qikan", "thum", "idate");
	}

	Object collections(Req q) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> c : db.where("collection", "uid", q.p("uid"))) {
			Map<String, String> a = db.find("qikan", "qikanId", c.get("qikanid"));
			if (a == null)
				continue;
			Map<String, String> r = new java.util.LinkedHashMap<>(a);
			r.put("thum", pages.imageUrl(a.get("thum")));
			r.put("collectionId", c.get("collectionId"));
			rows.add(0, r);
		}
		return paged(withNext(rows, "qikanId", "title", "collectionId", "qikanId", "qikan", "title", "thum", "idate", "content"),
				n(q.p("page"), 0), n(q.p("pagesize"), 25));
	}

	/** Plain text: ok, other (already collected, as EGGuideDetailActivity reads it) or no (unknown user or article). */
	Object collect(Req q) {
		if (db.find("person", "id", q.p("uid")) == null || db.find("qikan", "qikanId", q.p("qikanid")) == null)
			return "no";
		if (!db.where("collection", "uid", q.p("uid"), "qikanid", q.p("qikanid")).isEmpty())
			return "other";
		db.insert("collection", "collectionId", "uid", q.p("uid"), "qikanid", q.p("qikanid"), "idate", Api.now());
		return "ok";
	}

	Object uncollect(Req q) {
		return db.delete("collection", r -> r.get("collectionId").equals(q.p("id"))) ? "ok" : "no";
	}

	// ---- comments on articles and other objects (workstar_comment and comm_bbs share one store) ----

	Object comments(Req q) {
		Map<String, Object> a = q.obj("articleArr"), p = q.obj("pageArr");
		List<Map<String, String>> rows = newestFirst(db.filter("bbs", r -> r.get("project_flag").equals(s(a, "project_flag"))
				&& (s(a, "bbs_object_id").isEmpty() || r.get("bbs_object_id").equals(s(a, "bbs_object_id")))
				&& (!s(a, "bbs_object_id").isEmpty() || s(a, "bbs_object_name").isEmpty() || r.get("bbs_object_name").equals(s(a, "bbs_object_name")))
				&& r.get("bbs_hf_id").equals(s(a, "bbs_hf_id"))), "bbs_idate");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> r : rows)
			out.add(Api.pick(r, "bbs_id", "project_flag", "bbs_object_id", "bbs_object_name", "bbs_content", "bbs_idate", "bbs_own_id",
					"bbs_own_iname", "bbs_hf_id", "bbs_param1", "hfCount"));
		return paged(out, n(p.get("page_index"), 0), n(p.get("page_size"), 25));
	}

	Object addComment(Req q) {
		Map<String, Object> p = q.obj("param");
		if (s(p, "content").trim().isEmpty())
			return err("内容不能为空");
		Map<String, String> parent = s(p, "hf_id").isEmpty() ? null : db.find("bbs", "bbs_id", s(p, "hf_id"));
		if (!s(p, "hf_id").isEmpty() && parent == null)
			return err("评论不存在");
		String now = Api.now();
		Map<String, String> r = db.insert("bbs", "bbs_id", "project_flag", s(p, "project_flag"), "bbs_object_id", s(p, "bbs_object_id"),
				"bbs_object_name", s(p, "bbs_object_name"), "bbs_content", s(p, "content"), "bbs_idate", now, "bbs_own_id", s(p, "own_id"),
				"bbs_own_iname", s(p, "own_name"), "bbs_hf_id", s(p, "hf_id"), "bbs_param1", "0", "hfCount", "0", "source", s(p, "source"));
		if (parent != null)
			parent.put("hfCount", String.valueOf(Db.num(parent.get("hfCount")) + 1));
		return ok("key_id", r.get("bbs_id"), "date", now);
	}

	Object like(Req q) {
		Map<String, String> r = db.find("bbs", "bbs_id", q.p("bbs_id"));
		if (r == null || !"zan".equals(q.p("whatStr")))
			return err("评论不存在");
		r.put("bbs_param1", String.valueOf(Db.num(r.get("bbs_param1")) + 1));
		return ok();
	}

	// ---- company reviews ----

	private String personName(String id) {
		Map<String, String> u = db.find("person", "id", id);
		return u == null ? "" : u.get("iname").isEmpty() ? u.get("uname") : u.get("iname");
	}

	Object reviews(Req q) {
		Map<String, Object> p = q.obj("param");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> r : newestFirst(db.where("qp_comment", "companyId", s(p, "companyId"), "is_hide", "0"), "update_datetime"))
			out.add(Api.pick(r, "id", "person_id", "person_name", "score", "title", "good", "bad", "is_hide", "update_datetime", "reply_cnt"));
		return paged(out, n(p.get("pageIndex"), 0), n(p.get("pageSize"), 25));
	}

	Object addReview(Req q) {
		Map<String, Object> p = q.obj("param");
		if (db.find("company", "id", s(p, "companyId")) == null)
			return err("公司不存在");
		if (db.find("person", "id", s(p, "personId")) == null)
			return err("请先登录");
		String now = Api.now();
		Map<String, String> r = db.insert("qp_comment", "id", "companyId", s(p, "companyId"), "person_id", s(p, "personId"),
				"person_name", personName(s(p, "personId")), "score", s(p, "point"), "title", s(p, "title"), "good", s(p, "advantageDesc"),
				"bad", s(p, "defectDesc"), "is_hide", "0", "update_datetime", now, "reply_cnt", "0", "source", s(p, "source"));
		return ok("key_id", r.get("id"), "date", now);
	}

	Object replies(Req q) {
		Map<String, Object> p = q.obj("param");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> r : newestFirst(db.where("qp_reply", "commentId", s(p, "commentId")), "update_datetime")) {
			Map<String, Object> o = Api.pick(r, "id", "person_id", "person_name", "update_datetime");
			o.put("content", r.get("desc"));
			out.add(o);
		}
		return paged(out, n(p.get("pageIndex"), 0), n(p.get("pageSize"), 25));
	}

	Object addReply(Req q) {
		Map<String, Object> p = q.obj("param");
		Map<String, String> c = db.find("qp_comment", "id", s(p, "commentId"));
		if (c == null)
			return err("点评不存在");
		if (db.find("person", "id", s(p, "personId")) == null)
			return err("请先登录");
		if (s(p, "desc").trim().isEmpty())
			return err("内容不能为空");
		String now = Api.now();
		Map<String, String> r = db.insert("qp_reply", "id", "commentId", c.get("id"), "person_id", s(p, "personId"), "person_name",
				personName(s(p, "personId")), "desc", s(p, "desc"), "update_datetime", now, "source", s(p, "source"));
		c.put("reply_cnt", String.valueOf(Db.num(c.get("reply_cnt")) + 1));
		return ok("key_id", r.get("id"), "date", now);
	}
}
