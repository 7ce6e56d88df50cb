/*
 * Client for the forum server's JSON API. Each public method names an endpoint and passes its
 * arguments as name/value pairs to get or post, which share request. request builds a form from
 * the non-null values, sends it in the query string or the body, and parses the reply as a single
 * JSON object. object and list then turn that object into model beans by reflection, giving every
 * string value to the matching setter. list also copies the paging fields onto each item. Any
 * failure along the way becomes null for the caller.
 */
package com.zenvivel.frame;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenvivel.model.ActivityItem;
import com.zenvivel.model.ApplyResponse;
import com.zenvivel.model.AvatarResult;
import com.zenvivel.model.BannerItem;
import com.zenvivel.model.ChatMessage;
import com.zenvivel.model.CommentItem;
import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.model.ForumSection;
import com.zenvivel.model.Friend;
import com.zenvivel.model.FriendRequest;
import com.zenvivel.model.NewMessageInfo;
import com.zenvivel.model.PushInfo;
import com.zenvivel.model.ServerResult;
import com.zenvivel.model.SubForum;
import com.zenvivel.model.ThreadItem;
import com.zenvivel.model.UserBean;
import com.zenvivel.model.WarnItem;

/**
 * 论坛接口。每个方法对应服务器的 /api/方法名：读用 GET，写用 POST（表单），应答为 JSON。
 * 服务器地址取系统属性 zenvivel.server（每次调用时读取），默认为论坛地址。
 * 任何失败（网络、非 200、无法解析）都返回 null，不抛出受检异常。
 * 列表的每一项都带分页字段（totalCount / total / pageSize），调用方从第 0 项读取；
 * 单个对象带 status（"1" 为成功）和 message。
 */
public class ApiClient
{
	public static final String SERVER_PROPERTY = "zenvivel.server";
	public static final String DEFAULT_SERVER = "http://www.forum.example";

	/** 服务器地址 */
	public static String server()
	{
		// Read on every call, so setting the property at runtime redirects the next request.
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
	}

	// ---------------------------------------------------------------- 首页、帖子列表

	public static ArrayList<BannerItem> getTopImages()
	{
		// No arguments, so the request URL has no query string.
		return list(BannerItem.class, get("getTopImages"));
	}

	/** 推荐帖 */
	public static ArrayList<ForumPostSummary> getGoodList(String page)
	{
		return list(ForumPostSummary.class, get("getGoodList", "page", page));
	}

	/** 最新帖 */
	public static ArrayList<ForumPostSummary> fetchPostList(String page, String a2, String a3, String a4)
	{
		// Arguments left null are dropped from the query, so the server sees only the ones given.
		return list(ForumPostSummary.class, get("fetchPostList", "page", page, "a2", a2, "a3", a3, "a4", a4));
	}

	/** 图片版块（1284 / 494 / 499）的图片帖，likedFlag 对 uid 而言 */
	public static ArrayList<ForumPostSummary> getPictureList(String fid, String uid, String page)
	{
		return list(ForumPostSummary.class, get("getPictureList", "fid", fid, "uid", uid, "page", page));
	}

	/** 公告（1277）、福利（1278）版块的帖子 */
	public static ArrayList<ActivityItem> getThreadList(String fid, String page)
	{
		return list(ActivityItem.class, get("getThreadList", "fid", fid, "page", page));
	}

	public static ApplyResponse getGoldInfo(String uid)
	{
		// Returned whatever its status, so the caller has to check status and message.
		return object(ApplyResponse.class, get("getGoldInfo", "uid", uid));
	}

	public static ArrayList<ForumSection> getForumSections()
	{
		// json may be null. In that case getJSONArray below throws, and the method returns null.
		JSONObject json = get("getForumSections");
		// list copies only string fields, so the nested subForums array is skipped here and filled
		// in by the second pass.
		ArrayList<ForumSection> sections = list(ForumSection.class, json);
		try
		{
			JSONArray items = json.getJSONArray("items");
			// Item i of the JSON array is bean i of sections, because list adds one bean per item
			// in order. A null sections ends the loop at once, and null is returned.
			for (int i = 0; sections != null && i < items.length(); i++)
			{
				// An item without a subForums array throws here, which makes the whole result
				// null.
				JSONArray subs = items.getJSONObject(i).getJSONArray("subForums");
				ArrayList<SubForum> subForums = new ArrayList<SubForum>();
				for (int j = 0; j < subs.length(); j++)
				{
					SubForum sub = new SubForum();
					fill(sub, subs.getJSONObject(j));
					subForums.add(sub);
				}
				sections.get(i).setSubForums(subForums);
			}
			return sections;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	// ---------------------------------------------------------------- 主题、回复

	/** 版块的主题列表 */
	public static ArrayList<ThreadItem> fetchThreads(String fid, String a2, String a3, String page)
	{
		return list(ThreadItem.class, get("fetchThreads", "fid", fid, "a2", a2, "a3", a3, "page", page));
	}

	/** type "thread"：uid 发的主题；"reply"：uid 回复过的主题 */
	public static ArrayList<ThreadItem> getPostList(String type, String uid, String list, String page)
	{
		return list(ThreadItem.class, get("getPostList", "type", type, "uid", uid, "list", list, "page", page));
	}

	/** 主题信息（标题、作者、图片等）；同时把 uid 关于该主题的提醒标为已读 */
	public static ForumPostSummary getThread(String tid, String uid)
	{
		JSONObject json = get("getThread", "tid", tid, "uid", uid);
		// Unlike a plain object() call, any status other than "1" gives null, so the server's
		// message is not passed on.
		return json != null && "1".equals(json.optString("status")) ? object(ForumPostSummary.class, json) : null;
	}

	/** 楼层列表：第 1 楼为主题内容，点评紧跟在被点评的楼层之后 */
	public static ArrayList<CommentItem> getReplies(String tid, String page)
	{
		return list(CommentItem.class, get("getReplies", "tid", tid, "page", page));
	}

	/** 发主题；images 为 uploadImage 得到的地址，以 # 连接；成功时 getData() 为新主题 tid */
	public static ServerResult postThread(String uid, String fid, String title, String message, String images)
	{
		// Sent by POST, so the title and message go in the body rather than the URL.
		return object(ServerResult.class, post("postThread", "uid", uid, "fid", fid, "title", title, "message", message, "images", images));
	}

	/** 上传一张图片（Base64 JPEG）；成功时 getData() 为图片地址 */
	public static ServerResult uploadImage(String uid, String image)
	{
		return object(ServerResult.class, post("uploadImage", "uid", uid, "image", image));
	}

	public static ServerResult replyThread(String uid, String tid, String message)
	{
		// The reply is returned whatever its status, as with the other ServerResult calls.
		return object(ServerResult.class, post("replyThread", "uid", uid, "tid", tid, "message", message));
	}

	/** 点评楼层 pid */
	public static ServerResult commentReply(String uid, String tid, String pid, String message)
	{
		return object(ServerResult.class, post("commentReply", "uid", uid, "tid", tid, "pid", pid, "message", message));
	}

	/** 给楼层评分（-5 到 5），分值加到楼层作者的积分 */
	public static ServerResult rateReply(String uid, String pid, String score)
	{
		return object(ServerResult.class, post("rateReply", "uid", uid, "pid", pid, "score", score));
	}

	/** 赞图片帖；成功时 getData() 为新的赞数 */
	public static ServerResult likePicture(String uid, String tid)
	{
		return object(ServerResult.class, post("likePicture", "uid", uid, "tid", tid));
	}

	// ---------------------------------------------------------------- 收藏

	/** type "thread"：收藏的主题；"forum"：收藏的版块 */
	public static ArrayList<ThreadItem> getThreads(String type, String a2, String a3, String uid, String page)
	{
		return list(ThreadItem.class, get("getThreads", "type", type, "a2", a2, "a3", a3, "uid", uid, "page", page));
	}

	/** 收藏操作：op "1" 删除（按 favId，或按 tid / fid），"0" 添加；type "thread" 或 "forum" */
	public static ServerResult call(String type, String tid, String fid, String uid, String favId, String op)
	{
		// All six pairs are sent when non-null. Unused ones may be passed as null and are then
		// left out.
		return object(ServerResult.class, post("call", "type", type, "tid", tid, "fid", fid, "uid", uid, "favId", favId, "op", op));
	}

	// ---------------------------------------------------------------- 提醒、福利

	/** isnew "1"：未读提醒，"0"：已读提醒 */
	public static ArrayList<WarnItem> getWarnList(String kind, String isnew, String uid, String page)
	{
		return list(WarnItem.class, get("getWarnList", "kind", kind, "isnew", isnew, "uid", uid, "page", page));
	}

	/** 福利（1276）、活动（1275）列表，applyFlag 对 uid 而言；只有一页 */
	public static ArrayList<ActivityItem> getWelfareList(String fid, String uid)
	{
		return list(ActivityItem.class, get("getWelfareList", "fid", fid, "uid", uid));
	}

	/** info = 姓名|电话|QQ|留言 */
	public static ApplyResponse applyActivity(String uid, String tid, String info)
	{
		// info is sent as one form value, so its | separators are URL-encoded in the body.
		return object(ApplyResponse.class, post("applyActivity", "uid", uid, "tid", tid, "info", info));
	}

	public static ApplyResponse cancelApply(String uid, String tid, String info)
	{
		// Sends the same fields as applyActivity.
		return object(ApplyResponse.class, post("cancelApply", "uid", uid, "tid", tid, "info", info));
	}

	// ---------------------------------------------------------------- 用户

	/** 注册；成功时 getData() 为新用户的 uid */
	public static ServerResult register(String username, String password, String email)
	{
		return object(ServerResult.class, post("register", "username", username, "password", password, "email", email));
	}

	public static UserBean login(String username, String password)
	{
		// Sent by POST, so the password goes in the body rather than the URL.
		return object(UserBean.class, post("login", "username", username, "password", password));
	}

	/** 第三方登录：token 为平台凭据，platform 为 "sina" / "qq" */
	public static UserBean otherLogin(String token, String username, String platform)
	{
		return object(UserBean.class, post("otherLogin", "token", token, "username", username, "platform", platform));
	}

	public static UserBean getUserInfo(String a1, String uid, String a3)
	{
		// a1 and a3 are passed through as given; null ones are not sent.
		return object(UserBean.class, get("getUserInfo", "a1", a1, "uid", uid, "a3", a3));
	}

	/** image 为 Base64 的 JPEG */
	public static AvatarResult uploadAvatar(String image, String uid)
	{
		return object(AvatarResult.class, post("uploadAvatar", "image", image, "uid", uid));
	}

	public static NewMessageInfo getNewMessageCount(String uid, String a2)
	{
		return object(NewMessageInfo.class, get("getNewMessageCount", "uid", uid, "a2", a2));
	}

	/** 推送附加数据（JSON）里的 domain；没有时返回 null（本地解析，不联网） */
	public static PushInfo parsePushInfo(String json)
	{
		try
		{
			// Invalid JSON throws here and is returned as null, the same as a missing domain.
			JSONObject o = new JSONObject(json);
			if (!o.has("domain"))
			{
				return null;
			}
			PushInfo info = new PushInfo();
			info.setDomain(o.getString("domain"));
			return info;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** 推送开关，每项 "1" 为关闭 */
	public static PushInfo getPushSettings(String uid)
	{
		JSONObject json = get("getPushSettings", "uid", uid);
		// Same status check as getThread.
		return json != null && "1".equals(json.optString("status")) ? object(PushInfo.class, json) : null;
	}

	public static ServerResult savePushSettings(String uid, String replyOff, String messageOff, String friendOff, String noticeOff)
	{
		return object(ServerResult.class, post("savePushSettings", "uid", uid, "replyOff", replyOff, "messageOff", messageOff,
				"friendOff", friendOff, "noticeOff", noticeOff));
	}

	// ---------------------------------------------------------------- 好友、私信

	/** 发给 uid 的好友请求（每页 20） */
	public static ArrayList<FriendRequest> getFriendRequests(String uid, String page)
	{
		return list(FriendRequest.class, get("getFriendRequests", "uid", uid, "page", page));
	}

	/** action "accept" / "ignore"；uid 为自己，from 为申请人 */
	public static FriendRequest handleFriendRequest(String action, String uid, String from)
	{
		return object(FriendRequest.class, post("handleFriendRequest", "action", action, "uid", uid, "from", from));
	}

	/** action "isfriend"（getData() "1" 为已是好友）/ "add"（发好友请求）；uid 为对方，myuid 为自己 */
	public static FriendRequest friendAction(String action, String uid, String myuid)
	{
		return object(FriendRequest.class, post("friendAction", "action", action, "uid", uid, "myuid", myuid));
	}

	/** uid 的好友（@ 好友用） */
	public static ArrayList<Friend> getAtFriends(String uid, String a2, String group, String page)
	{
		return list(Friend.class, get("getAtFriends", "uid", uid, "a2", a2, "group", group, "page", page));
	}

	/**
	 * 与 with 的私信，按时间先后。自己为 session 对应的用户，session 无效时为 uid。
	 * 从最新一条起每页 pageSize 条，页号从最早的一页数起；before 为空取最新一页，否则取页号为 before 的一页；lastId 为本页页号。
	 */
	public static ArrayList<ChatMessage> getChatMessages(String with, String session, String uid, String type,
			String scope, String a6, String before)
	{
		// A null before is left out of the query, which is how the latest page is requested.
		return list(ChatMessage.class, get("getChatMessages", "with", with, "session", session, "uid", uid, "type", type,
				"scope", scope, "a6", a6, "before", before));
	}

	public static ServerResult sendChatMessage(String uid, String toUid, String message)
	{
		// The Java parameter toUid is sent as the form field "touid".
		return object(ServerResult.class, post("sendChatMessage", "uid", uid, "touid", toUid, "message", message));
	}

	/** uid 的私信对话，最近的在前：对方 userId、userName，最后一条的 senderId、content、timestamp */
	public static ArrayList<ChatMessage> getChatList(String uid, String page)
	{
		return list(ChatMessage.class, get("getChatList", "uid", uid, "page", page));
	}

	/** 用户名含 name 的用户（找好友） */
	public static ArrayList<Friend> searchUsers(String name, String page)
	{
		return list(Friend.class, get("searchUsers", "name", name, "page", page));
	}

	// ---------------------------------------------------------------- HTTP 与 JSON

	private static JSONObject get(String method, String... params)
	{
		return request(false, method, params);
	}

	private static JSONObject post(String method, String... params)
	{
		return request(true, method, params);
	}

	/** params 为 名, 值, 名, 值…；值为 null 的不发送。失败返回 null */
	private static JSONObject request(boolean post, String method, String... params)
	{
		HttpURLConnection conn = null;
		try
		{
			StringBuilder form = new StringBuilder();
			// Pairs are read two at a time, and a trailing name with no value is ignored. For
			// example, ("page", "2", "uid", null) gives page=2.
			for (int i = 0; i + 1 < params.length; i += 2)
			{
				if (params[i + 1] != null)
				{
					// Values are encoded as UTF-8 form data, so a space becomes "+". Names are
					// sent as given.
					form.append(form.length() > 0 ? "&" : "").append(params[i]).append('=')
							.append(URLEncoder.encode(params[i + 1], "UTF-8"));
				}
			}
			// For example, get("getGoodList", "page", "2") requests server() +
			// /api/getGoodList?page=2. For POST the URL stays bare and the form goes in the body.
			String url = server() + "/api/" + method + (post || form.length() == 0 ? "" : "?" + form);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (post)
			{
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// Any other status is treated as failure without reading the body.
			if (conn.getResponseCode() != 200)
			{
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of stream and never 0 with a non-empty buffer, so this loop
			// stops only at the end.
			while ((n = in.read(buf)) > 0)
			{
				body.write(buf, 0, n);
			}
			in.close();
			// The reply must be one JSON object; a top-level array or bad text throws and becomes
			// null.
			return new JSONObject(body.toString("UTF-8"));
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (conn != null)
			{
				// Runs on every path, including the early returns.
				conn.disconnect();
			}
		}
	}

	/** 单个对象（status 为 "0" 时也返回，调用方显示 message） */
	private static <T> T object(Class<T> type, JSONObject json)
	{
		if (json == null)
		{
			return null;
		}
		try
		{
			// The bean class needs an accessible no-argument constructor; otherwise the result is
			// null.
			T bean = type.getDeclaredConstructor().newInstance();
			fill(bean, json);
			return bean;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** 列表：每一项带上分页字段；status 不为 "1" 时返回 null */
	private static <T> ArrayList<T> list(Class<T> type, JSONObject json)
	{
		if (json == null || !"1".equals(json.optString("status")))
		{
			return null;
		}
		try
		{
			// An empty items array gives an empty list, not null. A missing totalCount, total or
			// pageSize throws and makes the whole list null.
			JSONArray items = json.getJSONArray("items");
			ArrayList<T> result = new ArrayList<T>();
			for (int i = 0; i < items.length(); i++)
			{
				T bean = type.getDeclaredConstructor().newInstance();
				// Every item gets the same three top-level page values. Beans without those
				// setters simply skip them.
				fill(bean, items.getJSONObject(i));
				set(bean, "totalCount", json.getString("totalCount"));
				set(bean, "total", json.getString("total"));
				set(bean, "pageSize", json.getString("pageSize"));
				result.add(bean);
			}
			return result;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** JSON 的每个字符串值交给同名的 setXxx(String) */
	private static void fill(Object bean, JSONObject json)
	{
		Iterator<String> keys = json.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			Object value = json.opt(key);
			// Only strings are passed on. Numbers, booleans, JSON null and nested objects or
			// arrays are skipped, so a field the server sends as a number never reaches its
			// setter.
			if (value instanceof String)
			{
				set(bean, key, (String) value);
			}
		}
	}

	private static void set(Object bean, String key, String value)
	{
		try
		{
			// The setter name is "set" plus the key with its first letter capitalised, so
			// "totalCount" gives setTotalCount(String). getMethod finds public methods only,
			// including inherited ones. Any failure, including an exception thrown by the setter,
			// is swallowed.
			bean.getClass().getMethod("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1), String.class)
					.invoke(bean, value);
		}
		catch (Exception e)
		{
			// 该类没有这个属性
		}
	}
}
