// Part of the stand-in for the app's backend, which can't be had: a reply (JSON envelope, HTML page or image).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * One HTTP reply, and the JSON envelope the app reads: result_code "1" for success else "0",
 * result_msg, data, and for lists page_num (the next page), page_size and flag (1 = more pages).
 */
public class Reply {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	static Reply json(Map<String, ?> body) {
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(String title, String bodyHtml) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + bodyHtml + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static Reply png(byte[] png) {
		return new Reply(200, "image/png", png);
	}

	static Reply notFound(String path) {
		return new Reply(404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
	}

	/** Success envelope, without data. */
	static Rec ok(String msg) {
		return new Rec().with("result_code", "1").with("result_msg", msg);
	}

	static Rec fail(String msg) {
		return new Rec().with("result_code", "0").with("result_msg", msg).with("data", new java.util.ArrayList<Object>());
	}

	/** Success with one object under data as a one-row list (the Suc* envelopes read getData().get(0)). */
	static Rec okRows(String msg, List<?> rows) {
		return ok(msg).with("data", rows);
	}

	/**
	 * Success for the app's "object without data" parse: the fields at the top level and, the
	 * same, under data.
	 */
	static Rec okFlat(String msg, Map<String, ?> fields) {
		Rec r = ok(msg);
		r.putAll(fields);
		r.put("data", fields);
		return r;
	}

	/** One page of a list: page_num/page_size from the request (page_size default 10). */
	static Rec page(Req req, List<?> all) {
		int pageNum = Math.max(1, Rec.toInt(req.get("page_num"), 1));
		int pageSize = Rec.toInt(req.get("page_size"), 0);
		if (pageSize <= 0) {
			pageSize = 10;
		}
		int from = Math.min(all.size(), (pageNum - 1) * pageSize);
		int to = Math.min(all.size(), from + pageSize);
		boolean more = to < all.size();
		Rec r = ok(all.isEmpty() ? "暂无数据" : "获取成功");
		r.put("data", new java.util.ArrayList<Object>(all.subList(from, to)));
		r.put("page_num", more ? pageNum + 1 : pageNum);
		r.put("page_size", pageSize);
		r.put("flag", more ? 1 : 0);
		return r;
	}

	static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
