/*
 * SQLite helper for bookmarks in table mark_table, where _id is the autoincrement row key and id
 * holds the book id. Every column is required text. updateMark and insertMark open a writable
 * handle themselves. findMarkId, getAllMarks and close use the field opened by openDatabase, so
 * openDatabase must be called before them.
 */
package com.apps.year.mustread.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class MarkDatabase extends SQLiteOpenHelper {
	private SQLiteDatabase database = null;
	private final static String DATABASE_NAME = "imohoo_mark";
	private final static int DATABASE_VERSION = 1;

	public MarkDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Rewrites every column of the row whose _id equals id and returns the count of rows changed,
	 * which is 0 if no row matches.
	 */
	public final int updateMark(int id, String book_id, String book_name,
			String chapter_id, String title, String position,
			String datas, String unname, String chapters) {
		String select[] = new String[1];
		SQLiteDatabase markSQL = getWritableDatabase();
		select[0] = Integer.toString(id);
		ContentValues values = new ContentValues();
		values.put("id", book_id);
		values.put("bookname", book_name);
		values.put("chapterid", chapter_id);
		values.put("title", title);
		values.put("position", position);
		values.put("unname", unname);
		values.put("datas", datas);
		values.put("chapters", chapters);
		return markSQL.update("mark_table", values, "_id = ?", select);

	}

	/**
	 * Scans every row in cursor order and returns the _id of the first row whose bookname matches
	 * exactly, or -1 if none matches or the id cannot be parsed.
	 */
	public final int findMarkId(String book_name) {
		int mark_id = -1;

		Cursor cursor = null;
		try {

			cursor = database.query("mark_table",
					new String[] { "_id", "bookname" }, null, null, null,
					null, null);
			int count = cursor.getCount();

			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String bookname = cursor.getString(1);
				if (bookname.equals(book_name)) {
					mark_id = Integer.valueOf(cursor.getString(0));
					break;
				}
				cursor.moveToNext();
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return mark_id;
	}

	/**
	 * Stores a writable handle in database; if getWritableDatabase throws IllegalStateException,
	 * the field keeps its old value.
	 */
	public final void openDatabase() {
		try {
			database = getWritableDatabase();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public final void insertMark(String book_id, String book_name, String chapter_id,
			String title, String position, String datas,
			String unname, String chapters) {

		SQLiteDatabase markSQL = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("id", book_id);
		values.put("bookname", book_name);
		values.put("chapterid", chapter_id);
		values.put("title", title);
		values.put("position", position);
		values.put("unname", unname);
		values.put("datas", datas);
		values.put("chapters", chapters);
		markSQL.insert("mark_table", null, values);

	}

	/**
	 * Builds one BookmarkEntry per row, passing the nine columns in the listed order; on an
	 * exception the rows read so far are returned.
	 */
	public final List getAllMarks() {
		List marks = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = database.query("mark_table",
					new String[] { "_id", "id", "bookname", "chapterid",
							"title", "position", "datas", "unname",
							"chapters" }, null, null, null,
					null, null);
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				marks.add(new BookmarkEntry(cursor.getString(0), cursor
						.getString(1), cursor.getString(2), cursor
						.getString(3), cursor.getString(4), cursor
						.getString(5), cursor.getString(6), cursor
						.getString(7), cursor.getString(8)));
				cursor.moveToNext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return marks;
	}

	@Override
	public final void close() {
		this.database.close();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table mark_table (_id integer primary key autoincrement, "
				+ "id text not null, "
				+ "bookname text not null, "
				+ "chapterid text not null, "
				+ "title text not null, "
				+ "position text not null, "
				+ "datas text not null,"
				+ "unname text not null,"
				+ "chapters text not null" + ");");

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS mark_table");
		onCreate(db);
	}

}
