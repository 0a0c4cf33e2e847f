package com.calvalio.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import copy.google.json.JSON;

/**
 * The accounts that logged in on this device, newest first; one of them is the current account.
 */
public class UserInfoDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "gsc_user_info.db";
    private static final String TABLE = "user_info";
    private static UserInfoDbHelper instance;

    private final Context context;

    private UserInfoDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized UserInfoDbHelper getInstance() {
        Context app = CommonUtils.getApplication();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new UserInfoDbHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, current INTEGER NOT NULL, model TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the account as the newest login and makes it the current one. */
    public void saveUserInfo(UserInfoModel model) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues clear = new ContentValues();
            clear.put("current", 0);
            db.update(TABLE, clear, null, null);
            ContentValues values = new ContentValues();
            values.put("uid", model.uid);
            values.put("current", 1);
            values.put("model", new JSON().toJson(model));
            // REPLACE gives the row a new rowid, so rowid order is login order.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The current account, or null. */
    public UserInfoModel getUserInfo() {
        List<UserInfoModel> list = query("current = ?", new String[]{"1"});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Forgets the current account (e.g. once it is unregistered). */
    public void clearUserInfo() {
        getWritableDatabase().delete(TABLE, "current = ?", new String[]{"1"});
    }

    /** The newest stored visitor account, or null. */
    public UserInfoModel getCachedUser() {
        for (UserInfoModel model : queryUserList()) {
            if (UserInfoUtils.isTourist(model.login_type)) {
                return model;
            }
        }
        return null;
    }

    /** The stored account of the uid, or null. */
    public UserInfoModel getUser(String uid) {
        List<UserInfoModel> list = query("uid = ?", new String[]{uid});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the stored account of the uid. */
    public void removeUser(String uid) {
        getWritableDatabase().delete(TABLE, "uid = ?", new String[]{uid});
    }

    /** The account of the uid is no longer the current one. */
    public void clearUser(String uid) {
        ContentValues values = new ContentValues();
        values.put("current", 0);
        getWritableDatabase().update(TABLE, values, "uid = ?", new String[]{uid});
    }

    /** Every stored account, newest login first. */
    public List<UserInfoModel> queryUserList() {
        return query(null, null);
    }

    private List<UserInfoModel> query(String selection, String[] args) {
        List<UserInfoModel> list = new ArrayList<>();
        JSON json = new JSON();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"model"}, selection, args, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                list.add(json.fromJson(cursor.getString(0), UserInfoModel.class));
            }
        }
        return list;
    }
}
