/*
 * Opens the SQLite database yixin_sdk_users.db at version 1. On first use it creates the users
 * table for saved logins.
 */
package im.yixin.sdk.services.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//登录历史账号库
public class UserdbHelper extends SQLiteOpenHelper {

	public UserdbHelper(Context context) {
		super(context, "yixin_sdk_users.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column names username and userpwd match the fields of LoginHistoryBean.
		db.execSQL("create table users (id integer primary key autoincrement, username varchar(50), userpwd varchar(50))");
	}

	/**
	 * Runs only when the version passed to super is higher than the stored one, and it changes
	 * nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
