/*
 * Keeps saved trading accounts and a single settings row in two SQLite tables through UamDbHelper,
 * storing each account number only in the form returned by TradeCipher.encrypt and decrypting it
 * on the way out. saveAccount is the main write path: it looks the account up with findAccount,
 * removes the old copy with deleteAccount, or removes the lowest-tradeId row once 20 rows exist,
 * and then calls insertRecord. listAccounts and listAccountSummaries turn record rows, highest
 * tradeId first, into string maps for display, while updateAccount and findEVersion work on rows
 * by brokerId. Methods get a database handle per call instead of holding one in a field, which is
 * how saveAccount can chain findAccount, deleteAccount and insertRecord, each opening and closing
 * its own.
 */
package com.norvevia.account;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户本地存储管理器，基于 SQLite 持久化账户信息和应用设置，
 * 使用 {@link SqlUtils} 统一生成列名和占位符。
 */
public final class AccountStore {

    private SqlUtils columnHelper;
    /**
     * Source of the readable and writable handles; each public method asks it for a fresh handle
     * rather than reusing one.
     */
    private UamDbHelper dbHelper;
    /**
     * Settings table; updateField writes only its row with id 1, and loadRefreshSettings reads its
     * first row or creates it when empty.
     */
    private String moreInfoTable = "moreInfo";
    /**
     * Account table; its rows are ordered by tradeId, which saveAccount uses to find the row to
     * drop and the list methods use to put the highest tradeId first.
     */
    private String recordTable = "record";

    public AccountStore(Context context) {
        this.dbHelper = new UamDbHelper(context);
        this.columnHelper = new SqlUtils();
    }

    /**
     * 向 record 表插入一条账户记录，字段名列表和占位符由 {@link SqlUtils} 按数组长度统一生成。
     *
     * @param info 账户信息
     */
    private void insertRecord(TradeInfo info) {
        // No lookup happens here, so a row with the same account number must already have been
        // removed by the caller, as saveAccount does before calling this.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        // 字段名列表
        String columnsClause = SqlUtils.joinArgs(TradeConstants.loginFieldKeys);

        // 与字段名数量相同的占位符列表："?,?,...,?"
        String placeholdersClause = SqlUtils.makePlaceholders(TradeConstants.loginFieldKeys.length);

        // Only the encrypted text is bound into the accNumber column, and findAccount and
        // deleteAccount match rows by encrypting their input the same way.
        String accNo = info.getAccNumber();
        TradeCipher decoder = new TradeCipher();
        String encryptedAccNumber = decoder.encrypt(accNo);

        // 组成 SQL
        String sql = "insert into "
                + this.recordTable
                + "("
                + columnsClause
                + ") values("
                + placeholdersClause
                + ")";

        // Values are bound by position, so their order must follow the column order from
        // TradeConstants.loginFieldKeys; findAccount reads key index i back as the i-th value here
        // (index 5 is the encrypted account number). Booleans are stored as the text "true" or
        // "false" through String.valueOf.
        db.execSQL(sql, new String[]{
                String.valueOf(info.getBrokerId()),
                info.getBrokerName(),
                info.getAccType(),
                info.getTradeToken(),
                encryptedAccNumber,                       // 账号加密后存储
                String.valueOf(info.getAccNameViewType()),
                info.getLoginTime(),
                info.getDepartmentId(),
                info.getAccountName(),
                String.valueOf(info.getMarketCode()),
                String.valueOf(info.getBranchCode()),
                String.valueOf(info.getFundType()),
                String.valueOf(info.getSequence()),
                String.valueOf(info.getRiskLevel()),
                String.valueOf(info.getMaxEntrustCount()),
                String.valueOf(info.getQueryType()),
                info.getOrderKey(),
                info.getOrderValue(),
                String.valueOf(info.getExchangeType()),
                String.valueOf(info.getLoginMode()),
                String.valueOf(info.getProtocolVersion()),
                info.getServerAddress(),
                String.valueOf(info.getServerPort()),
                String.valueOf(info.isAutoLogin()),
                String.valueOf(info.isSavePassword()),
                String.valueOf(info.getSessionId()),
                String.valueOf(info.getAccCount()),
                info.getAccId(),
                info.getAccAlias(),
                String.valueOf(info.getRetCode()),
                info.getAccCode(),
                info.getExtraMsg(),
                info.getIpAddr(),
                info.getMarginTrade(),
                info.getSecCode(),
                String.valueOf(info.isOnline()),
                String.valueOf(info.getLastError()),
                String.valueOf(info.getMaxRetry()),
                String.valueOf(info.getLoginToken()),
                info.getExtraInfo(),
                info.getExtraData()
        });

        String logMsg = "save-" + info.getSecCode();
        Log.i("info", logMsg);
        db.close();
    }

    /**
     * Returns one map per record row, highest tradeId first, with the keys traderName, departName,
     * accText, tradeId, qsspash, loginType and authType; an empty table yields an empty list.
     */
    public final List listAccounts() {
        String[] outcomeKeys;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        String sql = "select * from " + this.recordTable + " order by tradeId DESC";
        Cursor cursor = db.rawQuery(sql, null);
        // Index 5, "loginType", serves both as the column to read and as the output key, so
        // changing it changes both.
        outcomeKeys = new String[]{"traderName", "departName", "accText", "tradeId", "qsspash", "loginType", "authType"};
        List arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            Map<String, String> hashMap = new HashMap<>();
            TradeCipher decryptor = new TradeCipher();
            // The accNumber column holds encrypted text, so it is decrypted per row before it is
            // shown.
            String accNo = cursor.getString(cursor.getColumnIndex("accNumber"));
            String decryptedAccNo = decryptor.decrypt(accNo);
            String brokerName = cursor.getString(cursor.getColumnIndex("brokerName"));
            // The brokerId column is exposed under the output key "tradeId", not the tradeId
            // column.
            String tradeId = cursor.getString(cursor.getColumnIndex("brokerId"));
            String departName = cursor.getString(cursor.getColumnIndex("departmentName"));
            String accTypeWithNo = cursor.getString(cursor.getColumnIndex("selectAccType"));
            String qsspash = cursor.getString(cursor.getColumnIndex("qsSpash"));
            String loginTypeSelect = cursor.getString(cursor.getColumnIndex("loginTypeSelect"));
            String loginType = cursor.getString(cursor.getColumnIndex(outcomeKeys[5]));
            hashMap.put(outcomeKeys[0], brokerName);
            hashMap.put(outcomeKeys[1], departName);
            // Keeps the text before the first ":" of selectAccType and appends the decrypted
            // number; for example "A:old" with account "123" becomes "A:123". selectAccType must
            // not be null here.
            hashMap.put(outcomeKeys[2], accTypeWithNo.split(":")[0] + ":" + decryptedAccNo);

            hashMap.put(outcomeKeys[3], tradeId);
            hashMap.put(outcomeKeys[4], qsspash);
            // loginType is reduced to three values: a trimmed "0" stays "0", any other non-null
            // text becomes "1", and a null column becomes "-1"; listAccountSummaries applies the
            // same rule.
            if(loginType != null) {
                if ("0".equals(loginType.trim())) {
                    hashMap.put(outcomeKeys[5], "0");
                } else {
                    hashMap.put(outcomeKeys[5], "1");
                }
            } else {
                hashMap.put(outcomeKeys[5], "-1");
            }

            // The loginTypeSelect column goes out under the key "authType".
            hashMap.put(outcomeKeys[6], loginTypeSelect);
            arrayList.add(hashMap);
        }
        cursor.close();
        db.close();
        return arrayList;
    }

    /**
     * The plain number is encrypted so it matches the stored form, which requires encrypt to give
     * the same text for the same input every time. Every row with that number is removed; no match
     * deletes nothing.
     */
    public final void deleteAccount(String accNumber) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        TradeCipher decryptor = new TradeCipher();
        String encryptedAccNo = decryptor.encrypt(accNumber);
        String sql = "delete from " + this.recordTable + " where accNumber=?";
        db.execSQL(sql, new String[]{encryptedAccNo});
        db.close();
    }

    /**
     * Sets one column of the settings row with id 1. fieldName goes into the SQL text as a column
     * name, so it must name an existing column of moreInfo. Any exception is ignored and the
     * handle is still closed.
     */
    public final void updateField(String fieldName, String value) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        try {
            String sql = "update " + this.moreInfoTable + " set " + fieldName + " =? where id=1";
            db.execSQL(sql, new String[]{value});
        } catch (Exception e) {
        }
        db.close();
    }

    /**
     * Returns true once the record is written and false if any step throws, after printing the
     * exception. An existing account number is deleted and reinserted rather than updated. A new
     * account is added directly while fewer than 20 rows exist; at 20 or more, the row with the
     * lowest tradeId is deleted first, so with rows tradeId 3 to 22, row 3 goes.
     */
    public final boolean saveAccount(TradeInfo info) {
        boolean bool = true;
        try {
            TradeInfo existing = findAccount(info.getAccNumber());
            if (existing == null) {
                // The count uses its own handle, closed before insertRecord opens another.
                SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                Cursor cursor = db.rawQuery("select count(*) from " + this.recordTable, null);
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                cursor.close();
                db.close();
                if (count < 20) {
                    insertRecord(info);
                } else {
                    // 超过20条，删除最旧的一条后再插入
                    SQLiteDatabase wDb = this.dbHelper.getWritableDatabase();
                    // Ascending order puts the smallest tradeId in the first row, the one treated
                    // as oldest.
                    Cursor c = wDb.rawQuery("select tradeId from " + this.recordTable + " order by tradeId", null);
                    c.moveToFirst();
                    int tradeId = c.getInt(c.getColumnIndex("tradeId"));
                    c.close();
                    // One row is removed and insertRecord adds one, so the row count stays where
                    // it was.
                    wDb.execSQL("delete from " + this.recordTable + " where tradeId =?", new String[]{String.valueOf(tradeId)});
                    wDb.close();
                    insertRecord(info);
                }
            } else {
                // 账号已存在，先删除再插入
                deleteAccount(info.getAccNumber());
                insertRecord(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bool = false;
        }
        return bool;
    }

    /**
     * 将账号加密后在 record 表中查询，并还原完整的 {@link TradeInfo}；未找到时返回 null。
     */
    public final TradeInfo findAccount(String accNumber) {
        TradeInfo result = null;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        TradeCipher decryptor = new TradeCipher();
        String encryptedAccNo = decryptor.encrypt(accNumber);

        Cursor cursor = null;
        try {
            String sql = "select * from " + this.recordTable + " where accNumber=?";
            cursor = db.rawQuery(sql, new String[]{encryptedAccNo});
            // Only the first matching row is used. Keys from TradeConstants.loginFieldKeys are
            // read from index 1 upward, each matching the position at which insertRecord bound
            // that field.
            if (cursor.moveToFirst()) {
                result = new TradeInfo();

                result.setBrokerId(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[1])));
                result.setBrokerName(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[2])));
                result.setAccType(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[3])));
                result.setTradeToken(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[4])));

                // decrypt reverses the encryption applied in insertRecord, so the returned object
                // carries the plain number.
                String accNo = cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[5]));
                TradeCipher decoder = new TradeCipher();
                result.setAccNumber(decoder.decrypt(accNo));

                result.setAccNameViewType(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[6])));
                result.setLoginTime(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[7])));
                result.setDepartmentId(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[8])));
                result.setAccountName(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[9])));
                result.setMarketCode(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[10])));
                result.setBranchCode(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[11])));
                result.setFundType(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[12])));
                result.setSequence(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[13])));
                result.setRiskLevel(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[14])));
                result.setMaxEntrustCount(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[15])));
                result.setQueryType(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[16])));
                result.setOrderKey(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[17])));
                result.setOrderValue(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[18])));
                result.setExchangeType(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[19])));
                // loginMode, lastError and maxRetry are parsed from text; insertRecord stored them
                // with String.valueOf, so they round-trip as long as the column holds numeric
                // text.
                result.setLoginMode(Byte.parseByte(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[20]))));
                result.setProtocolVersion(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[21])));
                result.setServerAddress(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[22])));
                result.setServerPort(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[23])));
                // Booleans were stored as "true" or "false"; parseBoolean gives false for any
                // other text, including null.
                result.setAutoLogin(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[24]))));
                result.setSavePassword(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[25]))));
                result.setSessionId(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[26])));
                result.setAccCount(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[27])));
                result.setAccId(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[28])));
                result.setAccAlias(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[29])));
                result.setRetCode(cursor.getInt(cursor.getColumnIndex(TradeConstants.loginFieldKeys[30])));
                result.setAccCode(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[31])));
                result.setExtraMsg(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[32])));
                result.setIpAddr(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[33])));
                result.setMarginTrade(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[34])));
                result.setSecCode(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[35])));
                result.setOnline(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[36]))).booleanValue());
                result.setLastError(Integer.parseInt(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[37]))));
                result.setMaxRetry(Integer.parseInt(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[38]))));
                result.setLoginToken(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[39])));
                result.setExtraInfo(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[40])));
                result.setExtraData(cursor.getString(cursor.getColumnIndex(TradeConstants.loginFieldKeys[41])));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            // If parsing fails after result was created, this catch only closes resources, so the
            // partly filled object is returned rather than null.
            cursor.close();
            db.close();
        }
        return result;
    }

    /**
     * Builds display maps for all record rows, highest tradeId first. The keys are the column
     * names qsSpash, brokerName, selectAccType, accNumber, loginTime, loginType and brokerId, plus
     * authType for loginTypeSelect.
     */
    public final List listAccountSummaries() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + this.recordTable + " order by tradeId DESC", null);
        List results = new ArrayList();
        String[] items = new String[]{"qsSpash", "brokerName", "selectAccType", "accNumber", "loginTime", "loginType", "brokerId", "loginTypeSelect"};
        // loginTime must be stored as "yyyy-MM-dd HH:mm:ss"; it is rewritten as month 月 day 日
        // hour:minute, followed by " 登录".
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MM月dd日 HH:mm");
        try {
            while (cursor.moveToNext()) {
                Map<String, String> itemMap = new HashMap();
                String qsspash = cursor.getString(cursor.getColumnIndex(items[0]));
                itemMap.put(items[0], qsspash);
                String accName = cursor.getString(cursor.getColumnIndex(items[1]));
                itemMap.put(items[1], accName);
                String accText = cursor.getString(cursor.getColumnIndex(items[2]));
                // Only the part of selectAccType before the first ":" is kept, unlike
                // listAccounts, which appends the account number.
                itemMap.put(items[2], accText.split(":")[0]);
                String accNo = cursor.getString(cursor.getColumnIndex(items[3]));
                TradeCipher decoder = new TradeCipher();
                String decrypted = decoder.decrypt(accNo);
                itemMap.put(items[3], decrypted);
                String loginTimeRaw = cursor.getString(cursor.getColumnIndex(items[4]));
                // A loginTime that does not parse ends the loop; the catch returns the maps built
                // so far, and finally still closes the cursor and the database.
                String dateString = dateFormatter.format(inputFormatter.parse(loginTimeRaw));
                itemMap.put(items[4], dateString + " 登录");

                String loginType = cursor.getString(cursor.getColumnIndex(items[5]));
                if(loginType != null) {
                    if ("0".equals(loginType.trim())) {
                        itemMap.put(items[5], "0");
                    } else {
                        itemMap.put(items[5], "1");
                    }
                } else {
                    itemMap.put(items[5], "-1");
                }

                String serviceId = cursor.getString(cursor.getColumnIndex(items[6]));
                itemMap.put(items[6], serviceId);
                String keyVersion = cursor.getString(cursor.getColumnIndex(items[7]));
                // Stored under "authType" so that both list methods expose the login type
                // selection under the same key.
                itemMap.put("authType", keyVersion);
                results.add(itemMap);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return results;
        } finally {
            cursor.close();
            db.close();
        }
        return results;
    }

    /**
     * Updates the rows whose brokerId equals info.getBrokerId(), and only when at least one
     * exists; otherwise nothing is written.
     */
    public final void updateAccount(TradeInfo info) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        String brokerId = info.getBrokerId();

        int rowCount;
        String sql = "select * from " + this.recordTable + " where brokerId = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{brokerId});
        // A missing cursor gives -1, which is treated like no match.
        rowCount = cursor != null ? cursor.getCount() : -1;
        cursor.close();
        if (rowCount > 0) {
            // Each SET column takes the getter at the same position, for example qsSpash from
            // getAccId and key from getServerAddress, so the column list and the value array must
            // be changed together. The final brokerId fills the where clause.
            db.execSQL("update " + this.recordTable
                            + " set isMerDownLoad = ? , qsSpash = ? , isTranfer = ? , delistedWarning = ? , isLoginInfo = ? ,  isLoginType = ?, key = ? , isImsi = ? ,"
                            + " telephoneList = ? , addInfoData = ? , brokerName = ? , brokerId = ? , deaultAccType = ? , updateTime = ? , eVersion = ? ,ipInfos = ? ,traderInfo=? where brokerId = ?",
                    new String[]{
                            String.valueOf(info.getFundType()),
                            info.getAccId(),
                            String.valueOf(info.getRiskLevel()),
                            String.valueOf(info.getRetCode()),
                            String.valueOf(info.getMaxEntrustCount()),
                            String.valueOf(info.getProtocolVersion()),
                            info.getServerAddress(),
                            String.valueOf(info.getServerPort()),
                            info.getOrderKey(),
                            info.getOrderValue(),
                            info.getBrokerName(),
                            info.getBrokerId(),
                            String.valueOf(info.getLoginMode()),
                            info.getAccAlias(),
                            info.getAccCode(),
                            info.getExtraMsg(),
                            info.getExtraData(),
                            info.getBrokerId()
                    });
        }
        db.close();
    }

    /**
     * Returns eVersion from the first row with the given brokerId, or "" when no row matches or
     * the column is null.
     */
    public final String findEVersion(String brokerId) {
        String result = "";
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.query(this.recordTable, new String[]{"eVersion"}, " brokerId = ? ", new String[]{brokerId}, null, null, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close();
            return result;
        } else {
            cursor.moveToFirst();
            String eVersion = cursor.getString(cursor.getColumnIndex("eVersion"));
            cursor.close();
            db.close();
            if (eVersion == null) {
                return result;
            }
            return eVersion;
        }
    }

    /**
     * Reads the first moreInfo row into a map keyed by quoteSettingKeys entries 1 to 5. With no
     * row, it writes defaults into AppSettings and inserts them as a new row, returning an empty
     * map on that call, so later calls find the row. An exception is printed and the map as filled
     * so far is returned.
     */
    public final Map loadRefreshSettings() {
        Map settings = new HashMap();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + this.moreInfoTable, null);
            if (cursor.moveToFirst()) {
                settings.put(TradeConstants.quoteSettingKeys[1], cursor.getString(cursor.getColumnIndex(TradeConstants.quoteSettingKeys[1])));
                settings.put(TradeConstants.quoteSettingKeys[2], cursor.getString(cursor.getColumnIndex(TradeConstants.quoteSettingKeys[2])));
                settings.put(TradeConstants.quoteSettingKeys[3], cursor.getString(cursor.getColumnIndex(TradeConstants.quoteSettingKeys[3])));
                settings.put(TradeConstants.quoteSettingKeys[4], cursor.getString(cursor.getColumnIndex(TradeConstants.quoteSettingKeys[4])));
                settings.put(TradeConstants.quoteSettingKeys[5], cursor.getString(cursor.getColumnIndex(TradeConstants.quoteSettingKeys[5])));
                String message = "-----m_quotRefreshTime----" + settings.toString();
            } else {
                // The defaults are kept in the shared AppSettings instance and also inserted, so
                // memory and table agree after the first run.
                AppSettings.getInstance().quoteRefreshRate = "06秒";
                AppSettings.getInstance().capitalDefault = "0";
                AppSettings.getInstance().screenDefaultTime = "0";
                AppSettings.getInstance().screenDefaultType = "0";
                String dbSettings = SqlUtils.joinArgs(TradeConstants.quoteSettingKeys);
                String placeholder = SqlUtils.makePlaceholders(TradeConstants.quoteSettingKeys.length);
                String sql = "insert into " + this.moreInfoTable + "(" + dbSettings + ") values(" + placeholder + ")";
                // Values follow the order of quoteSettingKeys, with an empty string for the last
                // one.
                db.execSQL(sql, new String[]{
                        AppSettings.getInstance().quoteRefreshRate,
                        AppSettings.getInstance().capitalDefault,
                        AppSettings.getInstance().screenDefaultTime,
                        AppSettings.getInstance().screenDefaultType,
                        ""
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing happens outside the try, so it runs after an exception as well.
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return settings;
    }
}
