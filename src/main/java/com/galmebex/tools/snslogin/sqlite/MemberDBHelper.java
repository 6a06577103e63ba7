/*
 * Keeps a local SQLite copy of member profiles in member.db, one row per member_id in the
 * member_data table. SQLiteOpenHelper runs onCreate when the file is first opened. It runs
 * onUpgrade when DATABASE_VERSION is higher than the stored version, and onUpgrade drops the table
 * and recreates it empty. The two insert methods are upserts: each first queries for the
 * member_id, then updates the matching row or inserts a new one. The two read methods return open
 * cursors, newest datetime first, that the caller must close, and deleteMemberData removes one row
 * by id.
 */
package com.galmebex.tools.snslogin.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Each method fetches the database itself through getWritableDatabase or getReadableDatabase, so
 * no call order is needed. The helper keeps the database open between calls.
 */
public class MemberDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on the next open, which discards every stored
     * member; for example, moving from 2 to 3 empties member_data.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "member.db";

    public MemberDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Holds the table and column names used in every SQL string and ContentValues key; it is
     * abstract, so it is never instantiated.
     */
    public abstract static class MemberEntry implements BaseColumns {
        /**
         * Private, so only this helper builds statements against the table; other classes can only
         * use the column names.
         */
        private static final String TABLE_NAME = "member_data";
        public static final String COLUMN_NAME_MEMBER_ID = "member_id";
        public static final String COLUMN_NAME_UM2 = "um2";
        public static final String COLUMN_NAME_DEVICE_ID = "device_id";
        public static final String COLUMN_NAME_BIG_UDN_ID = "big_udn_id";
        public static final String COLUMN_NAME_SNS_TYPE = "sns_type";
        public static final String COLUMN_NAME_SNS_ACCOUNT = "sns_account";
        public static final String COLUMN_NAME_TOKEN_FOR_BUSINESS = "token_for_business";
        public static final String COLUMN_NAME_ACCOUNT_NUMBER = "account_number";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_LINK = "link";
        public static final String COLUMN_NAME_PROFILE_PICTURE = "profile_picture";
        public static final String COLUMN_NAME_EMAIL = "email";
        public static final String COLUMN_NAME_MOBILE_NUMBER = "mobile_number";
        public static final String COLUMN_NAME_BIRTHDAY = "birthday";
        public static final String COLUMN_NAME_GENDER = "gender";
        public static final String COLUMN_NAME_LAST_APP = "last_app";
        public static final String COLUMN_NAME_OLD_MEMBER_ID = "old_member_id";
        public static final String COLUMN_NAME_LOCATION = "location";
        public static final String COLUMN_NAME_DEVICE_TYPE = "device_type";
        public static final String COLUMN_NAME_HASH = "hash";
        /**
         * The only column with a default. Rows inserted without it get SQLite's CURRENT_TIMESTAMP,
         * a UTC text in YYYY-MM-DD HH:MM:SS form, and both read queries sort on it.
         */
        public static final String COLUMN_NAME_DATETIME = "datetime";
    }

    /**
     * member_id is the primary key, so a plain insert of an existing id fails; the insert methods
     * avoid that by looking the id up first. Every other column is TEXT except datetime.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + MemberEntry.TABLE_NAME + " (" +
                    MemberEntry.COLUMN_NAME_MEMBER_ID + " TEXT" + " PRIMARY KEY,"
                    + MemberEntry.COLUMN_NAME_UM2 + " TEXT,"
                    + MemberEntry.COLUMN_NAME_DEVICE_ID + " TEXT,"
                    + MemberEntry.COLUMN_NAME_BIG_UDN_ID + " TEXT,"
                    + MemberEntry.COLUMN_NAME_SNS_TYPE + " TEXT,"
                    + MemberEntry.COLUMN_NAME_SNS_ACCOUNT + " TEXT,"
                    + MemberEntry.COLUMN_NAME_TOKEN_FOR_BUSINESS + " TEXT,"
                    + MemberEntry.COLUMN_NAME_ACCOUNT_NUMBER + " TEXT,"
                    + MemberEntry.COLUMN_NAME_NAME + " TEXT,"
                    + MemberEntry.COLUMN_NAME_LINK + " TEXT,"
                    + MemberEntry.COLUMN_NAME_PROFILE_PICTURE + " TEXT,"
                    + MemberEntry.COLUMN_NAME_EMAIL + " TEXT,"
                    + MemberEntry.COLUMN_NAME_MOBILE_NUMBER + " TEXT,"
                    + MemberEntry.COLUMN_NAME_BIRTHDAY + " TEXT,"
                    + MemberEntry.COLUMN_NAME_GENDER + " TEXT,"
                    + MemberEntry.COLUMN_NAME_LAST_APP + " TEXT,"
                    + MemberEntry.COLUMN_NAME_OLD_MEMBER_ID + " TEXT,"
                    + MemberEntry.COLUMN_NAME_LOCATION + " TEXT,"
                    + MemberEntry.COLUMN_NAME_DEVICE_TYPE + " TEXT,"
                    + MemberEntry.COLUMN_NAME_HASH + " TEXT,"
                    + MemberEntry.COLUMN_NAME_DATETIME + " TIMESTAMP NULL DEFAULT CURRENT_TIMESTAMP" +
                    "  " +
                    ")";

    /**
     * Used only by onUpgrade; IF EXISTS keeps it from failing when the table is missing.
     */
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + MemberEntry.TABLE_NAME;

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when member.db does not yet exist, and the table starts empty.
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is migrated: the table is dropped, so all rows are lost, and onCreate rebuilds
        // it with the current schema.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * Upsert driven by a caller-built ContentValues. Every key it holds is written, so it can set
     * columns, datetime included, that insertData leaves alone.
     */
    public void insertDataByProvider(ContentValues contentValues) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = MemberEntry.COLUMN_NAME_MEMBER_ID + " = ?";
        // String.valueOf turns a missing or null member_id into the text "null", so such a call
        // looks up a row whose id is that text.
        String[] whereArgs = {String.valueOf(contentValues.get(MemberEntry.COLUMN_NAME_MEMBER_ID))};
        // Only the row count of this query is used; the column list and the datetime sort do not
        // change it.
        Cursor cursor = db.query(
                MemberEntry.TABLE_NAME,  // The table to query
                new String[]{MemberEntry.COLUMN_NAME_MEMBER_ID},             // The array of columns to return (pass null to get all)
                whereClause,              // The columns for the WHERE clause
                whereArgs,           // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                MemberEntry.COLUMN_NAME_DATETIME + " DESC"      // The sort order
        );

        // Matching is exact on member_id, so at most the one row with that key is updated.
        if (cursor.getCount() != 0) {
            // Writes only the keys present in contentValues, and columns it omits keep their
            // stored values.
            db.update(MemberEntry.TABLE_NAME, contentValues, whereClause, whereArgs);
        } else {
            // If contentValues lacks datetime, the new row gets the CURRENT_TIMESTAMP default.
            db.insert(MemberEntry.TABLE_NAME, null, contentValues);
        }

        // Closed after the write; the database itself stays open, held by the helper.
        cursor.close();
    }
    // Insert a member row, or update it if the member id already exists.
    public void insertData(String member_id, String um2, String device_id, String big_udn_id, String sns_type,
                           String sns_account, String token_for_business, String account_number,
                           String name, String link, String profile_picture, String email, String mobile_number,
                           String birthday, String gender, String last_app, String old_member_id,
                           String location, String hash, String device_type) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = MemberEntry.COLUMN_NAME_MEMBER_ID + " = ?";
        // A null member_id is looked up as the text "null", as in insertDataByProvider.
        String[] whereArgs = {String.valueOf(member_id)};
        Cursor cursor = db.query(
                MemberEntry.TABLE_NAME,  // The table to query
                new String[]{MemberEntry.COLUMN_NAME_MEMBER_ID},             // The array of columns to return (pass null to get all)
                whereClause,              // The columns for the WHERE clause
                whereArgs,           // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                MemberEntry.COLUMN_NAME_DATETIME + " DESC"      // The sort order
        );

        // Update path: all nineteen non-key columns are overwritten, so a null argument clears a
        // stored value instead of keeping it. datetime is not touched, so it keeps the time of the
        // first insert.
        if (cursor.getCount() != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MemberEntry.COLUMN_NAME_UM2, um2);
            contentValues.put(MemberEntry.COLUMN_NAME_DEVICE_ID, device_id);
            contentValues.put(MemberEntry.COLUMN_NAME_BIG_UDN_ID, big_udn_id);
            contentValues.put(MemberEntry.COLUMN_NAME_SNS_TYPE, sns_type);
            contentValues.put(MemberEntry.COLUMN_NAME_SNS_ACCOUNT, sns_account);
            contentValues.put(MemberEntry.COLUMN_NAME_TOKEN_FOR_BUSINESS, token_for_business);
            contentValues.put(MemberEntry.COLUMN_NAME_ACCOUNT_NUMBER, account_number);
            contentValues.put(MemberEntry.COLUMN_NAME_NAME, name);
            contentValues.put(MemberEntry.COLUMN_NAME_LINK, link);
            contentValues.put(MemberEntry.COLUMN_NAME_PROFILE_PICTURE, profile_picture);
            contentValues.put(MemberEntry.COLUMN_NAME_EMAIL, email);
            contentValues.put(MemberEntry.COLUMN_NAME_MOBILE_NUMBER, mobile_number);
            contentValues.put(MemberEntry.COLUMN_NAME_BIRTHDAY, birthday);
            contentValues.put(MemberEntry.COLUMN_NAME_GENDER, gender);
            contentValues.put(MemberEntry.COLUMN_NAME_LAST_APP, last_app);
            contentValues.put(MemberEntry.COLUMN_NAME_OLD_MEMBER_ID, old_member_id);
            contentValues.put(MemberEntry.COLUMN_NAME_LOCATION, location);
            contentValues.put(MemberEntry.COLUMN_NAME_DEVICE_TYPE, device_type);
            contentValues.put(MemberEntry.COLUMN_NAME_HASH, hash);
            db.update(MemberEntry.TABLE_NAME, contentValues, whereClause, whereArgs);
        } else {
            // Insert path: the same values plus member_id, with datetime left to its
            // CURRENT_TIMESTAMP default.
            ContentValues contentValues = new ContentValues();
            contentValues.put(MemberEntry.COLUMN_NAME_MEMBER_ID, member_id);
            contentValues.put(MemberEntry.COLUMN_NAME_UM2, um2);
            contentValues.put(MemberEntry.COLUMN_NAME_DEVICE_ID, device_id);
            contentValues.put(MemberEntry.COLUMN_NAME_BIG_UDN_ID, big_udn_id);
            contentValues.put(MemberEntry.COLUMN_NAME_SNS_TYPE, sns_type);
            contentValues.put(MemberEntry.COLUMN_NAME_SNS_ACCOUNT, sns_account);
            contentValues.put(MemberEntry.COLUMN_NAME_TOKEN_FOR_BUSINESS, token_for_business);
            contentValues.put(MemberEntry.COLUMN_NAME_ACCOUNT_NUMBER, account_number);
            contentValues.put(MemberEntry.COLUMN_NAME_NAME, name);
            contentValues.put(MemberEntry.COLUMN_NAME_LINK, link);
            contentValues.put(MemberEntry.COLUMN_NAME_PROFILE_PICTURE, profile_picture);
            contentValues.put(MemberEntry.COLUMN_NAME_EMAIL, email);
            contentValues.put(MemberEntry.COLUMN_NAME_MOBILE_NUMBER, mobile_number);
            contentValues.put(MemberEntry.COLUMN_NAME_BIRTHDAY, birthday);
            contentValues.put(MemberEntry.COLUMN_NAME_GENDER, gender);
            contentValues.put(MemberEntry.COLUMN_NAME_LAST_APP, last_app);
            contentValues.put(MemberEntry.COLUMN_NAME_OLD_MEMBER_ID, old_member_id);
            contentValues.put(MemberEntry.COLUMN_NAME_LOCATION, location);
            contentValues.put(MemberEntry.COLUMN_NAME_DEVICE_TYPE, device_type);
            contentValues.put(MemberEntry.COLUMN_NAME_HASH, hash);
            db.insert(MemberEntry.TABLE_NAME, null, contentValues);
        }

        cursor.close();
    }

    // Delete a member row.
    public boolean deleteMemberData(String member_id) {
        // A member_id with no row deletes nothing and the method returns false; member_id is the
        // primary key, so at most one row is removed.
        SQLiteDatabase db = getWritableDatabase();
        // Define 'where' part of query.
        String selection =   MemberEntry.COLUMN_NAME_MEMBER_ID + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(member_id)};
        // Issue SQL statement.
        int deletedRows = db.delete(MemberEntry.TABLE_NAME, selection, selectionArgs);
        // Returns true when the row with that exact member_id was removed.
        return deletedRows > 0;
    }

    // Get a member row.
    public Cursor getMemberData(String member_id) {
        // The cursor is returned open for the caller, who must close it; with no match it is
        // empty, not null.
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        String selection = MemberEntry.COLUMN_NAME_MEMBER_ID +
                " = ?";
        String[] selectionArgs = {String.valueOf(member_id)};
        // Cursor column indexes follow this array, from 0 for member_id to 20 for datetime, which
        // matches the table's column order.
        String[] columns = {
                MemberEntry.COLUMN_NAME_MEMBER_ID,
                MemberEntry.COLUMN_NAME_UM2,
                MemberEntry.COLUMN_NAME_DEVICE_ID,
                MemberEntry.COLUMN_NAME_BIG_UDN_ID,
                MemberEntry.COLUMN_NAME_SNS_TYPE,
                MemberEntry.COLUMN_NAME_SNS_ACCOUNT,
                MemberEntry.COLUMN_NAME_TOKEN_FOR_BUSINESS,
                MemberEntry.COLUMN_NAME_ACCOUNT_NUMBER,
                MemberEntry.COLUMN_NAME_NAME,
                MemberEntry.COLUMN_NAME_LINK,
                MemberEntry.COLUMN_NAME_PROFILE_PICTURE,
                MemberEntry.COLUMN_NAME_EMAIL,
                MemberEntry.COLUMN_NAME_MOBILE_NUMBER,
                MemberEntry.COLUMN_NAME_BIRTHDAY,
                MemberEntry.COLUMN_NAME_GENDER,
                MemberEntry.COLUMN_NAME_LAST_APP,
                MemberEntry.COLUMN_NAME_OLD_MEMBER_ID,
                MemberEntry.COLUMN_NAME_LOCATION,
                MemberEntry.COLUMN_NAME_DEVICE_TYPE,
                MemberEntry.COLUMN_NAME_HASH,
                MemberEntry.COLUMN_NAME_DATETIME
        };
        // member_id is the primary key, so at most one row comes back and the datetime sort has no
        // effect.
        cursor = db.query(
                MemberEntry.TABLE_NAME,  // The table to query
                columns,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,           // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                MemberEntry.COLUMN_NAME_DATETIME + " DESC"      // The sort order
        );

        return cursor;
    }

    // Get all member rows.
    public Cursor getTotalMemberData() {
        // Returns every row as an open cursor that the caller must close; an empty table gives a
        // cursor with count 0.
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        // Same 21 columns in the same order as getMemberData, so code reading either cursor can
        // use the same indexes.
        String[] columns = {
                MemberEntry.COLUMN_NAME_MEMBER_ID,
                MemberEntry.COLUMN_NAME_UM2,
                MemberEntry.COLUMN_NAME_DEVICE_ID,
                MemberEntry.COLUMN_NAME_BIG_UDN_ID,
                MemberEntry.COLUMN_NAME_SNS_TYPE,
                MemberEntry.COLUMN_NAME_SNS_ACCOUNT,
                MemberEntry.COLUMN_NAME_TOKEN_FOR_BUSINESS,
                MemberEntry.COLUMN_NAME_ACCOUNT_NUMBER,
                MemberEntry.COLUMN_NAME_NAME,
                MemberEntry.COLUMN_NAME_LINK,
                MemberEntry.COLUMN_NAME_PROFILE_PICTURE,
                MemberEntry.COLUMN_NAME_EMAIL,
                MemberEntry.COLUMN_NAME_MOBILE_NUMBER,
                MemberEntry.COLUMN_NAME_BIRTHDAY,
                MemberEntry.COLUMN_NAME_GENDER,
                MemberEntry.COLUMN_NAME_LAST_APP,
                MemberEntry.COLUMN_NAME_OLD_MEMBER_ID,
                MemberEntry.COLUMN_NAME_LOCATION,
                MemberEntry.COLUMN_NAME_DEVICE_TYPE,
                MemberEntry.COLUMN_NAME_HASH,
                MemberEntry.COLUMN_NAME_DATETIME
        };

        // Newest datetime first. Rows written through insertData keep their first-insert time, so
        // updating a member does not move it to the front.
        cursor = db.query(
                MemberEntry.TABLE_NAME,  // The table to query
                columns,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,           // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                MemberEntry.COLUMN_NAME_DATETIME + " DESC"      // The sort order
        );

        return cursor;
    }
}
