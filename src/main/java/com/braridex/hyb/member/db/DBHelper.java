/*
 * Opens the local hyb.db SQLite database and creates loginTable, which holds saved accounts, when
 * the file is first created.
 */
package com.braridex.hyb.member.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 表 loginTable 记住登录过的账号 (uid, uname, upswd)
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "hyb.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on databases still at an older
	 * version.
	 */
	private static final int VERSION = 1;

	public DBHelper(Context context, String table) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists loginTable (_id integer primary key autoincrement, uid text, uname text, upswd text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
