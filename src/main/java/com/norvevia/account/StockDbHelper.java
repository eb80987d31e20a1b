/*
 * Opens the SQLite file st_rms.db at schema version 16 and creates two tables on first use: a
 * data-version table and a stock list table.
 */
package com.norvevia.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite database helper for the stock data.
 * Manages the data version table and stock list table.
 */
public final class StockDbHelper extends SQLiteOpenHelper {

    public StockDbHelper(Context context) {
        super(context, "st_rms.db", null, 16);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Only _id has a declared type; SQLite lets the other columns hold values of any type.
        String createTableSql = "CREATE TABLE IF NOT EXISTS stockDataVersion(_id integer primary key AUTOINCREMENT,mVersion)";
        sqLiteDatabase.execSQL(createTableSql);
        String createStockTableSql = "CREATE TABLE IF NOT EXISTS LTHJ_stock_list(_id integer primary key AUTOINCREMENT,stockNumber,stockType,stockName,pinyin)";
        sqLiteDatabase.execSQL(createStockTableSql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade only repeats onCreate; both statements use IF NOT EXISTS, so existing tables
        // and rows are kept, and column changes to an existing table don't take effect.
        onCreate(sqLiteDatabase);
    }

}
