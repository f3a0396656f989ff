// Stand-in web service: replaces Google's geocoding JSON API (maps.googleapis.com/maps/api/geocode/json) from the seed's regions and companies.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Geo {
	private Geo() {
	}

	static StandInServer.Reply geocode(Db db, StandInServer.Req q) {
		String latlng = q.query.get("latlng");
		if (latlng != null) {
			String[] ll = latlng.split(",");
			double lat, lng;
			try {
				lat = Double.parseDouble(ll[0].trim());
				lng = Double.parseDouble(ll[1].trim());
			} catch (RuntimeException e) {
				return StandInServer.Reply.json(Api.m("results", new ArrayList<>(), "status", "INVALID_REQUEST"));
			}
			Map<String, String> best = null;
			double bestD = Double.MAX_VALUE;
			for (Map<String, String> r : db.where("region", "level", "2")) {
				if (r.get("lat").isEmpty())
					continue;
				double d = distance(lat, lng, Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lng")));
				if (d < bestD) {
					bestD = d;
					best = r;
				}
			}
			// Reverse lookup here always answers exactly one result: the nearest region of level 2
			// that has a coordinate, named by that region. Google instead returns several results,
			// starting from a street address.
			return best == null ? zero() : result(db, best, lat, lng, best.get("selfName"));
		}
		String addr = q.query.getOrDefault("address", "").replaceAll("\\s", "");
		if (!addr.isEmpty()) {
			for (Map<String, String> c : db.table("company")) {
				String a = c.getOrDefault("address", "").replaceAll("\\s", "");
				if (!a.isEmpty() && !c.get("latnum").isEmpty() && (a.contains(addr) || addr.contains(a)))
					return result(db, db.find("region", "selfId", c.get("regionid")),
							Double.parseDouble(c.get("latnum")), Double.parseDouble(c.get("Longnum")), c.get("address"));
			}
			Map<String, String> best = null;
			for (Map<String, String> r : db.table("region")) {
				String name = r.get("selfName"), shortName = name.replaceAll("(.{2,})[省市区县]$", "$1");
				if (!r.get("lat").isEmpty() && (addr.contains(name) || addr.contains(shortName))
						&& (best == null || Db.num(r.get("level")) > Db.num(best.get("level"))))
					best = r;
			}
			if (best != null)
				return result(db, best, Double.parseDouble(best.get("lat")), Double.parseDouble(best.get("lng")), best.get("selfName"));
		}
		// With neither latlng nor address, this stub answers ZERO_RESULTS, where Google answers
		// INVALID_REQUEST.
		return zero();
	}

	private static StandInServer.Reply zero() {
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("results", new ArrayList<>());
		o.put("status", "ZERO_RESULTS");
		return StandInServer.Reply.json(o);
	}

	/** One result whose components are the region's chain (district, city = locality, province). */
	private static StandInServer.Reply result(Db db, Map<String, String> region, double lat, double lng, String formatted) {
		List<Object> comps = new ArrayList<>();
		for (Map<String, String> r = region; r != null; r = db.find("region", "selfId", r.get("parentId"))) {
			String level = r.get("level");
			String type = "1".equals(level) ? "administrative_area_level_1" : "2".equals(level) ? "locality" : "sublocality";
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("long_name", r.get("selfName"));
			c.put("short_name", r.get("selfName"));
			c.put("types", List.of(type, "political"));
			comps.add(c);
		}
		Map<String, Object> loc = new LinkedHashMap<>();
		loc.put("lat", lat);
		loc.put("lng", lng);
		Map<String, Object> res = new LinkedHashMap<>();
		res.put("address_components", comps);
		res.put("formatted_address", formatted);
		// geometry holds only location here; Google also gives location_type and viewport.
		res.put("geometry", Map.of("location", loc));
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("results", List.of(res));
		o.put("status", "OK");
		return StandInServer.Reply.json(o);
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
