/*
 * Opens version 1 and creates tb_logininfo on first open; because onUpgrade is empty, a version
 * bump changes no schema.
 */
package com.obrario.newsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本机保存的登录账户库（表 tb_logininfo）
 */
public class LoginDbHelper extends SQLiteOpenHelper {

    public LoginDbHelper(Context context) {
        super(context, "kwsdk_login.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No unique constraint on username, so duplicate rows are possible unless callers prevent
        // them.
        db.execSQL("CREATE TABLE tb_logininfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
