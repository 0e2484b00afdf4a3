/*
 * Keeps the one signed-in user in an appuser table of the SQLite file futurenet.db so that later
 * launches can skip login. saveAppuser replaces whatever row is there, and getAppuser reads it
 * back or gives null. A version change drops the table, and the saved user with it.
 */
package com.ixveria.mxportal.futurenet.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixveria.mxportal.futurenet.data.model.AppUser;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "futurenet.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_APPUSER = "appuser";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_APPUSER + " (username TEXT, mobile TEXT, uuid TEXT, deviceid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPUSER);
        onCreate(db);
    }

    // The app keeps one signed-in user: a new one takes the place of the last
    public boolean saveAppuser(AppUser appUser) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", appUser.getUsername());
        values.put("mobile", appUser.getMobile());
        values.put("uuid", appUser.getUuid());
        values.put("deviceid", appUser.getDeviceid());
        // Deleting every row before the insert keeps at most one user. The two steps are not in
        // one transaction, so a failed insert leaves the table empty and the method returns false.
        db.delete(TABLE_APPUSER, null, null);
        return db.insert(TABLE_APPUSER, null, values) != -1;
    }

    public AppUser getAppuser() {
        try (Cursor cursor = getReadableDatabase().query(TABLE_APPUSER, null, null, null, null, null, null)) {
            // An empty table gives null, which SplashActivity takes to mean no saved user.
            if (!cursor.moveToFirst()) {
                return null;
            }
            AppUser appUser = new AppUser();
            // Columns are read by index in CREATE TABLE order: username, mobile, uuid, deviceid.
            appUser.setUsername(cursor.getString(0));
            appUser.setMobile(cursor.getString(1));
            appUser.setUuid(cursor.getString(2));
            appUser.setDeviceid(cursor.getString(3));
            return appUser;
        }
    }
}
