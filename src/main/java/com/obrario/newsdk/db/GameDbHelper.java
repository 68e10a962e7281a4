/*
 * Opens database version 1 and creates tb_logingame on first open; onUpgrade does nothing, so
 * raising the version leaves the old schema as it was.
 */
package com.obrario.newsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 账户最近登录游戏库（表 tb_logingame，logintime 为毫秒时间文本）
 */
public class GameDbHelper extends SQLiteOpenHelper {

    public GameDbHelper(Context context) {
        super(context, "kwsdk_game.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No unique constraint, so the same user can appear in many rows.
        db.execSQL("CREATE TABLE tb_logingame (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, gamename TEXT, logintime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
