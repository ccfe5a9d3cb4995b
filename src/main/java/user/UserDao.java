/*
 * Saves and reads login accounts in the user_ table through UserDbHelper. insertUser calls
 * findUser first and skips a uid that is already stored, while updateUser rewrites the row for a
 * uid; both store the password through encryptPassword. findUser and getAllUsers undo that
 * encoding and turn the "True"/"False" text back into a boolean. Exceptions are caught and sent to
 * the SdkController logger, so callers get null, an empty list or no change instead of an
 * exception.
 */
package user;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmera.sdk.model.local.LocalUserBean;

import base.BaseLogger;
import biu.core.SdkController;
import db.UserDbHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.Base64Codec;
import util.DateUtil;
import util.TripleDesCipher;

public class UserDao extends BaseLogger {

    /**
     * The helper is created only while the inherited field is null; only insertUser checks the
     * field before use.
     */
    public UserDao(Activity activity) {
        super(activity);
        if (database == null) {
            database = new UserDbHelper(activity);
        }
    }

    // 将数据添加到数据库中
    public void insertUser(LocalUserBean data) {
        try {
            if (database != null) {
                // A non-null result means the uid is already stored, so nothing is written and
                // only a log line is emitted.
                if (findUser(data.getUid()) != null) {
                    log("insert", "数据库已有该账号 , User : " + data.toString());
                } else {
                    // 获取对数据库的写权限
                    SQLiteDatabase db = database.getWritableDatabase();
                    // 创建ContentValues对象，该对象类似于Map，用于保存键值对数据。
                    ContentValues values = new ContentValues();
                    // 添加一些数据
                    values.put("user_uid", data.getUid());
                    values.put("user_username", data.getUsername());
                    // A null password makes getBytes throw inside encryptPassword; the catch below
                    // logs the exception and no row is inserted.
                    values.put("user_password", encryptPassword(data.getPassword()));
                    // The flag is stored as text because the column is varchar; readers compare
                    // with "True", so any other stored value reads back as false.
                    values.put("user_is_auto_login", data.isAutoLogin() ? "True" : "False");
                    values.put("user_login_time", data.getLoginTime());

                    // insert returns the new row id, or -1 when SQLite rejects the row; in both
                    // cases the id is only logged.
                    long id = db.insert("user_", "_id", values);
                    log("insert", "Data Insert Success , UserName : " + data.getUsername() + " , ID : " + id);
                }
            }
        } catch (Exception e) {
            error(e, "insert");
        }
    }

    public void updateUser(LocalUserBean data) {
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("user_username", data.getUsername());
            values.put("user_password", encryptPassword(data.getPassword()));
            values.put("user_is_auto_login", data.isAutoLogin() ? "True" : "False");
            values.put("user_login_time", data.getLoginTime());
            // The uid is bound as a string argument; i is the number of rows changed, and it is 0
            // when the uid has no row, because no insert happens here.
            int i = db.update("user_", values, "user_uid" + " = ?", new String[]{String.valueOf(data.getUid())});
            log("delete", "Data Update Success , UserName : " + data.getUsername() + " , Result : " + i);
        } catch (Exception e) {
            error(e, "editData");
        }
    }

    // 密码加密后保存：3DES 加密再 Base64 编码，读取时反向解开
    private String encryptPassword(String password) throws Exception {
        // The text is turned into UTF-8 bytes, encrypted by TripleDesCipher, and stored as Base64
        // text; both readers reverse these steps in the opposite order.
        return Base64Codec.encode(TripleDesCipher.encrypt(password.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public void error(Throwable e, String tag) {
        SdkController.getInstance().getLogger().error(e, tag);
    }

    @Override
    public void log(String tag, Object obj) {
        SdkController.getInstance().getLogger().log(tag, obj);
    }

    @Override
    public void warn(String tag, String message) {
        SdkController.getInstance().getLogger().warn(tag, message);
    }

    /**
     * Returns null when no row matches or the query fails; if several rows share the uid, each
     * replaces the previous one, so the last row wins.
     */
    public LocalUserBean findUser(int uid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        LocalUserBean user = null;
        try {
            db = database.getReadableDatabase();
            cursor = db.query("user_", null, "user_uid" + "=?", new String[]{String.valueOf(uid)}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    user = new LocalUserBean();
                    int uidIndex = cursor.getColumnIndex("user_uid");
                    user.setUid(cursor.getInt(uidIndex));

                    int userNameIndex = cursor.getColumnIndex("user_username");
                    user.setUsername(cursor.getString(userNameIndex));

                    int pwdIndex = cursor.getColumnIndex("user_password");
                    String finalPwd = cursor.getString(pwdIndex);
                    // If Base64 decoding yields null, the stored text is kept as it is; if
                    // decoding or decryption throws, the error is logged and the raw column text
                    // becomes the password.
                    try {
                        byte[] bytes = Base64Codec.decode(finalPwd);
                        if (bytes != null) {
                            bytes = TripleDesCipher.decrypt(bytes);
                            finalPwd = new String(bytes, StandardCharsets.UTF_8);
                        }
                    } catch (Exception e) {
                        error(e, "decodeData");
                    }
                    user.setPassword(finalPwd);

                    int isAutoIndex = cursor.getColumnIndex("user_is_auto_login");
                    user.setAutoLogin(cursor.getString(isAutoIndex).equals("True"));

                    int loginTimeIndex = cursor.getColumnIndex("user_login_time");
                    user.setLoginTime(cursor.getInt(loginTimeIndex));
                }
            }
        } catch (Exception e) {
            error(e, "query");
        } finally {
            // Closing the cursor in finally releases it even when a row fails to read; the
            // database object itself is left open for the helper to reuse.
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * 获取所有账号
     */
    public List<LocalUserBean> getAllUsers() {
        // The list is created outside the try, so a failure returns the rows added so far, or an
        // empty list if the query itself fails.
        List<LocalUserBean> filterData = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = database.getReadableDatabase();
            cursor = db.query("user_", null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LocalUserBean user = new LocalUserBean();

                    int uidIndex = cursor.getColumnIndex("user_uid");
                    user.setUid(cursor.getInt(uidIndex));

                    int userNameIndex = cursor.getColumnIndex("user_username");
                    user.setUsername(cursor.getString(userNameIndex));

                    int pwdIndex = cursor.getColumnIndex("user_password");
                    String finalPwd = cursor.getString(pwdIndex);
                    try {
                        byte[] bytes = Base64Codec.decode(finalPwd);
                        if (bytes != null) {
                            bytes = TripleDesCipher.decrypt(bytes);
                            finalPwd = new String(bytes, StandardCharsets.UTF_8);
                        }
                    } catch (Exception e) {
                        error(e, "decodeData");
                    }
                    user.setPassword(finalPwd);

                    int isAutoIndex = cursor.getColumnIndex("user_is_auto_login");
                    user.setAutoLogin(cursor.getString(isAutoIndex).equals("True"));

                    int loginTimeIndex = cursor.getColumnIndex("user_login_time");
                    user.setLoginTime(cursor.getInt(loginTimeIndex));

                    filterData.add(user);
                }
            }

            // 按登录时间从新到旧排序
            Collections.sort(filterData, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    LocalUserBean lastLoginUserBean = (LocalUserBean) o1;
                    LocalUserBean nextLoginUserBean = (LocalUserBean) o2;
                    return DateUtil.toDate(DateUtil.format(nextLoginUserBean.getLoginTime()))
                            .compareTo(DateUtil.toDate(DateUtil.format(lastLoginUserBean.getLoginTime())));
                }
            });

        } catch (Exception e) {
            error(e, "query");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filterData;
    }
}
