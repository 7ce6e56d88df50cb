/*
 * Stands in for the forum's own server, which cannot be had here: its mobile API (the /api/<method> calls of
 * com.zenvivel.frame.ApiClient), the avatar service (/avatar, /uc_server/avatar.php), uploaded images (/img/...),
 * thread pages (/thread-<tid>-1-1.html) and the upload page of UploadfileActivity (/receive_file.php).
 * A program of its own (JDK only, not compiled into the app). State is held in memory; the starting content
 * is loaded from a data file (stubs/server/seed.json).
 * Start: java stubs/server/forumserver/ForumServer.java <port> [seed.json]
 * In a test: ForumServer s = ForumServer.start(0); s.port(); s.stop();
 *
 * Protocol: reads are GET, writes are POST (application/x-www-form-urlencoded), both UTF-8.
 * Every answer is a JSON object of strings: {"status":"1"|"0","message":..., fields}; lists add
 * "page","pageSize","totalCount","total" and "items":[...]. Pages are 1-based; "", "0" or no number = 1.
 */
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * An HttpServer bound to one Store. Every request runs on a pooled thread, and every touch of the
 * store inside handle is wrapped in synchronized(store), so API calls and file or avatar lookups
 * never interleave with one another.
 */
public class ForumServer
{
	/**
	 * A relative path, so it resolves against the working directory of the process, not against
	 * this source file.
	 */
	public static final String DEFAULT_SEED = "stubs/server/seed.json";
	/**
	 * Page size for most lists and for chat paging. activityList with size 0 and forumSections
	 * instead put every item on a single page.
	 */
	static final int PAGE_SIZE = 20;

	private final HttpServer http;
	private final ExecutorService pool;
	final Store store;

	public static void main(String[] args) throws Exception
	{
		// A port argument that is not a number throws NumberFormatException before anything
		// starts; port 0 asks the system for any free port.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
		ForumServer server = start(port, seed);
		System.out.println("forum server: http://127.0.0.1:" + server.port() + "/api/  (seed " + seed + ")");
	}

	/** 在本机端口上启动（0 = 任一空闲端口），读入默认的种子文件 */
	public static ForumServer start(int port) throws IOException
	{
		return start(port, DEFAULT_SEED);
	}

	/**
	 * The seed is read as UTF-8, parsed and loaded into a fresh Store before the server binds, so
	 * the first request already sees the whole seed. A missing file throws from
	 * Files.readAllBytes, and malformed JSON throws from Json.parse.
	 */
	public static ForumServer start(int port, String seedPath) throws IOException
	{
		Store store = new Store();
		store.load(Json.parse(new String(Files.readAllBytes(new File(seedPath).toPath()), StandardCharsets.UTF_8)));
		return new ForumServer(port, store);
	}

	private ForumServer(int port, Store store) throws IOException
	{
		this.store = store;
		// Backlog 0 leaves the queue length to the system default.
		http = HttpServer.create(new InetSocketAddress(port), 0);
		// A cached pool lets requests run at the same time, which is why handle takes the store's
		// lock around every store access.
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		// A single context at "/" sends every path to handle, which does its own routing.
		http.createContext("/", this::handle);
		http.start();
	}

	public int port()
	{
		// Reads the port actually bound, so after start(0) this gives the port the system chose.
		return http.getAddress().getPort();
	}

	public void stop()
	{
		// stop(0) does not wait for open exchanges, and shutdownNow interrupts the pool threads
		// that are still running.
		http.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			// The body is read for every request, GET included, before routing.
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("/api/"))
			{
				Map<String, String> p = new HashMap<String, String>();
				// Query parameters go in first and form fields second, into the same map, so a
				// form field overwrites a query parameter with the same name: "?uid=1" with body
				// "uid=2" gives uid "2".
				parseForm(ex.getRequestURI().getRawQuery(), p);
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				{
					parseForm(new String(body, StandardCharsets.UTF_8), p);
				}
				Map<String, Object> answer;
				// The lock covers the whole API call, so a method that both checks and changes
				// state, such as favAction or apply, sees no other request's changes part way
				// through.
				synchronized (store)
				{
					// substring(5) strips "/api/", so "/api/login" selects "login". An unknown
					// method gives null, and the client gets a 404 whose JSON has status "0".
					answer = store.api(path.substring(5), p, base);
				}
				if (answer == null)
				{
					send(ex, 404, "application/json; charset=utf-8", Json.write(Store.fail("unknown method")).getBytes(StandardCharsets.UTF_8));
				}
				else
				{
					send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
				}
			}
			else if (path.equals("/avatar") || path.equals("/uc_server/avatar.php"))
			{
				Map<String, String> p = new HashMap<String, String>();
				parseForm(ex.getRequestURI().getRawQuery(), p);
				byte[] image;
				synchronized (store)
				{
					// A missing uid, an unknown uid or a user with no uploaded avatar all give
					// null, and sendImage answers 404.
					Store.User u = store.users.get(p.get("uid"));
					image = u == null ? null : u.avatar;
				}
				sendImage(ex, image, "image/jpeg");
			}
			else if (path.matches("/thread-\\d+-1-1\\.html"))
			{
				String page;
				synchronized (store)
				{
					// For "/thread-12-1-1.html", split("-") gives "/thread", "12", "1", "1.html",
					// so the tid is 12. A digit run too long for an int throws, and the request
					// ends in the 500 branch.
					page = store.threadPage(Integer.parseInt(path.split("-")[1]));
				}
				send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
						(page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8));
			}
			else if (path.startsWith("/img/"))
			{
				String name = path.substring(5);
				byte[] image;
				synchronized (store)
				{
					image = store.files.get(name);
				}
				// Uploaded files take precedence. A "seed-" name with no stored file is drawn on
				// demand instead, and the image is not kept.
				if (image == null && name.startsWith("seed-"))
				{
					image = drawSeedImage(name);
				}
				// The content type follows only the name's extension; drawSeedImage always
				// produces PNG bytes.
				sendImage(ex, image, name.endsWith(".png") ? "image/png" : "image/jpeg");
			}
			else if (path.equals("/receive_file.php") && "POST".equals(ex.getRequestMethod()))
			{
				// multipart/form-data：保存第一个文件部分
				String name;
				synchronized (store)
				{
					// The upload is stored under a fresh counter name with ".jpg", whatever the
					// part actually contained.
					name = store.saveFile(multipartFile(body), ".jpg");
				}
				Map<String, Object> m = Store.ok("上传成功");
				m.put("url", base + "/img/" + name);
				send(ex, 200, "application/json; charset=utf-8", Json.write(m).getBytes(StandardCharsets.UTF_8));
			}
			else
			{
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		}
		catch (Exception e)
		{
			// Any exception from routing, parsing or the store ends here: the stack trace goes to
			// stderr, and the exception text goes back with status 500.
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void sendImage(HttpExchange ex, byte[] image, String type) throws IOException
	{
		if (image == null)
		{
			send(ex, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
		}
		else
		{
			send(ex, 200, type, image);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		// The length is the exact byte count. An empty array gives 0, which HttpExchange treats as
		// chunked transfer, and closing the stream at once still ends the body.
		ex.sendResponseHeaders(code, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// InputStream.read returns 0 only for an empty buffer, so in practice the loop stops at
		// end of stream (-1).
		while ((n = in.read(buf)) > 0)
		{
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> into)
	{
		// A null or empty string adds nothing to the map.
		if (s == null || s.isEmpty())
		{
			return;
		}
		// Each pair is split at its first '='. A pair with no '=' becomes a key with value "".
		// URLDecoder turns '+' into a space and %XX sequences into UTF-8. A later duplicate
		// overwrites an earlier one: "a=1&b&a=x+y" gives a="x y" and b="". A bad % sequence
		// throws, which ends in a 500.
		for (String pair : s.split("&"))
		{
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** 取出 multipart 正文中第一个部分的内容（头部之后、下一个分界线之前） */
	static byte[] multipartFile(byte[] body)
	{
		// ISO-8859-1 maps each byte to exactly one char and back, so binary file bytes survive the
		// string search unchanged.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int lineEnd = text.indexOf("\r\n");
		// The first blank line ends the part's headers. If the body has no line break or no blank
		// line, the whole body is taken as the file.
		int start = text.indexOf("\r\n\r\n");
		if (lineEnd < 0 || start < 0)
		{
			return body;
		}
		// The boundary is the whole first line, for example "--XyZ". The content ends just before
		// the next CRLF followed by that line, or at the end of the body if no such line follows.
		String boundary = text.substring(0, lineEnd);
		int end = text.indexOf("\r\n" + boundary, start + 4);
		return text.substring(start + 4, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
	}

	/** 种子数据里的图片（seed-*.png）：按名字画一张纯色图 */
	static byte[] drawSeedImage(String name) throws IOException
	{
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// The hue comes from the low 8 bits of the name's hashCode, so one name always gets the
		// same colour, and the name is written across it in white.
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
		g.fillRect(0, 0, 320, 240);
		g.setColor(Color.WHITE);
		g.drawString(name, 16, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ------------------------------------------------------------------------------------------------
	/** The forum's data and what each API method does with it. Callers hold its lock. */
	static class Store
	{
		/**
		 * A user record. The string fields are echoed to the client as they are; credits change
		 * through posting and rating.
		 */
		static class User
		{
			String uid, username, password, email = "", gender = "0", birthyear = "0", birthmonth = "0", birthday = "0";
			String residecity = "", signature = "";
			int credits, money, extcredits1;
			long regdate, lastvisit;
			byte[] avatar;
			/**
			 * The order matches the array that api builds for savePushSettings. An entry of "1"
			 * means that kind of push is turned off.
			 */
			String[] pushOff = { "0", "0", "0", "0" }; // reply, message, friend, notice
		}

		static class Forum
		{
			String fid, name, section;
		}

		/**
		 * A thread. time is when it was created; lastPost moves forward in addPost. images holds
		 * URLs that may be relative ("/img/..."), and abs makes those absolute. likes holds uids.
		 */
		static class Topic
		{
			int tid;
			String fid, uid, title;
			long time, lastPost;
			boolean digest;
			List<String> images = new ArrayList<String>();
			Set<String> likes = new HashSet<String>();
			// 福利/活动帖
			String actTime = "", actLabel = "", actContent = "";
			/**
			 * places 0 means the thread is not an activity, and apply refuses it. applies maps uid
			 * to name, phone, QQ and note, in sign-up order.
			 */
			int places;
			Map<String, String[]> applies = new LinkedHashMap<String, String[]>();
		}

		static class Post
		{
			/**
			 * first marks a thread's opening post (floor 1). parent is 0 for a reply to the
			 * thread, or else the pid of the post being commented on.
			 */
			int pid, tid, parent;
			boolean first;
			String uid, message;
			long time;
			Map<String, Integer> rates = new HashMap<String, Integer>();
		}

		static class Fav
		{
			int favId;
			/**
			 * type is "thread" or "forum", and id is then the tid or the fid as text.
			 */
			String uid, type, id;
			long time;
		}

		static class Warn
		{
			int id, tid;
			/**
			 * uid is the user being notified, from is the user who acted, and kind is "post" or
			 * "at".
			 */
			String uid, kind, from;
			long time;
			boolean read;
		}

		static class Msg
		{
			int id;
			String from, to, content;
			long time;
			boolean read;
		}

		/**
		 * Insertion order matters: findUser returns the first match, and searchUsers and the @
		 * scan in addPost walk users in this order.
		 */
		final Map<String, User> users = new LinkedHashMap<String, User>();
		/**
		 * Expected in rising order of min credits; userInfo takes the last level the user's
		 * credits reach.
		 */
		final List<String[]> levels = new ArrayList<String[]>(); // title, min credits
		final List<String[]> sections = new ArrayList<String[]>(); // id, name
		final Map<String, Forum> forums = new LinkedHashMap<String, Forum>();
		final List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
		final Map<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
		final List<Post> posts = new ArrayList<Post>();
		final List<Fav> favs = new ArrayList<Fav>();
		final List<Warn> warns = new ArrayList<Warn>();
		final List<Msg> msgs = new ArrayList<Msg>();
		/**
		 * Each friendship is kept in both directions by makeFriends.
		 */
		final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
		final List<String[]> friendRequests = new ArrayList<String[]>(); // from, to, time
		/**
		 * Maps a session token to a uid. Each login adds a token, nothing removes one, and only
		 * me() reads them.
		 */
		final Map<String, String> sessions = new HashMap<String, String>();
		/**
		 * Keys are "platform:token", and values are the uid created at the first third-party
		 * login.
		 */
		final Map<String, String> bindings = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		/**
		 * nextId is shared by warns, favorites, messages and saved file names, so those ids never
		 * repeat within one run.
		 */
		int nextUid = 1, nextTid = 1, nextPid = 1, nextId = 1;
		/**
		 * True only during load, so seeded threads and replies add no credits. Their warns are
		 * still created.
		 */
		boolean loading;

		/**
		 * This pattern formats every time field in the answers and also parses seed times, in the
		 * JVM's default time zone.
		 */
		final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

		// ---------------------------------------------------------------- seed
		@SuppressWarnings("unchecked")
		void load(Object seedObject)
		{
			// The order of the blocks matters: users must exist before threads (addPost adds
			// credits and scans usernames), threads before replies, and users before favorites,
			// friends and messages.
			Map<String, Object> seed = (Map<String, Object>) seedObject;
			loading = true;
			for (Object o : list(seed, "levels"))
			{
				Map<String, Object> m = (Map<String, Object>) o;
				levels.add(new String[] { s(m, "title"), s(m, "min") });
			}
			for (Object o : list(seed, "users"))
			{
				Map<String, Object> m = (Map<String, Object>) o;
				User u = new User();
				u.uid = s(m, "uid");
				u.username = s(m, "username");
				u.password = s(m, "password");
				u.email = s(m, "email");
				// s() gives "" for a missing key, and or() turns "" into "0", so missing birth and
				// gender fields read "0".
				u.gender = or(s(m, "gender"), "0");
				u.birthyear = or(s(m, "birthyear"), "0");
				u.birthmonth = or(s(m, "birthmonth"), "0");
				u.birthday = or(s(m, "birthday"), "0");
				u.residecity = s(m, "residecity");
				u.signature = s(m, "signature");
				u.credits = num(s(m, "credits"), 0);
				u.money = num(s(m, "money"), 0);
				u.extcredits1 = num(s(m, "extcredits1"), 0);
				// A missing or unparseable time becomes the current time, through parseTime.
				u.regdate = parseTime(s(m, "regdate"));
				u.lastvisit = u.regdate;
				users.put(u.uid, u);
				// This keeps new uids above every numeric seed uid; a non-numeric uid counts as 0
				// and has no effect.
				nextUid = Math.max(nextUid, num(u.uid, 0) + 1);
			}
			for (Object o : list(seed, "sections"))
			{
				Map<String, Object> m = (Map<String, Object>) o;
				sections.add(new String[] { s(m, "id"), s(m, "name") });
				for (Object fo : list(m, "forums"))
				{
					Map<String, Object> fm = (Map<String, Object>) fo;
					Forum f = new Forum();
					f.fid = s(fm, "fid");
					f.name = s(fm, "name");
					f.section = s(m, "id");
					forums.put(f.fid, f);
				}
			}
			for (Object o : list(seed, "threads"))
			{
				Map<String, Object> m = (Map<String, Object>) o;
				List<String> images = new ArrayList<String>();
				for (Object i : list(m, "images"))
				{
					images.add((String) i);
				}
				// A seed tid makes newTopic assign exactly that id: tid "5" gives the topic 5 and
				// moves the counter to 6. A missing tid keeps the counter.
				nextTid = num(s(m, "tid"), nextTid);
				Topic t = newTopic(s(m, "uid"), s(m, "fid"), s(m, "title"), s(m, "message"), images, parseTime(s(m, "time")));
				t.digest = "1".equals(s(m, "digest"));
				if (m.get("activity") != null)
				{
					Map<String, Object> a = (Map<String, Object>) m.get("activity");
					t.actTime = s(a, "time");
					t.actLabel = s(a, "timeLabel");
					t.actContent = s(a, "content");
					t.places = num(s(a, "number"), 0);
				}
			}
			for (Topic t : topics.values())
			{
				nextTid = Math.max(nextTid, t.tid + 1);
			}
			for (Object o : list(seed, "replies"))
			{
				Map<String, Object> m = (Map<String, Object>) o;
				// Seed replies are top-level (parent 0). They still create "post" and "at" warns,
				// as live replies do.
				addPost(s(m, "uid"), num(s(m, "tid"), 0), 0, s(m, "message"), parseTime(s(m, "time")), false);
			}
			for (Object o : list(seed, "banners"))
			{
				banners.add((Map<String, Object>) o);
			}
			for (Object o : list(seed, "favorites"))
			{
				Map<String, Object> m = (Map<String, Object>) o;
				addFav(s(m, "uid"), s(m, "type"), s(m, "id"));
			}
			for (Object o : list(seed, "friends"))
			{
				// Each entry is a two-element array of uid strings, and the friendship is made in
				// both directions.
				List<Object> pair = (List<Object>) o;
				makeFriends((String) pair.get(0), (String) pair.get(1));
			}
			for (Object o : list(seed, "friendRequests"))
			{
				Map<String, Object> m = (Map<String, Object>) o;
				friendRequests.add(new String[] { s(m, "from"), s(m, "to"), String.valueOf(parseTime(s(m, "time"))) });
			}
			for (Object o : list(seed, "messages"))
			{
				Map<String, Object> m = (Map<String, Object>) o;
				addMsg(s(m, "from"), s(m, "to"), s(m, "message"), parseTime(s(m, "time")));
			}
			loading = false;
		}

		// ---------------------------------------------------------------- the API
		Map<String, Object> api(String method, Map<String, String> p, String base)
		{
			// Parameters the request did not send are null here, and each handler decides how to
			// treat that. getThreadList passes uid "", so its applyFlag is "0", while
			// getWelfareList uses the caller's uid and puts every item on one page.
			switch (method)
			{
			case "getTopImages":
				return banners(base);
			case "getGoodList":
				return postList(null, true, p.get("uid"), p.get("page"), base);
			case "fetchPostList":
				return postList(null, false, p.get("uid"), p.get("page"), base);
			case "getPictureList":
				return pictureList(p.get("fid"), p.get("uid"), p.get("page"), base);
			case "getThreadList":
				return activityList(p.get("fid"), "", p.get("page"), PAGE_SIZE);
			case "getWelfareList":
				return activityList(p.get("fid"), p.get("uid"), "1", 0);
			case "getGoldInfo":
				return goldInfo(p.get("uid"));
			case "fetchThreads":
				return forumThreads(p.get("fid"), p.get("page"));
			case "getPostList":
				return userPosts(p.get("type"), p.get("uid"), p.get("page"));
			case "getThreads":
				return favList(p.get("type"), p.get("uid"), p.get("page"));
			case "call":
				return favAction(p.get("type"), p.get("tid"), p.get("fid"), p.get("uid"), p.get("favId"), p.get("op"));
			case "getWarnList":
				return warnList(p.get("kind"), p.get("isnew"), p.get("uid"), p.get("page"));
			case "applyActivity":
				return apply(p.get("uid"), p.get("tid"), p.get("info"));
			case "cancelApply":
				return cancelApply(p.get("uid"), p.get("tid"));
			case "register":
				return register(p.get("username"), p.get("password"), p.get("email"));
			case "login":
				return login(p.get("username"), p.get("password"), base);
			case "otherLogin":
				return otherLogin(p.get("token"), p.get("username"), p.get("platform"), base);
			case "getUserInfo":
				return userInfo(p.get("uid"), base);
			case "uploadAvatar":
				return uploadAvatar(p.get("image"), p.get("uid"));
			case "getNewMessageCount":
				return newCounts(p.get("uid"));
			case "getFriendRequests":
				return friendRequests(p.get("uid"), p.get("page"));
			case "handleFriendRequest":
				return handleFriendRequest(p.get("action"), p.get("uid"), p.get("from"));
			case "friendAction":
				return friendAction(p.get("action"), p.get("uid"), p.get("myuid"));
			case "getAtFriends":
				return friendList(p.get("uid"), p.get("page"));
			case "getChatMessages":
				// The chatting user comes from a valid session token when one is given, and
				// otherwise from the uid parameter.
				return chat(p.get("with"), me(p.get("session"), p.get("uid")), p.get("before"));
			case "sendChatMessage":
				return sendChat(p.get("uid"), p.get("touid"), p.get("message"));
			case "getChatList":
				return chatList(p.get("uid"), p.get("page"));
			case "searchUsers":
				return searchUsers(p.get("name"), p.get("page"));
			case "getForumSections":
				return forumSections();
			case "uploadImage":
				return uploadImage(p.get("uid"), p.get("image"), base);
			case "postThread":
				return postThread(p.get("uid"), p.get("fid"), p.get("title"), p.get("message"), p.get("images"));
			case "getThread":
				return thread(p.get("tid"), p.get("uid"), base);
			case "getReplies":
				return replies(p.get("tid"), p.get("page"));
			case "replyThread":
				// An empty pid makes num return 0, so reply treats the post as a reply to the
				// thread rather than a comment.
				return reply(p.get("uid"), p.get("tid"), "", p.get("message"));
			case "commentReply":
				return reply(p.get("uid"), p.get("tid"), p.get("pid"), p.get("message"));
			case "rateReply":
				return rate(p.get("uid"), p.get("pid"), p.get("score"));
			case "likePicture":
				return like(p.get("uid"), p.get("tid"));
			case "getPushSettings":
				return pushSettings(p.get("uid"));
			case "savePushSettings":
				return savePushSettings(p.get("uid"), new String[] { p.get("replyOff"), p.get("messageOff"), p.get("friendOff"), p.get("noticeOff") });
			default:
				return null;
			}
		}

		Map<String, Object> banners(String base)
		{
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : banners)
			{
				// forumId is the fid of the banner's thread, or "" when the tid is missing or
				// names no thread.
				Topic t = topics.get(num(s(b, "tid"), 0));
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("title", s(b, "title"));
				m.put("imageUrl", abs(s(b, "image"), base));
				m.put("link", s(b, "link"));
				m.put("threadId", s(b, "tid"));
				m.put("forumId", t == null ? "" : t.fid);
				items.add(m);
			}
			// Banners beyond the first PAGE_SIZE are not returned, since page "1" is fixed.
			return page(items, "1", PAGE_SIZE);
		}

		/** 帖子列表：推荐（精华）或最新，新帖在前 */
		Map<String, Object> postList(String fid, boolean digestOnly, String uid, String pageNo, String base)
		{
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Topic t : newestFirst())
			{
				if ((!digestOnly || t.digest) && (fid == null || fid.equals(t.fid)))
				{
					items.add(postItem(t, uid, base));
				}
			}
			return page(items, pageNo, PAGE_SIZE);
		}

		Map<String, Object> pictureList(String fid, String uid, String pageNo, String base)
		{
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Topic t : newestFirst())
			{
				// Only threads of that forum with at least one image; a null fid matches no
				// thread.
				if (t.fid.equals(fid) && !t.images.isEmpty())
				{
					items.add(postItem(t, uid, base));
				}
			}
			return page(items, pageNo, PAGE_SIZE);
		}

		Map<String, Object> postItem(Topic t, String uid, String base)
		{
			List<String> urls = new ArrayList<String>();
			for (String i : t.images)
			{
				urls.add(abs(i, base));
			}
			// Counts top-level replies only; see replyCount.
			String replies = String.valueOf(replyCount(t));
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			// Some values are written under more than one key (id, tid and threadId; indexNum, num
			// and replyCount).
			m.put("id", String.valueOf(t.tid));
			m.put("tid", String.valueOf(t.tid));
			m.put("threadId", String.valueOf(t.tid));
			m.put("forumId", t.fid);
			m.put("title", t.title);
			m.put("imageUrl", urls.isEmpty() ? "" : urls.get(0));
			m.put("imageUrls", String.join("#", urls));
			m.put("indexNum", replies);
			m.put("num", replies);
			m.put("replyCount", replies);
			m.put("time", timeFormat.format(new Date(t.time)));
			m.put("date", dayFormat.format(new Date(t.time)));
			m.put("authorName", name(t.uid));
			m.put("uid", t.uid);
			m.put("likeCount", String.valueOf(t.likes.size()));
			// A null uid gives "0", because the HashSet holds no null.
			m.put("likedFlag", t.likes.contains(uid) ? "1" : "0");
			return m;
		}

		/** 公告、福利、活动版块的帖子（ActivityItem）；size 0 = 全部在一页 */
		Map<String, Object> activityList(String fid, String uid, String pageNo, int size)
		{
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Topic t : newestFirst())
			{
				if (t.fid.equals(fid))
				{
					// applyFlag and apply carry the same value: "1" only when this uid has signed
					// up.
					String flag = t.applies.containsKey(uid) ? "1" : "0";
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", String.valueOf(t.tid));
					m.put("tid", String.valueOf(t.tid));
					m.put("welfareId", String.valueOf(t.tid));
					m.put("title", t.title);
					m.put("content", t.actContent);
					m.put("time", t.actTime);
					m.put("timeLabel", t.actLabel);
					m.put("number", String.valueOf(t.places));
					m.put("applyCount", String.valueOf(t.applies.size()));
					m.put("applyFlag", flag);
					m.put("apply", flag);
					items.add(m);
				}
			}
			// Size 0 turns into one page holding every item; the max with 1 keeps the page size at
			// least 1 when there are no items.
			return page(items, pageNo, size > 0 ? size : Math.max(items.size(), 1));
		}

		Map<String, Object> goldInfo(String uid)
		{
			User u = users.get(uid);
			if (u == null)
			{
				return fail("用户不存在");
			}
			Map<String, Object> m = ok("");
			// On success, code "0" is sent as well as status "1".
			m.put("code", "0");
			m.put("money", String.valueOf(u.money));
			return m;
		}

		/** 版块的主题列表，最后回复在前 */
		Map<String, Object> forumThreads(String fid, String pageNo)
		{
			if (!forums.containsKey(fid))
			{
				return fail("版块不存在");
			}
			List<Topic> list = new ArrayList<Topic>();
			for (Topic t : topics.values())
			{
				if (t.fid.equals(fid))
				{
					list.add(t);
				}
			}
			// Most recent activity first; threads with the same lastPost fall back to the higher
			// tid first.
			list.sort((a, b) -> Long.compare(b.lastPost, a.lastPost) != 0 ? Long.compare(b.lastPost, a.lastPost) : b.tid - a.tid);
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Topic t : list)
			{
				items.add(threadItem(t, ""));
			}
			return page(items, pageNo, PAGE_SIZE);
		}

		Map<String, Object> threadItem(Topic t, String favId)
		{
			String replies = String.valueOf(replyCount(t));
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(t.tid));
			m.put("tid", String.valueOf(t.tid));
			m.put("fid", t.fid);
			m.put("favId", favId);
			m.put("title", t.title);
			m.put("author", name(t.uid));
			m.put("replyCount", replies);
			m.put("replyInfo", replies);
			// Unlike postItem, the time shown here is the last reply time, not the creation time.
			m.put("time", timeFormat.format(new Date(t.lastPost)));
			return m;
		}

		/** type thread：我发的主题；reply：我回复过的主题 */
		Map<String, Object> userPosts(String type, String uid, String pageNo)
		{
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Topic t : newestFirst())
			{
				// Any type other than "reply", null included, lists the threads the user started.
				boolean mine = t.uid.equals(uid);
				if ("reply".equals(type))
				{
					mine = false;
					for (Post p : posts)
					{
						// Any non-first post counts, so a comment on a floor also puts the thread
						// in the "reply" list.
						if (p.tid == t.tid && !p.first && p.uid.equals(uid))
						{
							mine = true;
						}
					}
				}
				if (mine)
				{
					items.add(threadItem(t, ""));
				}
			}
			return page(items, pageNo, PAGE_SIZE);
		}

		/** 收藏：type thread（主题）或 forum（版块），新收藏在前 */
		Map<String, Object> favList(String type, String uid, String pageNo)
		{
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			// Walking the list backwards puts the latest favorites first; a missing type defaults
			// to "thread".
			for (int i = favs.size() - 1; i >= 0; i--)
			{
				Fav f = favs.get(i);
				if (!f.uid.equals(uid) || !f.type.equals(or(type, "thread")))
				{
					continue;
				}
				if (f.type.equals("thread"))
				{
					items.add(threadItem(topics.get(num(f.id, 0)), String.valueOf(f.favId)));
				}
				else
				{
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", f.id);
					m.put("fid", f.id);
					m.put("tid", "");
					m.put("favId", String.valueOf(f.favId));
					m.put("title", forums.get(f.id).name);
					// For a forum favorite, the time is when it was favorited, since a forum has
					// no post time.
					m.put("time", timeFormat.format(new Date(f.time)));
					items.add(m);
				}
			}
			return page(items, pageNo, PAGE_SIZE);
		}

		/** op 1 = 删除收藏（按 favId，或按主题/版块 id）；op 0 = 添加收藏 */
		Map<String, Object> favAction(String type, String tid, String fid, String uid, String favId, String op)
		{
			// op "0" adds a favorite, and any other op, null included, deletes one.
			type = or(type, "thread");
			// The id is the tid for a thread favorite and the fid for a forum favorite.
			String id = type.equals("thread") ? tid : fid;
			if (!users.containsKey(uid))
			{
				return fail("请先登录");
			}
			if ("0".equals(op))
			{
				if (type.equals("thread") ? !topics.containsKey(num(id, 0)) : !forums.containsKey(id))
				{
					return fail("收藏的内容不存在");
				}
				for (Fav f : favs)
				{
					if (f.uid.equals(uid) && f.type.equals(type) && f.id.equals(id))
					{
						return fail("已经收藏过了");
					}
				}
				Map<String, Object> m = ok("收藏成功");
				m.put("data", String.valueOf(addFav(uid, type, id).favId));
				return m;
			}
			for (Fav f : favs)
			{
				// A delete matches the first favorite of this user and type whose favId equals
				// favId or whose id equals tid/fid, so either one is enough.
				if (f.uid.equals(uid) && f.type.equals(type) && (String.valueOf(f.favId).equals(favId) || f.id.equals(id)))
				{
					favs.remove(f);
					// The method returns right after the remove, so the for-each loop never
					// advances past a changed list and no ConcurrentModificationException can
					// occur.
					return ok("删除收藏成功");
				}
			}
			return fail("收藏不存在");
		}

		/** 提醒：isnew 1 = 未读，0 = 已读；readFlag 1 = 未读 */
		Map<String, Object> warnList(String kind, String isnew, String uid, String pageNo)
		{
			// Anything other than "0", null included, asks for unread warns. Listing them does not
			// mark them read; only thread() does.
			boolean unread = !"0".equals(isnew);
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (int i = warns.size() - 1; i >= 0; i--)
			{
				Warn w = warns.get(i);
				// A null or empty kind matches every kind. Latest warns come first.
				if (w.uid.equals(uid) && w.read != unread && (kind == null || kind.isEmpty() || kind.equals(w.kind)))
				{
					Topic t = topics.get(w.tid);
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("tid", String.valueOf(w.tid));
					m.put("threadId", String.valueOf(w.tid));
					m.put("title", t.title);
					m.put("indexNum", String.valueOf(replyCount(t)));
					m.put("replyTime", timeFormat.format(new Date(w.time)));
					m.put("kind", w.kind);
					m.put("readFlag", w.read ? "0" : "1");
					items.add(m);
				}
			}
			return page(items, pageNo, PAGE_SIZE);
		}

		/** info = 姓名|电话|QQ|留言 */
		Map<String, Object> apply(String uid, String tid, String info)
		{
			Topic t = topics.get(num(tid, 0));
			if (!users.containsKey(uid))
			{
				return fail("请先登录");
			}
			// The checks run in order: logged in, activity exists, name and phone filled, not
			// already signed up, places left. The first that fails decides the message.
			if (t == null || t.places == 0)
			{
				return fail("活动不存在");
			}
			// Padding with "|||" and split limit -1 keep empty fields, so f always has at least
			// four entries: "张三|138" becomes "张三", "138", "", "", "". A fifth '|' in the note cuts
			// off the text after it.
			String[] f = (or(info, "") + "|||").split("\\|", -1);
			if (f[0].trim().isEmpty() || f[1].trim().isEmpty())
			{
				return fail("请填写姓名和电话");
			}
			if (t.applies.containsKey(uid))
			{
				return fail("您已经报过名了");
			}
			if (t.applies.size() >= t.places)
			{
				return fail("名额已满");
			}
			t.applies.put(uid, new String[] { f[0], f[1], f[2], f[3] });
			return ok("报名成功");
		}

		Map<String, Object> cancelApply(String uid, String tid)
		{
			Topic t = topics.get(num(tid, 0));
			// Map.remove gives null when this uid has no entry, which covers both a missing thread
			// and a missing sign-up.
			if (t == null || t.applies.remove(uid) == null)
			{
				return fail("您还没有报名");
			}
			return ok("已取消报名");
		}

		Map<String, Object> register(String username, String password, String email)
		{
			username = or(username, "").trim();
			// String.length counts UTF-16 units, so two Chinese characters pass this check. The
			// name is trimmed before the check and stored trimmed.
			if (username.length() < 2)
			{
				return fail("用户名至少2个字");
			}
			if (or(password, "").length() < 6)
			{
				return fail("密码至少6位");
			}
			// The duplicate check is an exact, case-sensitive match on the stored name.
			if (findUser(username) != null)
			{
				return fail("用户名已被注册");
			}
			User u = newUser(username, password);
			u.email = or(email, "");
			Map<String, Object> m = ok("注册成功");
			m.put("data", u.uid);
			return m;
		}

		Map<String, Object> login(String username, String password, String base)
		{
			User u = findUser(username);
			// A null username finds no user, and a null password never equals the stored one, so
			// both fail here.
			if (u == null || !u.password.equals(password))
			{
				return fail("用户名或密码错误");
			}
			return loggedIn(u, base);
		}

		/** 第三方账号登录：平台+凭据绑定一个本站用户，第一次登录时建立 */
		Map<String, Object> otherLogin(String token, String username, String platform, String base)
		{
			if (or(token, "").isEmpty() || or(platform, "").isEmpty())
			{
				return fail("授权失败");
			}
			// The same platform and token always lead back to the user created for them the first
			// time.
			String key = platform + ":" + token;
			User u = users.get(bindings.get(key));
			if (u == null)
			{
				String name = or(username, platform + "用户").trim();
				// A taken name gets a number, starting at 2: if "QQ用户" exists it tries "QQ用户2",
				// then "QQ用户3", until one is free.
				for (int i = 2; findUser(name) != null; i++)
				{
					name = or(username, platform + "用户").trim() + i;
				}
				// The password is a random UUID that is never returned, so this account signs in
				// only through otherLogin.
				u = newUser(name, UUID.randomUUID().toString());
				bindings.put(key, u.uid);
			}
			return loggedIn(u, base);
		}

		Map<String, Object> loggedIn(User u, String base)
		{
			// Each login adds a new token, and earlier tokens stay valid.
			String session = UUID.randomUUID().toString();
			sessions.put(session, u.uid);
			u.lastvisit = System.currentTimeMillis();
			Map<String, Object> m = ok("登录成功");
			m.put("uid", u.uid);
			m.put("userId", u.uid);
			m.put("session", session);
			m.put("userName", u.username);
			m.put("username", u.username);
			m.put("avatarUrl", base + "/avatar?uid=" + u.uid);
			return m;
		}

		Map<String, Object> userInfo(String uid, String base)
		{
			User u = users.get(uid);
			if (u == null)
			{
				return fail("用户不存在");
			}
			int level = 0;
			// level ends as the last index whose minimum the credits reach. With minimums 0, 50
			// and 200 and 120 credits, level is 1, grade "2", next 200 and upgradecredit 80.
			for (int i = 0; i < levels.size(); i++)
			{
				if (u.credits >= num(levels.get(i)[1], 0))
				{
					level = i;
				}
			}
			// At the top level, next equals the user's own credits, so upgradecredit is 0 and
			// progressMax equals credits. With no levels, grade is "1" and grouptitle is "".
			int next = level + 1 < levels.size() ? num(levels.get(level + 1)[1], 0) : u.credits;
			Map<String, Object> m = ok("");
			m.put("uid", u.uid);
			m.put("userId", u.uid);
			m.put("username", u.username);
			m.put("userName", u.username);
			m.put("nickname", u.username);
			m.put("avatarUrl", base + "/avatar?uid=" + u.uid);
			m.put("faceUrl", base + "/avatar?uid=" + u.uid);
			m.put("regdate", timeFormat.format(new Date(u.regdate)));
			m.put("lastvisit", timeFormat.format(new Date(u.lastvisit)));
			m.put("credits", String.valueOf(u.credits));
			m.put("money", String.valueOf(u.money));
			m.put("extcredits1", String.valueOf(u.extcredits1));
			m.put("extcredits2", String.valueOf(u.money));
			m.put("grade", String.valueOf(level + 1));
			m.put("grouptitle", levels.isEmpty() ? "" : levels.get(level)[0]);
			m.put("levelCredits", String.valueOf(next));
			m.put("upgradecredit", String.valueOf(Math.max(0, next - u.credits)));
			m.put("authentication", String.valueOf(u.credits));
			m.put("progressMax", String.valueOf(next));
			m.put("gender", u.gender);
			m.put("birthyear", u.birthyear);
			m.put("birthmonth", u.birthmonth);
			m.put("birthday", u.birthday);
			// An empty city or signature is sent as the text "null".
			m.put("residecity", or(u.residecity, "null"));
			m.put("signature", or(u.signature, "null"));
			return m;
		}

		Map<String, Object> uploadAvatar(String image, String uid)
		{
			User u = users.get(uid);
			if (u == null)
			{
				return fail("用户不存在");
			}
			byte[] data = decode(image);
			if (data == null)
			{
				return fail("头像上传失败");
			}
			// The decoded bytes are kept as they are, and /avatar always serves them as
			// image/jpeg.
			u.avatar = data;
			return ok("头像上传成功");
		}

		Map<String, Object> newCounts(String uid)
		{
			if (!users.containsKey(uid))
			{
				return fail("用户不存在");
			}
			int messages = 0, replies = 0, ats = 0, requests = 0;
			for (Msg m : msgs)
			{
				messages += m.to.equals(uid) && !m.read ? 1 : 0;
			}
			for (Warn w : warns)
			{
				replies += w.uid.equals(uid) && !w.read && w.kind.equals("post") ? 1 : 0;
				ats += w.uid.equals(uid) && !w.read && w.kind.equals("at") ? 1 : 0;
			}
			for (String[] r : friendRequests)
			{
				requests += r[1].equals(uid) ? 1 : 0;
			}
			Map<String, Object> m = ok("");
			m.put("messageCount", String.valueOf(messages));
			m.put("replyCount", String.valueOf(replies));
			m.put("aiteCount", String.valueOf(ats));
			m.put("newMessageCount", String.valueOf(messages));
			m.put("newReplyCount", String.valueOf(replies));
			// newNoticeCount adds unread @ warns to pending friend requests; requests have no read
			// flag, so they count until handled.
			m.put("newNoticeCount", String.valueOf(ats + requests));
			return m;
		}

		Map<String, Object> friendRequests(String uid, String pageNo)
		{
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (String[] r : friendRequests)
			{
				if (r[1].equals(uid))
				{
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("uid", r[0]);
					m.put("userId", r[0]);
					m.put("name", name(r[0]));
					items.add(m);
				}
			}
			return page(items, pageNo, PAGE_SIZE);
		}

		/** action accept / ignore；uid = 我，from = 申请人 */
		Map<String, Object> handleFriendRequest(String action, String uid, String from)
		{
			// The loop does not stop at the first match, so it keeps the last request from this
			// sender. friendAction refuses a second pending request in the same direction.
			String[] found = null;
			for (String[] r : friendRequests)
			{
				if (r[0].equals(from) && r[1].equals(uid))
				{
					found = r;
				}
			}
			if (found == null)
			{
				return fail("好友请求不存在");
			}
			friendRequests.remove(found);
			// Any action other than "accept", null included, drops the request without making
			// friends.
			if ("accept".equals(action))
			{
				makeFriends(uid, from);
				return ok("已添加为好友");
			}
			return ok("已忽略");
		}

		/** action isfriend（data 1 = 已是好友）/ add（发出好友请求）；uid = 对方，myuid = 我 */
		Map<String, Object> friendAction(String action, String uid, String myuid)
		{
			if (!users.containsKey(uid) || !users.containsKey(myuid))
			{
				return fail("用户不存在");
			}
			boolean isFriend = friendsOf(myuid).contains(uid);
			if ("isfriend".equals(action))
			{
				Map<String, Object> m = ok("");
				m.put("data", isFriend ? "1" : "0");
				return m;
			}
			if (!"add".equals(action))
			{
				return fail("未知操作");
			}
			// Adding yourself fails with the same message as an existing friendship. A request the
			// other user has already sent to you does not stop a new one in the opposite
			// direction.
			if (isFriend || uid.equals(myuid))
			{
				return fail("你们已经是好友了");
			}
			for (String[] r : friendRequests)
			{
				if (r[0].equals(myuid) && r[1].equals(uid))
				{
					return fail("好友请求已发送，请等待对方处理");
				}
			}
			friendRequests.add(new String[] { myuid, uid, String.valueOf(System.currentTimeMillis()) });
			Map<String, Object> m = ok("好友请求已发送");
			m.put("data", "0");
			return m;
		}

		Map<String, Object> friendList(String uid, String pageNo)
		{
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			// Friends are listed in the order the friendships were made, since friendsOf keeps a
			// LinkedHashSet.
			for (String f : friendsOf(uid))
			{
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("userId", f);
				m.put("userName", name(f));
				items.add(m);
			}
			return page(items, pageNo, PAGE_SIZE);
		}

		/** 当前用户：session 有效时取其用户，否则取 uid */
		String me(String session, String uid)
		{
			// A null or unknown session is not in the map, so the uid parameter is used.
			String u = sessions.get(session);
			return u != null ? u : uid;
		}

		/**
		 * 与 with 的对话，按时间先后，从最新一条起每 PAGE_SIZE 条一页；页号从最早的一页数起，最新一页的页号即总页数。
		 * before 为空取最新一页，否则取页号为 before 的一页（客户端每次减 1 取更早的一页）；lastId 为本页页号
		 */
		Map<String, Object> chat(String with, String me, String before)
		{
			if (!users.containsKey(with) || !users.containsKey(me))
			{
				return fail("用户不存在");
			}
			List<Msg> all = new ArrayList<Msg>();
			for (Msg m : msgs)
			{
				if ((m.from.equals(me) && m.to.equals(with)) || (m.from.equals(with) && m.to.equals(me)))
				{
					all.add(m);
				}
			}
			// With 45 messages, pages is 3. An empty before gives page 3: end 45 and messages 25
			// to 44. before "2" gives end 25 and messages 5 to 24. before "1" gives messages 0 to
			// 4.
			int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			// A before of "0" or a non-number gives page 0. Then end is max(0, 45 - 60) = 0, and
			// the page is empty.
			int pageNo = before == null || before.isEmpty() ? pages : Math.min(num(before, 0), pages);
			int end = Math.max(0, all.size() - (pages - pageNo) * PAGE_SIZE);
			List<Msg> pageMsgs = all.subList(Math.max(0, end - PAGE_SIZE), end);
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Msg m : pageMsgs)
			{
				if (m.to.equals(me))
				{
					// Only messages to me on the returned page are marked read; older pages stay
					// unread until fetched.
					m.read = true;
				}
				Map<String, Object> o = new LinkedHashMap<String, Object>();
				o.put("senderId", m.from);
				o.put("content", m.content);
				o.put("msgType", "0");
				o.put("timestamp", timeFormat.format(new Date(m.time)));
				o.put("lastId", String.valueOf(pageNo));
				items.add(o);
			}
			// The page is wrapped as page 1, and then the totals are replaced by the size of the
			// whole conversation.
			Map<String, Object> answer = page(items, "1", PAGE_SIZE);
			answer.put("totalCount", String.valueOf(all.size()));
			answer.put("total", String.valueOf(all.size()));
			return answer;
		}

		/** uid 的私信对话，每个对方一项，最近的对话在前：对方 userId、userName，最后一条的 content、timestamp */
		Map<String, Object> chatList(String uid, String pageNo)
		{
			Map<String, Map<String, Object>> byUser = new LinkedHashMap<String, Map<String, Object>>();
			// Walking backwards makes the first message seen for each partner the latest one, and
			// the LinkedHashMap keeps partners in that order.
			for (int i = msgs.size() - 1; i >= 0; i--)
			{
				Msg m = msgs.get(i);
				String other = m.from.equals(uid) ? m.to : m.to.equals(uid) ? m.from : null;
				if (other != null && !byUser.containsKey(other))
				{
					Map<String, Object> o = new LinkedHashMap<String, Object>();
					o.put("userId", other);
					o.put("userName", name(other));
					o.put("senderId", m.from);
					o.put("content", m.content);
					o.put("timestamp", timeFormat.format(new Date(m.time)));
					byUser.put(other, o);
				}
			}
			return page(new ArrayList<Map<String, Object>>(byUser.values()), pageNo, PAGE_SIZE);
		}

		/** 用户名含 name 的用户（找好友） */
		Map<String, Object> searchUsers(String name, String pageNo)
		{
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (User u : users.values())
			{
				// A blank name matches no one. The match is a case-sensitive substring of the
				// username.
				if (!or(name, "").trim().isEmpty() && u.username.contains(name.trim()))
				{
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("userId", u.uid);
					m.put("userName", u.username);
					items.add(m);
				}
			}
			return page(items, pageNo, PAGE_SIZE);
		}

		Map<String, Object> sendChat(String uid, String touid, String message)
		{
			if (!users.containsKey(uid) || !users.containsKey(touid))
			{
				return fail("用户不存在");
			}
			if (or(message, "").trim().isEmpty())
			{
				return fail("消息不能为空");
			}
			// The message is stored untrimmed; trimming is only used to reject blank text.
			addMsg(uid, touid, message, System.currentTimeMillis());
			return ok("发送成功");
		}

		Map<String, Object> forumSections()
		{
			String today = dayFormat.format(new Date());
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (String[] sec : sections)
			{
				List<Object> subs = new ArrayList<Object>();
				for (Forum f : forums.values())
				{
					if (!f.section.equals(sec[0]))
					{
						continue;
					}
					int todayPosts = 0;
					for (Post p : posts)
					{
						Topic t = topics.get(p.tid);
						// Counts every post of the forum made today in the JVM's default time
						// zone, opening posts and comments included.
						todayPosts += t.fid.equals(f.fid) && dayFormat.format(new Date(p.time)).equals(today) ? 1 : 0;
					}
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", f.fid);
					m.put("fid", f.fid);
					m.put("fup", sec[0]);
					m.put("type", "forum");
					m.put("name", f.name);
					m.put("title", f.name);
					m.put("todayPosts", String.valueOf(todayPosts));
					subs.add(m);
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", sec[0]);
				m.put("fid", sec[0]);
				m.put("fup", "0");
				m.put("type", "group");
				m.put("name", sec[1]);
				m.put("title", sec[1]);
				m.put("subForums", subs);
				items.add(m);
			}
			// All sections come back on one page.
			return page(items, "1", Math.max(items.size(), 1));
		}

		/** 发帖前上传一张图片（Base64），data = 图片地址 */
		Map<String, Object> uploadImage(String uid, String image, String base)
		{
			if (!users.containsKey(uid))
			{
				return fail("请先登录");
			}
			byte[] data = decode(image);
			if (data == null)
			{
				return fail("图片上传失败");
			}
			Map<String, Object> m = ok("图片上传成功");
			// The file name always ends in ".jpg", and data is an absolute /img/ URL built from
			// the request's Host.
			m.put("data", base + "/img/" + saveFile(data, ".jpg"));
			return m;
		}

		/** images = 以 # 连接的图片地址；data = 新主题的 tid */
		Map<String, Object> postThread(String uid, String fid, String title, String message, String images)
		{
			if (!users.containsKey(uid))
			{
				return fail("请先登录");
			}
			if (!forums.containsKey(fid))
			{
				return fail("请选择版块");
			}
			if (or(title, "").trim().isEmpty() || or(message, "").trim().isEmpty())
			{
				return fail("标题和内容不能为空");
			}
			List<String> list = new ArrayList<String>();
			// Empty pieces from a leading, trailing or doubled '#' are dropped.
			for (String i : or(images, "").split("#"))
			{
				if (!i.isEmpty())
				{
					list.add(i);
				}
			}
			// The title is stored trimmed and the message as sent; newTopic also creates floor 1
			// and adds 2 credits.
			Topic t = newTopic(uid, fid, title.trim(), message, list, System.currentTimeMillis());
			Map<String, Object> m = ok("发帖成功");
			m.put("data", String.valueOf(t.tid));
			return m;
		}

		/** 主题信息；uid 读过后，他关于这个主题的提醒标为已读 */
		Map<String, Object> thread(String tid, String uid, String base)
		{
			Topic t = topics.get(num(tid, 0));
			if (t == null)
			{
				return fail("主题不存在");
			}
			// Every warn of either kind about this thread for this uid is marked read; a null uid
			// marks none.
			for (Warn w : warns)
			{
				if (w.tid == t.tid && w.uid.equals(uid))
				{
					w.read = true;
				}
			}
			Map<String, Object> m = ok("");
			m.putAll(postItem(t, uid, base));
			return m;
		}

		/** 楼层：1 楼为主题内容，点评紧跟在被点评的楼层之后 */
		Map<String, Object> replies(String tid, String pageNo)
		{
			Topic t = topics.get(num(tid, 0));
			if (t == null)
			{
				return fail("主题不存在");
			}
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			// Posts are listed in posting order, so floor 1 comes first, and each top-level post
			// is followed by the comments whose parent is its pid. Paging happens after this
			// flattening, so a comment can fall on the page after its floor.
			for (Post p : posts)
			{
				if (p.tid == t.tid && p.parent == 0)
				{
					items.add(commentItem(p));
					for (Post c : posts)
					{
						if (c.parent == p.pid)
						{
							items.add(commentItem(c));
						}
					}
				}
			}
			return page(items, pageNo, PAGE_SIZE);
		}

		/** 帖子的网页（AppUtil.getThreadUrl）：标题，楼层的作者、时间、内容；没有这个主题时为 null */
		String threadPage(int tid)
		{
			Topic t = topics.get(tid);
			if (t == null)
			{
				return null;
			}
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(html(t.title))
					.append("</title></head><body><h1>").append(html(t.title)).append("</h1>");
			// Every post of the thread appears, comments included, in posting order, with author
			// and message escaped.
			for (Post p : posts)
			{
				if (p.tid == tid)
				{
					b.append("<div><p><b>").append(html(name(p.uid))).append("</b> ").append(timeFormat.format(new Date(p.time)))
							.append("</p><p>").append(html(p.message)).append("</p></div>");
				}
			}
			return b.append("</body></html>").toString();
		}

		static String html(String text)
		{
			// '&' is replaced first so that the '&' in the entities added next is not escaped
			// again. Quotes stay as they are, since the text only goes into element content.
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}

		Map<String, Object> commentItem(Post p)
		{
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(p.pid));
			m.put("pid", String.valueOf(p.pid));
			m.put("uid", p.uid);
			m.put("authorName", name(p.uid));
			m.put("message", p.message);
			m.put("postTime", timeFormat.format(new Date(p.time)));
			return m;
		}

		/** 回复主题（pid 为空）或点评一个楼层 */
		Map<String, Object> reply(String uid, String tid, String pid, String message)
		{
			Topic t = topics.get(num(tid, 0));
			if (!users.containsKey(uid))
			{
				return fail("请先登录");
			}
			if (t == null)
			{
				return fail("主题不存在");
			}
			// An empty or missing pid gives 0, a reply to the thread; anything else must name an
			// existing post.
			int parent = num(pid, 0);
			if (parent != 0 && findPost(parent) == null)
			{
				return fail("楼层不存在");
			}
			if (or(message, "").trim().isEmpty())
			{
				return fail("内容不能为空");
			}
			// data is the new pid, and the message is stored untrimmed.
			Post p = addPost(uid, t.tid, parent, message, System.currentTimeMillis(), false);
			Map<String, Object> m = ok(parent == 0 ? "回复成功" : "点评成功");
			m.put("data", String.valueOf(p.pid));
			return m;
		}

		Map<String, Object> rate(String uid, String pid, String score)
		{
			Post p = findPost(num(pid, 0));
			int value = num(score, 0);
			if (!users.containsKey(uid))
			{
				return fail("请先登录");
			}
			if (p == null)
			{
				return fail("楼层不存在");
			}
			if (p.uid.equals(uid))
			{
				return fail("不能给自己评分");
			}
			// Allowed scores are -5 to -1 and 1 to 5.
			if (value == 0 || Math.abs(value) > 5)
			{
				return fail("评分须在 -5 到 5 之间");
			}
			if (p.rates.containsKey(uid))
			{
				return fail("您已经评过分了");
			}
			p.rates.put(uid, value);
			// The score goes straight into the post author's credits: a score of -3 lowers them by
			// 3 and can take them below zero.
			users.get(p.uid).credits += value;
			return ok("评分成功");
		}

		Map<String, Object> like(String uid, String tid)
		{
			Topic t = topics.get(num(tid, 0));
			if (!users.containsKey(uid))
			{
				return fail("请先登录");
			}
			if (t == null)
			{
				return fail("图片不存在");
			}
			// Set.add returns false when this uid is already there, so each user likes a thread
			// once; data is the new count.
			if (!t.likes.add(uid))
			{
				return fail("您已经赞过了");
			}
			Map<String, Object> m = ok("赞 +1");
			m.put("data", String.valueOf(t.likes.size()));
			return m;
		}

		Map<String, Object> pushSettings(String uid)
		{
			User u = users.get(uid);
			if (u == null)
			{
				return fail("用户不存在");
			}
			Map<String, Object> m = ok("");
			m.put("replyOff", u.pushOff[0]);
			m.put("messageOff", u.pushOff[1]);
			m.put("friendOff", u.pushOff[2]);
			m.put("noticeOff", u.pushOff[3]);
			return m;
		}

		/** 每项 1 = 关闭该类推送，0 = 打开；为空的项不变 */
		Map<String, Object> savePushSettings(String uid, String[] off)
		{
			User u = users.get(uid);
			if (u == null)
			{
				return fail("用户不存在");
			}
			for (int i = 0; i < 4; i++)
			{
				// Only "0" and "1" are taken, so a missing or other value leaves that switch as it
				// was.
				if ("0".equals(off[i]) || "1".equals(off[i]))
				{
					u.pushOff[i] = off[i];
				}
			}
			return ok("设置已保存");
		}

		// ---------------------------------------------------------------- helpers that change state
		User newUser(String username, String password)
		{
			User u = new User();
			// The uid comes from the counter; fields not set here keep the User defaults.
			u.uid = String.valueOf(nextUid++);
			u.username = username;
			u.password = password;
			u.regdate = System.currentTimeMillis();
			u.lastvisit = u.regdate;
			users.put(u.uid, u);
			return u;
		}

		Topic newTopic(String uid, String fid, String title, String message, List<String> images, long time)
		{
			Topic t = new Topic();
			t.tid = nextTid++;
			t.fid = fid;
			t.uid = uid;
			t.title = title;
			t.time = time;
			t.lastPost = time;
			t.images.addAll(images);
			topics.put(t.tid, t);
			// The opening post is floor 1 at the same time as the thread, and through addPost it
			// adds 2 credits unless loading.
			addPost(uid, t.tid, 0, message, time, true);
			return t;
		}

		/** 回复或点评：主题作者（点评时为楼层作者）得到 post 提醒，被 @ 的用户得到 at 提醒；发帖加积分 */
		Post addPost(String uid, int tid, int parent, String message, long time, boolean first)
		{
			Topic t = topics.get(tid);
			Post p = new Post();
			p.pid = nextPid++;
			p.tid = tid;
			p.parent = parent;
			p.uid = uid;
			p.message = message;
			p.time = time;
			p.first = first;
			posts.add(p);
			// max keeps lastPost from moving back when an older seed reply is added after a newer
			// one.
			t.lastPost = Math.max(t.lastPost, time);
			if (!loading)
			{
				users.get(uid).credits += first ? 2 : 1;
			}
			if (!first)
			{
				// A comment notifies the author of the floor it comments on, not the thread's
				// author.
				String owner = parent == 0 ? t.uid : findPost(parent).uid;
				addWarn(owner, "post", uid, tid, time);
			}
			for (User u : users.values())
			{
				// The match is on a substring of "@name", so a message with "@Anna" also matches a
				// user named "Ann". A match on the poster's own name is dropped in addWarn.
				if (message.contains("@" + u.username))
				{
					addWarn(u.uid, "at", uid, tid, time);
				}
			}
			return p;
		}

		void addWarn(String to, String kind, String from, int tid, long time)
		{
			// Nobody is warned about their own actions.
			if (to.equals(from))
			{
				return;
			}
			Warn w = new Warn();
			w.id = nextId++;
			w.uid = to;
			w.kind = kind;
			w.from = from;
			w.tid = tid;
			w.time = time;
			warns.add(w);
		}

		Fav addFav(String uid, String type, String id)
		{
			Fav f = new Fav();
			f.favId = nextId++;
			f.uid = uid;
			f.type = type;
			f.id = id;
			// The time is always the current time, even for favorites from the seed.
			f.time = System.currentTimeMillis();
			favs.add(f);
			return f;
		}

		void addMsg(String from, String to, String content, long time)
		{
			Msg m = new Msg();
			m.id = nextId++;
			m.from = from;
			m.to = to;
			m.content = content;
			m.time = time;
			msgs.add(m);
		}

		void makeFriends(String a, String b)
		{
			// Both directions are added, and the sets drop duplicates, so making friends twice
			// changes nothing.
			friendsOf(a).add(b);
			friendsOf(b).add(a);
		}

		String saveFile(byte[] data, String ext)
		{
			// Names are the counter plus the extension, for example "57.jpg", and a name is never
			// reused within a run.
			String name = (nextId++) + ext;
			files.put(name, data);
			return name;
		}

		// ---------------------------------------------------------------- helpers that read
		Set<String> friendsOf(String uid)
		{
			// Reading also stores an empty set for a uid not seen before.
			return friends.computeIfAbsent(uid, k -> new LinkedHashSet<String>());
		}

		List<Topic> newestFirst()
		{
			List<Topic> list = new ArrayList<Topic>(topics.values());
			// A fresh copy of the threads, sorted by creation time with the latest first; threads
			// with the same time put the higher tid first.
			list.sort((a, b) -> Long.compare(b.time, a.time) != 0 ? Long.compare(b.time, a.time) : b.tid - a.tid);
			return list;
		}

		int replyCount(Topic t)
		{
			int n = 0;
			for (Post p : posts)
			{
				// Only top-level replies count: the opening post and comments on floors are left
				// out.
				n += p.tid == t.tid && !p.first && p.parent == 0 ? 1 : 0;
			}
			return n;
		}

		Post findPost(int pid)
		{
			for (Post p : posts)
			{
				if (p.pid == pid)
				{
					return p;
				}
			}
			return null;
		}

		User findUser(String username)
		{
			for (User u : users.values())
			{
				if (u.username.equals(username))
				{
					return u;
				}
			}
			return null;
		}

		String name(String uid)
		{
			User u = users.get(uid);
			return u == null ? "" : u.username;
		}

		long parseTime(String s)
		{
			try
			{
				// An empty or malformed time falls back to the current time.
				return timeFormat.parse(s).getTime();
			}
			catch (ParseException e)
			{
				return System.currentTimeMillis();
			}
		}

		static byte[] decode(String base64)
		{
			try
			{
				// The MIME decoder skips line breaks and other characters outside the Base64
				// alphabet, so wrapped Base64 decodes. Null, empty input and input that decodes to
				// nothing all give null.
				byte[] data = Base64.getMimeDecoder().decode(or(base64, ""));
				return data.length == 0 ? null : data;
			}
			catch (IllegalArgumentException e)
			{
				return null;
			}
		}

		static String abs(String url, String base)
		{
			// Only root-relative paths such as "/img/3.jpg" get the base; full URLs pass through
			// unchanged.
			return url.startsWith("/") ? base + url : url;
		}

		static Map<String, Object> page(List<Map<String, Object>> all, String pageNo, int size)
		{
			// "0", "", null, a negative or a non-number all give page 1. With 45 items and size
			// 20, page "3" holds items 40 to 44, and page "5" starts past the end and is empty.
			int page = Math.max(1, num(pageNo, 1));
			int from = Math.min(all.size(), (page - 1) * size);
			Map<String, Object> m = ok("");
			m.put("page", String.valueOf(page));
			m.put("pageSize", String.valueOf(size));
			m.put("totalCount", String.valueOf(all.size()));
			m.put("total", String.valueOf(all.size()));
			// The page is copied into a new list, not a view of all.
			m.put("items", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
			return m;
		}

		static Map<String, Object> ok(String message)
		{
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("status", "1");
			m.put("message", message);
			return m;
		}

		static Map<String, Object> fail(String message)
		{
			// Built on ok, so status stays the first key, with "0" put in its place.
			Map<String, Object> m = ok(message);
			m.put("status", "0");
			return m;
		}

		static int num(String s, int def)
		{
			try
			{
				// Surrounding spaces are allowed: " 7 " gives 7. Catching RuntimeException covers
				// both a non-number and a null string.
				return Integer.parseInt(s.trim());
			}
			catch (RuntimeException e)
			{
				return def;
			}
		}

		static String or(String s, String def)
		{
			// An empty string counts as missing, just like null.
			return s == null || s.isEmpty() ? def : s;
		}

		static String s(Map<String, Object> m, String key)
		{
			Object v = m.get(key);
			// Json keeps numbers as text, so a seed number such as 5 comes out as "5"; a missing
			// key gives "".
			return v == null ? "" : v.toString();
		}

		@SuppressWarnings("unchecked")
		static List<Object> list(Map<String, Object> m, String key)
		{
			Object v = m.get(key);
			// A missing key gives an empty list, so the seed can leave out any section.
			return v == null ? new ArrayList<Object>() : (List<Object>) v;
		}
	}

	// ------------------------------------------------------------------------------------------------
	/** Minimal JSON: parse to Map / List / String (numbers kept as their text), write the same back. */
	static class Json
	{
		private final String s;
		/**
		 * The cursor into the text, moved forward by each reading method.
		 */
		private int i;

		private Json(String s)
		{
			this.s = s;
		}

		static Object parse(String text)
		{
			Json j = new Json(text);
			Object v = j.value();
			j.space();
			// Only whitespace may follow the single top-level value.
			if (j.i != text.length())
			{
				throw new IllegalArgumentException("JSON: extra text at " + j.i);
			}
			return v;
		}

		private void space()
		{
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			{
				i++;
			}
		}

		private Object value()
		{
			space();
			char c = s.charAt(i);
			if (c == '{')
			{
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				i++;
				space();
				if (s.charAt(i) == '}')
				{
					i++;
					return m;
				}
				while (true)
				{
					space();
					String key = string();
					space();
					expect(':');
					m.put(key, value());
					space();
					// After each member the next character is consumed and checked only for '}',
					// so the character between members, normally ',', is not itself checked.
					if (s.charAt(i++) == '}')
					{
						return m;
					}
				}
			}
			if (c == '[')
			{
				List<Object> l = new ArrayList<Object>();
				i++;
				space();
				if (s.charAt(i) == ']')
				{
					i++;
					return l;
				}
				while (true)
				{
					l.add(value());
					space();
					if (s.charAt(i++) == ']')
					{
						return l;
					}
				}
			}
			if (c == '"')
			{
				return string();
			}
			// true and false come back as the strings "true" and "false", and null as Java null.
			for (String word : new String[] { "true", "false", "null" })
			{
				if (s.startsWith(word, i))
				{
					i += word.length();
					return word.equals("null") ? null : word;
				}
			}
			int start = i;
			// Any run of these characters is returned as raw text, unchecked; "12" stays "12",
			// which is what num and s() expect.
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			{
				i++;
			}
			if (start == i)
			{
				throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + i);
			}
			return s.substring(start, i);
		}

		private void expect(char c)
		{
			if (s.charAt(i++) != c)
			{
				throw new IllegalArgumentException("JSON: expected '" + c + "' at " + (i - 1));
			}
		}

		private String string()
		{
			expect('"');
			StringBuilder b = new StringBuilder();
			while (true)
			{
				char c = s.charAt(i++);
				if (c == '"')
				{
					return b.toString();
				}
				if (c == '\\')
				{
					char e = s.charAt(i++);
					switch (e)
					{
					case 'n': b.append('\n'); break;
					case 't': b.append('\t'); break;
					case 'r': b.append('\r'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
					default: b.append(e);
					}
				}
				else
				{
					b.append(c);
				}
			}
		}

		static String write(Object v)
		{
			StringBuilder b = new StringBuilder();
			write(v, b);
			return b.toString();
		}

		@SuppressWarnings("unchecked")
		private static void write(Object v, StringBuilder b)
		{
			if (v == null)
			{
				b.append("null");
			}
			else if (v instanceof Map)
			{
				b.append('{');
				boolean first = true;
				for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet())
				{
					b.append(first ? "" : ",");
					first = false;
					write(e.getKey(), b);
					b.append(':');
					write(e.getValue(), b);
				}
				b.append('}');
			}
			else if (v instanceof List)
			{
				b.append('[');
				boolean first = true;
				for (Object o : (List<Object>) v)
				{
					b.append(first ? "" : ",");
					first = false;
					write(o, b);
				}
				b.append(']');
			}
			else
			{
				// Everything that is not a map or list is written as a quoted string, numbers and
				// booleans included. Quotes, backslashes and control characters are escaped, and
				// other text, non-ASCII included, is written as it is, since send encodes the
				// whole answer as UTF-8.
				String s = v.toString();
				b.append('"');
				for (int k = 0; k < s.length(); k++)
				{
					char c = s.charAt(k);
					if (c == '"' || c == '\\')
					{
						b.append('\\').append(c);
					}
					else if (c < 0x20)
					{
						b.append(String.format("\\u%04x", (int) c));
					}
					else
					{
						b.append(c);
					}
				}
				b.append('"');
			}
		}
	}
}
