/*
 * Dialog button handler that deletes the bookmark held in MybookMark.request. It reads the "id"
 * field, removes the row with that _id from mark_table, closes the database and reloads the
 * bookmarks.
 */
package com.apps.year.mustread.act;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.apps.year.mustread.data.MarkDatabase;

import org.json.JSONException;

final class MarkDeleteListener implements
		DialogInterface.OnClickListener
{

	private MybookMark mark;

	MarkDeleteListener(MybookMark mybookMark)
	{
		mark = mybookMark;
	}

	public final void onClick(DialogInterface dialoginterface, int which)
	{
		try
		{
			// The id arrives as a string; one that is not a number throws NumberFormatException,
			// and nothing is deleted.
			int id = Integer.valueOf(mark.request.getString("id")).intValue();
			MarkDatabase markdb = new MarkDatabase(mark);
			markdb.openDatabase();
			SQLiteDatabase sqlitedatabase = markdb.getWritableDatabase();
			// If no row has that id, nothing is deleted and nothing is reported.
			sqlitedatabase.delete("mark_table", "_id = ?",
					new String[] { Integer.toString(id) });
			markdb.close();
			// Runs after the delete, so the reloaded list no longer has the entry.
			mark.loadBookmarks();
		} catch (NumberFormatException numberformatexception)
		{
			numberformatexception.printStackTrace();
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}
}
