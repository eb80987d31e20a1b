package com.norvevia.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * stockDbHelper holds stock_code, the per-bill stock history. rmsDbHelper holds the stock list and
 * its version row.
 */
public final class StockDatabase {

    private UamDbHelper stockDbHelper;
    private StockDbHelper rmsDbHelper;
    private SQLiteDatabase database;
    private SqlUtils parser;
    private Context context;
    private String versionTable = "stockDataVersion";
    private String stockTable = "stock_code";
    private String stockListTable = "LTHJ_stock_list";
    /**
     * Every query picks columns by index here (0 stockNumber, 1 stockType, 2 stockName, 3 pinyin,
     * 4 exchMoneyBillno, 5 id, 6 _id), so reordering breaks them all.
     */
    private String columns[] = {
            "stockNumber", "stockType", "stockName", "pinyin", "exchMoneyBillno", "id", "_id"
    };

    public StockDatabase(Context context) {
        this.context = context;
        stockDbHelper = new UamDbHelper(context);
        rmsDbHelper = new StockDbHelper(context);
        parser = new SqlUtils();
    }

    /**
     * Returns "" if reading throws, and null when no version row exists.
     */
    public final String readVersion() {
        String version = "";
        try {
            SQLiteDatabase database = rmsDbHelper.getReadableDatabase();
            version = queryVersion(database);
            database.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return version;
    }

    /**
     * The version is kept in the single row with _id 1.
     */
    private String queryVersion(SQLiteDatabase database) {
        String version = null;
        Cursor cursor = database.query(versionTable, null, (new StringBuilder()).append(columns[6]).append(" = ?").toString(), new String[]{
                "1"
        }, null, null, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            int versionIndex = cursor.getColumnIndex("mVersion");
            version = cursor.getString(versionIndex);
        }
        cursor.close();
        return version;
    }

    /**
     * The methods that use the database field (deleteStocks, updateVersion, insertVersion,
     * insertStockList, getCachedVersion and the mark/end pair) must run between this call and
     * endTransaction.
     */
    public final void beginTransaction() {
        database = rmsDbHelper.getWritableDatabase();
        database.beginTransaction();
    }

    public final String getCachedVersion() {
        return queryVersion(database);
    }

    /**
     * Ends the open transaction, which is rolled back unless it was marked successful, then
     * deletes st_rms.db. A new transaction is begun on both paths, so the caller's later
     * endTransaction still has one to end.
     */
    public final void resetDatabase() {
        try {
            database.endTransaction();
            rmsDbHelper.close();
            File dbFile = new File((new StringBuilder()).append("/data/data/").append(context.getPackageName()).append("/databases/").append("st_rms.db").toString());
            if (dbFile.delete()) {
                rmsDbHelper = new StockDbHelper(context);
                beginTransaction();
                return;
            }
            beginTransaction();
            throw new Exception("st_rms.db  删除失败");
        } catch (Throwable throwable) {
            // Rethrows even checked exceptions although the method declares none.
            throw sneakyThrow(throwable);
        }
    }

    public final void deleteStocks(List list) {
        SQLiteDatabase sqlDatabase = database;
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            sqlDatabase.delete(stockListTable, (new StringBuilder()).append(columns[0]).append(" = ?").toString(), new String[]{
                    (String) ((Map) list.get(i)).get(columns[0])
            });
        }
    }

    /**
     * Only this method and endTransaction are synchronized; the other transaction methods are not.
     */
    public final synchronized void markTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /**
     * Touches only the row with _id 1 and throws if none was updated, so the first version must go
     * through insertVersion.
     */
    public final void updateVersion(String newVersion) {
        try {
            SQLiteDatabase sqlDatabase = database;
            ContentValues contentValues = new ContentValues();
            contentValues.put("mVersion", newVersion);
            int updateVersion = sqlDatabase.update(versionTable, contentValues, (new StringBuilder()).append(columns[6]).append(" = ?").toString(), new String[]{
                    "1"
            });
            if (updateVersion <= 0) {
                throw new Exception("股票联想版本号更新失败！");
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void insertVersion(String newVersion) {
        try {
            SQLiteDatabase sqlDatabase = database;
            ContentValues contentValues = new ContentValues();
            contentValues.put("mVersion", newVersion);
            // SQLiteDatabase.insert returns -1 on failure.
            boolean insertResult = sqlDatabase.insert(versionTable, null, contentValues) != -1L;
            if (!insertResult) {
                throw new Exception("股票联想版本号添加失败！");
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Bind positions 1 to 4 take columns 0 to 3, so TradeConstants.stockKeys must name the same
     * columns in that order. Nulls are bound as "" because bindString rejects null.
     */
    public final void insertStockList(List stockList) {
        try {
            SQLiteStatement sqlStatement = database.compileStatement(
                    (new StringBuilder()).append("insert into  ")
                            .append(stockListTable)
                            .append("(")
                            .append(SqlUtils.joinArgs(TradeConstants.stockKeys))
                            .append(" ) values(")
                            .append(SqlUtils.makePlaceholders(TradeConstants.stockKeys.length))
                            .append(")")
                            .toString());
            int listSize = stockList.size();
            for (int itemIndex = 0; itemIndex < listSize; itemIndex++) {
                Map stockItem = (Map) stockList.get(itemIndex);
                sqlStatement.bindString(1, stockItem.get(columns[0]) == null ? "" : (String) stockItem.get(columns[0]));
                sqlStatement.bindString(2, stockItem.get(columns[1]) == null ? "" : (String) stockItem.get(columns[1]));
                sqlStatement.bindString(3, stockItem.get(columns[2]) == null ? "" : (String) stockItem.get(columns[2]));
                sqlStatement.bindString(4, stockItem.get(columns[3]) == null ? "" : (String) stockItem.get(columns[3]));
                long rowId = sqlStatement.executeInsert();
                sqlStatement.clearBindings();
                // A row that fails aborts the whole batch with an exception naming that row.
                if (rowId < 0L) {
                    sqlStatement.close();
                    StringBuilder insertError = (new StringBuilder())
                            .append("股票联想列表数据   ");
                    throw new Exception(insertError.append(stockList.get(itemIndex).toString()).append(" 插入失败").toString());
                }
            }
            sqlStatement.close();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Closes the database, so any further use needs beginTransaction again.
     */
    public final synchronized void endTransaction() {
        database.endTransaction();
        database.close();
    }

    /**
     * Prefix match on pinyin in _id order. Rows with stockType 16 or 32 are read but dropped, and
     * at most 10 kept rows are returned.
     */
    public final List searchByPinyin(String pinyin) {
        SQLiteDatabase sqlDatabase = rmsDbHelper.getReadableDatabase();
        List stockResults = new ArrayList();
        Cursor queryCursor = null;
        try {
            queryCursor = sqlDatabase.rawQuery((new StringBuilder()).append("select * from ").append(stockListTable).append(" where ").append(columns[3]).append(" like ? order by ").append(columns[6]).append(" ASC ").toString(), new String[]{
                    (new StringBuilder()).append(pinyin).append("%").toString()
            });
            for (; queryCursor.moveToNext() && stockResults.size() < 10; ) {
                Map resultMap = cursorToMap(queryCursor);
                String assetType = "";
                int assetIndex = queryCursor.getColumnIndex(columns[1]);
                assetType = queryCursor.getString(assetIndex);
                boolean isWarrant = assetType != null &&
                        ("16".equals(assetType.trim()) || "32".equals(assetType.trim()));
                if (!isWarrant) {
                    stockResults.add(resultMap);
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (queryCursor != null) {
            queryCursor.close();
        }
        sqlDatabase.close();
        return stockResults;
    }

    /**
     * Bill numbers are stored encrypted, so the lookup uses the encrypted value; newest id first,
     * with no limit.
     */
    public final List queryByBillno(String orderNo) {
        SQLiteDatabase sqlDatabase = stockDbHelper.getReadableDatabase();
        List stockResults = new ArrayList();
        TradeCipher cipher = new TradeCipher();
        String encryptedOrderNo = cipher.encrypt(orderNo);
        Cursor queryCursor = null;
        try {
            queryCursor = sqlDatabase.rawQuery((new StringBuilder()).append("select * from ").append(stockTable).append(" where ").append("exchMoneyBillno").append(" = ? order by id DESC ").toString(), new String[]{
                    encryptedOrderNo
            });
            for (; queryCursor.moveToNext(); ) {
                Map resultMap = cursorToMap(queryCursor);
                stockResults.add(resultMap);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (queryCursor != null) {
            queryCursor.close();
        }
        sqlDatabase.close();
        return stockResults;
    }

    /**
     * Returns an empty list without querying when the database is locked by any thread. Unlike
     * searchByPinyin, each result also carries stockType.
     */
    public final List searchByStockNumber(String stockNumber) {
        SQLiteDatabase sqlDatabase = rmsDbHelper.getReadableDatabase();
        List stockResults = new ArrayList();
        boolean needQuery = !sqlDatabase.isDbLockedByCurrentThread() &&
                !sqlDatabase.isDbLockedByOtherThreads();
        if (needQuery) {
            Cursor queryCursor = null;
            try {
                queryCursor = sqlDatabase.rawQuery((new StringBuilder()).append("select * from ").append(stockListTable).append(" where ").append(columns[0]).append(" like ? order by ").append(columns[6]).append(" ASC").toString(), new String[]{
                        (new StringBuilder()).append(stockNumber).append("%").toString()
                });
                for (; queryCursor.moveToNext() && stockResults.size() < 10; ) {
                    Map resultMap = cursorToMap(queryCursor);
                    String assetType = "";
                    int assetIndex = queryCursor.getColumnIndex(columns[1]);
                    assetType = queryCursor.getString(assetIndex);
                    boolean isWarrant = assetType != null &&
                            ("16".equals(assetType.trim()) || "32".equals(assetType.trim()));
                    resultMap.put(columns[1], assetType);
                    if (!isWarrant) {
                        stockResults.add(resultMap);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (queryCursor != null) {
                    queryCursor.close();
                }
                sqlDatabase.close();
            }
        }
        sqlDatabase.close();
        return stockResults;
    }

    /**
     * The map holds only stockNumber, stockName and pinyin.
     */
    private Map cursorToMap(Cursor cursor) {
        Map stockMap = new HashMap();
        int columnIndex = cursor.getColumnIndex(columns[0]);
        String stockNumber = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(columns[2]);
        String stockName = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndex(columns[3]);
        String pinyin = cursor.getString(columnIndex);
        stockMap.put(columns[0], stockNumber);
        stockMap.put(columns[2], stockName);
        stockMap.put(columns[3], pinyin);
        return stockMap;
    }

    /**
     * With a stock number, removes the first row for that number under this bill; without one,
     * removes the oldest row (lowest id) for the bill. Failures are swallowed.
     */
    private void deleteExistingRecord(String orderNo, String stockNumber) {
        try {
            if (stockNumber != null && !"".equals(stockNumber)) {
                StringBuilder stockQuery = (new StringBuilder()).append("select * from ")
                        .append(stockTable).append(" where ").append(columns[0])
                        .append("=? and ").append(columns[4]).append("=? ");
                deleteFirstMatch(stockQuery.toString(), new String[]{
                        stockNumber, orderNo
                });
            } else {
                StringBuilder orderQuery = (new StringBuilder()).append("select * from ")
                        .append(stockTable).append(" where ").append(columns[4])
                        .append(" = ?").append(" order by ").append(columns[5]).append(" ASC");
                deleteFirstMatch(orderQuery.toString(), new String[]{
                        orderNo
                });
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Deletes only the first matching row, by its id. With no match, getInt throws, and the
     * caller's catch ends the delete.
     */
    private void deleteFirstMatch(String selectionSql, String params[]) {
        SQLiteDatabase sqlDatabase = stockDbHelper.getWritableDatabase();
        Cursor queryCursor = sqlDatabase.rawQuery(selectionSql, params);
        try {
            queryCursor.moveToFirst();
            int recordId = queryCursor.getInt(queryCursor.getColumnIndex(columns[5]));
            StringBuilder deleteSql = (new StringBuilder()).append("delete from ")
                    .append(stockTable).append(" where ").append(columns[5]).append(" =?");
            sqlDatabase.execSQL(deleteSql.toString(), new String[]{
                    String.valueOf(recordId)
            });
        } finally {
            queryCursor.close();
            sqlDatabase.close();
        }
    }

    /**
     * Keeps about 10 rows per bill. Below 10, a row for the same stock is replaced. At 10 or more
     * with no such row, the oldest row goes first, e.g. 10 rows minus 1 plus 1 stays 10. Only the
     * first map is used; an empty list throws and returns false.
     */
    public final boolean saveStocks(List stockList) {
        boolean success = false;
        try {
            String orderNo = (String) ((Map) stockList.get(0)).get(columns[4]);
            String stockNumber = (String) ((Map) stockList.get(0)).get(columns[0]);
            int orderCount = countByBillno(orderNo);
            if (orderCount < 10) {
                // Prefix match across all bills; if the only match is under another bill, the
                // delete finds nothing and is skipped.
                List duplicateList = queryByName(stockNumber);
                if (duplicateList.size() <= 0) {
                    insertStock(stockList);
                } else {
                    deleteExistingRecord(orderNo, stockNumber);
                    insertStock(stockList);
                }
            } else {
                List duplicateList = queryByName(stockNumber);
                if (duplicateList.size() <= 0) {
                    deleteExistingRecord(orderNo, "");
                    insertStock(stockList);
                } else {
                    deleteExistingRecord(orderNo, stockNumber);
                    insertStock(stockList);
                }
            }
            // insertStock swallows its own errors, so true does not prove a row was written.
            success = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return success;
    }

    /**
     * Values go in stockListKeys order: stockNumber, stockName, pinyin, billno.
     */
    private void insertStock(List stockList) {
        SQLiteDatabase sqlDatabase = stockDbHelper.getWritableDatabase();
        try {
            StringBuilder insertSql = (new StringBuilder()).append("insert into ")
                    .append(stockTable).append(" (")
                    .append(SqlUtils.joinArgs(TradeConstants.stockListKeys))
                    .append(") values(")
                    .append(SqlUtils.makePlaceholders(TradeConstants.stockListKeys.length))
                    .append(")");
            sqlDatabase.execSQL(insertSql.toString(), new String[]{
                    (String) ((Map) stockList.get(0)).get(columns[0]),
                    (String) ((Map) stockList.get(0)).get(columns[2]),
                    (String) ((Map) stockList.get(0)).get(columns[3]),
                    (String) ((Map) stockList.get(0)).get(columns[4])
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        sqlDatabase.close();
    }

    /**
     * Returns 0 if the query fails.
     */
    private int countByBillno(String orderNo) {
        SQLiteDatabase sqlDatabase = stockDbHelper.getReadableDatabase();
        Cursor countCursor = null;
        int resultCount = 0;
        try {
            countCursor = sqlDatabase.rawQuery((new StringBuilder()).append("select count(*) from  ").append(stockTable).append(" where ").append(columns[4]).append(" = ?").toString(), new String[]{
                    orderNo
            });
            countCursor.moveToFirst();
            resultCount = countCursor.getInt(0);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                countCursor.close();
                sqlDatabase.close();
            } catch (Exception exception) {
            }
        }
        return resultCount;
    }

    /**
     * LIKE with a trailing %, so "600" also matches "600001"; rows from every bill are included.
     */
    private List queryByName(String stockNumber) {
        SQLiteDatabase sqlDatabase = stockDbHelper.getReadableDatabase();
        List stockResults = new ArrayList();
        Cursor queryCursor = null;
        try {
            queryCursor = sqlDatabase.rawQuery((new StringBuilder()).append("select * from ").append(stockTable).append(" where ").append(columns[0]).append(" like ? order by ").append(columns[5]).append(" ASC ").toString(), new String[]{
                    (new StringBuilder()).append(stockNumber).append("%").toString()
            });
            for (; queryCursor.moveToNext(); ) {
                Map resultMap = cursorToMap(queryCursor);
                stockResults.add(resultMap);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (queryCursor != null) {
            queryCursor.close();
        }
        sqlDatabase.close();
        return stockResults;
    }

    /**
     * Encrypts orderNo to match the stored form and returns the number of rows deleted.
     */
    public final int deleteByBillno(String orderNo) {
        SQLiteDatabase sqlDatabase = stockDbHelper.getReadableDatabase();
        TradeCipher cipher = new TradeCipher();
        String encryptedOrderNo = cipher.encrypt(orderNo);
        int deletedRows = sqlDatabase.delete(stockTable, (new StringBuilder()).append(columns[4]).append("= ? ").toString(), new String[]{
                encryptedOrderNo
        });
        sqlDatabase.close();
        return deletedRows;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
