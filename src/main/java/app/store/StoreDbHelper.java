/*
 * Creates and versions the app's SQLite file with four tables, Member, Product, Chapter and
 * ChapterContent, and hands each store one shared connection through getDatabase. SQLiteOpenHelper
 * calls onCreate for a fresh file, onUpgrade when the file's version is below DB_VERSION and
 * onDowngrade when it is above. No table declares a key, so duplicate rows can exist, and the
 * stores match rows by their product, chapter and account columns. Every store reads columns by
 * position, so the column order built here is relied on elsewhere.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class StoreDbHelper
		extends SQLiteOpenHelper
{
	/**
	 * This is the cached connection every store shares; getDatabase replaces it once it is null or
	 * closed.
	 */
	public static SQLiteDatabase database = null;

	private static final String DB_NAME = "mydcstore.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade for files at a lower version. The
	 * branches there cover old versions up to 25.
	 */
	private static final int DB_VERSION = 26;

	public StoreDbHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		Log.d("MyDCStoreDBHelper", "MyDCStoreDBHelper VERSION : " + DB_VERSION  + "  " + DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// The column order here must match MemberStore.fromCursor and the SELECT in
		// MemberStore.migrateMemberSql, since both rely on position.
		StringBuilder memberSqlCommand = new StringBuilder("CREATE TABLE ").append("Member").append(" (");
		memberSqlCommand.append("MemberAccount").append(" TEXT NOT NULL, ");
		memberSqlCommand.append("CookieUm2").append(" TEXT NOT NULL, ");
		memberSqlCommand.append("LoginStatus").append(" TEXT NOT NULL, ");
		// The datetime default fills LoginDate only when an insert leaves the column out, and
		// MemberStore always supplies it, even as null.
		memberSqlCommand.append("LoginDate").append(" DATETIME DEFAULT (datetime('now','localtime')) , ");
		memberSqlCommand.append("Device_ID").append(" TEXT , ");
		memberSqlCommand.append("Email").append(" TEXT, ");
		memberSqlCommand.append("Gender").append(" TEXT, ");
		memberSqlCommand.append("Link").append(" TEXT, ");
		memberSqlCommand.append("Location").append(" TEXT, ");
		memberSqlCommand.append("Member_ID").append(" TEXT, ");
		memberSqlCommand.append("MobileNumber").append(" TEXT, ");
		memberSqlCommand.append("Name").append(" TEXT, ");
		memberSqlCommand.append("ProfilePicture").append(" TEXT, ");
		memberSqlCommand.append("ProfilePicture_Path").append(" TEXT, ");
		memberSqlCommand.append("SNS_Account").append(" TEXT, ");
		memberSqlCommand.append("SNS_Type").append(" TEXT, ");
		memberSqlCommand.append("TestUpgrade").append(" TEXT)");

		// Thirty-two columns in the order ProductStore.fromCursor reads them; LocalStatus, like
		// the two id columns, cannot be null.
		StringBuilder productSqlCommand = new StringBuilder("CREATE TABLE ").append("Product").append(" (");
		productSqlCommand.append("Product_ID").append(" TEXT NOT NULL, ");
		productSqlCommand.append("MemberAccount").append(" TEXT NOT NULL, ");
		productSqlCommand.append("LocalStatus").append(" TEXT NOT NULL, ");
		productSqlCommand.append("Chapter_ID").append(" TEXT , ");
		productSqlCommand.append("Position").append(" TEXT , ");
		productSqlCommand.append("Reading_Progress").append(" TEXT , ");
		productSqlCommand.append("Title").append(" TEXT , ");
		productSqlCommand.append("Imgcover").append(" TEXT , ");
		productSqlCommand.append("Imgcover_Path").append(" TEXT , ");
		productSqlCommand.append("Author").append(" TEXT , ");
		productSqlCommand.append("Status_status").append(" TEXT , ");
		productSqlCommand.append("Publish_article").append(" TEXT , ");
		productSqlCommand.append("Words").append(" TEXT , ");
		productSqlCommand.append("View").append(" TEXT , ");
		productSqlCommand.append("Collection").append(" TEXT , ");
		productSqlCommand.append("Share").append(" TEXT , ");
		productSqlCommand.append("Main_category").append(" TEXT , ");
		productSqlCommand.append("Sub_category").append(" TEXT , ");
		productSqlCommand.append("Authorize").append(" TEXT , ");
		productSqlCommand.append("Contenttype").append(" TEXT , ");
		productSqlCommand.append("Contentrating").append(" TEXT , ");
		productSqlCommand.append("Publishtime").append(" TEXT , ");
		productSqlCommand.append("Summary").append(" TEXT , ");
		productSqlCommand.append("Buy_point").append(" TEXT , ");
		productSqlCommand.append("Promotag").append(" TEXT , ");
		productSqlCommand.append("Is_charge").append(" TEXT , ");
		productSqlCommand.append("Is_shelf").append(" TEXT , ");
		productSqlCommand.append("Is_purchase").append(" TEXT , ");
		productSqlCommand.append("Read_prohibition").append(" TEXT , ");
		productSqlCommand.append("LastReadingTime").append(" TEXT , ");
		productSqlCommand.append("LastTime").append(" TEXT , ");
		productSqlCommand.append("JSONObjectString").append(" TEXT)");

		// Eleven columns; ChapterStore.findChapters reads JSONObjectString as index 10.
		StringBuilder chapterSqlCommand = new StringBuilder("CREATE TABLE ").append("Chapter").append(" (");
		chapterSqlCommand.append("Product_ID").append(" TEXT NOT NULL, ");
		chapterSqlCommand.append("Chapter_ID").append(" TEXT NOT NULL, ");
		chapterSqlCommand.append("MemberAccount").append(" TEXT NOT NULL, ");
		chapterSqlCommand.append("Title").append(" TEXT , ");
		chapterSqlCommand.append("Isfree").append(" TEXT , ");
		chapterSqlCommand.append("Point").append(" TEXT , ");
		chapterSqlCommand.append("Publishtime").append(" TEXT , ");
		chapterSqlCommand.append("Ordr").append(" TEXT , ");
		chapterSqlCommand.append("Ver").append(" TEXT , ");
		chapterSqlCommand.append("Right").append(" TEXT , ");
		chapterSqlCommand.append("JSONObjectString").append(" TEXT)");

		// Nine columns in the order ChapterContentStore.fromCursor reads them.
		StringBuilder chapterContentSqlCommand = new StringBuilder("CREATE TABLE ").append("ChapterContent").append(" (");
		chapterContentSqlCommand.append("Product_ID").append(" TEXT NOT NULL, ");
		chapterContentSqlCommand.append("Chapter_ID").append(" TEXT NOT NULL, ");
		chapterContentSqlCommand.append("MemberAccount").append(" TEXT NOT NULL, ");
		chapterContentSqlCommand.append("Content").append(" TEXT , ");
		chapterContentSqlCommand.append("Ver").append(" TEXT , ");
		chapterContentSqlCommand.append("Media").append(" TEXT , ");
		chapterContentSqlCommand.append("Title").append(" TEXT , ");
		chapterContentSqlCommand.append("Ordr").append(" TEXT , ");
		chapterContentSqlCommand.append("Right").append(" TEXT)");

		db.execSQL(memberSqlCommand.toString());
		db.execSQL(productSqlCommand.toString());
		db.execSQL(chapterSqlCommand.toString());
		db.execSQL(chapterContentSqlCommand.toString());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.d("MyDCStoreDBHelper", "oldVersion : " + oldVersion + " , newVersion : " + newVersion);
		StringBuilder memberSqlCommand;
		// Any file older than version 25 is rebuilt from scratch: all four tables are dropped and
		// recreated empty. A version-24 file therefore loses every stored member, product and
		// chapter row.
		if (oldVersion < 25)
		{
			StringBuilder delSqlCommand = new StringBuilder("DROP TABLE IF EXISTS ").append("Member");
			StringBuilder sqlCommand = new StringBuilder("DROP TABLE IF EXISTS ").append("Product");
			StringBuilder chapterCStringCommand = new StringBuilder("DROP TABLE IF EXISTS ").append("Chapter");
			StringBuilder contentSqlStringCommand = new StringBuilder("DROP TABLE IF EXISTS ").append("ChapterContent");
			// IF EXISTS lets each drop succeed even when that table was never created.
			db.execSQL(delSqlCommand.toString());
			db.execSQL(sqlCommand.toString());
			db.execSQL(chapterCStringCommand.toString());
			db.execSQL(contentSqlStringCommand.toString());
			onCreate(db);
		}
		else if (oldVersion == 25)
		{
			// rebuild Member with the TestUpgrade column and copy the old rows over
			db.beginTransaction();
			// Renaming keeps the old rows under _Member while a Member table with the TestUpgrade
			// column is created. Version 25 to 26 touches only Member, so product and chapter data
			// survive.
			memberSqlCommand = new StringBuilder("ALTER TABLE ").append("Member").append(" RENAME TO ").append(new StringBuilder("_").append("Member").toString());
			db.execSQL(memberSqlCommand.toString());
			memberSqlCommand = new StringBuilder("CREATE TABLE ").append("Member").append(" (");
			memberSqlCommand.append("MemberAccount").append(" TEXT NOT NULL, ");
			memberSqlCommand.append("CookieUm2").append(" TEXT NOT NULL, ");
			memberSqlCommand.append("LoginStatus").append(" TEXT NOT NULL, ");
			memberSqlCommand.append("LoginDate").append(" DATETIME DEFAULT (datetime('now','localtime')) , ");
			memberSqlCommand.append("Device_ID").append(" TEXT , ");
			memberSqlCommand.append("Email").append(" TEXT, ");
			memberSqlCommand.append("Gender").append(" TEXT, ");
			memberSqlCommand.append("Link").append(" TEXT, ");
			memberSqlCommand.append("Location").append(" TEXT, ");
			memberSqlCommand.append("Member_ID").append(" TEXT, ");
			memberSqlCommand.append("MobileNumber").append(" TEXT, ");
			memberSqlCommand.append("Name").append(" TEXT, ");
			memberSqlCommand.append("ProfilePicture").append(" TEXT, ");
			memberSqlCommand.append("ProfilePicture_Path").append(" TEXT, ");
			memberSqlCommand.append("SNS_Account").append(" TEXT, ");
			memberSqlCommand.append("SNS_Type").append(" TEXT, ");
			memberSqlCommand.append("TestUpgrade").append(" TEXT)");
			db.execSQL(memberSqlCommand.toString());
			// The copy must run after the new table exists and before the old one is dropped. It
			// inserts by position, so the column list above must keep the order the statement
			// selects.
			db.execSQL(MemberStore.migrateMemberSql);
			// Marking success before endTransaction commits the rename, the create and the copy
			// together; without it, endTransaction would roll them back.
			db.setTransactionSuccessful();
			db.endTransaction();
			// The temporary _Member table is dropped after the commit, once its rows live in the
			// new Member table.
			memberSqlCommand = new StringBuilder("DROP TABLE IF EXISTS ").append(new StringBuilder("_").append("Member").toString());
			db.execSQL(memberSqlCommand.toString());
		}
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Opening a file whose version is above DB_VERSION therefore fails inside
		// getWritableDatabase, and the exception reaches whichever store constructor called
		// getDatabase.
		throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
	}

	public static SQLiteDatabase getDatabase(Context context)
	{
		// A closed connection is replaced with a new helper's writable database, so stores created
		// afterwards get a working connection. Stores that already hold the old reference keep
		// that reference.
		if ((database == null) || (!database.isOpen())) {
			database = new StoreDbHelper(context).getWritableDatabase();
		}
		return database;
	}
}
