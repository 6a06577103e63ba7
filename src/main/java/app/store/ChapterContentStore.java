/*
 * Reads and writes ChapterContent rows for a product, chapter and member account through the
 * connection shared by StoreDbHelper.getDatabase. Every query selects all columns and turns each
 * row into a ChapterContent with fromCursor, which relies on the table's column order. The table
 * has no key, so insertContent always adds a row, while updateContent rewrites every row that
 * matches the product, chapter and account triple. A caller can use findContents to decide which
 * of the two to call.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class ChapterContentStore {

	/**
	 * This is the same connection the other stores hold, so no store opens its own.
	 */
	public final SQLiteDatabase db;

	public ChapterContentStore(Context context) {
		db = StoreDbHelper.getDatabase(context);
	}

	/**
	 * A null argument is stored as SQL NULL. A null product, chapter or account breaks the
	 * schema's NOT NULL rule, and insert then returns -1 without throwing; that result is not
	 * checked here.
	 */
	public final void insertContent(String proID, String chapID, String member, String content, String version, String mediaurl, String title, String chapterOrder, String right) {
		ContentValues values = new ContentValues();
		values.put("Product_ID", proID);
		values.put("Chapter_ID", chapID);
		values.put("MemberAccount", member);
		values.put("Content", content);
		values.put("Ver", version);
		values.put("Media", mediaurl);
		values.put("Title", title);
		values.put("Ordr", chapterOrder);
		values.put("Right", right);
		db.insert("ChapterContent", null, values);
	}

	/**
	 * The three key columns are written back with their own values, so only the other six columns
	 * change. A null key field is bound as the text null and matches only rows that hold that
	 * literal text.
	 */
	public final void updateContent(ChapterContent chapter) {
		ContentValues values = new ContentValues();
		values.put("Product_ID", chapter.productId);
		values.put("Chapter_ID", chapter.chapterId);
		values.put("MemberAccount", chapter.memberAccount);
		values.put("Content", chapter.getContent());
		values.put("Ver", chapter.ver);
		values.put("Media", chapter.getMedia());
		values.put("Title", chapter.title);
		values.put("Ordr", chapter.ordr);
		values.put("Right", chapter.right);
		StringBuilder sqlWcl = new StringBuilder();
		sqlWcl.append("Product_ID").append("=? and ");
		sqlWcl.append("Chapter_ID").append("=? and ");
		sqlWcl.append("MemberAccount").append("=? ");
		db.update("ChapterContent", values, sqlWcl.toString(), new String[]{String.valueOf(chapter.productId), String.valueOf(chapter.chapterId), String.valueOf(chapter.memberAccount)});
	}

	public final ArrayList<ChapterContent> findContents(String productid, String chapterId, String account) {
		ArrayList list = new ArrayList();
		StringBuilder sqlWclSB = new StringBuilder();
		sqlWclSB.append("Product_ID").append("=? and ");
		sqlWclSB.append("Chapter_ID").append("=? and ");
		sqlWclSB.append("MemberAccount").append("=? ");
		Cursor cursor = this.db.query("ChapterContent", null, sqlWclSB.toString(), new String[]{String.valueOf(productid), String.valueOf(chapterId), String.valueOf(account)}, null, null, null, null);
		while (cursor.moveToNext()) {
			ChapterContent cc = fromCursor(cursor);
			list.add(cc);
		}
		cursor.close();
		return list;
	}

	public final ArrayList<ChapterContent> findPurchasedContents(String bookid , String account) {
		ArrayList list = new ArrayList();
		StringBuilder sqlWclSB = new StringBuilder();
		sqlWclSB.append("Product_ID").append("=? and ");
		sqlWclSB.append("MemberAccount").append("=? and ");
		// The sorting clause sits at the end of the selection text because the orderBy argument is
		// null. Chapter_ID is text, so "10" sorts before "9".
		sqlWclSB.append("Right").append("=\"").append("Y").append("\" and ");
		// Rows whose Ordr is exactly -1 are dropped, and so are rows with a null Ordr, because a
		// comparison with NULL is not true.
		sqlWclSB.append("Ordr").append("!=\"").append("-1").append("\"  ");
		sqlWclSB.append("order by ").append("Chapter_ID").append(" ");
		Cursor cursor = this.db.query("ChapterContent", null, sqlWclSB.toString(), new String[]{String.valueOf(bookid), String.valueOf(account)}, null, null, null, null);
		while (cursor.moveToNext()) {
			ChapterContent cc = fromCursor(cursor);
			list.add(cc);
		}
		cursor.close();
		return list;
	}

	/**
	 * This uses the same filter as findPurchasedContents but without the Right check, so chapters
	 * with any right value are returned.
	 */
	public final ArrayList<ChapterContent> findVisibleContents(String bookid , String account) {
		ArrayList list = new ArrayList();
		StringBuilder sqlWclSB = new StringBuilder();
		sqlWclSB.append("Product_ID").append("=? and ");
		sqlWclSB.append("MemberAccount").append("=? and ");
		sqlWclSB.append("Ordr").append("!=\"").append("-1").append("\"  ");
		sqlWclSB.append("order by ").append("Chapter_ID").append(" ");
		Cursor cursor = this.db.query("ChapterContent", null, sqlWclSB.toString(), new String[]{String.valueOf(bookid), String.valueOf(account)}, null, null, null, null);
		while (cursor.moveToNext()) {
			list.add(((ChapterContent) fromCursor(cursor)));
		}
		cursor.close();
		return list;
	}

	public final ArrayList<ChapterContent> findContentsByChapterIds(String bookid , String chapterIds, String account) {
		ArrayList list = new ArrayList();
		StringBuilder sqlWclSB = new StringBuilder();
		sqlWclSB.append("Product_ID").append("=? and ");
		// chapterIds is a ready-made comma-separated id list
		ArrayList<String> ids = splitIds(chapterIds);
		// Each id gets one placeholder: ids 3 and 5 give "Chapter_ID in (?,?)". With no ids the
		// list is empty and SQLite matches no row.
		sqlWclSB.append("Chapter_ID").append(" in (");
		for (int i = 0; i < ids.size(); i++) {
			sqlWclSB.append(i == 0 ? "?" : ",?");
		}
		sqlWclSB.append(") and ");
		sqlWclSB.append("MemberAccount").append("=?  ");
		sqlWclSB.append("order by ").append("Chapter_ID").append(" ");
		// The arguments follow the placeholder order: product first, then each id, then the
		// account, so two ids give an array of four.
		String[] args = new String[ids.size() + 2];
		args[0] = String.valueOf(bookid);
		for (int i = 0; i < ids.size(); i++) {
			args[i + 1] = ids.get(i);
		}
		args[args.length - 1] = String.valueOf(account);
		Cursor cursor = this.db.query("ChapterContent", null, sqlWclSB.toString(), args, null, null, null, null);

		while (cursor.moveToNext()) {
			ChapterContent cc = fromCursor(cursor);
			list.add(cc);
		}
		cursor.close();

		return list;
	}

	/**
	 * Splits on commas, trims each part, strips one matching pair of single or double quotes and
	 * drops empty parts. For example " '12' ,,"7"" yields 12 and 7, and null yields an empty list.
	 */
	private static ArrayList<String> splitIds(String chapterIds) {
		ArrayList<String> ids = new ArrayList<String>();
		if (chapterIds == null) {
			return ids;
		}
		for (String part : chapterIds.split(",")) {
			String id = part.trim();
			if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\"")))) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() > 0) {
				ids.add(id);
			}
		}
		return ids;
	}

	public static ChapterContent fromCursor(Cursor cur) {
		ChapterContent chapterContent = new ChapterContent();
		chapterContent.setProductId(cur.getString(0));
		chapterContent.setChapterId(cur.getString(1));
		chapterContent.setMemberAccount(cur.getString(2));
		// Any exception while reading the content column is printed and leaves the content empty,
		// so the row is still returned.
		try {
			chapterContent.setContent(cur.getString(3));
		} catch (Exception e) {
			e.printStackTrace();
			chapterContent.setContent("");
		}
		chapterContent.setVer(cur.getString(4));
		chapterContent.setMedia(cur.getString(5));
		chapterContent.setTitle(cur.getString(6));
		chapterContent.setOrdr(cur.getString(7));
		chapterContent.setRight(cur.getString(8));
		return chapterContent;
	}
}
