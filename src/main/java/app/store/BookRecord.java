/*
 * Holds one row as public, mutable String fields with no methods, so counts and times such as
 * words, view or lastTime are kept as text.
 */
package app.store;

/**
 * One Product row of mydcstore.db, fields in the column order of ProductStore.fromCursor.
 */
public class BookRecord {
	/**
	 * Unlike MemberAccountRecord, no field has an initializer, so a new record holds null in every
	 * field until it is filled.
	 */
	public String productId;
	public String memberAccount;
	public String localStatus;
	public String chapterId;
	public String position;
	public String readingProgress;
	public String title;
	public String imgcover;
	public String imgcoverPath;
	public String author;
	public String statusStatus;
	public String publishArticle;
	public String words;
	public String view;
	public String collection;
	public String share;
	public String mainCategory;
	public String subCategory;
	public String authorize;
	public String contentType;
	public String contentRating;
	public String publishTime;
	public String summary;
	public String buyPoint;
	public String promotag;
	public String isCharge;
	public String isShelf;
	public String isPurchase;
	public String readProhibition;
	public String lastReadingTime;
	public String lastTime;
	public String jsonObjectString;
}
