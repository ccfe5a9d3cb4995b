/*
 * Pairs a user name with a password and maps them to and from database rows. On the way in the
 * password is Base64-encoded through Utils, and on the way out it is decoded again.
 */
package com.lanmera.hlsdk.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanmera.hlsdk.util.Utils;

public class User {
    public String mUserName;
    public String mPassword;
    public static final String UserNameKey = "username";
    public static final String UserPwdKey = "userpwd";

    public User(String userName, String password) {
        mUserName = userName;
        mPassword = password;
    }

    /**
     * Reads the cursor's current row without moving it. It returns null for a null cursor, a
     * cursor past its last row, or a row whose user name is null or empty.
     */
    public static User BuildUserFromCursor(Cursor c) {
        User user = null;
        if (c != null && !c.isAfterLast()) {
            String username = c.getString(c.getColumnIndex(UserNameKey));
            c.getString(c.getColumnIndex(UserPwdKey));
            String passWord = Utils.DecryptBase64(c.getString(c.getColumnIndex(UserPwdKey)));
            if (username != null && !username.equals(""))
                user = new User(username, passWord);
        }
        return user;
    }

    /**
     * Builds a row keyed by UserNameKey and UserPwdKey, the same columns BuildUserFromCursor reads
     * back.
     */
    public static ContentValues ToUserConten(String userName, String passWord) {
        ContentValues values = new ContentValues();
        values.put(UserNameKey, userName);
        values.put(UserPwdKey, Utils.EncryptBase64(passWord));
        return values;
    }
}
