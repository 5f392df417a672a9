/*
 * Opens the app's one SQLite database file through a shared helper and wraps query, insert, delete
 * and update calls on any table given by name. The table layout comes from UserSQLManager, which
 * onCreate calls when the file is first created. Reads go through the readable database and writes
 * through the writable one. Returned cursors stay open for the caller to close.
 */
package com.meltavex.stage.guozhongbao.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/** 数据库名字 */
	private static final String DATABASE_NAME = "gongzhongbao_sql.db";
	/** 数据库版本 */
	private static final int DATABASE_VERSION = 1;
	/** 数据库管理类 */
	private static DatabaseHelper databaseHelper;

	/**
	 * Builds the shared instance lazily on the first call; later calls return that same instance
	 * and ignore their Context argument.
	 */
	public static DatabaseHelper getIntance(Context ctx) {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(ctx);
			return databaseHelper;
		} else {
			return databaseHelper;
		}
	}

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据库时创建表
		UserSQLManager.createUserTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * A null where clause deletes every row in the table; the return value is the number of rows
	 * removed.
	 */
	public int delAll(String tableName) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(tableName, null, null);
	}

	public Cursor select(String tableName, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(tableName, null, selection, selectionArgs,
				null, null, null);
		return cursor;
	}

	public Cursor queryConditions(String tableName,
			String conditionalStatements, String[] conditions) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(tableName, null, conditionalStatements,
				conditions, null, null, null);
		return cursor;
	}

	/**
	 * An empty conditions string binds no argument, so the selection must then have no '?'
	 * placeholder. Otherwise the single value fills one placeholder, e.g. "userId=?" with "42"
	 * matches rows whose userId is 42.
	 */
	public Cursor queryConditions(String tableName,
			String conditionalStatements, String conditions) throws Exception {
		SQLiteDatabase db = this.getReadableDatabase();
		String[] values = null;
		if (conditions.equals(""))
			values = null;
		else
			values = new String[] { conditions };
		Cursor cursor = db.query(tableName, null, conditionalStatements,
				values, null, null, null);
		return cursor;
	}

	public long insert(String tableName, ContentValues cv) {
		long row = this.getWritableDatabase().insert(tableName, null, cv);
		return row;
	}

	/**
	 * Here Field is a whole where clause whose placeholders keyWord fills, unlike the String
	 * overload below, which builds "Field = ?" itself.
	 */
	public int delete(String tableName, String Field, String[] keyWord) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(tableName, Field, keyWord);
	}

	public int delete(String tableName, String Field, String keyWord) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = Field + " = ?";
		String[] whereValue = { keyWord };
		return db.delete(tableName, where, whereValue);
	}

	/**
	 * Builds "Field = ?" and binds keyword, so Field "userId" with keyword "7" changes only rows
	 * whose userId is 7; returns how many rows changed.
	 */
	public int update(String tableName, String Field, String keyword,
			ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = Field + " = ?";
		String[] whereValue = { keyword };
		return db.update(tableName, cv, where, whereValue);

	}

	public int update(String tableName, String Field, String[] keyword,
			ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.update(tableName, cv, Field, keyword);
	}

}
