/*
 * Keeps a short history of stock codes per bill number in the orderSend_stock_code table, and
 * looks up stocks in the LTHJ_stock_list table by code or pinyin prefix. History rows go through
 * UamDbHelper and the stock list through StockDbHelper; each method opens its own database and
 * closes it before returning. saveRecords caps each bill number at ten rows by evicting the row
 * with the lowest id. findByBillno and deleteByBillno encrypt the bill number with TradeCipher
 * before matching, while saveRecords uses the map's value unchanged.
 */
package com.norvevia.account;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StockRecordStore {
	private UamDbHelper dbHelper;
	private StockDbHelper stockDbHelper;
	private SqlUtils sqlBuilder;
	private String stockTable = "LTHJ_stock_list";
	/**
	 * Indexes used below: 0 stockNumber, 1 stockType, 2 stockName, 3 pinyin, 4 exchMoneyBillno, 5
	 * id, 6 _id.
	 */
	private String[] columnNames = { "stockNumber", "stockType", "stockName",
			"pinyin", "exchMoneyBillno", "id", "_id" };
	private String orderSendTable = "orderSend_stock_code";

	public StockRecordStore(Context context) {
		this.dbHelper = new UamDbHelper(context);
		this.stockDbHelper = new StockDbHelper(context);
		this.sqlBuilder = new SqlUtils();
	}

	/**
	 * Copies only the stock number, name and pinyin from the current row; searchStockByNumber adds
	 * the type itself.
	 */
	private Map rowToMap(Cursor cursor) {
		Map map = new HashMap();
		map.put(this.columnNames[0], cursor.getString(cursor
				.getColumnIndex(this.columnNames[0])));
		map.put(this.columnNames[2], cursor.getString(cursor
				.getColumnIndex(this.columnNames[2])));
		map.put(this.columnNames[3], cursor.getString(cursor
				.getColumnIndex(this.columnNames[3])));
		return map;
	}

	/**
	 * A null or empty stockCode removes the oldest row (lowest id) for billno; otherwise the first
	 * row with that code and billno is removed. When nothing matches, nothing is deleted.
	 */
	private void deleteMatching(String billno, String stockCode) {
		try {
			if ((stockCode == null) || ("".equals(stockCode))) {
				deleteFirstMatch("select * from " + this.orderSendTable
						+ " where " + this.columnNames[4] + " = ? order by "
						+ this.columnNames[5] + " ASC", new String[] { billno });
			} else {
				String[] args = { stockCode, billno };
				deleteFirstMatch("select * from " + this.orderSendTable
						+ " where " + this.columnNames[0] + "=? and "
						+ this.columnNames[4] + "=? ", args);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes only the first row the query returns, by its id, so the query's ordering decides
	 * which row goes.
	 */
	private void deleteFirstMatch(String query, String[] paramsArray) {
		SQLiteDatabase database = this.dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery(query, paramsArray);
		if (cursor.moveToFirst()) {
		
		int id = cursor.getInt(cursor
				.getColumnIndex(this.columnNames[5]));
		database.execSQL("delete from " + this.orderSendTable + " where "
				+ this.columnNames[5] + " =?",
				new String[] { String.valueOf(id) });
		}
		
		cursor.close();
		database.close();
	}

	/**
	 * Only the first map of the list is stored, as stock number, name, pinyin and bill number in
	 * that order. The TradeConstants column list supplies both the column names and the
	 * placeholder count, so it must hold these four entries in this order. Insert errors are
	 * printed and swallowed.
	 */
	private void insertRecord(List records) {
		SQLiteDatabase database = this.dbHelper.getWritableDatabase();
		try {
			database.execSQL("insert into " + this.orderSendTable
					+ " ( " + SqlUtils.joinArgs(TradeConstants.stockDbColumns)
					+ " ) values("
					+ SqlUtils.makePlaceholders(TradeConstants.stockDbColumns.length)
					+ ")", new String[] {
					(String) ((Map) records.get(0))
							.get(this.columnNames[0]),
					(String) ((Map) records.get(0))
							.get(this.columnNames[2]),
					(String) ((Map) records.get(0))
							.get(this.columnNames[3]),
					(String) ((Map) records.get(0))
							.get(this.columnNames[4]) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
	}

	/**
	 * Counts the history rows for one bill number; any query error yields 0.
	 */
	private int countByCode(String billno) {
		int count = 0;
		SQLiteDatabase database = this.dbHelper
				.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select count(*) from  "
					+ this.orderSendTable + " where " + this.columnNames[4]
					+ " = ?", new String[] { billno });
			cursor.moveToFirst();
			count = cursor.getInt(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				cursor.close();
				database.close();
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 * Matches stock numbers starting with the prefix across every bill number, not only the one
	 * being saved.
	 */
	private List findByNumberPrefix(String prefix) {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		List result = new ArrayList();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from " + this.orderSendTable
					+ " where " + this.columnNames[0] + " like ?"
					+ " order by " + this.columnNames[5] + " ASC ",
					new String[] { prefix + "%" });

			while (cursor.moveToNext())
				result.add(rowToMap(cursor));
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		db.close();
		return result;
	}

	public final List findByBillno(String billno) {
		List result = new ArrayList();

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		new TradeCipher();
		String encodedBillno = TradeCipher.encrypt(billno);
		
		Cursor cursor = null;
		try {
			// Rows come back in descending id order, newest save first.
			cursor = db.rawQuery("select * from " + this.orderSendTable + " where "
					+ this.columnNames[4] + " = ? order by "
					+ this.columnNames[5] + " DESC ",
					new String[] { encodedBillno });
			while (cursor.moveToNext())
				result.add(rowToMap(cursor));
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		db.close();
		return result;
	}

	public final boolean saveRecords(List records) {
		boolean saved = false;
		try {
			// Only the first map's bill number and stock number steer the duplicate removal and
			// eviction below.
			String billno = (String) ((Map) records.get(0)).get(this.columnNames[4]);
			String stockNumber = (String) ((Map) records.get(0)).get(this.columnNames[0]);

			// Under ten rows, a repeated code is removed and re-inserted, so it moves to the
			// newest id. At ten rows, a new code first evicts the lowest id. A repeated code is
			// removed, and if the count is still ten the oldest row goes too; this happens when
			// the prefix match belonged to another bill number, so nothing was removed. Either way
			// the bill ends with ten rows.
			if (countByCode(billno) < 10) {
				if (findByNumberPrefix(stockNumber).size() <= 0) {
					insertRecord(records);
				} else {
					deleteMatching(billno, stockNumber);
					insertRecord(records);
				}
			} else if (findByNumberPrefix(stockNumber).size() <= 0) {
				deleteMatching(billno, "");
				insertRecord(records);
			} else {
				deleteMatching(billno, stockNumber);
				if (countByCode(billno) >= 10) {
					deleteMatching(billno, "");
				}
				insertRecord(records);
			}
			
			// True means no exception reached this method; failures that the helpers catch
			// themselves still leave it true.
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return saved;
	}

	/**
	 * Returns the number of rows removed for the encrypted bill number.
	 */
	public final int deleteByBillno(String billNo) {
		int deleted = 0;
		SQLiteDatabase database = this.dbHelper.getReadableDatabase();
		String whereClause = this.columnNames[4] + "= ? ";
		String[] whereArgs = new String[1];
		new TradeCipher();
		whereArgs[0] = TradeCipher.encrypt(billNo);
		deleted = database.delete(this.orderSendTable, whereClause, whereArgs);
		database.close();
		return deleted;
	}

	public final List searchStockByNumber(String prefix) {
		List result = new ArrayList();

		SQLiteDatabase database = this.stockDbHelper.getReadableDatabase();
		// If the stock database is locked by any thread, the search gives up and returns an empty
		// list.
		if ((database.isDbLockedByCurrentThread())
				|| (database.isDbLockedByOtherThreads())) {
			database.close();
			return result;
		}

		Cursor cursor = null;
		try {
			boolean skip = false;

			cursor = database.rawQuery("select * from " + this.stockTable
					+ " where " + this.columnNames[0] + " like ?"
					+ " order by " + this.columnNames[6] + " ASC",
					new String[] { prefix + "%" });
			// Collects at most ten results. Rows whose trimmed type is "16" or "32" are skipped
			// and do not count toward the ten.
			while ((cursor.moveToNext()) && (result.size() < 10)) {
				Map cursorMap = rowToMap(cursor);
				String stockType = cursor.getString(cursor
						.getColumnIndex(this.columnNames[1]));
				skip = (stockType != null)
						&& (("16".equals(stockType.trim())) || ("32"
								.equals(stockType.trim())));

				cursorMap.put(this.columnNames[1], stockType);
				if (!skip)
					result.add(cursorMap);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			database.close();
		}

		database.close();
		return result;
	}

	public final List searchStockByPinyin(String prefix) {
		List result = new ArrayList();
		SQLiteDatabase db = this.stockDbHelper.getReadableDatabase();
		Cursor cursor = null;

		try {
			boolean skip = false;

			cursor = db.rawQuery("select * from " + this.stockTable + " where "
					+ this.columnNames[3] + " like ?" + " order by "
					+ this.columnNames[6] + " ASC ",
					new String[] { prefix + "%" });
			// Same filter and ten-result limit as the number search, but the returned maps carry
			// no stockType entry.
			while ((cursor.moveToNext()) && (result.size() < 10)) {
				Map cursorMap = rowToMap(cursor);
				String stockType = cursor.getString(cursor
						.getColumnIndex(this.columnNames[1]));
				skip = (stockType != null)
						&& (("16".equals(stockType.trim())) || ("32"
								.equals(stockType.trim())));
				if (!skip)
					result.add(cursorMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		db.close();
		return result;
	}
}
