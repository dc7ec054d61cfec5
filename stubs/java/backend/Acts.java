// Part of the stand-in for the app's backend, which can't be had: what the handlers of its php files share.
package backend;

import java.util.ArrayList;
import java.util.List;

/** Base of the handlers: the store, the request and the server's root address. */
abstract class Acts {
	final Store st;
	final Req req;
	final String root;

	Acts(Store st, Req req, String root) {
		this.st = st;
		this.req = req;
		this.root = root;
	}

	String p(String key) {
		return req.get(key).trim();
	}

	int pi(String key, int def) {
		return Rec.toInt(req.get(key), def);
	}

	/** The user named by the uid parameter, or null. */
	Rec user() {
		return st.users.get(p("uid"));
	}

	static List<String> csv(String s) {
		List<String> l = new ArrayList<String>();
		for (String x : s.split(",")) {
			if (x.trim().length() > 0) {
				l.add(x.trim());
			}
		}
		return l;
	}

	static List<Rec> pubs(List<Rec> rows) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec r : rows) {
			l.add(r.pub());
		}
		return l;
	}
}
