/*
 * Exercises AccountDatabase on the Robolectric application context. It makes two inserts and then
 * inserts a name that is already stored. It then queries, deletes by row id and requeries,
 * checking that a repeated name replaces the stored values instead of adding a row.
 */
package com.zenvivel.common;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountDatabaseTest
{
	@Test
	public void savedAccountsAreAddedListedUpdatedAndRemoved()
	{
		AccountDatabase db = new AccountDatabase(RuntimeEnvironment.getApplication());
		db.insertAccount("alice", "pw1", "", "http://a/1.png");
		db.insertAccount("bob", "pw2", "qq", "");
		// 同一帐号再次登录：更新密码和头像，不新增
		db.insertAccount("alice", "pw3", "", "http://a/2.png");

		// Columns are read by position: 0 is the row id, 1 the name, 2 the password, 3 the third
		// argument to insertAccount, and 4 the avatar URL. Alice is expected as the first row.
		Cursor c = db.queryAccounts();
		assertEquals(2, c.getCount());
		c.moveToFirst();
		int aliceId = c.getInt(0);
		assertEquals("alice", c.getString(1));
		assertEquals("pw3", c.getString(2));
		assertEquals("", c.getString(3));
		assertEquals("http://a/2.png", c.getString(4));
		c.moveToNext();
		assertEquals("bob", c.getString(1));
		assertEquals("qq", c.getString(3));

		db.deleteAccount(aliceId);
		// requery reruns the query on the same cursor, so the count reflects the delete without
		// opening a new one.
		c.requery();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("bob", c.getString(1));
		c.close();
		db.close();
	}
}
