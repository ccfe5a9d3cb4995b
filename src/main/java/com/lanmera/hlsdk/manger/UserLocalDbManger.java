/*
 * Stores the same account table as the app-private helper, but in a database file on external
 * storage that the constructor creates and opens once. Whether that worked is kept in mOpen;
 * public methods check it and answer with an empty list or false instead of touching mDb. Writes
 * go through UpdateUser, which asks HaveAccount, then replaces or inserts the row, and SyncUsers
 * applies a whole list that way.
 */
package com.lanmera.hlsdk.manger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UserLocalDbManger {
    private static UserLocalDbManger mInstance = null;
    /**
     * Null until the constructor opens the file; only dereferenced after mOpen is confirmed true.
     */
    private SQLiteDatabase mDb = null;
    private Context mContext;
    /**
     * Becomes true only after the file was opened and the table created; it stays false when
     * storage is unavailable or the directory or file cannot be created.
     */
    private boolean mOpen = false;

    /**
     * Builds the path under the external storage root, creates missing parent directories and an
     * empty file, and returns early on any failure so mOpen stays false.
     */
    private UserLocalDbManger(Context context) {
        mContext = context;
        if (Utils.IsSdCardVaild()) {
            File dbFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "lanmera/db/lanmera_sdk.db");
            if (!dbFile.exists()) {
                File fileDir = dbFile.getParentFile();
                if (!fileDir.exists()) {
                    boolean isMkDir = fileDir.mkdirs();
                    // An early return here leaves mDb null and mOpen false, which every later
                    // method treats as "store unavailable".
                    if (!isMkDir) {
                        return;
                    }
                }
                try {
                    boolean isCreated = dbFile.createNewFile();
                    if (!isCreated) {
                        return;
                    }
                } catch (IOException e) {
                    // An IOException is only logged; the existence check below then decides
                    // whether the database gets opened.
                    BiuLog.i("db createnewfile error:" + e.getMessage(), e);
                }
            }
            // Checked again because the creation step above can fail through the exception path
            // without returning.
            if (dbFile.exists()) {
                // openOrCreateDatabase with a null cursor factory turns the empty file into a new
                // SQLite database.
                mDb = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(), null);
                mDb.execSQL("create table if not exists biu_user_table ( _id integer primary key autoincrement , username varchar(100),userpwd varchar(100));");
                // Taken from the handle itself, so every later call depends on whether the open
                // really succeeded.
                mOpen = mDb.isOpen();
            }
        }
    }

    /**
     * Created on the first call; the Context from that call is the one kept.
     */
    public static UserLocalDbManger GetInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserLocalDbManger(context);
        }
        return mInstance;
    }

    public synchronized ArrayList<User> GetUsers() {
        ArrayList<User> users = new ArrayList<>();
        if (!mOpen) {
            return users;
        }
        // A null selection and null order read every row in the order SQLite returns them.
        Cursor cs = mDb.query("biu_user_table", null, null, null, null, null, null);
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

    private synchronized boolean AddUser(String userName, String passWord) {
        boolean isAdd = false;
        // Rejects a null or empty name and a closed store alike, returning false without touching
        // mDb.
        if (userName == null || userName.equals("") || !mOpen) {
            return isAdd;
        }
        try {
            isAdd = mDb.insert("biu_user_table", null, User.ToUserConten(userName, passWord)) > 0;
        } catch (Exception ex) {
            BiuLog.e("user manegr add user error" + ex.getMessage(), ex);
            isAdd = false;
        }
        return isAdd;
    }

    public synchronized boolean UpdateUser(String userName, String passWord) {
        boolean isSuccess = false;
        // Checked before HaveAccount because HaveAccount does not look at mOpen and would
        // dereference mDb directly.
        if (!mOpen) {
            return isSuccess;
        }

        boolean haveAccount = HaveAccount(userName);
        if (haveAccount) {
            // replace the row; fall back to an in-place update if that fails
            if (DeleteAccount(userName)) {
                if (AddUser(userName, passWord)) {
                    return true;
                }
            }
            try {
                isSuccess = mDb.update("biu_user_table", User.ToUserConten(userName, passWord), "username=?", new String[]{userName}) > 0;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Reached for new names and for null or empty ones; AddUser turns the latter into
            // false.
            isSuccess = AddUser(userName, passWord);
        }
        return isSuccess;
    }

    /**
     * Callers must confirm mOpen first; UpdateUser is the only caller and does so.
     */
    private synchronized boolean HaveAccount(String userName) {
        boolean isHave = false;
        if (userName == null || userName.equals("")) {
            return isHave;
        }
        Cursor cu = mDb.query("biu_user_table", null, "username=?", new String[]{userName}, null, null, null);
        if (cu.getCount() < 1) {
            isHave = false;
        } else {
            isHave = true;
        }
        cu.close();
        return isHave;
    }

    public synchronized boolean DeleteAccount(String userName) {
        boolean isSucess = false;
        if (userName == null || userName.equals("")) {
            return isSucess;
        }
        if (!mOpen) {
            return isSucess;
        }
        // Deletes all rows with that name; true only when at least one was removed.
        isSucess = mDb.delete("biu_user_table", "username=?", new String[]{userName}) > 0;
        return isSucess;
    }

    public synchronized boolean DeleteAllAccount() {
        if (!mOpen) {
            return false;
        }
        // Returns false both when the store is closed and when the table was already empty.
        return mDb.delete("biu_user_table", null, null) > 0;
    }

    /**
     * Each entry is upserted with its result ignored; a null or empty list, or a closed store,
     * does nothing.
     */
    public synchronized void SyncUsers(ArrayList<User> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        if (!mOpen) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            UpdateUser(users.get(i).mUserName, users.get(i).mPassword);
        }
    }
}
