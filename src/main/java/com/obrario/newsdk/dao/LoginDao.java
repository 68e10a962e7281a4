/*
 * Stores username/password accounts in table tb_logininfo through a LoginDbHelper and keeps a
 * GameLoginDao in step, so saving or updating an account also writes that username's game-login
 * row. Reads combine the two tables in memory: getAllUsers copies game name and login time onto
 * each account by matching usernames, and getLastLoginUser prefers the account behind the newest
 * game login, falling back to the account with the highest _id. Each method opens and closes its
 * own database handle, as in GameLoginDao.
 */
package com.obrario.newsdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrario.newsdk.bean.LoginGameInfo;
import com.obrario.newsdk.bean.User;
import com.obrario.newsdk.account.LogUtils;
import com.obrario.newsdk.db.LoginDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LoginDao
 * @Description: 账户信息表
 */
public class LoginDao {
    private LoginDbHelper dbHelper;
    /**
     * Built from the same Context; account writes are mirrored into tb_logingame through it.
     */
    private GameLoginDao gameDao;

    public LoginDao(Context context) {
        dbHelper = new LoginDbHelper(context);
        gameDao = new GameLoginDao(context);
    }

    /**
     * 根据用户名到数据库仓库表中查找密码
     */
    public User findByUsername(String username) {
        // Stays null when no row matches or the database is not open; a found User carries only
        // username and password, with game fields unset.
        User user = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.query("tb_logininfo", new String[]{"password"}, "username=?", new String[]{username}, null, null, null);
            if (cursor.moveToNext()) {
                String password = cursor.getString(0);
                user = new User();
                user.setUsername(username);
                user.setPassword(password);
            }
            cursor.close();
            db.close();
        }
        return user;
    }

    public List<User> getAllUsers() {
        List<User> infos = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            infos = new ArrayList<>();
            Cursor cursor = db.query("tb_logininfo", new String[]{"username", "password"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String username = cursor.getString(0);
                String password = cursor.getString(1);
                infos.add(new User(username, password));
            }
            cursor.close();
            db.close();
        }

        // The game rows come from a separate database, so the join is done in Java below.
        List<LoginGameInfo> gameInfos = gameDao.getAllLoginGameInfos();

        // When either list is empty there is nothing to match, so the accounts are returned
        // without game details.
        if (infos.size() <= 0 || gameInfos.size() <= 0) {
            return infos;
        }
        // For each account the first game row with an equal username wins, thanks to the break;
        // accounts with no game row keep their game name and login time unset.
        for (User user : infos) {
            for (LoginGameInfo gameInfo : gameInfos) {
                if (user.getUsername().equals(gameInfo.getUserName())) {
                    user.setGamename(gameInfo.getGameName());
                    user.setLogintime(gameInfo.getLoginTime());
                    break;
                }
            }
        }
        return infos;
    }

    /**
     * 向数据库仓库添加一条记录
     */
    public void saveUser(User user) {
        //当数据库有需要的数据时，调用修改的方法
        if (findByUsername(user.getUsername()) != null) {
            // An existing account goes through updateUser, which also refreshes its game-login row
            // and login time.
            updateUser(user);
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                ContentValues values = new ContentValues();
                values.put("username", user.getUsername());
                values.put("password", user.getPassword());
                db.insert("tb_logininfo", null, values);
                db.close();
            }
            // Runs after the account insert and upserts the game row, giving the new account a
            // current login time.
            gameDao.saveLoginGame(user);
        }
    }

    public User getLatestUser() {
        User user = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Picks the row with the highest _id; updateUser does not change _id, so an updated
            // account does not move to the top here.
            Cursor cursor = db.query("tb_logininfo", new String[]{"username", "password"}, null, null, null, null, "_id DESC", "1");
            if (cursor.moveToNext()) {
                String username = cursor.getString(0);
                String password = cursor.getString(1);
                user = new User();
                user.setUsername(username);
                user.setPassword(password);
            }
            cursor.close();
            db.close();
        }
        return user;
    }

    /**
     * Changes only the password in tb_logininfo; the game update below also rewrites game name and
     * login time.
     */
    public void updateUser(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("password", user.getPassword());
            db.update("tb_logininfo", values, "username=?", new String[]{user.getUsername()});
            LogUtils.log("AccountDao", values.keySet().toString());
            db.close();
        }
        // Runs outside the isOpen check, so the game row is updated even when this database was
        // not open.
        gameDao.updateLoginGame(user);
    }


    // 优先取最近登录游戏的账户，否则取最后保存的账户
    public User getLastLoginUser() {
        // When a game row exists but its username has no account row, findByUsername returns null
        // and getLatestUser is not tried.
        LoginGameInfo loginGameInfo = gameDao.getLatestLoginGameInfo();
        if (loginGameInfo != null) {
            return findByUsername(loginGameInfo.getUserName());
        } else {
            return getLatestUser();
        }
    }

}
