/*
 * Runs the posting flows end to end: composing a thread from the tab host's post button, refusing
 * an empty title or special characters, the five-friend @ limit, posting from the picture screen,
 * and UploadfileActivity's file upload. Each test gets a new ForumServer, a login stored in
 * loginInfo, and image files written in setUp. Child screens started for a result are opened with
 * openForResult, which records each request in the requests map. returnTo later hands the child's
 * result code and Intent back to the parent, so a child must be opened through openForResult
 * before returnTo is called for it. Results are checked through ApiClient, by decoding the width
 * of uploaded images, or by reading the server's private file store through reflection.
 */
package com.zenvivel.android;

import static com.zenvivel.android.StartSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.CommentItem;
import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.model.ThreadItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.ForumServer;

/**
 * 发帖、相册选图、@好友、发图片帖、上传文件：替代服务器在本进程里，从标签页（或看图页）按用户的路径走各个页面。
 * 相册的图片是测试写到模拟存储卡上的文件（DCIM/Camera 两张，Pictures/Screenshots 一张，宽度各不相同）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostingTest
{
	private ForumServer server;
	/**
	 * Keyed by child Activity instance and filled by openForResult. JUnit builds a new test
	 * instance per test, so entries never carry over between tests.
	 */
	private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<Activity, ShadowActivity.IntentForResult>();

	@Before
	public void setUp() throws Exception
	{
		server = startServer();
		resetFastClick();
		// Stores uid "1" and username "admin" in loginInfo, so the screens act as logged in
		// without going through the login screen.
		app().getSharedPreferences("loginInfo", 0).edit().putString("uid", "1").putString("username", "admin").commit();
		File sd = Environment.getExternalStorageDirectory();
		// The widths 300, 400 and 500 differ so that each uploaded image can be identified by
		// decoding its width.
		writeImage(new File(sd, "DCIM/Camera/a.png"), 300, 200, 0xFFCC3333);
		writeImage(new File(sd, "DCIM/Camera/b.png"), 400, 300, 0xFF33CC33);
		writeImage(new File(sd, "Pictures/Screenshots/c.png"), 500, 250, 0xFF3333CC);
	}

	@After
	public void tearDown()
	{
		stopServer(server);
	}

	/**
	 * 标签页的发帖按钮 → 选版块（美食）、标题、内容、表情、两个相册里选三张图再删掉一张、@两个好友 → 发送；
	 * 新主题出现在该版块的列表里，内容带表情编码和两个 @，图片是留下的两张。
	 */
	@Test
	public void composesAThreadWithEmoticonPhotosAndFriendsIntoAChosenForum() throws Exception
	{
		PostThreadActivity post = openComposer();

		chooseForum(post, "美食");
		assertEquals("美食", ((TextView) post.findViewById(R.id.post_forum)).getText().toString());

		post.titleEdit.setText("周末的小馆子");
		post.contentEdit.setText("味道很好 ");
		// The cursor is put at the end so the emoticon tag is inserted after the text and its
		// trailing space.
		post.contentEdit.setSelection(post.contentEdit.length());
		post.findViewById(R.id.post_face).performClick();
		assertEquals(View.VISIBLE, post.findViewById(R.id.post_face_layout).getVisibility());
		// Each face page is a GridView; item 2 on page 0 inserts [baby_3].
		GridView faces = (GridView) post.pageViews.get(0);
		faces.performItemClick(null, 2, 2);
		assertEquals("味道很好 [baby_3]", post.contentEdit.getText().toString());
		// 第二页第一个是 baby_9
		GridView faces2 = (GridView) post.pageViews.get(1);
		faces2.performItemClick(null, 0, 0);
		faces2.performItemClick(null, 8, 8); // 删除键：整个 [baby_9] 删掉
		// Inserting and then deleting on page 1 must leave the text exactly as it was.
		assertEquals("味道很好 [baby_3]", post.contentEdit.getText().toString());
		// With a title and content set, canPost is true.
		assertTrue(post.canPost);

		// 两个相册：Camera 里选 a、b，再进 Screenshots 选 c
		pickPhotos(post, "Camera", 0, 1);
		// Picks cells 0 and 1 in Camera (a and b), then cell 0 in Screenshots (c). Selections add
		// up across albums.
		assertEquals(2, post.selectedPhotos.size());
		pickPhotos(post, "Screenshots", 0);
		assertEquals(3, post.selectedPhotos.size());
		assertTrue(((String) post.selectedPhotos.get(2)).endsWith("Screenshots/c.png"));
		assertEquals("3", ((TextView) post.findViewById(R.id.post_pic_count)).getText().toString());

		// 删掉第二张（b）
		GridView photos = (GridView) post.findViewById(R.id.post_photos);
		// Waits for the strip's three child views to exist before reaching into child 1.
		waitFor("the photo strip", () -> photos.getChildCount() == 3, 5000);
		// Deleting child 1 removes b from both selectedPhotos and the static imagePaths, leaving a
		// then c.
		photos.getChildAt(1).findViewById(R.id.post_photo_delete).performClick();
		assertEquals(2, post.selectedPhotos.size());
		assertEquals(2, PostThreadActivity.imagePaths.size());
		assertEquals("2", ((TextView) post.findViewById(R.id.post_pic_count)).getText().toString());
		assertTrue(((String) post.selectedPhotos.get(1)).endsWith("c.png"));

		atFriends(post, "小张", "lily");
		// Each name is inserted as " @name ", so two mentions in a row have two spaces between
		// them.
		assertTrue(post.contentEdit.getText().toString().contains(" @小张  @lily "));

		// Idling the main looper runs pending layout before the screenshot.
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(post.getWindow().getDecorView(), "posting-compose");
		post.findViewById(R.id.post_send).performClick();
		// Success is shown by the composer finishing. The wait allows 20 s for the uploads.
		waitFor("the thread to be sent", post::isFinishing, 20000);
		assertEquals("请到个人中心查看已发帖子", ShadowToast.getTextOfLatestToast());

		ThreadItem found = null;
		// If the title matches more than once, the last match wins.
		for (ThreadItem t : ApiClient.fetchThreads("38", "", "", "1"))
		{
			if (t.getTitle().equals("周末的小馆子"))
			{
				found = t;
			}
		}
		assertNotNull("the new thread is not in its forum's list", found);
		// The first reply holds the body. The inserted tag is stored in another coded form, which
		// is checked as a literal prefix.
		CommentItem first = ApiClient.getReplies(found.getTid(), "1").get(0);
		assertTrue(first.getMessage(), first.getMessage().startsWith("味道很好 {:8_345:}"));
		assertTrue(first.getMessage(), first.getMessage().contains("@小张") && first.getMessage().contains("@lily"));
		ForumPostSummary thread = ApiClient.getThread(found.getTid(), "1");
		// Two '#'-separated URLs with widths 300 and 500 show that a and c were uploaded, in that
		// order, and b was not.
		String[] urls = thread.getImageUrls().split("#");
		assertEquals(2, urls.length);
		assertEquals(300, widthOf(urls[0]));
		assertEquals(500, widthOf(urls[1]));
	}

	/** 标题为空时发送键是灰的、点了不发；有四字节字符（emoji）时结果处理器拒绝 */
	@Test
	public void refusesAnEmptyTitleAndSpecialCharacters() throws Exception
	{
		PostThreadActivity post = openComposer();
		chooseForum(post, "美食");
		// Thread count before sending, so the last assert can show nothing was added.
		int before = ApiClient.fetchThreads("38", "", "", "1").size();

		post.contentEdit.setText("只有内容");
		// With no title, canPost is false and the send text is gray. A click only shows a toast
		// and never creates the progress dialog.
		assertFalse(post.canPost);
		assertEquals(post.getResources().getColor(R.color.text_gray), post.sendButton.getCurrentTextColor());
		post.findViewById(R.id.post_send).performClick();
		assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(null, post.progressDialog);

		// Adds a surrogate pair to the title. This passes canPost, but the post is refused after
		// the progress dialog has shown.
		post.titleEdit.setText("表情\uD83D\uDE00");
		assertTrue(post.canPost);
		assertEquals(post.getResources().getColor(R.color.color_white), post.sendButton.getCurrentTextColor());
		post.findViewById(R.id.post_send).performClick();
		waitFor("the refusal", () -> !post.progressDialog.isShowing(), 5000);
		assertEquals("抱歉！不支持发送的内容包含特殊字符", ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());
		assertEquals(before, ApiClient.fetchThreads("38", "", "", "1").size());
	}

	/** @好友已选满 5 个时再点第六个：被拒绝，它的勾选图仍是未选 */
	@Test
	public void aSixthFriendIsRefusedAndStaysUnchecked() throws Exception
	{
		// Restarts the server with extra seed data: users 5 to 7 are added, and uid 1 is
		// befriended with 4 to 7. User 4 is not added, so it must already be in the seed.
		stopServer(server);
		server = startServer(seedWith(seed -> {
			try
			{
				for (int i = 4; i <= 7; i++)
				{
					if (i > 4)
					{
						seed.getJSONArray("users").put(new org.json.JSONObject().put("uid", "" + i).put("username", "好友" + i)
								.put("password", "pass" + i).put("regdate", "2014-05-01 08:00"));
					}
					seed.getJSONArray("friends").put(new org.json.JSONArray().put("1").put("" + i));
				}
			}
			catch (Exception e)
			{
				// JSON exceptions inside the seeding lambda are rethrown unchecked.
				throw new RuntimeException(e);
			}
		}));
		PostThreadActivity post = openComposer();
		post.findViewById(R.id.post_at).performClick();
		PushAtFriendsActivity at = openForResult(post, PushAtFriendsActivity.class);
		// Needs at least six friends so that a sixth check exists.
		waitFor("six friends", () -> at.friendAdapter != null && at.friendAdapter.getCount() >= 6, 10000);
		View check = null;
		// Each getView builds a new row. After the loop, check refers to the sixth row's toggle.
		for (int i = 0; i < 6; i++)
		{
			check = at.friendAdapter.getView(i, null, at.listView).findViewById(R.id.atfriend_check);
			check.performClick();
		}
		assertEquals(5, at.selectedIds.size());
		assertEquals("最多只能@5个好友", ShadowToast.getTextOfLatestToast());
		// Drawable equality is identity, so the sixth toggle must still hold the very
		// uncheckedDrawable object.
		assertEquals(at.uncheckedDrawable, check.getBackground());
	}

	/** 看图页的发图按钮 → 选一张图、写说明加表情 → 发送；出现在看图版块的图片列表里 */
	@Test
	public void postsAPictureFromThePictureScreen() throws Exception
	{
		// Starts PictureMainActivity by class name. nextStarted then skips any other starts queued
		// on the app before PicturePostActivity.
		Intent main = new Intent().setClassName(app(), "com.zenvivel.android.PictureMainActivity");
		Activity pictures = launch(main).get();
		pictures.findViewById(R.id.pictureview).performClick();
		Intent next = nextStarted(PicturePostActivity.class);
		PicturePostActivity post = (PicturePostActivity) launch(next).get();

		GridView photos = (GridView) post.findViewById(R.id.picpost_photos);
		photos.performItemClick(null, 0, 0); // 唯一的一格是“添加”
		// Picks Screenshots cell 0, which is c with width 500.
		pickPhotosFrom(post, "Screenshots", 0);
		assertEquals(View.VISIBLE, post.countBadge.getVisibility());
		assertEquals("1", post.countBadge.getText().toString());

		post.contentEdit.setText("傍晚的天空");
		post.contentEdit.setSelection(post.contentEdit.length());
		post.findViewById(R.id.picpost_face).performClick();
		((GridView) post.findViewById(R.id.picpost_faces)).performItemClick(null, 0, 0);
		// Face item 0 adds [baby_1]. There is no space before it because the text had none.
		assertEquals("傍晚的天空[baby_1]", post.contentEdit.getText().toString());

		shadowOf(Looper.getMainLooper()).idle();
		screenshot(post.getWindow().getDecorView(), "posting-picture");
		post.findViewById(R.id.picpost_send).performClick();
		waitFor("the picture post", post::isFinishing, 20000);

		// Uses the "fid" extra the screen was launched with, or 1284 when the extra is absent.
		String fid = next.getStringExtra("fid") == null ? "1284" : next.getStringExtra("fid");
		ForumPostSummary found = null;
		for (ForumPostSummary p : ApiClient.getPictureList(fid, "1", "1"))
		{
			if (p.getTitle().equals("傍晚的天空"))
			{
				found = p;
			}
		}
		assertNotNull("the picture post is not in the picture forum " + fid, found);
		// Width 500 shows that the uploaded image is c.
		assertEquals(500, widthOf(found.getImageUrl()));
	}

	/** UploadfileActivity（没有页面打开它，按清单直接启动）：存储卡上的 testimg.jpg 以 multipart 传到服务器的接收地址 */
	@Test
	public void uploadsTheTestFile() throws Exception
	{
		// A 120x80 JPEG is written at testimg.jpg, and its bytes are kept to match against the
		// server's store.
		File file = new File(Environment.getExternalStorageDirectory(), "testimg.jpg");
		writeImage(file, 120, 80, 0xFF996633);
		byte[] bytes = Files.readAllBytes(file.toPath());
		int before = serverFiles().size();

		Activity upload = StartSupport.setup(Robolectric.buildActivity(UploadfileActivity.class)).get();
		upload.findViewById(R.id.upload_button).performClick();
		// First waits for a dialog to appear, then for it to close, which marks the end of the
		// upload.
		waitFor("the upload dialog", () -> ShadowDialog.getLatestDialog() != null, 5000);
		waitFor("the upload", () -> !ShadowDialog.getLatestDialog().isShowing(), 20000);

		// Exactly one new file must be stored, and one stored file must have the same bytes as the
		// local file.
		assertEquals(before + 1, serverFiles().size());
		boolean same = false;
		for (byte[] f : serverFiles().values())
		{
			same |= java.util.Arrays.equals(f, bytes);
		}
		assertTrue("the server did not receive the file's bytes", same);

		// 文件不在了：对话框关掉，提示失败
		file.delete();
		upload.findViewById(R.id.upload_button).performClick();
		// A failed upload must show this toast and close the dialog.
		waitFor("the failure notice", () -> "通信失败,请检查网络!".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// ---------------------------------------------------------------- 按用户的路径走页面

	/** 标签页的发帖按钮打开发帖页 */
	private PostThreadActivity openComposer() throws Exception
	{
		Intent tabs = new Intent().setClassName(app(), "com.zenvivel.android.MenuTabActivity");
		Activity tabActivity = launch(tabs).get();
		tabActivity.findViewById(R.id.Posting).performClick();
		Intent intent = nextStarted(PostThreadActivity.class);
		// The post button must pass the forum list as the "myforumLists" extra.
		assertTrue(intent.hasExtra("myforumLists"));
		return (PostThreadActivity) launch(intent).get();
	}

	private Intent nextStarted(Class<?> type)
	{
		// Drains the app's queue of started activities until one of the given class appears.
		// Earlier starts are consumed, and AssertionError is thrown if none matches.
		for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity())
		{
			if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
			{
				return i;
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	private <T extends Activity> T openForResult(Activity parent, Class<T> type) throws Exception
	{
		// Takes the parent's next start-for-result, checks its class and launches it. The request
		// is recorded so that returnTo can answer it.
		ShadowActivity.IntentForResult r = shadowOf(parent).getNextStartedActivityForResult();
		assertNotNull(type.getSimpleName() + " was not started", r);
		assertEquals(type.getName(), r.intent.getComponent().getClassName());
		T child = type.cast(launch(r.intent).get());
		requests.put(child, r);
		return child;
	}

	private void returnTo(Activity parent, Activity child)
	{
		// The child must have finished. The recorded request Intent lets the parent match the
		// result to its request.
		assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
		shadowOf(parent).receiveResult(requests.get(child).intent, shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	private void chooseForum(PostThreadActivity post, String name) throws Exception
	{
		post.findViewById(R.id.post_forum).performClick();
		SelectPostExActivity select = openForResult(post, SelectPostExActivity.class);
		// expandableList stays null until the sections have loaded.
		waitFor("the forum sections", () -> select.expandableList != null, 10000);
		ExpandableListView list = select.expandableList;
		// Every group is expanded so the child rows exist as list children that row() can find.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
		{
			list.expandGroup(g);
		}
		waitFor("the sub-forum " + name, () -> row(list, R.id.selpost_child, name) != null, 5000);
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(select.getWindow().getDecorView(), "posting-forums");
		row(list, R.id.selpost_child, name).performClick();
		returnTo(post, select);
	}

	private void pickPhotos(PostThreadActivity post, String album, int... cells) throws Exception
	{
		post.findViewById(R.id.post_pic).performClick();
		pickPhotosFrom(post, album, cells);
	}

	/** 相册列表 → 点相册 → 勾选几格 → 完成 */
	private void pickPhotosFrom(Activity composer, String album, int... cells) throws Exception
	{
		AlbumListActivity list = openForResult(composer, AlbumListActivity.class);
		GridView albums = (GridView) list.findViewById(R.id.myGrid);
		int position = -1;
		// The last album whose "filename" matches wins, and -1 means no album has that name.
		for (int i = 0; i < albums.getAdapter().getCount(); i++)
		{
			if (((Map) albums.getAdapter().getItem(i)).get("filename").equals(album))
			{
				position = i;
			}
		}
		assertTrue("no album " + album, position >= 0);
		albums.performItemClick(null, position, position);
		AlbumActivity detail = openForResult(list, AlbumActivity.class);
		GridView grid = (GridView) detail.findViewById(R.id.myGrid);
		// Waits for a child beyond the last requested index, so cells must be given in ascending
		// order.
		waitFor("the album's images", () -> grid.getChildCount() > cells[cells.length - 1], 5000);
		// the photo and its toggle fill their column and no more
		ViewGroup cell = (ViewGroup) grid.getChildAt(0);
		assertEquals(grid.getColumnWidth(), cell.getChildAt(0).getWidth());
		assertEquals(grid.getColumnWidth(), cell.getChildAt(1).getWidth());
		// Child 1 of each cell is its selection toggle.
		for (int c : cells)
		{
			((ViewGroup) grid.getChildAt(c)).getChildAt(1).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(detail.getWindow().getDecorView(), "posting-album-" + album);
		// Results return innermost first: the album detail to the album list, then the album list
		// to the composer.
		detail.findViewById(R.id.ok_button).performClick();
		returnTo(list, detail);
		returnTo(composer, list);
	}

	private void atFriends(PostThreadActivity post, String... names) throws Exception
	{
		post.findViewById(R.id.post_at).performClick();
		PushAtFriendsActivity at = openForResult(post, PushAtFriendsActivity.class);
		ListView list = at.listView;
		// Waits for the last name only; the friends are expected to load together.
		waitFor("my friends", () -> row(list, R.id.atfriend_name, names[names.length - 1]) != null, 10000);
		for (String name : names)
		{
			row(list, R.id.atfriend_name, name).findViewById(R.id.atfriend_check).performClick();
		}
		// Every named friend must have been selected.
		assertEquals(names.length, at.selectedIds.size());
		shadowOf(Looper.getMainLooper()).idle();
		screenshot(at.getWindow().getDecorView(), "posting-atfriends");
		at.findViewById(R.id.atfriends_ok).performClick();
		returnTo(post, at);
	}

	/** 列表里 textId 的文字为 text 的那一行 */
	private static View row(ViewGroup list, int textId, String text)
	{
		// Searches only the attached children, so rows that are not laid out are missed. The first
		// match wins.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView tv = (TextView) list.getChildAt(i).findViewById(textId);
			if (tv != null && tv.getText().toString().equals(text))
			{
				return list.getChildAt(i);
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- 文件与服务器

	private static void writeImage(File file, int w, int h, int color) throws Exception
	{
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		FileOutputStream out = new FileOutputStream(file);
		// PNG for names ending in .png, otherwise JPEG at quality 90.
		bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static int widthOf(String url) throws Exception
	{
		InputStream in = new URL(url).openStream();
		// decodeStream returns null on undecodable data, so getWidth would then throw.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		return bitmap.getWidth();
	}

	/** 服务器收到的文件（它不对外列出，测试从它的存储里读） */
	@SuppressWarnings("unchecked")
	private Map<String, byte[]> serverFiles() throws Exception
	{
		// Reads the private "store" field of the server and the private "files" map inside it.
		Field storeField = ForumServer.class.getDeclaredField("store");
		storeField.setAccessible(true);
		Object store = storeField.get(server);
		Field filesField = store.getClass().getDeclaredField("files");
		filesField.setAccessible(true);
		// Copies the map while holding the store's monitor and returns the copy, so later counts
		// compare separate snapshots.
		synchronized (store)
		{
			return new HashMap<String, byte[]>((Map<String, byte[]>) filesField.get(store));
		}
	}
}
