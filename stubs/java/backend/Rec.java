// Part of the stand-in for the app's backend, which can't be had: one record of its state (a user, job, message ...).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A record of the stand-in's state: keys are the field names of the app's beans; keys starting
 * with "_" are the server's own (passwords, filters) and are never sent.
 */
public class Rec extends LinkedHashMap<String, Object> {

	public Rec() {
	}

	public Rec(Map<String, ?> m) {
		if (m != null) {
			putAll(m);
		}
	}

	public Rec with(String key, Object value) {
		put(key, value);
		return this;
	}

	/** The value as text: "" when absent, whole numbers without ".0". */
	public String s(String key) {
		return text(get(key));
	}

	public int i(String key) {
		return toInt(get(key), 0);
	}

	public double d(String key) {
		Object v = get(key);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return Double.parseDouble(text(v).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	@SuppressWarnings("unchecked")
	public List<Object> list(String key) {
		Object v = get(key);
		if (v instanceof List) {
			return (List<Object>) v;
		}
		List<Object> l = new ArrayList<Object>();
		put(key, l);
		return l;
	}

	/** A copy without the server's own keys, for replies. */
	public Rec pub() {
		Rec r = new Rec();
		for (Map.Entry<String, Object> e : entrySet()) {
			if (!e.getKey().startsWith("_")) {
				r.put(e.getKey(), e.getValue());
			}
		}
		return r;
	}

	public static String text(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof Double || v instanceof Float) {
			double d = ((Number) v).doubleValue();
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
		}
		return v.toString();
	}

	public static int toInt(Object v, int def) {
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		try {
			return Integer.parseInt(text(v).trim());
		} catch (Exception e) {
			return def;
		}
	}
}
