/*
 * Keeps one row per username in table tb_logingame holding that account's password, last game name
 * and last login time, stored through a GameDbHelper database. Each method gets the database from
 * getWritableDatabase, runs a single query, insert or update, and closes it before returning, so
 * no handle is kept between calls. saveLoginGame first checks existsByUsername and then either
 * updates or inserts, stamping logintime with the current epoch milliseconds.
 * getLatestLoginGameInfo relies on that stamp to find the most recent login.
 */
package com.obrario.newsdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrario.newsdk.bean.LoginGameInfo;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.db.GameDbHelper;
import com.obrario.newsdk.account.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GameLoginDao {

    /**
     * Created once in the constructor; every method opens and closes its own database from it.
     */
    private GameDbHelper dbHelper;

    public GameLoginDao(Context context) {
        dbHelper = new GameDbHelper(context);
    }

    /**
     * Returns null when the database is not open, otherwise a list that is empty for an empty
     * table; there is no ORDER BY, so rows come in the table's own order.
     */
    public List<LoginGameInfo> getAllLoginGameInfos() {
        List<LoginGameInfo> infos = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            infos = new ArrayList<>();
            Cursor cursor = db.query("tb_logingame", new String[]{"username", "gamename", "logintime"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String username = cursor.getString(0);
                String gamename = cursor.getString(1);
                String logintime = cursor.getString(2);
                infos.add(new LoginGameInfo(username, gamename, logintime));
            }
            cursor.close();
            db.close();
        }
        return infos;
    }

    /**
     * Repeat saves of the same username update the existing row instead of adding a second one.
     */
    public void saveLoginGame(User user) {
        if (existsByUsername(user.getUsername())) {
            updateLoginGame(user);
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("username", user.getUsername());
                values.put("password", user.getPassword());
                values.put("gamename", user.getGamename());
                // Stored as text, so ordering on this column compares strings; that matches time
                // order as long as the millisecond values have the same number of digits.
                values.put("logintime", String.valueOf(System.currentTimeMillis()));
                db.insert("tb_logingame", null, values);
                db.close();
            }
        }
    }

    /**
     * True when at least one row has this username; the password column is selected only because
     * the query needs a column, and moveToNext reports whether a first row exists.
     */
    public boolean existsByUsername(String username) {
        boolean exists = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.query("tb_logingame", new String[]{"password"}, "username=?", new String[]{username}, null, null, null);
            exists = cursor.moveToNext();
            cursor.close();
            db.close();
        }
        return exists;
    }

    public LoginGameInfo getLatestLoginGameInfo() {
        LoginGameInfo info = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Descending order with limit "1" returns only the newest login row, or no row (null
            // result) when the table is empty.
            Cursor cursor = db.query("tb_logingame", new String[]{"username", "gamename", "logintime"}, null, null, null, null, "logintime DESC", "1");
            if (cursor.moveToNext()) {
                String username = cursor.getString(0);
                String gamename = cursor.getString(1);
                String logintime = cursor.getString(2);
                info = new LoginGameInfo(username, gamename, logintime);
            }
            cursor.close();
            db.close();
        }
        return info;
    }

    /**
     * Matches by username only; when no row matches, nothing is changed and nothing is inserted.
     * Only the column names are logged, not the values.
     */
    public void updateLoginGame(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("password", user.getPassword());
            values.put("gamename", user.getGamename());
            values.put("logintime", String.valueOf(System.currentTimeMillis()));
            db.update("tb_logingame", values, "username=?", new String[]{user.getUsername()});
            LogUtils.log("LoginGameDao", values.keySet().toString());
            db.close();
        }
    }
}
