/*
 * Keeps the logged-in user's id, phone number and token in the GZB_USER table, going through the
 * shared DatabaseHelper for every read and write. createUserTable runs from the helper's onCreate,
 * so the table exists before any other method here touches it. Saving inserts a new row each time,
 * while the update and delete methods match rows on a column the caller names.
 */
package com.meltavex.stage.guozhongbao.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltavex.stage.guozhongbao.been.User;

public class UserSQLManager {

	private final static String LOGIN_TABLE_NAME = "GZB_USER";

	public static void createUserTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE GZB_USER (userId VARCHAR,phoneNum VARCHAR,token VARCHAR)";
		db.execSQL(sql);

	}

	public static void delAll(Context context) {
		DatabaseHelper.getIntance(context).delAll(LOGIN_TABLE_NAME);
	}

	/**
	 * Inserts without checking for an existing row, so saving the same user twice leaves two rows;
	 * the User's phone field goes into the phoneNum column.
	 */
	public static void preservationUser(Context context, User currentUser) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("userId", currentUser.userId);
		contentValues.put("token", currentUser.token);
		contentValues.put("phoneNum", currentUser.phone);
		DatabaseHelper.getIntance(context).insert(LOGIN_TABLE_NAME,
				contentValues);

	}

	public static void preservationUpdateUser(Context context, String fieId, String keyword,
			User currentUser) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("userId", currentUser.userId);
		contentValues.put("token", currentUser.token);
		contentValues.put("phoneNum", currentUser.phone);
		int result = DatabaseHelper.getIntance(context).update(LOGIN_TABLE_NAME,
				fieId, keyword, contentValues);
		System.out.println("更新结果：" + result);
	}

	public static int delUser(Context context, String fieId, String keyword) {
		return DatabaseHelper.getIntance(context).delete(LOGIN_TABLE_NAME,
				fieId, keyword);
	}

	/**
	 * Changes a single column: key names it and value is its new text, applied to rows where
	 * column fieId equals keyword.
	 */
	public static int updataUser(Context context, String fieId, String keyword, String key,
			String value) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(key, value);
		return DatabaseHelper.getIntance(context).update(LOGIN_TABLE_NAME,
				fieId, keyword, contentValues);
	}

	/**
	 * Looks up by userId and reads only the first matching row. Returns null when nothing matches
	 * or when the query throws, and the cursor is closed in either case.
	 */
	public static User getCurrentUser(Context paramContext, String key) {
		User user = null;
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getIntance(paramContext)
					.queryConditions(LOGIN_TABLE_NAME, "userId=?", key);
			if (cursor.moveToFirst()) {
				user = new User();
				user.userId = cursor.getString(cursor
						.getColumnIndex("userId"));
				user.token = cursor.getString(cursor.getColumnIndex("token"));
				user.phone = cursor.getString(cursor
						.getColumnIndex("phoneNum"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}

}
