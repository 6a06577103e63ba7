/*
 * Persists the books of each member account in the Product table through the shared StoreDbHelper
 * connection. insertProduct creates a row with its reading state reset, and updateProduct rewrites
 * all columns of the matching rows. The find methods either select rows by product and account or
 * list an account's local books ordered by LastTime or by LastReadingTime. Each result row becomes
 * a BookRecord through fromCursor, which reads the thirty-two columns by position.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class ProductStore {
	public final SQLiteDatabase db;

	public ProductStore(Context context) {
		this.db = StoreDbHelper.getDatabase(context);
	}

	/**
	 * Reading state starts fixed: Chapter_ID, Position and Reading_Progress are "0" and
	 * LastReadingTime is empty. The new row therefore stays out of findRecentlyRead until
	 * updateProduct stores a reading time. The insert result is not checked.
	 */
	public final void insertProduct(String productId, String account , String localStatus , String productTitle , String imageCover, String imgcoverPath, String author, String statusStatus, String publishArticle, String words, String view, String collection, String share,String mainCategory, String subCategory, String authorize, String contentType, String contentRating, String publishTime, String summary, String buyPoint, String promotag, String isCharge, String isShelf, String isPurchase, String readProhibition, String lastTime, String jsonObjectString) {
		ContentValues values = new ContentValues();
		values.put("Product_ID", productId);
		values.put("MemberAccount", account);
		values.put("LocalStatus", localStatus);
		values.put("Chapter_ID", "0");
		values.put("Position", "0");
		values.put("Reading_Progress", "0");
		values.put("Title", productTitle);
		values.put("Imgcover", imageCover);
		values.put("Imgcover_Path", imgcoverPath);
		values.put("Author", author);
		values.put("Status_status", statusStatus);
		values.put("Publish_article", publishArticle);
		values.put("Words", words);
		values.put("View", view);
		values.put("Collection", collection);
		values.put("Share", share);
		values.put("Main_category", mainCategory);
		values.put("Sub_category", subCategory);
		values.put("Authorize", authorize);
		values.put("Contenttype", contentType);
		values.put("Contentrating", contentRating);
		values.put("Publishtime", publishTime);
		values.put("Summary", summary);
		values.put("Buy_point", buyPoint);
		values.put("Promotag", promotag);
		values.put("Is_charge", isCharge);
		values.put("Is_shelf", isShelf);
		values.put("Is_purchase", isPurchase);
		values.put("Read_prohibition", readProhibition);
		values.put("LastReadingTime", "");
		values.put("LastTime", lastTime);
		values.put("JSONObjectString", jsonObjectString);
		this.db.insert("Product", null, values);
	}

	/**
	 * Returns true when at least one row matched the product and account pair. Every matching row
	 * receives all thirty-two values, key columns included, and since the table has no key, two
	 * rows for the same pair would both be overwritten.
	 */
	public final boolean updateProduct(BookRecord book) {
		ContentValues values = new ContentValues();
		values.put("Product_ID", book.productId);
		values.put("MemberAccount", book.memberAccount);
		values.put("LocalStatus", book.localStatus);
		values.put("Chapter_ID", book.chapterId);
		values.put("Position", book.position);
		values.put("Reading_Progress", book.readingProgress);
		values.put("Title", book.title);
		values.put("Imgcover", book.imgcover);
		values.put("Imgcover_Path", book.imgcoverPath);
		values.put("Author", book.author);
		values.put("Status_status", book.statusStatus);
		values.put("Publish_article", book.publishArticle);
		values.put("Words", book.words);
		values.put("View", book.view);
		values.put("Collection", book.collection);
		values.put("Share", book.share);
		values.put("Main_category", book.mainCategory);
		values.put("Sub_category", book.subCategory);
		values.put("Authorize", book.authorize);
		values.put("Contenttype", book.contentType);
		values.put("Contentrating", book.contentRating);
		values.put("Publishtime", book.publishTime);
		values.put("Summary", book.summary);
		values.put("Buy_point", book.buyPoint);
		values.put("Promotag", book.promotag);
		values.put("Is_charge", book.isCharge);
		values.put("Is_shelf", book.isShelf);
		values.put("Is_purchase", book.isPurchase);
		values.put("Read_prohibition", book.readProhibition);
		values.put("LastReadingTime", book.lastReadingTime);
		values.put("LastTime", book.lastTime);
		values.put("JSONObjectString", book.jsonObjectString);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("Product_ID").append("=? and ");
		stringBuilder.append("MemberAccount").append("=? ");
		return this.db.update("Product", values, stringBuilder.toString(), new String[]{String.valueOf(book.productId), String.valueOf(book.memberAccount)}) > 0;
	}

	/**
	 * Returns every row for the pair as a list, because the schema does not stop duplicate rows.
	 */
	public final ArrayList<BookRecord> findProducts(String productId, String account) {
		ArrayList productList = new ArrayList();

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("Product_ID").append("=? and ");
		stringBuilder.append("MemberAccount").append("=? ");
		Cursor cursor = this.db.query("Product", null, stringBuilder.toString(), new String[]{String.valueOf(productId), String.valueOf(account)}, null, null, null, null);
		while (cursor.moveToNext()) {
			BookRecord book = fromCursor(cursor);
			productList.add(book);
		}
		cursor.close();
		return productList;
	}

	public final ArrayList<BookRecord> findLocalProducts(String account) {
		ArrayList productList = new ArrayList();

		StringBuilder sqlWhere = new StringBuilder();
		sqlWhere.append("MemberAccount").append("=? ");
		// Rows whose Contenttype is exactly 4 are left out, and so are rows where Contenttype is
		// null, because a comparison with NULL is never true.
		sqlWhere.append(" and  ").append("Contenttype").append("!=\"").append("4").append("\" ");
		// LocalStatus must be the text true, and insertProduct stores whatever text the caller
		// passes.
		sqlWhere.append(" and  ").append("LocalStatus").append("=\"").append("true").append("\"").append(" ");
		// The ordering is added to the selection text because orderBy is null. LastTime is
		// compared as text, so newest first holds only when the stored text sorts in time order.
		sqlWhere.append("order by ").append("LastTime").append(" desc ");
		Cursor cursor = this.db.query("Product", null, sqlWhere.toString(), new String[]{String.valueOf(account)}, null, null, null, null);
		while (cursor.moveToNext()) {
			BookRecord book = fromCursor(cursor);
			productList.add(book);
		}
		cursor.close();
		return productList;
	}

	public final ArrayList<BookRecord> findRecentlyRead(String account) {
		ArrayList productList = new ArrayList();

		StringBuilder sqlWhere = new StringBuilder();
		sqlWhere.append("MemberAccount").append("=? ");
		sqlWhere.append(" and  ").append("Contenttype").append("!=\"").append("4").append("\" ");
		// Rows with an empty LastReadingTime, as insertProduct writes it, are excluded, and so are
		// rows where it is null.
		sqlWhere.append(" and  ").append("LastReadingTime").append("!=\"").append("\" ");
		sqlWhere.append("and ").append("LocalStatus").append("=\"").append("true").append("\" ");
		// Sorting is descending on the LastReadingTime text, so the most recent read comes first
		// when that text sorts chronologically.
		sqlWhere.append("order by ").append("LastReadingTime").append(" desc ");
		Cursor cursor = this.db.query("Product", null, sqlWhere.toString(), new String[]{String.valueOf(account)}, null, null, null, null);
		while (cursor.moveToNext()) {
			BookRecord book = fromCursor(cursor);
			productList.add(book);
		}
		cursor.close();
		return productList;
	}

	/**
	 * These positions follow the Product table's creation order in StoreDbHelper.onCreate, so
	 * adding or moving a column there means changing these indexes.
	 */
	public static BookRecord fromCursor(Cursor cur) {
		BookRecord book = new BookRecord();
		book.productId = cur.getString(0);//Product_ID
		book.memberAccount = cur.getString(1);//MemberAccount
		book.localStatus = cur.getString(2);//LocalStatus
		book.chapterId = cur.getString(3);//Chapter_ID
		book.position = cur.getString(4);//Position
		book.readingProgress = cur.getString(5);//Reading_Progress
		book.title = cur.getString(6);//Title
		book.imgcover = cur.getString(7);//Imgcover
		book.imgcoverPath = cur.getString(8);//Imgcover_Path
		book.author = cur.getString(9);//Author
		book.statusStatus = cur.getString(10);//Status_status
		book.publishArticle = cur.getString(11);//Publish_article
		book.words = cur.getString(12);//Words
		book.view = cur.getString(13);//View
		book.collection = cur.getString(14);//Collection
		book.share = cur.getString(15);//Share
		book.mainCategory = cur.getString(16);//Main_category
		book.subCategory = cur.getString(17);//Sub_category
		book.authorize = cur.getString(18);//Authorize
		book.contentType = cur.getString(19);//Contenttype
		book.contentRating = cur.getString(20);//Contentrating
		book.publishTime = cur.getString(21);//Publishtime
		book.summary = cur.getString(22);//Summary
		book.buyPoint = cur.getString(23);//Buy_point
		book.promotag = cur.getString(24);//Promotag
		book.isCharge = cur.getString(25);//Is_charge
		book.isShelf = cur.getString(26);//Is_shelf
		book.isPurchase = cur.getString(27);//Is_purchase
		book.readProhibition = cur.getString(28);//Read_prohibition
		book.lastReadingTime = cur.getString(29);//LastReadingTime
		book.lastTime = cur.getString(30);//LastTime
		book.jsonObjectString = cur.getString(31);//JSONObjectString
		return book;
	}
}
