/*
 * Stores broker settings in an SQLite table, and keeps a login history and a single first-run info
 * row beside it. Each public method gets a database from UamDbHelper, runs raw SQL and closes that
 * database before it returns. Settings rows map to and from TraderMessage by position in
 * TradeConstants.settingKeys. The exchMoneyBillno field is encrypted by TradeCipher on write and
 * decrypted on read. saveRecord replaces the row for a login type by lookup, delete and insert,
 * and insertLoginRecord holds the history at 20 rows per login URL.
 */
package com.norvevia.account;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes broker settings, login records and common info in the local database.
 */
public final class TraderMessageDao {
    /**
     * Source of every database handle; each method asks it for a fresh readable or writable
     * database and closes that handle itself.
     */
    private UamDbHelper dbHelper;

    private SqlUtils sqlHelper;

    /**
     * Settings table used by the settings methods; getLoginNumber and updateField take their table
     * name from the caller instead.
     */
    private String tableName = "tradermessage";

    public TraderMessageDao(Context context) {
        this.dbHelper = new UamDbHelper(context);
        this.sqlHelper = new SqlUtils();
    }

    /**
     * Reads every settings row and maps only the last one the cursor returns; null when the table
     * is empty or any read or parse fails, since the exception is caught and printed.
     */
    public final TraderMessage loadLastRecord() {

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        TraderMessage traderMessage = null;

        try {
            Cursor cursor = db.rawQuery("select * from "
                    + this.tableName, null);

            traderMessage = readLastRecord(cursor);

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the handle is released even when mapping a row throws.
            db.close();
        }

        return traderMessage;
    }

    /**
     * Looks up the settings row for one login type, with surrounding spaces trimmed; when several
     * rows match the last is returned, and null when none match or the read fails.
     */
    public final TraderMessage loadRecordByLoginType(String loginType) {

        TraderMessage traderMessage = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The query runs even while another thread holds the database lock. A null result means
        // no row matched, and saveRecord then inserts.
            Cursor cursor = null;
            try {
                cursor  = db.rawQuery("select * from "
                        + this.tableName + " where loginType = ? ",
                        new String[]{loginType.trim()});
                traderMessage = readLastRecord(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            db.close();
        return traderMessage;
    }

    /**
     * Returns the value from the first row with loginType '1', or an empty string when there is no
     * such row or its value is null or blank. The value is read from the mtExchLoginNumber column
     * whatever fieldName names, so fieldName must select that column; tableName and fieldName are
     * pasted into the SQL text.
     */
    public final String getLoginNumber(String tableName, String fieldName) {
        String loginNumber="";
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select  "+fieldName+" from "
                + tableName + " where loginType = ? ",
                new String[]{"1"});
        int i=0;
        // Each pass repositions on the first row; with a blank first value the counter reaches 2
        // on the second pass and an empty string is returned, so the loop runs at most twice.
        while (cursor.moveToFirst()) {
            loginNumber = cursor.getString(cursor.getColumnIndex("mtExchLoginNumber"));
            if(loginNumber!=null&&loginNumber.trim().length()>0){
                cursor.close();
                db.close();
                return loginNumber;
            }else{
                cursor.moveToNext();
            }
            i++;
            if(i>=2){
                loginNumber="";
                cursor.close();
                db.close();
                return loginNumber;
            }
        }
        cursor.close();
        db.close();
        return loginNumber;
    }

    /**
     * Sets one column to fieldValue on every row whose loginType is '1'. The value is bound as a
     * parameter, while the table and column names are concatenated, so they must be valid
     * identifiers. SQL errors are caught and printed, and the caller is not told.
     */
    public final void updateField(String tableName, String fieldName, String fieldValue) {

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        try {

            String sql ="update "+tableName+" set "+fieldName+"=? where loginType='1' ";
            // Only the statement text is logged; the bound value does not appear.
            Log.i("info","sql"+sql);
            db.execSQL(sql, new Object[]{fieldValue});

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Counts login-history rows for the current login URL. The URL is encrypted before matching
     * because the column holds encrypted text, so a stored value counts only if it equals this
     * encrypt output. Returns 0 when the query fails.
     */
    private static int countLoginRecords(SQLiteDatabase database) {
        int count = 0;
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{new TradeCipher().encrypt(AppSettings.getInstance().loginUrl)};
            cursor = database.rawQuery("select count(*) from loginRecode where exchMoneyBillno=?", selectionArgs);
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭记录集
            cursor.close();
        }
        return count;
    }

    /**
     * Maps the cursor's last row onto a new TraderMessage, reading columns by name from
     * settingKeys indexes 1 through 45; returns null for an empty cursor. The cursor is left open
     * for the caller to close.
     */
    private static TraderMessage readLastRecord(Cursor cursor) {
        TraderMessage traderMessage = null;

        if (cursor.moveToLast()) {
            traderMessage = new TraderMessage();

            traderMessage.setMerDownLoad(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[1])));
            traderMessage.setDepartFlag(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[2])));
            traderMessage.setTranferFlag(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[3])));
            traderMessage.setLoginInfoFlag(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[4])));
            traderMessage.setAreaFlag(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[5])));
            traderMessage.setAccTypeFlag(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[6])));
            // Byte.parseByte throws on a null or non-numeric value, and the exception reaches the
            // caller, which then gets no record.
            traderMessage.setDefaultAccType(Byte.parseByte(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[7]))));
            traderMessage.setLoginTypeFlag(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[8])));
            traderMessage.setDefaultLoginType(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[9])));
            traderMessage.setAccTypeList(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[10])));
            traderMessage.setAccTypeSelect(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[11])));
            traderMessage.setKey(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[12])));
            traderMessage.setImsiFlag(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[13])));

            traderMessage.setMerName(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[14])));
            traderMessage.setMerId(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[15])));
            traderMessage.setTelephoneList(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[16])));
            traderMessage.setAddInfoData(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[17])));
            // insertRecord stores this field encrypted, so it is decrypted here to give the caller
            // plain text.
            traderMessage.setExchMoneyBillno(new TradeCipher().decrypt(cursor.getString(cursor.getColumnIndex( TradeConstants.settingKeys[18]))));
            traderMessage.setExchDepartName(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[19])));
            traderMessage.setExchDepartId(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[20])));
            // Flags are stored as text; parseBoolean yields true only for 'true' in any letter
            // case, so null or any other text reads as false.
            traderMessage.setLogined(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[21]))));
            traderMessage.setSign(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[22]))));
            traderMessage.setQsSplash(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[23])));
            traderMessage.setHideAccFlag(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[24]))));
            traderMessage.setShowAccPassFlag(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[25]))));
            traderMessage.setChoicePwd(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[26])));
            traderMessage.setChoicePw(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[27])));
            traderMessage.setElectronicSign(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[28]))));
            traderMessage.setSignPrompt(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[29])));
            traderMessage.setElectronicSignPrompt(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[30])));
            traderMessage.setElectronicTreaty(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[31])));

            traderMessage.setUpdateTime(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[32])));
            traderMessage.setDelistedWarning(cursor.getInt(cursor.getColumnIndex(TradeConstants.settingKeys[33])));
            traderMessage.setEVersion(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[34])));
            traderMessage.setIpInfos(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[35])));
            traderMessage.setStockTrade(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[36])));
            traderMessage.setMarginTrade(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[37])));
            traderMessage.setLoginType(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[38])));

            traderMessage.setRepoAble(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[39]))));
            traderMessage.setMtExchLoginNumber(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[40])));
            // parseInt on the trimmed text throws on null or non-numeric content; for example ' 1
            // ' becomes 1.
            traderMessage.setAgreeIdle(Integer.parseInt(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[41])).trim()));
            traderMessage.setIdleIncome(Integer.parseInt(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[42])).trim()));
            traderMessage.setLoginTypeSelect(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[43])));
            // The list name comes from index 45 and the list from index 44.
            traderMessage.setIdleListName(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[45])));
            traderMessage.setIdleList(cursor.getString(cursor.getColumnIndex(TradeConstants.settingKeys[44])));
        }

        return traderMessage;
    }


    /**
     * Writes values[0], turned into text by String.valueOf, into the column named key on the
     * commInfo row with id 1. Further elements are ignored, a null first element is stored as the
     * text 'null', and an empty array throws inside the try and is printed.
     */
    public final void updateCommInfo(String key, Object[] values) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        try {
            String[] bindArgs={String.valueOf(values[0])};
            writableDatabase.execSQL("update " + "commInfo" + " set " + key + " = ?" + " where id=" + 1 , bindArgs);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        writableDatabase.close();
    }

    /**
     * Adds a login-history row while keeping at most 20 rows for the current login URL. Below 20
     * it inserts; at exactly 20 it deletes the row getLastRecordId picks and then inserts; above
     * 20 nothing is written. values must follow the order of TradeConstants.weekKeys.
     */
    public final void insertLoginRecord(Object[] values) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        try {
            int count = countLoginRecords(writableDatabase);
            if (count < 20) {
                writableDatabase.execSQL("insert into loginRecode" + "(" + SqlUtils.joinArgs(TradeConstants.weekKeys) + ")" + " values(" + SqlUtils.makePlaceholders(TradeConstants.weekKeys.length) + ")", values);
            } else if (count == 20) {
                // Deleting before inserting keeps a full history at 20 rows: 20 - 1 + 1 = 20.
                writableDatabase.execSQL("delete from loginRecode where id=?", new Object[]{Integer.valueOf(getLastRecordId(writableDatabase))});
                writableDatabase.execSQL("insert into loginRecode" + "(" + SqlUtils.joinArgs(TradeConstants.weekKeys) + ")" + " values(" + SqlUtils.makePlaceholders(TradeConstants.weekKeys.length) + ")", values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        writableDatabase.close();
    }

    /**
     * Returns the id of the first row the query yields for the current login URL, or 0 when no row
     * matches or the query fails.
     */
    private static int getLastRecordId(SQLiteDatabase database) {
        Cursor cursor = null;
        int id = 0;
        try {
            String[] selectionArgs = new String[]{new TradeCipher().encrypt(AppSettings.getInstance().loginUrl)};
            cursor = database.rawQuery("select * from loginRecode where exchMoneyBillno=?", selectionArgs);
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        return id;
    }

    /**
     * Inserts one commInfo row with values bound to the columns in firstRunKeys order, so values
     * needs exactly firstRunKeys.length entries. Any failure is swallowed without logging.
     */
    public final void insertCommInfo(String[] values) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        try {
            writableDatabase.execSQL("insert into " + "commInfo" + "(" + SqlUtils.joinArgs(TradeConstants.firstRunKeys) + ")" + " values(" + SqlUtils.makePlaceholders(TradeConstants.firstRunKeys.length) + ") ", values);
        } catch (Exception e) {
        }
        writableDatabase.close();
    }

    /**
     * Updates the settings rows whose m_merId equals merId and whose loginType equals brokerType,
     * setting each keys[i] to values[i]; keys and values must be the same length and in the same
     * order.
     */
    public final void updateRecords(String[] keys, String[] values, String merId, String brokerType) {

        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        String _keys = "";
        for (int i = 0; i < keys.length; i++) {
            _keys = _keys + keys[i] + " = ? , ";
        }
        try {
            // Cuts at the last comma: keys {a, b} build 'a = ? , b = ? , ' and leave 'a = ? , b =
            // ? '. An empty keys array has no comma, so substring throws, and the exception is
            // caught and printed.
            String _k = _keys.substring(0, _keys.lastIndexOf(","));
            // merId and brokerType are bound after the values
            String[] args = new String[values.length + 2];
            System.arraycopy(values, 0, args, 0, values.length);
            args[values.length] = merId;
            args[values.length + 1] = brokerType;
            writableDatabase.execSQL("update " + this.tableName + " set " + _k + " where " +
                    "m_merId" + " = ?" + " and " + "loginType" + "=?", args);

        } catch (Exception e) {
            e.printStackTrace();
        }
        writableDatabase.close();
    }

    /**
     * Inserts one settings row from a TraderMessage, encrypting exchMoneyBillno first so
     * readLastRecord can decrypt it. Booleans and numbers are stored as their String.valueOf text,
     * which readLastRecord parses back. Exceptions from execSQL are not caught here and reach
     * saveRecord.
     */
    private void insertRecord(TraderMessage traderMessage) {

        SQLiteDatabase database = this.dbHelper.getWritableDatabase();

        String exchMoneyBillno = new TradeCipher().encrypt(traderMessage.getExchMoneyBillno());
        // Values are bound by position, so this element order must match the column order that
        // joinArgs(settingKeys) produces.
        String[] values = new String[]{String.valueOf(traderMessage.getMerDownLoad()),
                String.valueOf(traderMessage.getDepartFlag()),
                String.valueOf(traderMessage.getTranferFlag()),
                String.valueOf(traderMessage.getLoginInfoFlag()),
                String.valueOf(traderMessage.getAreaFlag()),
                String.valueOf(traderMessage.getAccTypeFlag()),
                String.valueOf(traderMessage.getDefaultAccType()),
                String.valueOf(traderMessage.getLoginTypeFlag()),
                String.valueOf(traderMessage.getDefaultLoginType()),
                traderMessage.getAccTypeList(),
                traderMessage.getAccTypeSelect(),
                traderMessage.getKey(), String.valueOf(traderMessage.getImsiFlag()),

                traderMessage.getMerName(),
                traderMessage.getMerId(),
                traderMessage.getTelephoneList(),
                traderMessage.getAddInfoData(),
                exchMoneyBillno,
                traderMessage.getExchDepartName(),
                traderMessage.getExchDepartId(),
                String.valueOf(traderMessage.isLogined()),
                String.valueOf(traderMessage.isSign()),

                traderMessage.getQsSplash(),
                String.valueOf(traderMessage.isHideAccFlag()),
                String.valueOf(traderMessage.isShowAccPassFlag()),
                String.valueOf(traderMessage.getChoicePwd()),
                String.valueOf(traderMessage.getChoicePw()),
                String.valueOf(traderMessage.isElectronicSign()),
                traderMessage.getSignPrompt(),
                traderMessage.getElectronicSignPrompt(),
                traderMessage.getElectronicTreaty(),

                traderMessage.getUpdateTime(),
                String.valueOf(traderMessage.getDelistedWarning()),

                traderMessage.getEVersion(),
                traderMessage.getIpInfos(),
                traderMessage.getStockTrade(),
                traderMessage.getMarginTrade(),
                traderMessage.getLoginType(),
                String.valueOf(traderMessage.isRepoAble()),
                traderMessage.getMtExchLoginNumber(),
                String.valueOf(traderMessage.getAgreeIdle()),
                String.valueOf(traderMessage.getIdleIncome()),
                String.valueOf(traderMessage.getLoginTypeSelect()),
                traderMessage.getIdleList(),
                traderMessage.getIdleListName()};
        database.execSQL("insert into "
                + this.tableName + "("
                + SqlUtils.joinArgs(TradeConstants.settingKeys) + ") values("
                + SqlUtils.makePlaceholders(TradeConstants.settingKeys.length)
                + ")", values);

        database.close();
    }

    /**
     * Removes every settings row for the trimmed login type; returns false only when the delete
     * throws.
     */
    private boolean deleteByLoginType(String type) {

        boolean deleted = true;
        SQLiteDatabase database = null;
        try {
            database = this.dbHelper.getWritableDatabase();

            database.execSQL("delete from " + this.tableName + " where loginType = ?", new String[]{type.trim()});
        } catch (Exception e) {
            deleted = false;
            e.printStackTrace();
        }
        database.close();
        return deleted;
    }

    /**
     * Keeps one settings row per login type. With no existing row it inserts directly; otherwise
     * it deletes the existing rows and inserts the new one only when the delete reports success.
     * Returns false when an exception escapes the lookup or insert.
     */
    public final boolean saveRecord(TraderMessage traderMessage) {
        boolean saved = false;

        try {

            if (loadRecordByLoginType(traderMessage.getLoginType()) == null) {
                insertRecord(traderMessage);
            } else if (deleteByLoginType(traderMessage.getLoginType())) {
                insertRecord(traderMessage);
            }

            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saved;
    }

    /**
     * Returns eVersion from the first settings row whose m_merId equals tranType, or an empty
     * string when there is no such row or the value is null.
     */
    public final String getVersion(String tranType) {

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor cursor = db.query(this.tableName, new String[]{"eVersion"},
                " m_merId = ? ", new String[]{tranType}, null, null,
                null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            db.close();
            return "";
        } else {
            cursor.moveToFirst();
            String version = cursor.getString(cursor.getColumnIndex("eVersion"));
            cursor.close();
            db.close();
            return version == null ? "" : version;
        }
    }

    /**
     * Reads the first commInfo row into a map keyed by firstRunKeys 1 to 8, with the first three
     * as Booleans and the rest as Strings. With no row the map stays empty and first-run defaults
     * are written into AppSettings instead. On a read error the exception is printed and the
     * entries added so far are returned.
     */
    public final Map loadCommInfo() {

        Map map = new HashMap();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor=null;
        try {
            cursor = db.rawQuery("select * from " + "commInfo", null);
            if (cursor.moveToFirst()) {
                map.put(TradeConstants.firstRunKeys[1],Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TradeConstants.firstRunKeys[1]))));
                map.put(TradeConstants.firstRunKeys[2],Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TradeConstants.firstRunKeys[2]))));
                map.put(TradeConstants.firstRunKeys[3],Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TradeConstants.firstRunKeys[3]))));
                map.put(TradeConstants.firstRunKeys[4],cursor.getString(cursor.getColumnIndex(TradeConstants.firstRunKeys[4])));
                map.put(TradeConstants.firstRunKeys[5],cursor.getString(cursor.getColumnIndex(TradeConstants.firstRunKeys[5])));
                map.put(TradeConstants.firstRunKeys[6],cursor.getString(cursor.getColumnIndex(TradeConstants.firstRunKeys[6])));
                map.put(TradeConstants.firstRunKeys[7],cursor.getString(cursor.getColumnIndex(TradeConstants.firstRunKeys[7])));
                map.put(TradeConstants.firstRunKeys[8],cursor.getString(cursor.getColumnIndex(TradeConstants.firstRunKeys[8])));

                String info="isFirst----" + map.toString();
            } else {
                // An absent commInfo row is treated as a first launch: both agreements are
                // cleared, firstTimeLaunch is set, keys and refresh info are emptied, and login
                // type and index style fall back to '0'.
                AppSettings.getInstance().agreeExceptions = false;
                AppSettings.getInstance().agreeLocation = false;
                AppSettings.getInstance().firstTimeLaunch = true;
                AppSettings.getInstance().sessionKey ="";
                AppSettings.getInstance().signKey ="";
                AppSettings.getInstance().marginRefreshInfo = "";
                AppSettings.getInstance().loginType = "0";
                AppSettings.getInstance().indexStyle = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        db.close();
        return map;
    }
}
