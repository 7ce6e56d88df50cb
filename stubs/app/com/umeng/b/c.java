package com.umeng.b;

/**
 * Stand-in for Umeng's update listener (com.umeng.update.UmengUpdateListener, called here by its obfuscated name
 * com.umeng.b.c): onUpdateReturned(status, response); status 0 update, 1 no update, 2 no wifi, 3 time out.
 */
public interface c {
	void a(int updateStatus, d updateInfo);
}
