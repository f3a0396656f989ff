// Stand-in web service: JSON job features (campus talks "xjh", job fairs "zph", subscriptions, schools, nearby companies, mailbox).
package standin;

import static standin.Api.err;
import static standin.Api.m;
import static standin.Api.n;
import static standin.Api.ok;
import static standin.Api.paged;
import static standin.Api.s;

import standin.StandInServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Jobs {
	private final Db db;
	private final Pages pages;

	Jobs(Db db, Pages pages) {
		this.db = db;
		this.pages = pages;
	}

	private static int size(Map<String, ?> f) {
		return n(f.get("pageSize"), 25);
	}

	/** Flat form fields, or the "param" object when there is one. */
	private static Map<String, Object> fields(Req q) {
		Map<String, Object> p = q.obj("param");
		return p.isEmpty() ? new LinkedHashMap<>(q.form) : p;
	}

	/** Campus talks (xjh) or job fairs (zph) from today on (or on myDate), filtered; have_add per device/user. */
	Object events(Req q, String kind) {
		Map<String, Object> f = fields(q);
		String day = s(f, "myDate"), kw = s(f, "keywords").trim(), region = s(f, "regionId"), sid = s(f, "sId"), cid = s(f, "cId");
		String today = Db.day("today");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> e : db.table(kind)) {
			Map<String, String> v = event(e, kind);
			String date = e.get("sdate").length() >= 10 ? e.get("sdate").substring(0, 10) : e.get("sdate");
			if (day.isEmpty() ? date.compareTo(today) < 0 : !date.equals(day))
				continue;
			if (!sid.isEmpty() && !sid.equals(e.get("sid")) || !cid.isEmpty() && !cid.equals(e.get("cid"))
					|| !region.isEmpty() && !pages.inRegion(e.get("regionid"), region))
				continue;
			if (!kw.isEmpty() && !(v.get("title") + v.get("sname") + v.getOrDefault("cname", "")).contains(kw))
				continue;
			String who = !s(f, "deviceId").isEmpty() ? s(f, "deviceId") : s(f, "userId");
			v.put("have_add", db.where("schedule", "who", who, "kind", kind, "eid", e.get("id")).isEmpty() ? "0" : "1");
			rows.add(v);
		}
		rows.sort(Comparator.comparing((Map<String, String> v) -> v.get("sdate")));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> v : rows)
			out.add(kind.equals("xjh") ? Api.pick(v, "have_add", "id", "title", "sid", "sname", "cid", "cname", "sdate", "addr")
					: Api.pick(v, "have_add", "id", "title", "sid", "sname", "sdate", "addr"));
		return paged(out, n(f.get("pageIndex"), 0), size(f));
	}

	private Map<String, String> event(Map<String, String> e, String kind) {
		Map<String, String> v = new LinkedHashMap<>(e);
		Map<String, String> sc = db.find("school", "id", e.get("sid"));
		v.put("sname", sc == null ? "" : sc.get("schoolname"));
		if (kind.equals("xjh")) {
			Map<String, String> c = db.find("company", "id", e.get("cid"));
			v.put("cname", c == null ? "" : c.get("cname"));
		}
		return v;
	}

	Object eventDetail(Req q, String kind) {
		Map<String, String> e = db.find(kind, "id", s(q.obj("arr"), "id"));
		if (e == null)
			return err("不存在");
		return kind.equals("xjh") ? m("contents", e.get("contents")) : m("content", e.get("content"));
	}

	/** Adds talk/fair ids to the schedule of a device (or of nobody in particular). */
	Object schedule(Req q) {
		Map<String, Object> p = q.obj("param");
		String who = s(p, "deviceId");
		int added = 0;
		for (String kind : new String[] { "xjh", "zph" }) {
			String id = s(p, kind + "Id");
			if (id.isEmpty() || db.find(kind, "id", id) == null)
				continue;
			if (db.where("schedule", "who", who, "kind", kind, "eid", id).isEmpty())
				db.insert("schedule", "id", "who", who, "kind", kind, "eid", id, "idate", Api.now());
			added++;
		}
		return added == 0 ? err("不存在") : ok();
	}

	Object addSubscribe(Req q) {
		Map<String, Object> f = fields(q);
		if (db.find("person", "id", s(f, "personId")) == null)
			return err("请先登录");
		for (Map<String, String> r : db.where("subscribe", "personId", s(f, "personId")))
			if (r.get("sId").equals(s(f, "sId")) && r.get("cId").equals(s(f, "cId")) && r.get("regionId").equals(s(f, "regionId")))
				return err("已订阅");
		Map<String, String> r = db.insert("subscribe", "subscribe_id", "personId", s(f, "personId"), "sId", s(f, "sId"), "sname",
				s(f, "sname"), "cId", s(f, "cId"), "cname", s(f, "cname"), "regionId", s(f, "regionId"), "regionStr", s(f, "regionStr"),
				"type", s(f, "subscribeType"), "orderType", s(f, "orderType"), "addtime", Api.now());
		return ok("subscribe_id", r.get("subscribe_id"));
	}

	Object subscribeList(Req q) {
		Map<String, Object> f = fields(q);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> r : db.where("subscribe", "personId", s(f, "personId"))) {
			int total = 0;
			boolean fresh = false;
			for (String kind : new String[] { "xjh", "zph" })
				for (Map<String, String> e : db.table(kind)) {
					if (e.get("sdate").compareTo(Db.day("today")) < 0 || !r.get("sId").isEmpty() && !r.get("sId").equals(e.get("sid"))
							|| !r.get("cId").isEmpty() && !r.get("cId").equals(e.getOrDefault("cid", ""))
							|| !r.get("regionId").isEmpty() && !pages.inRegion(e.get("regionid"), r.get("regionId")))
						continue;
					total++;
					fresh |= e.getOrDefault("addtime", "").compareTo(r.get("addtime")) > 0;
				}
			out.add(0, m("subscribe_id", r.get("subscribe_id"), "school_name", r.get("sname"), "campany_name", r.get("cname"),
					"region_str", r.get("regionStr"), "subscribe_type", r.get("type"), "have_new_msg_flag", fresh ? "1" : "0",
					"school_id", r.get("sId"), "campany_id", r.get("cId"), "region_id", r.get("regionId"),
					"total_cnt", m("status", "OK", "total_cnt", String.valueOf(total))));
		}
		return paged(out, n(f.get("pageIndex"), 0), size(f));
	}

	Object delSubscribe(Req q) {
		return db.delete("subscribe", r -> r.get("subscribe_id").equals(q.p("subscribeId"))) ? ok() : err("订阅不存在");
	}

	private boolean attends(String userId, String schoolId) {
		return !userId.isEmpty() && !db.where("subscribe", "personId", userId, "sId", schoolId).isEmpty();
	}

	Object schoolsByRegion(Req q) {
		Map<String, Object> f = fields(q);
		List<Object> out = new ArrayList<>();
		for (Map<String, String> sc : db.table("school"))
			if (s(f, "regionId").isEmpty() || pages.inRegion(sc.get("regionid"), s(f, "regionId")))
				out.add(school(sc, s(f, "userId")));
		return out;
	}

	private Map<String, Object> school(Map<String, String> sc, String userId) {
		return m("id", sc.get("id"), "schoolname", sc.get("schoolname"), "logopath", pages.imageUrl(sc.get("logopath")),
				"attention_flag", attends(userId, sc.get("id")) ? "1" : "0");
	}

	Object nearSchools(Req q) {
		double lat = Double.parseDouble(q.p("lat").isEmpty() ? "0" : q.p("lat")), lng = Double.parseDouble(q.p("lng").isEmpty() ? "0" : q.p("lng"));
		String user = s(q.obj("conArr"), "userId");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> sc : db.table("school")) {
			Map<String, Object> o = school(sc, user);
			o.put("distance", String.valueOf(Math.round(Geo.distance(lat, lng, Double.parseDouble(sc.get("lat")), Double.parseDouble(sc.get("lng"))))));
			out.add(o);
		}
		out.sort(Comparator.comparingLong(o -> Long.parseLong((String) o.get("distance"))));
		return out;
	}

	/** Jobs matching the search fields of the nearby/map screens (job rows joined with their company); a major category takes in its majors. */
	private List<Map<String, String>> matchJobs(Map<String, Object> f) {
		String kw = s(f, "keywords").trim(), kt = s(f, "keyType");
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> j : db.table("job")) {
			Map<String, String> c = db.find("company", "id", j.get("companyid"));
			if (c == null || !j.get("zyid").startsWith(s(f, "majorId"))
					|| !s(f, "tradeId").isEmpty() && !s(f, "tradeId").equals(j.get("tradeid"))
					|| !s(f, "totalId").isEmpty() && !s(f, "totalId").equals(j.get("totalid")))
				continue;
			boolean inName = j.get("zwname").contains(kw), inCompany = c.get("cname").contains(kw);
			if (!kw.isEmpty() && !("1".equals(kt) ? inName : "2".equals(kt) ? inCompany : inName || inCompany))
				continue;
			Map<String, String> v = new LinkedHashMap<>(c);
			v.putAll(j);
			out.add(v);
		}
		return out;
	}

	/** Companies with matching jobs within rang kilometres (the picker's 1/3/5/10/20) of (lat, lng), nearest first, one row per company. */
	Object mapCompanies(Req q) {
		Map<String, Object> f = fields(q);
		double lat = Double.parseDouble(s(f, "lat").isEmpty() ? "0" : s(f, "lat")), lng = Double.parseDouble(s(f, "lng").isEmpty() ? "0" : s(f, "lng"));
		int rang = n(f.get("rang"), 5) * 1000;
		Map<String, Map<String, Object>> byCompany = new LinkedHashMap<>();
		for (Map<String, String> v : matchJobs(f)) {
			if (v.get("latnum").isEmpty() || byCompany.containsKey(v.get("companyid")))
				continue;
			double d = Geo.distance(lat, lng, Double.parseDouble(v.get("latnum")), Double.parseDouble(v.get("Longnum")));
			if (d > rang)
				continue;
			Map<String, Object> o = Api.pick(v, "cname", "latnum", "Longnum", "companyid", "zwid", "zwname", "address");
			o.put("distance", String.valueOf(Math.round(d)));
			o.put("uid", v.get("companyid"));
			byCompany.put(v.get("companyid"), o);
		}
		List<Map<String, Object>> out = new ArrayList<>(byCompany.values());
		out.sort(Comparator.comparingLong(o -> Long.parseLong((String) o.get("distance"))));
		return paged(out, n(f.get("pageIndex"), 0), size(f));
	}

	/** The jobs of one company (uid = company id) or, without it, all matching jobs. */
	Object companyJobs(Req q) {
		Map<String, Object> f = fields(q);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> v : matchJobs(f))
			if (s(f, "uid").isEmpty() || s(f, "uid").equals(v.get("companyid")))
				out.add(m("id", v.get("zwid"), "uid", v.get("companyid"), "cname", v.get("cname"), "updatetime", v.get("updatetime"), "jtzw", v.get("zwname")));
		return paged(out, n(f.get("pageIndex"), 0), size(f));
	}

	/** The talent markets of the city named in param.region ("武汉" or "武汉市"). */
	Object talentMarkets(Req q) {
		String city = s(fields(q), "region").replaceAll("市$", "");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> t : db.table("talent_market")) {
			Map<String, String> r = db.find("region", "selfId", t.get("regionid"));
			if (r != null && !city.isEmpty() && r.get("selfName").replaceAll("市$", "").equals(city))
				out.add(m("name", t.get("name"), "address", t.get("address"), "telephone", t.get("telephone"),
						"location", m("lat", t.get("lat"), "lng", t.get("lng"))));
		}
		return out;
	}

	Object companyDetail(Req q) {
		Map<String, String> c = db.find("company", "id", q.p("cid"));
		if (c == null)
			return err("公司不存在");
		Map<String, Object> o = Api.pick(c, "yuangong", "address", "cxz", "cname", "Longnum", "latnum");
		if (c.get("latnum").isEmpty()) {
			o.put("latnum", "-1");
			o.put("Longnum", "-1");
		}
		return o;
	}

	Object deleteFavourite(Req q) {
		return db.delete("favorite", r -> r.get("id").equals(q.p("id")) && r.get("uid").equals(q.p("personId"))) ? ok() : err("收藏不存在");
	}

	Object mailList(Req q) {
		Map<String, Object> pa = q.obj("pageArr");
		String only = s(q.obj("searchArr"), "newmail");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, String> mail : db.where("mailbox", "uid", q.p("person_id")))
			if (only.isEmpty() || only.equals("0") || only.equals(mail.get("newmail")))
				out.add(m("cname", mail.get("sendname"), "sdate", mail.get("sdate"), "senduid", mail.get("senduid"), "newmail",
						mail.get("newmail"), "boxid", mail.get("boxid"), "mailtext", mail.get("mailtext")));
		out.sort(Comparator.comparing((Map<String, Object> o) -> (String) o.get("sdate")).reversed());
		return paged(out, n(pa.get("page_index"), 0), n(pa.get("page_size"), 25));
	}

	Object mailStatus(Req q) {
		String uid = q.p("person_id");
		List<Map<String, String>> mails = db.where("mailbox", "uid", uid, "boxid", q.p("mail_id"));
		for (Map<String, String> mail : mails)
			mail.put("newmail", "0");
		return m("newmail", mails.isEmpty() ? "0" : "1");
	}
}
