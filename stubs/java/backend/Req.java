// Part of the stand-in for the app's backend, which can't be had: one request (query parameters and uploaded files).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request: the path, the parameters (query string, form body and multipart text fields) and
 * the files of a multipart upload. The app signs with timestamp and sign; the sign is not checked.
 */
public class Req {
	final String path;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	Req(String path) {
		this.path = path;
	}

	/** The parameter, "" when absent. */
	String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	boolean has(String key) {
		return params.containsKey(key);
	}

	static Req parse(String path, String rawQuery, String contentType, InputStream body) throws IOException {
		Req r = new Req(path);
		r.addQuery(rawQuery);
		byte[] bytes = readAll(body);
		if (contentType != null && bytes.length > 0) {
			String ct = contentType.toLowerCase();
			if (ct.startsWith("application/x-www-form-urlencoded")) {
				r.addQuery(new String(bytes, StandardCharsets.UTF_8));
			} else if (ct.startsWith("multipart/form-data")) {
				int b = contentType.indexOf("boundary=");
				if (b >= 0) {
					String boundary = contentType.substring(b + 9).trim();
					if (boundary.startsWith("\"")) {
						boundary = boundary.substring(1, boundary.indexOf('"', 1));
					}
					int semi = boundary.indexOf(';');
					if (semi >= 0) {
						boundary = boundary.substring(0, semi);
					}
					r.addMultipart(bytes, boundary);
				}
			}
		}
		return r;
	}

	/**
	 * Adds key=value pairs. A later value of a key replaces an earlier one unless it is empty (the
	 * filter panel appends unsigned keys that repeat a signed, empty one).
	 */
	void addQuery(String q) {
		if (q == null || q.length() == 0) {
			return;
		}
		// Unencoded non-ASCII text may arrive as ISO-8859-1 characters of its UTF-8 bytes.
		boolean latin = true;
		boolean high = false;
		for (int i = 0; i < q.length(); i++) {
			char c = q.charAt(i);
			if (c > 0xff) {
				latin = false;
			}
			if (c > 0x7f) {
				high = true;
			}
		}
		if (high && latin) {
			q = new String(q.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		for (String pair : q.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if (!params.containsKey(k) || v.length() > 0) {
				params.put(k, v);
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void addMultipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int next = indexOf(body, delim, headEnd + 4);
			if (next < 0) {
				break;
			}
			int end = next - 2; // the CRLF before the delimiter
			byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, content, 0, content.length);
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (name != null) {
				if (filename != null) {
					String key = name;
					int n = 2;
					while (files.containsKey(key)) {
						key = name + "#" + n++;
					}
					files.put(key, content);
				} else {
					String v = new String(content, StandardCharsets.UTF_8);
					if (!params.containsKey(name) || v.length() > 0) {
						params.put(name, v);
					}
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String name) {
		String key = " " + name + "=\"";
		int i = head.indexOf(key);
		if (i < 0) {
			key = ";" + name + "=\"";
			i = head.indexOf(key);
		}
		if (i < 0) {
			return null;
		}
		int s = i + key.length();
		int e = head.indexOf('"', s);
		return e < 0 ? null : head.substring(s, e);
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
