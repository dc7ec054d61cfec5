// Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers the paths the app calls from state kept in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's backend, which can't be had. Every address the app names goes through
 * AppConfig.url(address), so this server answers the paths: /lepin/mobile/*.php and
 * /app/mobile/*.php (?act=...), the web pages (/lepin/banner.php, banner1.php, myapp.php,
 * /lepin/templates/html/*.html, /site/templates/html/help.html, /handApp/JDOnline.do,
 * /api/index/task_list), the CRM /handinfo/service.do?action=getToken, and a generated PNG for
 * any image path (containing /img/) and for the map's /staticimage, a stand-in file for the update
 * download (*.apk). Reference data comes from the file named by the system property backend.data (default
 * stubs/backend-data.json).
 */
public class Backend {
	private final HttpServer server;
	private final ExecutorService pool;
	private final Store store;
	private final String root;

	private Backend(HttpServer server, ExecutorService pool, Store store) {
		this.server = server;
		this.pool = pool;
		this.store = store;
		this.root = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port) with fresh state from the data file. */
	public static Backend start(int port) {
		try {
			Store store = Store.load(System.getProperty("backend.data", "stubs/backend-data.json"));
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			});
			final Backend b = new Backend(server, pool, store);
			server.createContext("/", b::handle);
			server.setExecutor(pool);
			server.start();
			return b;
		} catch (IOException e) {
			throw new IllegalStateException("backend stand-in could not start", e);
		}
	}

	/** "http://127.0.0.1:&lt;port&gt;" */
	public String root() {
		return root;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The state, for tests to read. */
	public Store store() {
		return store;
	}

	/** Makes a user VIP or not; nothing else does. */
	public void setVip(String uid, boolean vip) {
		synchronized (store) {
			Rec u = store.users.get(uid);
			if (u != null) {
				u.put("_vip", vip ? "1" : "0");
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Backend b = start(port);
		System.out.println("backend stand-in at " + b.root());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String path = ex.getRequestURI().getRawPath();
			Req req = Req.parse(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
					ex.getRequestBody());
			synchronized (store) {
				reply = route(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.json(Reply.fail("服务器错误: " + e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private Reply route(Req req) {
		String path = req.path;
		if (path.contains("/img/") || path.matches(".*\\.(png|jpg|jpeg|PNG|JPG)$")) {
			return image(path);
		}
		if (path.endsWith("/staticimage")) {
			// the map service's static picture (job detail of a job with several sites): a plain map-coloured PNG
			return Reply.png(png(Rec.toInt(req.get("width"), 400), Rec.toInt(req.get("height"), 200), 0xffe8e4d8));
		}
		if (path.endsWith(".apk")) {
			return new Reply(200, "application/vnd.android.package-archive", "stand-in apk".getBytes());
		}
		String file = path.substring(path.lastIndexOf('/') + 1);
		String act = req.get("act");
		if (path.contains("/mobile/") && file.endsWith(".php")) {
			if ("person.php".equals(file) && "job_list".equals(act) && req.has("job_type")) {
				return new Pages(store, req, root).jobListPage();
			}
			Rec r;
			switch (file) {
				case "login.php":
					r = new LoginActs(store, req, root).handle(act);
					break;
				case "auth.php":
					r = new LoginActs(store, req, root).auth(act);
					break;
				case "person.php":
					r = new JobActs(store, req, root).handle(act);
					if (r == null) {
						r = new MyActs(store, req, root).person(act);
					}
					break;
				case "message.php":
					r = new MyActs(store, req, root).message(act);
					break;
				case "company.php":
					r = "by_search".equals(act) ? new JobActs(store, req, root).handle(act) : new MyActs(store, req, root).company(act);
					break;
				case "pay.php":
					r = new PayActs(store, req, root).handle(act);
					break;
				default:
					r = null;
			}
			if (r == null) {
				System.err.println("backend stand-in: unknown " + file + "?act=" + act);
				r = Reply.fail("未知的接口: " + file + "?act=" + act);
			}
			return Reply.json(r);
		}
		if (path.endsWith("/handinfo/service.do")) {
			return Reply.json(new LoginActs(store, req, root).crm(req.get("action")));
		}
		if (SignInVendors.handles(path)) {
			return new SignInVendors(req, root).answer(path);
		}
		Reply page = new Pages(store, req, root).page(path);
		return page != null ? page : Reply.notFound(path);
	}

	/** An uploaded picture if one was kept under this path, else a small solid PNG. */
	private Reply image(String path) {
		int i = path.indexOf("/img/");
		String key = i >= 0 ? path.substring(i + 5) : path.substring(path.lastIndexOf('/') + 1);
		byte[] up = store.uploads.get(key);
		if (up != null) {
			return new Reply(200, "image/png", up);
		}
		return Reply.png(png(48, 48, 0xff000000 | (key.hashCode() & 0x7f7f7f) | 0x404040));
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int argb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						z.write((argb >> 16) & 0xff);
						z.write((argb >> 8) & 0xff);
						z.write(argb & 0xff);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			int32(ihdr, w);
			int32(ihdr, h);
			ihdr.write(new byte[]{8, 2, 0, 0, 0});
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		int32(out, data.length);
		byte[] t = type.getBytes("US-ASCII");
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
