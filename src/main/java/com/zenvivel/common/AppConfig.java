/*
 * Holds the app's shared settings and fixed forum catalog as mutable public statics, read and
 * changed directly by other classes. DensityUtil converts with whatever density holds at call
 * time: 10 dp gives (int)(10 * 1.5 + 0.5) = 15 px. ForumData.buildForumGroups reads cell [i][j] of
 * the ids, icons, descriptions and names tables together, so those four need identical row
 * lengths, now 5, 6, 6 and 3. The featured lists (13 entries each) and the recommended lists (8
 * each) are likewise matched by index. appDataDir is fixed once, when the class loads, from the
 * external storage root.
 */
package com.zenvivel.common;

import android.os.Environment;

import com.zenvivel.android.R;

import java.io.File;

/**
 * app配置类
 * 
 */
public class AppConfig
{
	// 默认的像素密度
	public static float density = 1.5f;

	// 默认的屏幕宽高
	public static int screenWidth = 480;
	/**
	 * Both screen sizes stay at this 480 by 800 default until some code assigns real values, and
	 * because they are statics one assignment changes them for every later reader.
	 */
	public static int screenHeight = 800;

	/**
	 * Begins as an empty string. Like every other non-final field here, any assignment is seen by
	 * all later readers in the process.
	 */
	public static String domain = "";

	// 默认板块
	public static int defaultForumId = 359;

	// 帖子架排序方式，0为默认置顶方法，1为按时间升序
	public static int sortMode = 0;

	// 浏览列表的模式，两种模式，0、全页面显示，1、FragmentDetailActivity顶部标题显示
	public static int viewMode = 0;

	// 显示主页面的分类标签值
	public static int pageIndex = 0;

	// 是否显示图片
	public static boolean showImages = true;

	// 当前是否已经登陆
	public static boolean isLoggedIn = false;

	// 是否打印调试信息
	public static boolean isDebug = false;

	// 短消息未读，0为无，>0为存在个数
	public static int unreadCount = 0;

	// 我的回帖未读，0为无，>0为存在个数
	public static int replyCount = 0;

	// 我的通知，0为无，>0为存在个数
	public static int noticeCount = 0;

	// 我的粉丝，0为无，>0为存在个数
	public static int fansCount = 0;

	// app的数据文件夹，用于存放缓存等
	public static final String appDataDir = Environment.getExternalStorageDirectory() + File.separator + "xyzd" + File.separator;

	// 我的关注板块id，二维数组
	public static String[][] forumIds = {
	{ "2", "41", "121", "120", "38" },
	{ "36", "155", "94", "40", "157", "156" },
	{ "153", "154", "116", "39", "45", "91" },
	{ "158", "107", "43" } };

	// 板块icon的资源id，二维数组
	public static int[][] forumIconIds = {
	{ R.drawable.forum_icon2, R.drawable.forum_icon41, R.drawable.forum_icon121, R.drawable.forum_icon120, R.drawable.forum_icon38 },
	{ R.drawable.forum_icon36, R.drawable.forum_icon90, R.drawable.forum_icon94, R.drawable.forum_icon40, R.drawable.forum_icon114, R.drawable.forum_icon111 },
	{ R.drawable.forum_icon113, R.drawable.forum_icon153, R.drawable.forum_icon116, R.drawable.forum_icon39, R.drawable.forum_icon45, R.drawable.forum_icon91 },
	{ R.drawable.forum_icon49, R.drawable.forum_icon107, R.drawable.forum_icon43 } };

	// 我的关注板块描述，二维数组
	public static String[][] forumDescriptions = {
	{ "古城襄阳的大事小事", "说出你的故事倾诉你的情感", "准新娘们分享结婚经验", "记录孕育的每个感动瞬间", "食话实说、享受美味生活" },
	{ "这里有丰富多彩的夜生活", "爱美爱化妆美妞的聚集地", "分享骑行快乐增添生活乐趣", "记录着图片心情生活感动", "搞笑美女宠物娱乐图片", "发掘我们生活上的更多乐趣" },
	{ "襄阳最具影响力的车友会", "相信品牌力量提升品牌形象", "在这里就能找到自己想要的", "装修自己地盘展秀自己家园", "赏车、学车、买车、玩车", "提供求职兼职招聘人才信息" },
	{ "新手在此版块报到学习版规", "倾听网友心声吸纳网友建议", "遇到任何不平事可在此投诉" } };

	// 我的关注的板块的名字 二维数组
	public static String[][] forumNames = {
	{ "今日襄阳", "襄阳交友", "襄阳婚庆", "亲子乐园", "襄阳美食" },
	{ "襄阳夜生活", "时尚女人帮", "梦想旅行家", "型摄光影馆", "全民大贴图", "娱乐大爆炸" },
	{ "第一车友会", "襄阳商业街", "襄阳房产", "家居装饰", "襄阳汽车", "求职招聘" },
	{ "新手报道", "网友中心", "社区事务所" } };

	// 帖子置顶框帖子id
	public static String[] topForumIds = { "1", "37", "96", "42" };

	// 帖子置顶框帖子回复数
	public static String[] topForumCounts = { "0", "0", "0", "0" };

	// 分类介绍
	public static String[] categoryDescriptions = {
	"民生    发生在你身边的那点事儿 ",
	"娱乐     分享每天的幸福生活 ",
	"经济      找房子找工作车友会",
	"信息     城市信息 随时掌控" };

	// 首页推荐板块的id
	public static String[] featuredForumIds = {
	"2",
	"41",
	"121",
	"120",
	"36",
	"152",
	"40",
	"157",
	"156",
	"91",
	"158",
	"107",
	"43" };

	// 首页推荐板块的名称
	public static String[] featuredForumNames = {
	"今日襄阳",
	"襄阳交友",
	"襄阳婚庆",
	"亲子乐园",
	"襄阳夜生活",
	"游戏竞技",
	"型摄光影馆",
	"全民大贴图",
	"娱乐大爆炸",
	"求职招聘",
	"新手报道",
	"网友中心",
	"社区事务所" };

	// 首页推荐板块的介绍
	public static String[] featuredForumDescriptions = {
	"古城襄阳的大事小事",
	"说出你的故事倾诉你的情感",
	"准新娘们分享结婚经验",
	"记录孕育的每个感动瞬间",
	"这里有丰富多彩的夜生活",
	"热爱游戏，享受生活",
	"记录着图片心情生活感动",
	"搞笑美女宠物娱乐图片",
	"发掘我们生活上的更多乐趣",
	"提供求职兼职招聘人才信息",
	"新手在此版块报到学习版规",
	"倾听网友心声吸纳网友建议",
	"遇到任何不平事可在此投诉" };
	// 首页板块的图片资源id
	public static int[] featuredForumIcons = {
	R.drawable.forum_icon2,
	R.drawable.forum_icon41,
	R.drawable.forum_icon121,
	R.drawable.forum_icon120,
	R.drawable.forum_icon36,
	R.drawable.forum_icon152,
	R.drawable.forum_icon40,
	R.drawable.forum_icon114,
	R.drawable.forum_icon111,
	R.drawable.forum_icon91,
	R.drawable.forum_icon49,
	R.drawable.forum_icon107,
	R.drawable.forum_icon43 };

	// 精品推荐板块的id
	public static String[] recommendedForumIds = { "38", "155", "94", "153", "154", "116", "39", "45" };

	// 精品推荐板块的名称
	public static String[] recommendedForumNames = { "襄阳美食", "时尚女人帮", "襄阳楚行侠", "第一车友会", "襄阳商业街", "襄阳房产", "家居装饰", "襄阳汽车" };

	// 精品推荐板块的介绍
	public static String[] recommendedForumDescriptions = {
	"食话实说、享受美味生活",
	"爱美爱化妆美妞的聚集地",
	"分享骑行快乐增添生活乐趣",
	"襄阳最具影响力的车友会",
	"相信品牌力量提升品牌形象",
	"在这里寻房置业，踩盘探市",
	"装修自己地盘展秀自己家园",
	"赏车、学车、买车、玩车" };

	// 精品推荐板块的图片资源id
	public static int[] recommendedForumIcons = {
	R.drawable.forum_icon38,
	R.drawable.forum_icon90,
	R.drawable.forum_icon94,
	R.drawable.forum_icon113,
	R.drawable.forum_icon153,
	R.drawable.forum_icon116,
	R.drawable.forum_icon39,
	R.drawable.forum_icon45 };

}
