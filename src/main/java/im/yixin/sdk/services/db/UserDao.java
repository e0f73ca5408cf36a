/*
 * Keeps saved username and password pairs in the users table reached through UserdbHelper, for
 * listing past logins. Each method opens its own database handle and closes it before returning,
 * so no connection is held between calls and the methods can be called in any order.
 */
package im.yixin.sdk.services.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import im.yixin.sdk.services.bean.LoginHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class UserDao{
	private UserdbHelper helper;
	public UserDao(Context context){
		helper=new UserdbHelper(context);
	}
	
	public void addUser(String username,String pwd){
		SQLiteDatabase db=helper.getWritableDatabase();
		// Values are bound as parameters, so quotes in a name need no escaping; this method makes
		// no check for an existing username.
		db.execSQL("insert into users (username,userpwd) values (?,?)",new Object[]{username,pwd});
		db.close();
	}
	//删除用户
	public void delete(String username){
		SQLiteDatabase db=helper.getWritableDatabase();
		// Removes every row with this username; a name that has no row changes nothing.
		db.execSQL("delete from users where username=?",new Object[]{username});
		db.close();
	}
	//查询所有用户
	public List<LoginHistoryBean> findAll(){
		List<LoginHistoryBean> histories=new ArrayList<LoginHistoryBean>();
		SQLiteDatabase db=helper.getReadableDatabase();
		// Column 0 is username and column 1 is userpwd, which the getString indexes below rely on;
		// an empty table yields an empty list.
		Cursor cursor=db.rawQuery("select username,userpwd from users", null);
		while(cursor.moveToNext()){
			LoginHistoryBean bean = new LoginHistoryBean();
			String username=cursor.getString(0);
			String userpwd=cursor.getString(1);
			bean.setUsername(username);
			bean.setUserpwd(userpwd);
			histories.add(bean);
		}
		cursor.close();
		db.close();
		return histories;
	}
	
	//获取第一条数据
	public String findFirst(){
		String username=null;
		SQLiteDatabase db=helper.getReadableDatabase();
		// With no ORDER BY, the first row is whichever one the query returns first; an empty table
		// leaves the result null.
		Cursor cursor=db.rawQuery("select username from users", null);
		if (cursor.moveToFirst()) {
			username=cursor.getString(0);
		}
		cursor.close();
		db.close();
		return username;
	}
}
