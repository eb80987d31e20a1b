/*
 * Reads and writes the stocker list and the broker version in uam.db through UamDbHelper. The read
 * methods each open and close their own readable database. Writes use the database field and need
 * a fixed call order: beginTransaction, then saveStockers or saveBrokerVersion, then
 * commitTransaction, and endTransaction last, which closes the handle and rolls back unless commit
 * ran.
 */
package com.norvevia.account;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PersistentInfo {

    private SQLiteDatabase database;

    private String tableName = "LTHJ_stocker_list";

    private UamDbHelper dbHelper;

    private SqlUtils sqlUtils;

    public PersistentInfo(Context context) {
        dbHelper = new UamDbHelper(context);
        sqlUtils = new SqlUtils();
    }

    /**
     * Returns b_ver of the first row whose bid matches, or "" when none does; the table name is
     * concatenated into the SQL and only bid is bound.
     */
    private static String queryBrokerVersion(SQLiteDatabase db, String table, String bid) {
        Cursor cursor = db.rawQuery("select * from " + table + " where bid=?", new String[]{bid});
        cursor.moveToFirst();
        String version = cursor.getCount() != 0 ? cursor.getString(cursor.getColumnIndex("b_ver")) : "";
        cursor.close();
        return version;
    }

    /**
     * Collects the stockOptionKeys[0] column of every row as strings for saveStockers to delete
     * one by one; a failure is printed and the partial list returned.
     */
    private List loadStockerIds(SQLiteDatabase db) {
        List list = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("select * from " + tableName, null);
            while (cursor.moveToNext()) {
                list.add(String.valueOf(cursor.getInt(cursor.getColumnIndex(TradeConstants.stockOptionKeys[0]))));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public final String getBrokerVersion(String table, String bid) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        String version = queryBrokerVersion(readableDatabase, table, bid);
        readableDatabase.close();
        return version;
    }

    /**
     * Returns the stockOptionKeys[1] value of every row whose given column equals "1"; errors are
     * printed and whatever was read so far is returned.
     */
    public final List getStockerNames(String column) {
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        List list = new ArrayList<>();
        try {
            Cursor cursor = readableDatabase.rawQuery("select * from " + tableName + " where " + column + "=? ", new String[]{"1"});
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex(TradeConstants.stockOptionKeys[1])));
            }
            cursor.close();
            readableDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public final void beginTransaction() {
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
    }

    // Replaces all stored stockers with the given list
    public final void saveStockers(List list) {
        // Deletes every existing row by its stored id, then inserts one row per map binding its
        // values under stockOptionKeys[1], [2] and [3]; an empty list leaves the table empty.
        SQLiteDatabase db = this.database;
        List ids = loadStockerIds(db);
        for (int i = 0; i < ids.size(); i++) {
            db.execSQL("delete from " + tableName + " where " + TradeConstants.stockOptionKeys[0] + "=?", new String[]{(String) ids.get(i)});
        }
        for (int i = 0; i < list.size(); i++) {
            db.execSQL("insert into " + tableName + "(" + SqlUtils.joinArgs(TradeConstants.stockOptionKeys) + ") values("
                            + SqlUtils.makePlaceholders(TradeConstants.stockOptionKeys.length) + ")",
                    new String[]{(String) ((Map) list.get(i)).get(TradeConstants.stockOptionKeys[1]),
                            (String) ((Map) list.get(i)).get(TradeConstants.stockOptionKeys[2]),
                            (String) ((Map) list.get(i)).get(TradeConstants.stockOptionKeys[3])});
        }
    }

    public final void commitTransaction() {
        database.setTransactionSuccessful();
    }

    // Stores the broker version in row bid=1, inserting it when none exists yet
    public final void saveBrokerVersion(String version) {
        // Reads through the open transaction handle, so beginTransaction must have run first.
        String current = queryBrokerVersion(database, "brodersVer", "1");
        if (!current.equals(version)) {
            String sql = "".equals(current) ? "insert into brodersVer (b_ver) values (?)"
                    : "update brodersVer set b_ver = ? where bid=1";
            database.execSQL(sql, new Object[]{version});
        }
    }

    /**
     * Without a prior commitTransaction, every write since beginTransaction is rolled back; the
     * handle is then closed, so more writes need a new beginTransaction.
     */
    public final void endTransaction() {
        database.endTransaction();
        database.close();
    }
}
