/*
 * Stores the accounts that have signed in, one row each, in a SQLite table keyed by an
 * autoincrement _id. insertAccount acts as an upsert on user name plus type, so signing in again
 * refreshes the stored row instead of adding one. queryAccounts returns a cursor in insertion
 * order, and deleteAccount removes a row by _id.
 */
package com.zenvivel.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已登录过的帐号列表（帐号管理）
 * 列：0 _id，1 用户名，2 密码，3 帐号类型，4 头像url
 */
public class AccountDatabase extends SQLiteOpenHelper
{
	private static final String TABLE = "accounts";

	public AccountDatabase(Context context)
	{
		super(context, "accounts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs only once, when accounts.db is first created at schema version 1.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, type TEXT, avatar TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	/**
	 * 全部帐号，按添加顺序
	 */
	public Cursor queryAccounts()
	{
		// AUTOINCREMENT ids only grow, so ordering by _id gives insertion order. The caller owns
		// the returned cursor and must close it.
		return getReadableDatabase().query(TABLE, new String[] { "_id", "username", "password", "type", "avatar" }, null, null, null, null, "_id");
	}

	/**
	 * 添加帐号；同名同类型的帐号已存在时更新其密码和头像
	 * 
	 * @return 帐号的_id
	 */
	public long insertAccount(String userName, String password, String accountType, String avatarUrl)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", userName);
		values.put("password", password);
		values.put("type", accountType);
		values.put("avatar", avatarUrl);
		// IFNULL on the column plus "" for a null argument lets a null type match a stored null or
		// empty type. For example, ("u1", null) and ("u1", "") find the same row.
		String[] args = { userName, accountType == null ? "" : accountType };
		Cursor c = db.query(TABLE, new String[] { "_id" }, "username = ? AND IFNULL(type, '') = ?", args, null, null, null);
		try
		{
			if (c.moveToFirst())
			{
				long id = c.getLong(0);
				// All four columns are rewritten, so a null avatarUrl clears the stored avatar.
				db.update(TABLE, values, "_id = ?", new String[] { String.valueOf(id) });
				return id;
			}
		}
		finally
		{
			// The cursor is closed on both paths: the early return and the fall-through to insert.
			c.close();
		}
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
		return db.insert(TABLE, null, values);
	}

	/**
	 * 删除帐号
	 */
	public void deleteAccount(int id)
	{
		getWritableDatabase().delete(TABLE, "_id = ?", new String[] { String.valueOf(id) });
	}
}
