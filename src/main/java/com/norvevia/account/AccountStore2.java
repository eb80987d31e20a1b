/*
 * Persists merchant configuration rows and a single saved account/password pair in two SQLite
 * tables through the UamDbHelper created in the constructor. Saving a merchant tries a match on
 * merchantId and authCode, then on merchantId alone, and either updates or inserts. The account
 * table holds at most one row, because saveXctAccount clears it first and countXctAccounts throws
 * on more. Each public method opens and closes its own database handle.
 */
package com.norvevia.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;
import java.util.Map;

public final class AccountStore2{
	
	/**
	 * Table names are fixed in the constructor and concatenated directly into the SQL strings
	 * built below.
	 */
	private String merchantTable;
	private String xctTable;
	private UamDbHelper dbHelper;
	private Context context;

	public AccountStore2(Context context) {
		this.merchantTable = "merchantsParam";//特约商户商城参数表
		this.xctTable = "xctAccPass";//新彩通账号密码表
		this.context = context;
		dbHelper = new UamDbHelper(context);
	}
	/**
	 * 根据特约商户ID查询特约商户配置信息
	 * @param db
	 * @param merchantId
	 * @return
	 */
	private Map findMerchant(SQLiteDatabase db, String merchantId) {
		Cursor cursor = null;
		Map rs = null;
		Map keyvalue = new HashMap();
		cursor = db.query(this.merchantTable, null, "merchantId = ?", new String[] { merchantId }, null,null,null);
		// A new cursor already sits before the first row, so the loop visits every matching row;
		// with several matches, later rows overwrite the map, leaving the last row's values.
		cursor.moveToPrevious();
		String[] columns = new String[] { "merchantId", "userId", "phoneNum", "authCode", "IMSI" };
		while (cursor.moveToNext()) {
			keyvalue.put(columns[0], cursor.getString(cursor.getColumnIndex(columns[0])));
			keyvalue.put(columns[1], cursor.getString(cursor.getColumnIndex(columns[1])));
			keyvalue.put(columns[2], cursor.getString(cursor.getColumnIndex(columns[2])));
			keyvalue.put(columns[3], cursor.getString(cursor.getColumnIndex(columns[3])));
			keyvalue.put(columns[4], cursor.getString(cursor.getColumnIndex(columns[4])));
		}
		cursor.close();
		// An empty map means no row matched, which callers see as null.
		if (keyvalue.size() > 0) {
			rs = keyvalue;
		}
		return rs;
	}
	
	/**
	 * 根据特约商户ID跟新特约商户配置信息
	 * @param merchantId
	 * @return
	 */
	private boolean updateMerchant(String merchantId,String userId,String phoneNum,String authCode,String IMSI) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Updating requires an existing row; the checked Exception escapes through sneakyThrow
		// without being declared.
		if (findMerchant(db, merchantId)==null){
			throw sneakyThrow(new Exception("merchantId "+merchantId+" 不存在，不能更新"));
		}
		ContentValues updateValues = new ContentValues();
		updateValues.put("merchantId", merchantId );
		updateValues.put("userId", userId);
		updateValues.put("phoneNum", phoneNum);
		updateValues.put("authCode", authCode);
		updateValues.put("IMSI", IMSI);

		// update returns the number of rows changed, so zero matches yields false.
		int rtn = db.update(this.merchantTable, updateValues, "merchantId = ?", new String[] { merchantId });
		if (rtn > 0) {
			result = true;
		}
		return result;
	}
	/**
	 * 统计新彩通账户数量（最多只能保存一份）
	 * @return 账户数量
	 */
	private int countXctAccounts() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int itemCount = 0;
		Cursor cursor = db.query(this.xctTable, null, null, null, null,null,null);
		itemCount = cursor.getCount();
		cursor.close();
		db.close();
		// More than one saved account breaks the single-row rule, so counting fails instead of
		// returning a count.
		if(itemCount>1){
			throw sneakyThrow(new Exception("xct账户最多只能保存一份"));
		}
		return itemCount;
	}
	
	
	/**
	 * 清除新彩通账户信息
	 * @return
	 */
	public boolean clearXctAccounts() {
		boolean result = true;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		// With no WHERE clause the delete removes all rows; any failure is logged and turned into
		// false, and the statement and handle are closed either way.
		SQLiteStatement statement = db.compileStatement("delete from " + this.xctTable);
		try {
			statement.execute();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			statement.close();
			db.close();
		}
		return result;
	}
	
	/**
	 * 保存新彩通账户和密码信息
	 * @param xctAcc
	 * @param xctPass
	 * @return
	 */
	public boolean saveXctAccount(String xctAcc, String xctPass) {
		boolean result = true;
		// Clearing first keeps the table at one row; countXctAccounts throws here if it already
		// holds several.
		if(countXctAccounts()>0){
			clearXctAccounts();
		}
		
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		SQLiteStatement statement = db.compileStatement("insert into " + this.xctTable + " (xctAcc,xctPass) values (?,?)");
		statement.bindString(1, xctAcc);
		statement.bindString(2, xctPass);
		long rtn = statement.executeInsert();
		statement.close();
		db.close();
		// executeInsert returns -1 when the row could not be inserted.
		if (rtn == -1) {
			result = false;
		}
		return result;
	}
	
	public boolean saveMerchant(String merchantId,String userId,String phoneNum,String authCode,String IMSI) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Map rs = null;
		Map keyvalue = new HashMap();
		// This match decides the path: a hit updates that merchant; a miss falls back to
		// findMerchant, which updates if found and inserts otherwise. Example: an existing
		// merchant sent with a new authCode misses here, is found by merchantId, and is updated
		// with the new code.
		Cursor cursor = db.query(this.merchantTable, null, "merchantId = ? and authCode = ?", new String[] { merchantId,authCode }, null,null,null);
		cursor.moveToPrevious();
		String[] columns = new String[] { "merchantId", "userId", "phoneNum", "authCode", "IMSI" };
		while (cursor.moveToNext()) {
			keyvalue.put(columns[0], cursor.getString(cursor.getColumnIndex(columns[0])));
			keyvalue.put(columns[1], cursor.getString(cursor.getColumnIndex(columns[1])));
			keyvalue.put(columns[2], cursor.getString(cursor.getColumnIndex(columns[2])));
			keyvalue.put(columns[3], cursor.getString(cursor.getColumnIndex(columns[3])));
			keyvalue.put(columns[4], cursor.getString(cursor.getColumnIndex(columns[4])));
		}
		cursor.close();
		if (keyvalue.size() > 0) {
			rs = keyvalue;
		}
		long rtn = -1;
		if (rs == null) {
			Map map = findMerchant(db, merchantId);
			if(map!=null){
				rtn = updateMerchant(merchantId, userId, phoneNum, authCode, IMSI) ? 1 : -1;
			}else{
				SQLiteStatement statement = db.compileStatement("insert into " + this.merchantTable + " (merchantId,userId,phoneNum,authCode,IMSI) values (?,?,?,?,?)");
				statement.bindString(1, merchantId);
				statement.bindString(2, userId);
				statement.bindString(3, phoneNum);
				statement.bindString(4, authCode);
				statement.bindString(5, IMSI);
				rtn = statement.executeInsert();
				statement.close();
			}
		} else {
			rtn = updateMerchant(merchantId, userId, phoneNum, authCode, IMSI) ? 1 : -1;
		}
		db.close();
		// Update results were mapped to 1 or -1 so both paths share this -1 failure check.
		return rtn != -1;
	}

	/**
	 * 获取新彩通账号
	 * @return
	 */
	public Map getXctAccount() {
		Map rs = null;
		Map keyvalue = new HashMap();
		// Zero rows returns null; more than one makes countXctAccounts throw before this check.
		int num = this.countXctAccounts();
		if (num > 0) {
			if (num == 1) {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				// The lowest id is read first, then that row is fetched again by id to get the
				// account and password.
				Cursor cursor = db.query(this.xctTable, null,null, null, null, null, " id ASC ");
				int accId = -1;
				if (cursor.moveToFirst()) {
					accId = cursor.getInt(cursor.getColumnIndex("id"));
				}
				cursor.close();
				String[] columns = new String[] { "xctAcc", "xctPass"};
				cursor = db.query(this.xctTable, null, "id = ?", new String[] { accId+"" }, null,null,null);
				if(cursor.moveToFirst()){
					keyvalue.put(columns[0],cursor.getString(cursor.getColumnIndex(columns[0])));
					keyvalue.put(columns[1],cursor.getString(cursor.getColumnIndex(columns[1])));
				}
				cursor.close();
				db.close();
				if (keyvalue.size() > 0) {
					rs = keyvalue;
				}
			}else{
				throw sneakyThrow(new Exception("xct账户最多只能保存一份"));
			}
			
		}
		return rs;
	}

	/**
	 * 抛出受检异常而无需在方法签名中声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original Throwable propagates unchanged; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}

}
