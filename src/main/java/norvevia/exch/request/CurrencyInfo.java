/*
 * Holds the descriptive fields of one currency or security record, plus a map of currency values
 * keyed by position. isActive treats only a status of "0" as inactive. getCurrency picks one
 * currency string from the map based on its size and a fixed key priority.
 */
package norvevia.exch.request;

import java.util.HashMap;
import java.util.Iterator;

public final class CurrencyInfo {
    public String code;
    public String name;
    public String shortName;
    public String stockType;
    public String descr;
    public String market;
    public String exchange;
    public String unit;
    public boolean tradable;
    public boolean hasDecimals;
    public String status;
    public String currencyName = "";
    public String extra = "";
    public HashMap<String, String> currencies;

    // 返回该币种是否可用
    public final boolean isActive() {
        boolean flag = true;
        // A null status is not "0", so a record with no status counts as active.
        if ("0".equals(this.status)) {
            flag = false;
        }
        return flag;
    }

    // 获取币种:只有一种时直接返回;有多种时依次取键 "0"、"1"、"2" 中第一个非空的值,都为空则返回 null;没有币种时抛出异常
    public final String getCurrency() {

        String result = null;
        // 只有一种币种时直接返回
        if (this.currencies.size() == 1) {
            // With one entry the key does not matter; for example {"5":"USD"} returns "USD".
            Iterator keys = this.currencies.keySet().iterator();
            if (keys.hasNext()) {
                String key = (String) keys.next();
                result = (String) this.currencies.get(key);
            }
        } else if (this.currencies.size() > 1) {

            // Example: {"0":"", "1":"HKD", "3":"USD"} skips the empty "0" and returns "HKD"; a map
            // with several entries but none under "0", "1" or "2" returns null.
            String shPos = (String) this.currencies.get("0");
            String szPos = (String) this.currencies.get("1");
            String defaultPos = (String) this.currencies.get("2");
            if (shPos != null && shPos.length() > 0) {
                result = shPos;
            } else if (szPos != null && szPos.length() > 0) {
                result = szPos;
            } else if (defaultPos != null && defaultPos.length() > 0) {
                result = defaultPos;
            }
        } else {
            // An empty map ends here; a null map fails earlier, with a NullPointerException at the
            // size check.
            throw new IllegalArgumentException("获取币种信息时解析错误");
        }
        return result;
    }
}
