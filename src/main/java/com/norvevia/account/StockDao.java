/*
 * Reads and writes stock prefix rows in the market table, and a version string in row _id 1 of
 * marketVersion, through UamDbHelper. Each public method opens the writable database and closes it
 * before it returns. syncMarket applies updates, then deletes, then inserts, matching rows by Id.
 * getAllStocks returns rows as string maps sorted longest Prefix first, or null when the table is
 * empty.
 */
package com.norvevia.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StockDao {
  private UamDbHelper dbHelper;
  private String versionTable = "marketVersion";
  private String marketTable = "market";
  private String[] columns = { "Id", "Prefix", "StockType", "StockDescr", "AccountType",
      "AccountNum", "Unit", "Market", "DecimalPlaces" };
  /**
   * Reused by every toContentValues call, which overwrites all nine keys, so each result must be
   * used before the next call.
   */
  private ContentValues values = new ContentValues();

  public StockDao(Context context) {
    dbHelper = new UamDbHelper(context);
  }

  private ContentValues toContentValues(StockRecord record) {
    values.put(columns[0], record.getId());
    values.put(columns[1], record.getPrefix());
    values.put(columns[2], record.getStockType());
    values.put(columns[3], record.getStockDescr());
    values.put(columns[4], record.getAccountType());
    values.put(columns[5], record.getAccountNum());
    values.put(columns[6], record.getUnit());
    values.put(columns[7], record.getMarket());
    values.put(columns[8], record.getDecimalPlaces());
    return values;
  }

  /**
   * An empty list inserts nothing, and a null list throws on size().
   */
  private void insertStocks(SQLiteDatabase db, List data) {
    int len;
    if ((len = data.size()) > 0) {
      for (int i = 0; i < len; i++) {
        db.insert(marketTable, null, toContentValues((StockRecord) data.get(i)));
      }
    }
  }

  /**
   * Sorts in place, longest Prefix first. Each element i is compared with every earlier element
   * and swapped whenever the earlier prefix is shorter. Lengths 1, 3, 2 become 3, 1, 2 after i =
   * 1, and 3, 2, 1 after i = 2. Equal lengths are never swapped, and every map needs a non-null
   * Prefix.
   */
  private void sortByPrefixLength(List dataList) {
    int len = dataList.size();
    for (int i = 0; i < len; i++) {
      for (int j = 0; j < i; j++) {
        if (((String) ((HashMap) dataList.get(j)).get(columns[1]))
            .length() < ((String) ((HashMap) dataList.get(i)).get(columns[1]))
                .length()) {
          HashMap temp = (HashMap) dataList.get(i);
          dataList.set(i, dataList.get(j));
          dataList.set(j, temp);
        }
      }
    }
    System.out.println();
  }

  private void deleteStocks(SQLiteDatabase db, List data) {
    int len;
    if ((len = data.size()) > 0) {
      for (int i = 0; i < len; i++) {
        db.delete(marketTable, " Id = ? ",
            new String[] { "" + ((StockRecord) data.get(i)).getId() });
      }
    }
  }

  public final List getAllStocks() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    List dataList = new ArrayList();
    Cursor cursor = null;
    // This local array shadows the field and lists six columns, which become the map keys. Id and
    // AccountNum are read as ints and stored as strings.
    String[] columns = { "Id", "StockType", "AccountNum", "Prefix", "AccountType", "Unit" };

    try {
      cursor = db.query(marketTable, columns, null, null, null, null,
          null);
      cursor.moveToPrevious();
      HashMap map;
      while (cursor.moveToNext()) {
        map = new HashMap();
        map.put(columns[0], cursor.getInt(cursor.getColumnIndex(columns[0])) + "");
        map.put(columns[1], cursor.getString(cursor.getColumnIndex(columns[1])));
        map.put(columns[2], cursor.getInt(cursor.getColumnIndex(columns[2])) + "");
        map.put(columns[3], cursor.getString(cursor.getColumnIndex(columns[3])));
        map.put(columns[4], cursor.getString(cursor.getColumnIndex(columns[4])));
        map.put(columns[5], cursor.getString(cursor.getColumnIndex(columns[5])));
        dataList.add(map);
      }
    } catch (Exception e) {
      // Any error is printed and swallowed, and rows read before it are still returned.
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }

      if (db != null) {
        db.close();
      }
    }
    // An empty table gives null rather than an empty list, so callers must check for null.
    if (dataList.size() <= 0) {
      dataList = null;
    } else {
      sortByPrefixLength(dataList);
    }
    return dataList;
  }

  /**
   * Adds a new row on every call, but readVersion and updateVersion only ever touch _id 1.
   */
  public final void insertVersion(String version) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("mVersion", version);
    db.insert(versionTable, null, values);
    db.close();
  }

  public final void syncMarket(List inserts, List updates, List deletes) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int len;
    // Updates run first, then deletes, then inserts, each as its own statement with no enclosing
    // transaction. All three lists must be non-null.
    if ((len = updates.size()) > 0) {
      for (int i = 0; i < len; i++) {
        StockRecord svb = (StockRecord) updates.get(i);
        db.update(marketTable, toContentValues(svb), " Id = ?",
            new String[] { svb.getId() + "" });
      }
    }
    deleteStocks(db, deletes);
    insertStocks(db, inserts);
    db.close();
  }

  public final String getVersion() {
    return readVersion();
  }

  public final void updateVersion(String mVersion) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("mVersion", mVersion);
    // If no row has _id 1 this changes nothing, so insertVersion must have run at least once
    // before.
    db.update(versionTable, values, "_id = ?", new String[] { "1" });
    db.close();
  }

  public final String readVersion() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Cursor cursor = db.query(versionTable, null, "_id = ?",
        new String[] { "1" }, null, null, null);
    cursor.moveToFirst();
    // When no row has _id 1, the result is null.
    if (cursor.getCount() <= 0) {
      cursor.close();
      db.close();
      return null;
    } else {
      String version = cursor.getString(cursor
          .getColumnIndex("mVersion"));
      cursor.close();
      db.close();
      return version;
    }
  }
}
