// Stand-in web service: the data it answers from, i.e. the seed file's tables plus its own state, in memory.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every table is a list of rows, every row a map of text columns. The seed file (UTF-8) holds
 * sections "[table]", each a header line "col|col|..." followed by rows "val|val|..."; lines
 * starting with '#' are comments, "\n" in a value is kept as the two characters.
 */
public final class Db {
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	final Path dir;
	/** Uploaded images by file name (served under /img/ before the files of the img folder). */
	final Map<String, byte[]> files = new LinkedHashMap<>();

	Db(Path seed) throws IOException {
		dir = seed.toAbsolutePath().getParent();
		String table = null;
		String[] header = null;
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.trim().endsWith("]")) {
				table = line.trim().substring(1, line.trim().length() - 1);
				table(table);
				header = null;
			} else if (header == null) {
				header = line.split("\\|", -1);
			} else {
				String[] vals = line.split("\\|", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int k = 0; k < header.length; k++)
					row.put(header[k].trim(), k < vals.length ? day(vals[k].trim()) : "");
				table(table).add(row);
			}
		}
	}

	/** The named table (created empty when absent). */
	public synchronized List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** A value of the [config] table. */
	public String config(String key, String dflt) {
		Map<String, String> row = find("config", "key", key);
		return row == null ? dflt : row.get("value");
	}

	public void setConfig(String key, String value) {
		Map<String, String> row = find("config", "key", key);
		if (row == null)
			insert("config", null, "key", key, "value", value);
		else
			row.put("value", value);
	}

	/** The first row whose column equals the value, or null. */
	public Map<String, String> find(String table, String col, String val) {
		for (Map<String, String> r : table(table))
			if (val != null && val.equals(r.get(col)))
				return r;
		return null;
	}

	/** Rows matching every given column=value pair. */
	public List<Map<String, String>> where(String table, String... colVal) {
		return filter(table, r -> {
			for (int k = 0; k < colVal.length; k += 2)
				if (!String.valueOf(colVal[k + 1]).equals(r.get(colVal[k])))
					return false;
			return true;
		});
	}

	public List<Map<String, String>> filter(String table, Predicate<Map<String, String>> p) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : table(table))
			if (p.test(r))
				out.add(r);
		return out;
	}

	/** Adds a row; when idCol is given it gets the next free number in that column. */
	public Map<String, String> insert(String table, String idCol, String... colVal) {
		Map<String, String> row = new LinkedHashMap<>();
		if (idCol != null) {
			long max = 0;
			for (Map<String, String> r : table(table))
				max = Math.max(max, num(r.get(idCol)));
			row.put(idCol, String.valueOf(max + 1));
		}
		for (int k = 0; k < colVal.length; k += 2)
			row.put(colVal[k], colVal[k + 1] == null ? "" : colVal[k + 1]);
		table(table).add(row);
		return row;
	}

	public boolean delete(String table, Predicate<Map<String, String>> p) {
		return table(table).removeIf(p);
	}

	/** "today", "today+3", "today-2 14:00:00" in the seed become dates relative to the start day. */
	static String day(String v) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("today([+-]\\d+)?( .*)?").matcher(v);
		if (!m.matches())
			return v;
		java.time.LocalDate d = java.time.LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1)));
		return d + (m.group(2) == null ? "" : m.group(2));
	}

	static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
