/*
 * Keeps a chapter list per product and member account in the Chapter table through the shared
 * StoreDbHelper connection. The table has no key, so inserting a list again for the same product
 * and account adds duplicate rows; deleteChapters removes all of them first. findChapters returns
 * only each row's stored JSON text, wrapped in a ChapterSummary.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class ChapterStore {
	public final SQLiteDatabase db;

	public ChapterStore(Context context) {
		this.db = StoreDbHelper.getDatabase(context);
	}

	public final void deleteChapters(String productid, String account) {
		StringBuilder sqlWhereSB = new StringBuilder();
		sqlWhereSB.append("Product_ID").append("=? and ");
		sqlWhereSB.append("MemberAccount").append("=? ");
		// Removes every chapter row for the pair. A null argument is bound as the text null and
		// matches only rows that hold that text.
		this.db.delete("Chapter", sqlWhereSB.toString(), new String[]{String.valueOf(productid), String.valueOf(account)});
	}

	public final void insertChapter(String productId, String chapterId, String account, String title, String isfree, String point, String publishtime, String chapterorder, String ver, String rights, String chapterJsonString) {
		ContentValues values = new ContentValues();
		values.put("Product_ID", productId);
		values.put("Chapter_ID", chapterId);
		values.put("MemberAccount", account);
		values.put("Title", title);
		values.put("Isfree", isfree);
		values.put("Point", point);
		values.put("Publishtime", publishtime);
		values.put("Ordr", chapterorder);
		values.put("Ver", ver);
		values.put("Right", rights);
		values.put("JSONObjectString", chapterJsonString);
		this.db.insert("Chapter", null, values);
	}

	public final ArrayList<ChapterSummary> findChapters(String proId , String account) {
		ArrayList list = new ArrayList();
		StringBuilder sqlWhereSB = new StringBuilder();
		sqlWhereSB.append("Product_ID").append("=? and ");
		sqlWhereSB.append("MemberAccount").append("=? ");
		// No ordering is requested, so rows come back in whatever order SQLite returns them.
		Cursor cursor = this.db.query("Chapter", null, sqlWhereSB.toString(), new String[]{String.valueOf(proId), String.valueOf(account)}, null, null, null, null);

		while (cursor.moveToNext()) {
			ChapterSummary chapterSummary = new ChapterSummary();
			// every column is read, but only the stored JSON string is kept
			cursor.getString(0);
			cursor.getString(1);
			cursor.getString(2);
			cursor.getString(3);
			cursor.getString(4);
			cursor.getString(5);
			cursor.getString(6);
			cursor.getString(7);
			cursor.getString(8);
			cursor.getString(9);
			// Index 10 is JSONObjectString, the last column in the Chapter table's creation order.
			chapterSummary.jsonObjectString = cursor.getString(10);
			list.add(chapterSummary);
		}

		cursor.close();

		return list;
	}
}
