// Stand-in web service: the legacy XML pages /3g/index.php, /myNew/main_3g.php (by doaction) and the salary page showv2.php.
package standin;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Each record is one {@code <data>}; a list's first record carries only sums and pages. */
final class Pages {
	private final Db db;

	Pages(Db db) {
		this.db = db;
	}

	Reply page(Req q) {
		String act = q.p("doaction");
		int page = Api.n(q.p("page"), 0);
		switch (act) {
		case "SearchResult": return list(search(q), page, "zwname", "cname", "region", "updatetime", "companyid", "zwid");
		case "Job_Detail_xml": return jobDetail(q);
		case "Company_Detail_xml": return companyDetail(q);
		case "Job_Detail_List_xml": return companyJobs(q);
		default: return userPage(q, act, page);
		}
	}

	// ---- XML writing ----

	static Reply xml(String root, List<? extends Map<String, ?>> records) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>");
		for (Map<String, ?> r : records) {
			b.append('<').append(root).append('>');
			for (Map.Entry<String, ?> e : r.entrySet())
				b.append('<').append(e.getKey()).append('>').append(esc(String.valueOf(e.getValue())))
						.append("</").append(e.getKey()).append('>');
			b.append("</").append(root).append(">\n");
		}
		return Reply.text(b.append("</root>\n").toString(), "text/xml; charset=UTF-8");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Reply one(Object... kv) {
		return xml("data", List.of(Api.m(kv)));
	}

	/** The counters record, then the rows of the 0-based page (only the named columns). */
	private Reply list(List<Map<String, String>> rows, int page, String... cols) {
		int size = Api.n(db.config("xml.pagesize", "20"), 20);
		List<Map<String, ?>> out = new ArrayList<>();
		out.add(Api.m("sums", String.valueOf(rows.size()), "pages", String.valueOf((rows.size() + size - 1) / size)));
		for (Map<String, String> r : StandInServer.page(rows, page, size))
			out.add(Api.pick(r, cols));
		return xml("data", out);
	}

	// ---- public job pages ----

	/** Job rows joined with their company and region name (copies). */
	private Map<String, String> jobView(Map<String, String> j) {
		Map<String, String> c = db.find("company", "id", j.get("companyid"));
		Map<String, String> v = new LinkedHashMap<>(j);
		v.put("cname", c == null ? "" : c.get("cname"));
		v.put("cAddr", c == null ? "" : c.get("address"));
		v.put("region", regionName(j.get("regionid")));
		v.put("jtzw", j.get("zwname"));
		return v;
	}

	String regionName(String id) {
		Map<String, String> r = db.find("region", "selfId", id);
		return r == null ? "" : r.get("selfName");
	}

	/** True when region id equals the wanted one or lies below it. */
	boolean inRegion(String id, String wanted) {
		for (Map<String, String> r = db.find("region", "selfId", id); r != null; r = db.find("region", "selfId", r.get("parentId")))
			if (r.get("selfId").equals(wanted))
				return true;
		return false;
	}

	private List<Map<String, String>> search(Req q) {
		String zwid = q.p("zwid"), czwid = q.p("czwid"), region = q.p("regionid"), zyid = q.p("zyid");
		String totalid = q.p("totalid"), tradeid = q.p("tradeid"), level = q.p("level");
		String kt = q.p("keytypes"), kw = q.p("seakeywords").trim(), type = q.p("jobtypes11");
		int days = Api.n(q.p("udata"), 0);
		String since = days <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
		List<Map<String, String>> out = new ArrayList<>();
		// a major's id begins with its category's (08, 080901): the picker's category takes in its majors
		for (Map<String, String> j : db.table("job")) {
			Map<String, String> v = jobView(j);
			if (!zwid.isEmpty() && !zwid.equals(j.get("zw1")) || !czwid.isEmpty() && !czwid.equals(j.get("zw2"))
					|| !region.isEmpty() && !inRegion(j.get("regionid"), region) || !j.get("zyid").startsWith(zyid)
					|| !type.isEmpty() && !type.equals(j.get("jobtype")) || j.get("updatetime").compareTo(since) < 0)
				continue;
			if (!tradeid.isEmpty() && !("1".equals(level) ? totalid.equals(j.get("totalid")) : tradeid.equals(j.get("tradeid"))))
				continue;
			boolean inName = v.get("zwname").contains(kw), inCompany = v.get("cname").contains(kw);
			if (!kw.isEmpty() && !("1".equals(kt) ? inName : "2".equals(kt) ? inCompany : inName || inCompany))
				continue;
			out.add(v);
		}
		out.sort(Comparator.comparing((Map<String, String> v) -> v.get("updatetime")).reversed());
		return out;
	}

	private Reply jobDetail(Req q) {
		Map<String, String> j = db.find("job", "zwid", q.p("zwid"));
		if (j == null)
			return xml("data", List.of());
		j.put("views", String.valueOf(Db.num(j.get("views")) + 1));
		return xml("data", List.of(Api.pick(jobView(j), "cname", "jtzw", "updatetime", "region", "zpnum", "edus", "minsalary",
				"gznum1", "zptxt", "checkflag", "cAddr", "major")));
	}

	private Reply companyDetail(Req q) {
		Map<String, String> c = db.find("company", "id", q.p("CompanyDetail"));
		if (c == null)
			return xml("data", List.of());
		return one("companyname", c.get("cname"), "jianjie", c.get("jianjie"), "logopath", imageUrl(c.get("logopath")));
	}

	String imageUrl(String name) {
		return name == null || name.isEmpty() || name.startsWith("http") ? (name == null ? "" : name)
				: db.config("img.base", "http://img3.careers.example/img/") + name;
	}

	private Reply companyJobs(Req q) {
		List<Map<String, ?>> out = new ArrayList<>();
		for (Map<String, String> j : db.where("job", "companyid", q.p("CompanyDetail"))) {
			Map<String, String> v = jobView(j);
			out.add(Api.m("jobdetail_CompanyDetail", v.get("companyid"), "jobdetail_zwid", v.get("zwid"), "jobdetail_jtzw",
					v.get("zwname"), "jobdetail_region", v.get("region"), "jobdetail_update", v.get("updatetime")));
		}
		return xml("data", out);
	}

	// ---- pages of the logged-in user (&uid&enkey&prnd) ----

	/** The user named by uid when enkey and prnd match, else null. */
	Map<String, String> user(Req q) {
		String uid = q.p("uid");
		Map<String, String> u = db.find("person", "id", uid);
		if (u == null || u.get("Prnd").isEmpty() || !u.get("Prnd").equals(q.p("prnd"))
				|| !StandInServer.md5(uid + db.config("enkey.salt", "ENKEY_SALT_PLACEHOLDER")).equalsIgnoreCase(q.p("enkey")))
			return null;
		return u;
	}

	private Reply userPage(Req q, String act, int page) {
		boolean isList = "list".equals(q.p("detail")) || act.equals("personStatistics_xml");
		Map<String, String> u = user(q);
		if (u == null)
			return isList ? xml("data", List.of(Api.m("sums", "0", "pages", "0"))) : one("status", "ERR", "status_desc", "not login", "message", "not login");
		String uid = u.get("id");
		switch (act) {
		case "sendResumeWeebox": return apply(uid, q.p("ZhoaPinDetail"), q.p("CompanyDetail"));
		case "favoriteZw_3g": return favourite(uid, q.p("ZhoaPinDetail"));
		case "myapply_xml": return list(applications(uid), page, "cname", "zwid", "companyid", "zwname", "region", "applaytime");
		case "favoriteZw_xml": return list(favourites(uid), page, "id", "cname", "zwid", "companyid", "zwname", "region", "updatetime");
		case "mybox_xml": return list(mails(uid), page, "sendname", "sdate", "newmail", "boxid", "zpid");
		case "myboxdetail_xml": return mailDetail(uid, q.p("boxid"));
		case "companyLookResume_xml": return list(views(uid), page, "cname", "cxz", "companyid", "readDate", "readNumber", "showtype", "isyinc");
		case "personStatistics_xml": return count(uid, q.p("location"));
		default: return Reply.notFound();
		}
	}

	private Reply apply(String uid, String zwid, String cid) {
		Map<String, String> j = db.find("job", "zwid", zwid);
		if (j == null)
			return one("status", "ERR", "message", "职位不存在");
		if (!db.where("apply", "uid", uid, "zwid", zwid).isEmpty())
			return one("status", "ERR", "message", "已申请过该职位");
		db.insert("apply", "id", "uid", uid, "zwid", zwid, "companyid", j.get("companyid"), "applaytime", Api.now());
		return one("status", "OK", "message", "申请成功");
	}

	private Reply favourite(String uid, String zwid) {
		if (db.find("job", "zwid", zwid) == null)
			return one("status", "ERR", "status_desc", "职位不存在");
		if (!db.where("favorite", "uid", uid, "zwid", zwid).isEmpty())
			return one("status", "OK", "status_desc", "UPDATE");
		db.insert("favorite", "id", "uid", uid, "zwid", zwid, "addtime", Api.now());
		return one("status", "OK", "status_desc", "add");
	}

	List<Map<String, String>> applications(String uid) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> a : db.where("apply", "uid", uid)) {
			Map<String, String> j = db.find("job", "zwid", a.get("zwid"));
			Map<String, String> v = j == null ? new LinkedHashMap<>() : jobView(j);
			v.putAll(a);
			out.add(0, v);
		}
		return out;
	}

	List<Map<String, String>> favourites(String uid) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> f : db.where("favorite", "uid", uid)) {
			Map<String, String> j = db.find("job", "zwid", f.get("zwid"));
			Map<String, String> v = j == null ? new LinkedHashMap<>() : jobView(j);
			v.put("id", f.get("id"));
			out.add(0, v);
		}
		return out;
	}

	private List<Map<String, String>> mails(String uid) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : db.where("mailbox", "uid", uid)) {
			Map<String, String> v = new LinkedHashMap<>(m);
			v.put("newmail", "1".equals(m.get("newmail")) ? "未阅" : "已阅");
			out.add(v);
		}
		out.sort(Comparator.comparing((Map<String, String> v) -> v.get("sdate")).reversed());
		return out;
	}

	private Reply mailDetail(String uid, String boxid) {
		List<Map<String, String>> m = db.where("mailbox", "uid", uid, "boxid", boxid);
		if (m.isEmpty())
			return xml("data", List.of());
		m.get(0).put("newmail", "0");
		return xml("data", List.of(Api.pick(m.get(0), "sendname", "sdate", "mailtext", "reid", "senduid")));
	}

	private List<Map<String, String>> views(String uid) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : db.where("resume_view", "uid", uid)) {
			Map<String, String> c = db.find("company", "id", r.get("companyid"));
			Map<String, String> v = new LinkedHashMap<>(r);
			v.put("cname", c == null ? "" : c.get("cname"));
			v.put("cxz", c == null ? "" : c.get("cxz"));
			out.add(v);
		}
		out.sort(Comparator.comparing((Map<String, String> v) -> v.get("readDate")).reversed());
		return out;
	}

	private Reply count(String uid, String location) {
		int n;
		switch (location) {
		case "applycount": n = db.where("apply", "uid", uid).size(); break;
		case "favoritecount": n = db.where("favorite", "uid", uid).size(); break;
		case "myboxcount": n = db.where("mailbox", "uid", uid, "newmail", "1").size(); break;
		default: n = views(uid).size();
		}
		return one("cnt", String.valueOf(n));
	}

	// ---- salary page ----

	/** Two {@code <salary>} records: the position nationwide, then filtered by region, education and experience. */
	Reply salary(Req q) {
		String zw1 = idOf(q.p("searInfo[zw1]")), zw2 = idOf(q.p("searInfo[zw2]"));
		String region = q.p("searInfo[shi]").isEmpty() ? q.p("searInfo[sheng]") : q.p("searInfo[shi]");
		String edu = q.p("searInfo[eduId]"), gz = q.p("searInfo[gznum]");
		List<Map<String, String>> all = db.filter("salary", r -> (zw1.isEmpty() || zw1.equals(r.get("zw1")))
				&& (zw2.isEmpty() || zw2.equals(r.get("zw2"))));
		List<Map<String, String>> some = new ArrayList<>();
		for (Map<String, String> r : all)
			if ((region.isEmpty() || inRegion(r.get("regionid"), region)) && (edu.isEmpty() || edu.equals(r.get("eduId")))
					&& (gz.isEmpty() || gz.equals(r.get("gznum"))))
				some.add(r);
		return xml("salary", List.of(percentiles(all), percentiles(some.isEmpty() ? all : some)));
	}

	private static String idOf(String v) {
		int k = v.indexOf("--");
		return (k < 0 ? v : v.substring(0, k)).trim();
	}

	private static Map<String, Object> percentiles(List<Map<String, String>> rows) {
		long[] s = rows.stream().mapToLong(r -> Db.num(r.get("salary"))).sorted().toArray();
		String[] keys = { "minsalary", "minmidsalary", "midsalary", "midmaxsalary", "maxsalary" };
		double[] ps = { 0.10, 0.25, 0.50, 0.75, 0.90 };
		Map<String, Object> o = new LinkedHashMap<>();
		for (int k = 0; k < keys.length; k++)
			o.put(keys[k], s.length == 0 ? "0" : String.valueOf(s[(int) Math.min(s.length - 1, Math.floor(ps[k] * s.length))]));
		return o;
	}
}
