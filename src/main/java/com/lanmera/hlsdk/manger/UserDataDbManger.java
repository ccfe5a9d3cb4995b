/*
 * Keeps saved account name and password pairs in an app-private SQLite database through
 * SQLiteOpenHelper, with one shared instance handed out by GetInstance. Every public method is
 * synchronized and opens the database lazily with getWritableDatabase, so the table is created by
 * onCreate on first access. UpdateUser is the write path: it asks HaveAccount whether the name
 * exists, then either deletes and re-inserts that row or inserts a new one. SyncUsers runs a whole
 * list through UpdateUser to merge another store's accounts into this one.
 */
package com.lanmera.hlsdk.manger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmera.hlsdk.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UserDataDbManger extends SQLiteOpenHelper {
    /**
     * Version handed to SQLiteOpenHelper; raising it makes the framework call onUpgrade for a
     * database file created at a lower version.
     */
    private static int DbVersion = 2;
    /**
     * Created on the first GetInstance call and kept afterwards, so the Context given on that
     * first call is the one the helper holds; later Contexts are ignored.
     */
    private static UserDataDbManger mInstance;
    private List<User> mUsers = new ArrayList<>();

    public UserDataDbManger(Context context) {
        // SQLiteOpenHelper places this fixed file name in the app's database directory and calls
        // onCreate only when the file does not exist yet.
        super(context, "biu_data", null, DbVersion);
    }

    public static UserDataDbManger GetInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserDataDbManger(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (mUsers == null) {
            mUsers = new ArrayList<>();
        }
        // "if not exists" keeps this harmless when the table is already there; username has no
        // unique constraint, so one row per name depends on UpdateUser checking HaveAccount before
        // inserting.
        db.execSQL("create table if not exists biu_user_table ( _id integer primary key autoincrement , username varchar(100),userpwd varchar(100));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Rows come back in query order because no ORDER BY is given, and rows that
     * BuildUserFromCursor turns into null are skipped; an empty table yields an empty list, never
     * null.
     */
    public synchronized ArrayList<User> GetUsers() {
        ArrayList<User> users = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cs = db.query("biu_user_table", null, null, null, null, null, null);
        // moveToFirst returns false on an empty cursor, which skips the loop entirely.
        if (cs.moveToFirst()) {
            while (!cs.isAfterLast()) {
                User temp = User.BuildUserFromCursor(cs);
                if (temp != null) {
                    users.add(temp);
                }
                cs.moveToNext();
            }
        }
        cs.close();
        return users;
    }

    /**
     * insert returns -1 on failure, so "> 0" turns the new row id into a success flag; a null or
     * empty name returns false before the database is opened, and exceptions are printed and
     * reported as false.
     */
    private synchronized boolean AddUser(String userName, String passWord) {
        boolean isAdd = false;
        if (userName == null || userName.equals("")) {
            return isAdd;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            isAdd = db.insert("biu_user_table", null, User.ToUserConten(userName, passWord)) > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isAdd;
    }

    public synchronized boolean UpdateUser(String userName, String passWord) {
        boolean isSuccess = false;
        // HaveAccount answers false for a null or empty name, so such names fall to AddUser, which
        // also rejects them, and the method returns false.
        boolean haveAccount = HaveAccount(userName);
        if (haveAccount) {
            // replace the row; fall back to an in-place update if that fails
            if (DeleteAccount(userName)) {
                // The re-inserted row gets a new autoincrement _id, higher than any earlier one.
                if (AddUser(userName, passWord)) {
                    return true;
                }
            }
            try {
                SQLiteDatabase db = getWritableDatabase();
                isSuccess = db.update("biu_user_table", User.ToUserConten(userName, passWord), "username=?", new String[]{userName}) > 0;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            isSuccess = AddUser(userName, passWord);
        }
        return isSuccess;
    }

    /**
     * Removes every row with this name, duplicates included; true only when at least one row was
     * deleted.
     */
    public synchronized boolean DeleteAccount(String userName) {
        boolean isSucess = false;
        if (userName == null || userName.equals("")) {
            return isSucess;
        }
        SQLiteDatabase db = getWritableDatabase();
        isSucess = db.delete("biu_user_table", "username=?", new String[]{userName}) > 0;
        return isSucess;
    }

    /**
     * Returns false when the table was already empty, because delete reports a count of 0.
     */
    public synchronized boolean DeleteAllAccount() {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("biu_user_table", null, null) > 0;
    }

    private synchronized boolean HaveAccount(String userName) {
        boolean isHave = false;
        if (userName == null || userName.equals("")) {
            return isHave;
        }
        SQLiteDatabase db = getWritableDatabase();
        Cursor cu = db.query("biu_user_table", null, "username=?", new String[]{userName}, null, null, null);
        // Any count of one or more means the name exists, even when duplicate rows are present.
        if (cu.getCount() < 1) {
            isHave = false;
        } else {
            isHave = true;
        }
        cu.close();
        return isHave;
    }

    /**
     * Each entry is upserted independently and its result ignored, so one failed entry does not
     * stop the rest; nested synchronized calls re-enter the monitor this thread already holds.
     */
    public synchronized void SyncUsers(ArrayList<User> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            UpdateUser(users.get(i).mUserName, users.get(i).mPassword);
        }
    }
}
