/*
 * Parses the bank-transfer account list from this request's reply into CurrencyInfo entries and
 * answers lookups over them. readBody must run first. It rebuilds bankAccounts, the raw
 * per-account field maps and the accountNumbers set from the AcntBankInfo array, and it hands the
 * raw maps to the shared AppSettings instance as notices. The lookup methods then pick an account
 * by main flag, by account number with a currency preference, by the last four characters of the
 * bank account, or by a label that combines that suffix with a currency name. writeBody sends the
 * base JSON from buildJson plus the shared Extra object.
 */
package norvevia.exch.request;

import android.util.Log;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankAccountInfo
extends BaseMessage {
    /**
     * Filled by readBody in reply order. findPreferredAccount and the two find-by methods iterate
     * it without a null check, so they need a prior read that contained AcntBankInfo.
     */
    public ArrayList bankAccounts;
    /**
     * Holds one map per account with every non-empty key stored as its string value, in the same
     * order as bankAccounts; this is the list published to AppSettings.notices.
     */
    private List bankInfoMaps;
    private int counter;
    /**
     * Holds the distinct Acnt values across all accounts, so duplicates collapse into one entry.
     */
    public HashSet accountNumbers;

    /**
     * Returns the first account whose hasDecimals is true; readBody sets that flag from MainFlag,
     * where an empty value or "1" means true and any other value false. Returns null when the list
     * is null, empty or has no flagged entry.
     */
    public final CurrencyInfo getMainAccount() {
        if (this.bankAccounts != null && this.bankAccounts.size() > 0) {
            for (int i = 0; i < this.bankAccounts.size(); ++i) {
                if (!((CurrencyInfo)this.bankAccounts.get(i)).hasDecimals) continue;
                return (CurrencyInfo)this.bankAccounts.get(i);
            }
        }
        return null;
    }

    public BankAccountInfo() {
        this.commandType = 1107;
    }

    /**
     * Considers only accounts whose Acnt (descr) equals the argument. A single match is returned
     * even if it is not main-flagged. With several matches only main-flagged ones count, and the
     * first currency literal beats the second, which beats the third; within one tier the last
     * index wins because the loop overwrites. No match, or several with none qualifying, gives
     * null.
     */
    public final CurrencyInfo findPreferredAccount(String preferredStockType) {
        if (preferredStockType != null && preferredStockType.length() > 0) {
            ArrayList<CurrencyInfo> matchingAccounts = new ArrayList<CurrencyInfo>();
            for (CurrencyInfo info : (ArrayList<CurrencyInfo>) this.bankAccounts) {
                if (!info.descr.equals(preferredStockType)) continue;
                matchingAccounts.add(info);
            }
            if (matchingAccounts.size() == 1) {
                return matchingAccounts.get(0);
            }
            int hkdIndex = -1;
            int cnyIndex = -1;
            int usdIndex = -1;
            // Each account lands in one tier only, the first whose test passes in this order, so
            // an account offering both the first and the second currency sets only cnyIndex.
            for (int i = 0; i < matchingAccounts.size(); ++i) {
                if (!matchingAccounts.get(i).hasDecimals) continue;
                if (matchingAccounts.get(i).currencies.containsValue("人民币")) {
                    cnyIndex = i;
                    continue;
                }
                if (matchingAccounts.get(i).currencies.containsValue("美元")) {
                    usdIndex = i;
                    continue;
                }
                if (!matchingAccounts.get(i).currencies.containsValue("港币")) continue;
                hkdIndex = i;
            }
            if (cnyIndex >= 0) {
                return matchingAccounts.get(cnyIndex);
            }
            if (usdIndex >= 0) {
                return matchingAccounts.get(usdIndex);
            }
            if (hkdIndex >= 0) {
                return matchingAccounts.get(hkdIndex);
            }
        }
        return null;
    }

    /**
     * Compares the last four characters of each BankAcnt (stockType), so only a four-character
     * accountCode can ever match; the first hit in list order is returned, else null. A stockType
     * shorter than four characters makes substring throw.
     */
    public final CurrencyInfo findByAccountSuffix(String accountCode) {
        if (accountCode != null && accountCode.length() > 0) {
            for (CurrencyInfo info : (ArrayList<CurrencyInfo>) this.bankAccounts) {
                String suffix = info.stockType.substring(info.stockType.length() - 4, info.stockType.length());
                // Only logs whether stockType ends with the code; the decision uses the exact
                // suffix comparison below.
                Log.i("info", "endwith" + info.stockType.endsWith(accountCode));
                if (!suffix.equals(accountCode)) continue;
                return info;
            }
        }
        return null;
    }

    public final CurrencyInfo findByAccountAndMoneyType(String accountCode) {
        // The label holds the account suffix after the first space and the currency name in the trailing parentheses
        String stockType = accountCode.substring(accountCode.indexOf(" ") + 1, accountCode.indexOf("(")).trim();
        // This takes the text between the last "(" and the final character. For example, "Bank 5678(XY)"
        // gives stockType "5678" and moneyType "XY". A label without "(" throws.
        String moneyType = accountCode.substring(accountCode.lastIndexOf("(") + 1, accountCode.length() - 1);
        // stockType comes from trim() here and is never null, so only an empty suffix skips the
        // search.
        if (stockType != null && stockType.length() > 0) {
            for (CurrencyInfo info : (ArrayList<CurrencyInfo>) this.bankAccounts) {
                String suffix = info.stockType.substring(info.stockType.length() - 4, info.stockType.length());
                // An account matches only when its suffix matches and one of its currency names
                // equals moneyType; otherwise the scan moves on, so two accounts sharing a suffix
                // are told apart by currency. The label example above returns the first account
                // ending in 5678 whose currencies include XY.
                if (suffix.equals(stockType)) {
                    for (Map.Entry<String, String> entry : info.currencies.entrySet()) {
                        String key = entry.getKey();
                        if (!entry.getValue().equals(moneyType)) continue;
                        return info;
                    }
                }
                Log.i("info", "endwith" + info.stockType.endsWith(stockType));
            }
        }
        return null;
    }

    /**
     * Returns true as soon as any account offers more than one currency; otherwise returns true
     * only when the accounts carry more than one distinct BankCode. Two single-currency accounts
     * both coded A give false, A and B give true, and a null or empty list gives false.
     */
    public final boolean hasMultipleBanks() {
        if (this.bankAccounts != null && this.bankAccounts.size() > 0) {
            HashSet<String> bankCodes = new HashSet<String>();
            for (CurrencyInfo info : (ArrayList<CurrencyInfo>) this.bankAccounts) {
                bankCodes.add(info.exchange);
                if (info.currencies.size() <= 1) continue;
                return true;
            }
            return bankCodes.size() > 1;
        }
        return false;
    }

    /**
     * Reads one line of JSON, and a null or empty line returns without touching any field, so
     * earlier results stay. Top-level keys other than AcntBankInfo and Counter are ignored, and
     * those two are handled in whatever order they arrive.
     */
    @Override
    public final void readBody(DataInputStream stream) throws JSONException {
        JSONArray json;
        String jsonStr = this.readLine(stream);
        Log.i("info", "1107--" + jsonStr);
        if (jsonStr == null || jsonStr.length() <= 0) {
            return;
        }
        JSONObject jsonObj = new JSONObject(jsonStr);
        Iterator<String> keys = jsonObj.keys();
        while (keys.hasNext()) {
            HashMap<String, String> infoMap;
            CurrencyInfo info;
            Iterator<String> fieldKeys;
            String fieldKey = keys.next();
            if (fieldKey == null || "".equals(fieldKey)) continue;
            if ("AcntBankInfo".equals(fieldKey)) {
                json = jsonObj.optJSONArray(fieldKey);
                // Each AcntBankInfo rebuilds all three collections, replacing what a previous
                // reply produced. A value that is not an array leaves json null, and json.length()
                // then throws.
                this.bankInfoMaps = new ArrayList();
                this.bankAccounts = new ArrayList();
                this.accountNumbers = new HashSet();
                for (int i = 0; i < json.length(); ++i) {
                    infoMap = new HashMap<String, String>();
                    JSONObject item = json.optJSONObject(i);
                    fieldKeys = item.keys();
                    info = new CurrencyInfo();
                    while (fieldKeys.hasNext()) {
                        HashMap<String, String> currencyMap;
                        JSONArray currencyArray;
                        String key = fieldKeys.next();
                        if (key == null || "".equals(key)) continue;
                        infoMap.put(key, item.optString(key));
                        if ("BankName".equals(key)) {
                            info.shortName = item.optString(key);
                            // name gets a fresh random UUID on every parse, so the same bank has a
                            // different name after each read.
                            info.name = UUID.randomUUID().toString();
                            continue;
                        }
                        if ("BankCode".equals(key)) {
                            info.exchange = item.optString(key);
                            continue;
                        }
                        if ("MoneyType".equals(key)) {
                            currencyArray = item.optJSONArray(key);
                            // Codes 0, 1 and 2 each map to a fixed display name, other non-empty
                            // codes are dropped, and an empty code is stored as code 0. A repeated
                            // code overwrites with the same name, so the map holds at most three
                            // entries.
                            currencyMap = new HashMap<String, String>();
                            for (int j = 0; j < currencyArray.length(); ++j) {
                                String currencyCode = currencyArray.optJSONObject(j).optString("MoneyType");
                                if (currencyCode != null & currencyCode.length() > 0) {
                                    if ("0".equals(currencyCode)) {
                                        currencyMap.put("0", "\u4eba\u6c11\u5e01");
                                        continue;
                                    }
                                    if ("1".equals(currencyCode)) {
                                        currencyMap.put("1", "\u7f8e\u5143");
                                        continue;
                                    }
                                    if (!"2".equals(currencyCode)) continue;
                                    currencyMap.put("2", "\u6e2f\u5e01");
                                    continue;
                                }
                                currencyMap.put("0", "\u4eba\u6c11\u5e01");
                            }
                            info.currencies = currencyMap;
                            continue;
                        }
                        if ("BankAcnt".equals(key)) {
                            info.stockType = item.optString(key);
                            continue;
                        }
                        if ("IsSupportQryBankMoney".equals(key)) {
                            String supportFlag;
                            // Any non-empty value except "0" sets tradable, so "0" or an empty
                            // string clears it.
                            if (((supportFlag = item.optString(key)) != null && supportFlag.length() > 0 && !"0".equals(supportFlag))) {
                                info.tradable = true;
                                continue;
                            }
                            info.tradable = false;
                            continue;
                        }
                        if ("MainFlag".equals(key)) {
                            String mainFlag;
                            // Unlike the flag above, an empty value counts as set here: only a
                            // non-empty value other than "1" clears hasDecimals.
                            if ((mainFlag = item.optString(key)) != null && mainFlag.length() > 0 && !"1".equals(mainFlag)) {
                                info.hasDecimals = false;
                                continue;
                            }
                            info.hasDecimals = true;
                            continue;
                        }
                        if ("Acnt".equals(key)) {
                            info.descr = item.optString(key);
                            this.accountNumbers.add(info.descr);
                            continue;
                        }
                        if ("QryBankMoneyType".equals(key)) {
                            String status;
                            // An empty QryBankMoneyType falls back to status "2".
                            if ((status = item.optString(key)) != null && status.length() > 0) {
                                info.status = status;
                                continue;
                            }
                            info.status = "2";
                            continue;
                        }
                        if ("Bank2StockType".equalsIgnoreCase(key)) {
                            // Only types 0..3 are accepted, anything else falls back to 3
                            String transferType;
                            if ((transferType = item.optString(key)) != null && transferType.length() > 0) {
                                try {
                                    // Non-numeric text such as "x" reaches the catch and gets the
                                    // same fallback. An accepted value is stored as the original
                                    // string, not as the parsed int.
                                    int n = Integer.parseInt(transferType);
                                    if (n >= 4 || n < 0) {
                                        info.market = "3";
                                        continue;
                                    }
                                    info.market = item.optString(key);
                                    continue;
                                }
                                catch (Exception e) {
                                    info.market = "3";
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                            info.market = "3";
                            continue;
                        }
                        if ("Stock2BankType".equalsIgnoreCase(key)) {
                            info.unit = item.optString(key);
                            continue;
                        }
                        if (!"Other".equalsIgnoreCase(key)) continue;
                        info.code = item.optString(key);
                    }
                    // The raw map and the CurrencyInfo are appended together, which keeps both
                    // lists index-aligned.
                    this.bankInfoMaps.add(infoMap);
                    this.bankAccounts.add(info);
                }
                // Publishes the raw maps to the shared settings object as the same list reference,
                // so the next AcntBankInfo replaces what notices points to.
                AppSettings.getInstance().notices = this.bankInfoMaps;
                continue;
            }
            if (!"Counter".equals(fieldKey)) continue;
            // Counter may arrive as a JSON int or as a numeric string. Other types, such as a
            // larger number or a decimal, leave counter unchanged. A non-numeric string throws
            // IllegalArgumentException, possibly after the account data has already been stored.
            Object value = jsonObj.opt(fieldKey);
            if (value instanceof Integer) {
                this.counter = (Integer)jsonObj.opt(fieldKey);
                continue;
            }
            if (!(value instanceof String)) continue;
            String counterStr = (String)jsonObj.opt(fieldKey);
            try {
                this.counter = Integer.parseInt(counterStr);
                continue;
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException("\u7ed3\u675f\u6570\u636e\u9519\u8bef");
            }
        }
    }

    /**
     * buildJson supplies the common fields, and Extra is added from the shared settings before the
     * text is written with its character length.
     */
    @Override
    public final void writeBody(DataOutputStream stream) throws IOException, JSONException {
        JSONObject json = this.buildJson(this);
        json.put("Extra", AppSettings.getInstance().lockObject);
        Log.i("info", "\u53d1\u9001" + json.toString());
        StreamIo.writeString(stream, json.toString(), json.toString().length());
    }
}
