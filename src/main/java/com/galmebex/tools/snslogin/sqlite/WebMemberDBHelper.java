/*
 * Keeps web login sessions in web_member.db, one row per account in its member_data table, holding
 * the session's cookies, its um2 value and a status and message pair. insertFacebookUser and
 * insertUdnUser are upserts keyed on account: each looks the account up, maps a null or "000"
 * status to "200", then updates or inserts. They write different sets of columns, so one row can
 * hold values from both. getMemberData returns one account's row as an open cursor,
 * clearMemberData empties the table, and onUpgrade either adds columns or rebuilds the table.
 */
package com.galmebex.tools.snslogin.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class WebMemberDBHelper extends SQLiteOpenHelper {
    /**
     * Version 4 is the one at which onUpgrade adds status, messaage and member_from in place.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "web_member.db";

    public WebMemberDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The table is also named member_data in MemberDBHelper, but it lives in a separate database
     * file, so the two do not collide.
     */
    public abstract static class MemberEntry implements BaseColumns {
        private static final String TABLE_NAME = "member_data";
        public static final String COLUMN_NAME_ACCOUNT = "account";
        public static final String COLUMN_NAME_UM2 = "um2";
        public static final String COLUMN_NAME_COOKIES = "cookies";
        public static final String COLUMN_NAME_EMAIL = "email";
        public static final String COLUMN_NAME_BINDING_MEMBER = "binding_member";
        public static final String COLUMN_NAME_ACTIVE_SERVICE = "active_service";
        public static final String COLUMN_NAME_TOKEN_BUSINESS = "token_business";
        public static final String COLUMN_NAME_UID = "uid";
        public static final String COLUMN_NAME_APP_ID = "app_id";
        public static final String COLUMN_NAME_AVATAR = "avatar";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_STATUS = "status";
        /**
         * The SQL column is spelled messaage, so raw SQL must use this constant's value rather
         * than the word message.
         */
        public static final String COLUMN_NAME_MESSAGE = "messaage";
        public static final String COLUMN_NAME_FROM = "member_from";
    }

    /**
     * account is the primary key. SQLite does not enforce varchar lengths, so, for example, an
     * account longer than 30 characters is stored whole.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + MemberEntry.TABLE_NAME + " (" +
                    MemberEntry.COLUMN_NAME_ACCOUNT + " varchar(30)" + " PRIMARY KEY," +
                    MemberEntry.COLUMN_NAME_EMAIL + " varchar(50),"
                    + MemberEntry.COLUMN_NAME_ACTIVE_SERVICE + " varchar(10),"
                    + MemberEntry.COLUMN_NAME_TOKEN_BUSINESS + " varchar(50),"
                    + MemberEntry.COLUMN_NAME_UID + " varchar(50),"
                    + MemberEntry.COLUMN_NAME_BINDING_MEMBER + " varchar(10),"
                    + MemberEntry.COLUMN_NAME_APP_ID + " varchar(50),"
                    + MemberEntry.COLUMN_NAME_COOKIES + " TEXT ,"
                    + MemberEntry.COLUMN_NAME_AVATAR + " TEXT ,"
                    + MemberEntry.COLUMN_NAME_NAME + " TEXT ,"
                    + MemberEntry.COLUMN_NAME_STATUS + " TEXT ,"
                    + MemberEntry.COLUMN_NAME_MESSAGE + " TEXT ,"
                    + MemberEntry.COLUMN_NAME_FROM + " TEXT ,"
                    + MemberEntry.COLUMN_NAME_UM2 + "  varchar(100));";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + MemberEntry.TABLE_NAME;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving from any older version to 4 keeps existing rows and adds three columns. ALTER
        // TABLE ADD COLUMN needs the table to lack each of those names.
        if(newVersion == 4 && newVersion>oldVersion){
            String ALTER_TBL = "ALTER TABLE " + MemberEntry.TABLE_NAME + " ADD COLUMN " +
                    MemberEntry.COLUMN_NAME_STATUS + " TEXT";
            String ALTER_TBL2 = "ALTER TABLE " + MemberEntry.TABLE_NAME + " ADD COLUMN " +
                    MemberEntry.COLUMN_NAME_MESSAGE + " TEXT";
            String ALTER_TBL3 = "ALTER TABLE " + MemberEntry.TABLE_NAME + " ADD COLUMN " +
                    MemberEntry.COLUMN_NAME_FROM + " TEXT";
            // The new columns hold NULL in existing rows until an insert method writes them.
            db.execSQL(ALTER_TBL);
            db.execSQL(ALTER_TBL2);
            db.execSQL(ALTER_TBL3);
        }else {
            // Any other upgrade, such as a later move from 4 to 5, drops all sessions and
            // recreates the table with the full current schema.
            db.execSQL(SQL_DELETE_ENTRIES);
            onCreate(db);
        }
    }

    /**
     * On update it writes every column except account, so null arguments clear stored values; for
     * example, a later call with avatar null erases a saved avatar.
     */
    public void insertFacebookUser(String account, String token_business, String uid, String binding_member, String app_id, String cookies, String um2, String active_service, String avatar, String email, String name, String status, String message,String member_from) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = MemberEntry.COLUMN_NAME_ACCOUNT + " = ?";
        String[] whereArgs = {String.valueOf(account)};
        // Only the row count is used, and the status mapping below does not depend on it.
        Cursor cursor = db.query(
                MemberEntry.TABLE_NAME,  // The table to query
                new String[]{MemberEntry.COLUMN_NAME_ACCOUNT},             // The array of columns to return (pass null to get all)
                whereClause,              // The columns for the WHERE clause
                whereArgs,           // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null      // The sort order
        );
        //for facebook using
        if(status==null||status.equals("000")){
            // Status "000" or null is stored as "200"; any other value, such as "401", is stored
            // unchanged.
            status="200";
        }
        // account is the primary key and is matched exactly, so the update changes at most
        // one row.
        if (cursor.getCount() != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MemberEntry.COLUMN_NAME_TOKEN_BUSINESS, token_business);
            contentValues.put(MemberEntry.COLUMN_NAME_UID, uid);
            contentValues.put(MemberEntry.COLUMN_NAME_BINDING_MEMBER, binding_member);
            contentValues.put(MemberEntry.COLUMN_NAME_APP_ID, app_id);
            contentValues.put(MemberEntry.COLUMN_NAME_COOKIES, cookies);
            contentValues.put(MemberEntry.COLUMN_NAME_UM2, um2);
            contentValues.put(MemberEntry.COLUMN_NAME_ACTIVE_SERVICE, active_service);
            contentValues.put(MemberEntry.COLUMN_NAME_AVATAR, avatar);
            contentValues.put(MemberEntry.COLUMN_NAME_EMAIL, email);
            contentValues.put(MemberEntry.COLUMN_NAME_NAME, name);
            contentValues.put(MemberEntry.COLUMN_NAME_STATUS, status);
            contentValues.put(MemberEntry.COLUMN_NAME_MESSAGE, message);
            contentValues.put(MemberEntry.COLUMN_NAME_FROM, member_from);
            db.update(MemberEntry.TABLE_NAME, contentValues, whereClause, whereArgs);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MemberEntry.COLUMN_NAME_ACCOUNT, account);
            contentValues.put(MemberEntry.COLUMN_NAME_TOKEN_BUSINESS, token_business);
            contentValues.put(MemberEntry.COLUMN_NAME_UID, uid);
            contentValues.put(MemberEntry.COLUMN_NAME_BINDING_MEMBER, binding_member);
            contentValues.put(MemberEntry.COLUMN_NAME_APP_ID, app_id);
            contentValues.put(MemberEntry.COLUMN_NAME_COOKIES, cookies);
            contentValues.put(MemberEntry.COLUMN_NAME_UM2, um2);
            contentValues.put(MemberEntry.COLUMN_NAME_ACTIVE_SERVICE, active_service);
            contentValues.put(MemberEntry.COLUMN_NAME_AVATAR, avatar);
            contentValues.put(MemberEntry.COLUMN_NAME_EMAIL, email);
            contentValues.put(MemberEntry.COLUMN_NAME_NAME, name);
            contentValues.put(MemberEntry.COLUMN_NAME_STATUS, status);
            contentValues.put(MemberEntry.COLUMN_NAME_MESSAGE, message);
            contentValues.put(MemberEntry.COLUMN_NAME_FROM, member_from);
            // The new row gets account plus all thirteen other columns as passed.
            db.insert(MemberEntry.TABLE_NAME, null, contentValues);
        }

        cursor.close();
    }

    /**
     * Writes only account, email, active_service, cookies, um2, status, message and member_from.
     * On update, the other six columns keep whatever insertFacebookUser stored; on insert, they
     * start as NULL.
     */
    public void insertUdnUser(String account, String email, String active_service, String cookies, String um2, String status, String message,String member_from) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = MemberEntry.COLUMN_NAME_ACCOUNT + " = ?";
        String[] whereArgs = {String.valueOf(account)};

        Cursor cursor = db.query(
                MemberEntry.TABLE_NAME,  // The table to query
                new String[]{MemberEntry.COLUMN_NAME_ACCOUNT},             // The array of columns to return (pass null to get all)
                whereClause,              // The columns for the WHERE clause
                whereArgs,           // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null     // The sort order
        );

        //for udn member system
        if(status==null||status.equals("000")){
            // Same status mapping as insertFacebookUser, so both paths store "200" for a null or
            // "000" status.
            status="200";
        }
        // For an existing account, the seven listed columns are overwritten, nulls included.
        if (cursor.getCount() != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MemberEntry.COLUMN_NAME_EMAIL, email);
            contentValues.put(MemberEntry.COLUMN_NAME_ACTIVE_SERVICE, active_service);
            contentValues.put(MemberEntry.COLUMN_NAME_COOKIES, cookies);
            contentValues.put(MemberEntry.COLUMN_NAME_UM2, um2);
            contentValues.put(MemberEntry.COLUMN_NAME_STATUS, status);
            contentValues.put(MemberEntry.COLUMN_NAME_MESSAGE, message);
            contentValues.put(MemberEntry.COLUMN_NAME_FROM, member_from);
            db.update(MemberEntry.TABLE_NAME, contentValues, whereClause, whereArgs);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MemberEntry.COLUMN_NAME_ACCOUNT, account);
            contentValues.put(MemberEntry.COLUMN_NAME_EMAIL, email);
            contentValues.put(MemberEntry.COLUMN_NAME_ACTIVE_SERVICE, active_service);
            contentValues.put(MemberEntry.COLUMN_NAME_COOKIES, cookies);
            contentValues.put(MemberEntry.COLUMN_NAME_UM2, um2);
            contentValues.put(MemberEntry.COLUMN_NAME_STATUS, status);
            contentValues.put(MemberEntry.COLUMN_NAME_MESSAGE, message);
            contentValues.put(MemberEntry.COLUMN_NAME_FROM, member_from);
            db.insert(MemberEntry.TABLE_NAME, null, contentValues);
        }

        cursor.close();
    }
    // Delete all member rows.

    public boolean clearMemberData() {
        // A null selection makes the delete apply to every row of member_data, and the table
        // itself stays.
        SQLiteDatabase db = getWritableDatabase();
        // Define 'where' part of query.
        String selection =   null;
        // Issue SQL statement.
        int deletedRows = db.delete(MemberEntry.TABLE_NAME, selection, null);
        return deletedRows > 0;
    }

    // Get a member row.
    public Cursor getMemberData(String account) {
        // The cursor is returned open for the caller to close; an unknown account gives an empty
        // cursor, not null.
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        String selection = MemberEntry.COLUMN_NAME_ACCOUNT +
                " = ?";
        String[] selectionArgs = {String.valueOf(account)};
        // Twelve columns, indexed from 0 for account to 11 for member_from in this order; uid and
        // app_id are stored but not read here.
        String[] columns = {
                MemberEntry.COLUMN_NAME_ACCOUNT,
                MemberEntry.COLUMN_NAME_UM2,
                MemberEntry.COLUMN_NAME_COOKIES,
                MemberEntry.COLUMN_NAME_EMAIL,
                MemberEntry.COLUMN_NAME_BINDING_MEMBER,
                MemberEntry.COLUMN_NAME_ACTIVE_SERVICE,
                MemberEntry.COLUMN_NAME_TOKEN_BUSINESS,
                MemberEntry.COLUMN_NAME_AVATAR,
                MemberEntry.COLUMN_NAME_NAME,
                MemberEntry.COLUMN_NAME_STATUS,
                MemberEntry.COLUMN_NAME_MESSAGE,
                MemberEntry.COLUMN_NAME_FROM
        };
        // account is the primary key and is matched exactly, so at most one row is returned.
        cursor = db.query(
                MemberEntry.TABLE_NAME,  // The table to query
                columns,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,           // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null     // The sort order
        );

        return cursor;
    }

}
