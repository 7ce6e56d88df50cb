package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in user of a platform.
 */
public class PlatformDb {
	/**
	 * Unlike ShareSDK's, keeps no access token.
	 */
	private final String userId;
	private final String userName;

	PlatformDb(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
