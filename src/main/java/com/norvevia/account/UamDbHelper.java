/*
 * Opens uam.db at schema version 16 and keeps its tables in step with the column arrays in
 * TradeConstants. onCreate creates sixteen tables with IF NOT EXISTS, and onUpgrade always ends by
 * calling it so missing tables come back after a version change. On an upgrade every table is
 * registered with its columns and syncTableColumns adds missing columns, falling back to creating
 * the table from the registered list when the table cannot be read. A downgrade goes through the
 * same method, dropping most tables before onCreate rebuilds them empty.
 */
package com.norvevia.account;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UamDbHelper extends SQLiteOpenHelper {

    private SqlUtils columnBuilder;

    /**
     * Built only inside onUpgrade; syncTableColumns reads it when a table query fails.
     */
    private List tableDefs;

    public UamDbHelper(Context ctx) {
        // SQLiteOpenHelper calls onCreate for a new file, onUpgrade when the stored version is
        // below 16 and onDowngrade when it is above; AppSettings.initSettings compares against the
        // same 16.
        super(ctx, "uam.db", null, 16);
        columnBuilder = new SqlUtils();
    }

    /**
     * 执行升级：为表补上缺少的列，查询失败时按登记的列重新建表
     * @param database
     * @param table
     * @param columns
     * @param mapvalues 新列的默认值
     */
    private void syncTableColumns(SQLiteDatabase database, String table, String[] columns, Map mapvalues) {
        Cursor c = null;
        int count = 0;
        try {
            // The select serves only to learn the current column names from the cursor; a missing
            // or unreadable table throws and lands in the catch below.
            c = database.rawQuery("select *" + " from " + table, null);
            count = c.getColumnCount();
            String temp = "count=" + c.getColumnCount() + "----" + columns.length + "----" + table;
            int findColumn;
            if (columns.length > 0) {
                for (int i = 0; i < columns.length; i++) {
                    int j = 0;

                    // j counts the columns passed before a match, so j equals count exactly when
                    // the registered column is absent: existing columns (id, a, b) with registered
                    // c give j = 3 = count.
                    for (findColumn = 0; findColumn < count; findColumn++) {
                        if (columns[i].equals(c.getColumnName(findColumn))) {
                            break;
                        }
                        j++;
                    }

                    if (j == count) {
                        // With a non-empty defaults map, a missing column is added only if the map
                        // has a key equal to it ignoring case, using that value as its default;
                        // missing columns without a key are not added. An empty map adds every
                        // missing column with no default.
                        if(!mapvalues.isEmpty()) {
                            for (Map.Entry entry : (Set<Map.Entry>) mapvalues.entrySet()) {
                                if (((String) entry.getKey()).equalsIgnoreCase(columns[i])) {
                                    database.execSQL("alter table " + table + " add " + columns[i] + " default '" + (String) entry.getValue() + "' ");
                                }
                            }
                        } else {
                            database.execSQL("alter table " + table + " add " + columns[i]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Creates the table from the tableDefs entry whose key equals this table name; when
            // the name matches no registered key, nothing is created.
            int size = tableDefs.size();

            for (int k = 0; k < size; ++k) {
                if (((Map) this.tableDefs.get(k)).containsKey(table)) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs((String[]) ((Map) this.tableDefs.get(k)).get(table)) + ")");
                }
            }
        } finally {
            // The cursor is closed on every path, including after the create fallback.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Each call adds a one-entry map from table name to its column array; syncTableColumns
     * searches these maps by key.
     */
    private void registerTable(String table, String[] cols) {
        Map map = new HashMap();
        map.put(table, cols);
        tableDefs.add(map);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS lets onUpgrade call this again without touching existing tables; the
        // column lists come from TradeConstants, so changing those arrays changes newly created
        // tables.
        database.execSQL("CREATE TABLE IF NOT EXISTS record(tradeId integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.loginFieldKeys) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS tradermessage(id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.settingKeys) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS commInfo(id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.firstRunKeys) + ")");
        // bid is the key PersistentInfo.saveBrokerVersion reads and updates as row 1; the type
        // text is appended after the last joined column only, as with boolean on messageInfo and
        // integer on market.
        database.execSQL("CREATE TABLE IF NOT EXISTS brodersVer(bid integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.dbKeys) + " string(20) not null)");
        database.execSQL("CREATE TABLE IF NOT EXISTS LTHJ_stocker_list(id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.stockOptionKeys) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS stock_code_list(id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.stockKeys) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS stock_code(id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.stockListKeys) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS moreInfo(id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.quoteSettingKeys) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS loginRecode(id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.weekKeys) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS messageInfo(_id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.messageColumns) + " boolean)");
        database.execSQL("CREATE TABLE IF NOT EXISTS messageCenterVersion(_id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.recordVersionColumns) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS marketVersion(_id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.templateVersionColumns) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS market(_id integer primary key,Id integer," + SqlUtils.joinArgs(TradeConstants.productColumns) + " integer)");
        database.execSQL("CREATE TABLE IF NOT EXISTS merchantsParam(id integer primary key," + SqlUtils.joinArgs(TradeConstants.merchantColumns) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS xctAccPass(id integer primary key," + SqlUtils.joinArgs(TradeConstants.xctColumns) + ")");
        database.execSQL("CREATE TABLE IF NOT EXISTS orderSend_stock_code(id integer primary key AUTOINCREMENT," + SqlUtils.joinArgs(TradeConstants.stockDbColumns) + ")");

    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        String s = "--oldVersion--" + oldVersion + "--newVersion--" + newVersion;

        if (oldVersion < newVersion) {
            /*
             *功能：此处为数据库表结构升级。。。
			 * eg：有一张表 [表名：table_for_test]
			 * 原有字段   [field_1,field_3]
			 * 新加字段   [field_1,field_2,field_3]
			 * 那么...升级之后：[field_1,field_2,field_3]
			 */
            tableDefs = new ArrayList();

            registerTable("record", TradeConstants.loginFieldKeys);
            registerTable("tradermessage", TradeConstants.settingKeys);
            registerTable("commInfo", TradeConstants.firstRunKeys);
            registerTable("brodersVer", TradeConstants.dbKeys);
            registerTable("LTHJ_stocker_list", TradeConstants.stockOptionKeys);
            registerTable("stock_code_list", TradeConstants.stockKeys);
            registerTable("stock_code", TradeConstants.stockListKeys);
            registerTable("moreInfo", TradeConstants.quoteSettingKeys);
            registerTable("loginRecode", TradeConstants.weekKeys);
            registerTable("messageInfo", TradeConstants.messageColumns);
            registerTable("messageCenterVersion", TradeConstants.recordVersionColumns);
            registerTable("marketVersion", TradeConstants.templateVersionColumns);
            registerTable("market", TradeConstants.productColumns);
            registerTable("merchantsParam", TradeConstants.merchantColumns);
            registerTable("xctAccPass", TradeConstants.xctColumns);
            registerTable("orderSend_stock_code", TradeConstants.stockDbColumns);

            // One map is reused and cleared between tables, so defaults never carry over from one
            // table to the next.
            Map mapvalues = new HashMap();
            mapvalues.put("stockTrade", "0");// 股票
            mapvalues.put("marginTrade", "1");// 融资
            mapvalues.put("loginType", "0");
            mapvalues.put("repoAble", "" + false);
            mapvalues.put("isAgreeIdle", "2");
            mapvalues.put("isIdleIncome", "2");
            mapvalues.put("loginTypeSelect", " ");
            mapvalues.put("isIdleList", " ");
            mapvalues.put("traderInfo", "");
            // Table names here come from TradeConstants.responseFieldKeys[0] to [15], while
            // registerTable uses literal names; the create fallback only finds a definition when
            // the two names are equal.
            syncTableColumns(database, TradeConstants.responseFieldKeys[0], TradeConstants.loginFieldKeys, mapvalues);

            mapvalues.clear();
            mapvalues.put("stockTrade", "0");// 股票
            mapvalues.put("marginTrade", "1");// 融资
            mapvalues.put("loginType", "0");
            mapvalues.put("repoAble", "" + false);
            mapvalues.put("mtExchLoginNumber", "");
            mapvalues.put("isAgreeIdle", "2");
            mapvalues.put("isIdleIncome", "2");
            mapvalues.put("loginTypeSelect", "");
            mapvalues.put("isIdleList", "");
            mapvalues.put("traderInfo", "");
            syncTableColumns(database, TradeConstants.responseFieldKeys[1], TradeConstants.settingKeys, mapvalues);

            mapvalues.clear();
            mapvalues.put("MTtheLastRefreshInfo", "");
            mapvalues.put("loginType", "0");
            mapvalues.put("indexPageStyle", "0");
            syncTableColumns(database, TradeConstants.responseFieldKeys[2], TradeConstants.firstRunKeys, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[3], TradeConstants.dbKeys, mapvalues);

            mapvalues.clear();
            // New stockTrade columns default to "1" and marginTrade to "0", the value
            // getStockerNames filters on.
            mapvalues.put("stockTrade", "1");// 股票
            mapvalues.put("marginTrade", "0");// 融资
            syncTableColumns(database, TradeConstants.responseFieldKeys[4], TradeConstants.stockOptionKeys, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[5], TradeConstants.stockKeys, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[6], TradeConstants.stockListKeys, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[7], TradeConstants.quoteSettingKeys, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[8], TradeConstants.weekKeys, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[9], TradeConstants.messageColumns, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[10], TradeConstants.recordVersionColumns, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[11], TradeConstants.templateVersionColumns, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[12], TradeConstants.productColumns, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[13], TradeConstants.merchantColumns, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[14], TradeConstants.xctColumns, mapvalues);

            mapvalues.clear();
            syncTableColumns(database, TradeConstants.responseFieldKeys[15], TradeConstants.stockDbColumns, mapvalues);

        } else if (oldVersion != newVersion) {
            // Downgrade branch, also reached through onDowngrade: fourteen tables are dropped,
            // merchantsParam and xctAccPass are kept, and onCreate below recreates the dropped
            // ones empty.
            if (oldVersion > newVersion) {
                // 应用降级的时候，删除已有的数据库表
                database.execSQL("drop table if exists record");
                database.execSQL("drop table if exists tradermessage");
                database.execSQL("drop table if exists commInfo");
                database.execSQL("drop table if exists brodersVer");
                database.execSQL("drop table if exists LTHJ_stocker_list");
                database.execSQL("drop table if exists stock_code_list");
                database.execSQL("drop table if exists stock_code");
                database.execSQL("drop table if exists moreInfo");
                database.execSQL("drop table if exists loginRecode");
                database.execSQL("drop table if exists messageInfo");
                database.execSQL("drop table if exists messageCenterVersion");
                database.execSQL("drop table if exists marketVersion");
                database.execSQL("drop table if exists market");
                database.execSQL("drop table if exists orderSend_stock_code");
            }
        }

        // Runs after both branches, so tables lost to a drop or never created by the sync fallback
        // are created here.
        onCreate(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Routes downgrades into onUpgrade, whose oldVersion > newVersion branch drops and
        // recreates tables instead of the SQLiteOpenHelper default of throwing.
        onUpgrade(database, oldVersion, newVersion);
    }

}
