/*
 * Coordinates saved accounts across the app-private store UserDataDbManger and, when storage
 * permissions allow, the external store UserLocalDbManger. The constructor decides once whether
 * the external store may be used, then reconciles the two by syncing whichever holds more rows
 * into the other. Afterwards reads prefer the private store and fall back to the external one, and
 * each update or delete is applied to both, external first. GetInstance keeps one instance, so the
 * permission check and sync run once per process.
 */
package com.lanmera.hlsdk.manger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class UserManger {
    private static UserManger mInstance;
    /**
     * Fixed by the constructor; false only when runtime permissions apply and either storage
     * permission is missing.
     */
    boolean mCanUserExtral = true;
    private Context mContext = null;

    @SuppressLint("WrongConstant")
    private UserManger(Context context) {
        mContext = context;
        mCanUserExtral = true;
        // external storage copy is only used when storage permissions are granted
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    mCanUserExtral = false;
                }
            }
        }
        if (mCanUserExtral) {
            ArrayList<User> localUsers = UserLocalDbManger.GetInstance(context).GetUsers();
            ArrayList<User> dBUsers = UserDataDbManger.GetInstance(mContext).GetUsers();
            // Row counts decide the direction: with 3 private rows and 1 external row the external
            // store receives the 3; on a tie or a larger external store the private store receives
            // the external list. Syncing only upserts, so rows found only in the target stay.
            if(dBUsers.size()>localUsers.size()) {
                UserLocalDbManger.GetInstance(mContext).SyncUsers(dBUsers);
            }else{
                UserDataDbManger.GetInstance(mContext).SyncUsers(localUsers);
            }
        } else {
            // Only builds the helper instance; its database and table are created on the first
            // later query.
            UserDataDbManger.GetInstance(mContext);
        }
    }

    public static UserManger GetInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserManger(context);
        }
        return mInstance;
    }

    /**
     * The external store is read only when the private one returns no rows and its use is allowed.
     */
    public synchronized ArrayList<User> GetUsers() {
        ArrayList<User> users = UserDataDbManger.GetInstance(mContext).GetUsers();
        if (users.size() == 0 && mCanUserExtral) {
            users = UserLocalDbManger.GetInstance(mContext).GetUsers();
        }
        return users;
    }

    /**
     * Both stores' results are ignored, so a failure in one does not stop the write to the other.
     */
    public synchronized void UpdateUser(String userName, String passWord) {
        if (mCanUserExtral) {
            UserLocalDbManger.GetInstance(mContext).UpdateUser(userName, passWord);
        }
        UserDataDbManger.GetInstance(mContext).UpdateUser(userName, passWord);
    }

    public synchronized void DeleteAccount(String userName) {
        if (mCanUserExtral) {
            UserLocalDbManger.GetInstance(mContext).DeleteAccount(userName);
        }
        UserDataDbManger.GetInstance(mContext).DeleteAccount(userName);
    }

    /**
     * Reads account rows from a separate database file on external storage, ordered by
     * last_login_time newest first, turning each account and game_pwd into a User; any exception
     * is logged and whatever was collected so far is returned.
     */
    private ArrayList<User> GetOldUsers() {
        ArrayList<User> users = new ArrayList<>();
        if (Utils.IsSdCardVaild()) {
            File dbFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "hl98gamesdk/db/jygame_sdk.db");
            if (dbFile.exists()) {
                try {
                    SQLiteDatabase oldDb = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(), null);
                    if (oldDb.isOpen()) {
                        Cursor query = oldDb.query("jyid_game", null, null, null, null, null, "last_login_time DESC");
                        // Starting from before the first row, moveToNext visits every row and
                        // stops after the last.
                        while (query.moveToNext()) {
                            String account = query.getString(query.getColumnIndex("account"));
                            query.getInt(query.getColumnIndex("game_id"));
                            String aesPwd = query.getString(query.getColumnIndex("game_pwd"));
                            query.getString(query.getColumnIndex("last_login_time"));
                            users.add(new User(account, aesPwd));
                        }
                        query.close();
                    }
                } catch (Exception ex) {
                    BiuLog.e("sync user error " + ex.getMessage(), ex);
                }
            }
        }
        return users;
    }
}
