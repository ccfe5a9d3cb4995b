/*
 * Defines the SQLite schema for a local database file named "biu_local_db" at version 1, holding a
 * user_ table of saved accounts and a user_share_ table. The platform's open helper calls onCreate
 * the first time the file is opened and onUpgrade when the stored version is lower, and both paths
 * run the same two CREATE strings.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class UserDbHelper extends SQLiteOpenHelper {

    /**
     * The _id INTEGER PRIMARY KEY column becomes the SQLite row id; user_uid has no unique
     * constraint, so callers must check for an existing uid before inserting.
     */
    public String userTableSql = "CREATE TABLE "+ "user_" +"  (" + "_id" + " INTEGER PRIMARY KEY ," +
            "user_uid" + " int(11) ,"+"user_username" + " varchar(255) ,"+
            "user_password" + " varchar(255) ,"+"user_is_auto_login"+ " varchar(255) ,"+
            "user_login_time" + " datetime(0))";

    public String shareTableSql = "CREATE TABLE "+ "user_share_" +"  (" + "_id" + " INTEGER PRIMARY KEY ," +
            "package_name" + " varchar(255) ,"+"user_uid" + " varchar(255) ,"+
            "uer_username" + " varchar(255) ,"+"uer_data"+ " varchar(255))";

    public UserDbHelper(Context context) {
        this(context, "biu_local_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(userTableSql);
        db.execSQL(shareTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored row instead of migrating it, then rebuilds both tables
        // from the same strings that onCreate uses.
        db.execSQL("DROP TABLE IF EXISTS " + "user_");
        db.execSQL("DROP TABLE IF EXISTS " + "user_ysdk_");
        db.execSQL("DROP TABLE IF EXISTS " + "user_share_");
        db.execSQL(userTableSql);
        db.execSQL(shareTableSql);
    }

    public UserDbHelper(@Nullable Context context, @Nullable String name,
                        @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }
}
