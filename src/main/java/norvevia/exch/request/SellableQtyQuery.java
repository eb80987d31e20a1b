/*
 * Queries how many shares of one held security can be sold (command 1303). writeBody starts from
 * the base fields returned by buildJson and adds the security type, account, code and the
 * AppSettings lock object. readBody scans the PosRS array of the reply and keeps the EnAmt and
 * CostPrice values in the public enAmount and costPrice fields. Callers set stkCode before sending
 * and read those two fields once the reply has been parsed.
 */
package norvevia.exch.request;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norvevia.BaseMessage;

public final class SellableQtyQuery extends BaseMessage {
    public String stkCode;
    /**
     * 获取持仓某一证券的可卖数量
     */
    public String enAmount;
    public String costPrice;

    /**
     * Only ever assigned the key name EnAmt, at the point where enAmount is read.
     */
    private String enAmountKey;

    /**
     * 获取持仓某一证券的可卖数量
     */
    public SellableQtyQuery() {
        commandType = 1303;
    }

    @Override
    public final void readBody(DataInputStream reader) {

        try {

            // All parse failures are caught and printed below. When the reply is missing,
            // malformed or has a PosRS that is not an array, enAmount and costPrice may be left
            // null or only partly filled.
            String body = this.readLine(reader);
            String str = "---可卖数量查询----" + body;

            JSONObject json = new JSONObject(body);
            Iterator it = json.keys();
            while (it.hasNext()) {
                String keyStr = (String) it.next();
                if (null == keyStr || "".equals(keyStr)) {
                    continue;
                }

                if (keyStr.equals("PosRS")) {
                    // 取出数组
                    JSONArray array = json.optJSONArray(keyStr);
                    // Each position row overwrites enAmount and costPrice, so with several rows
                    // the values come from the last row carrying each key. The other listed keys
                    // are matched and skipped.
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject subobject = array.optJSONObject(index);
                        Iterator tsubIt = subobject.keys();
                        while (tsubIt.hasNext()) {
                            String subKeyStr = (String) tsubIt.next();
                            if (null == subKeyStr || "".equals(subKeyStr)) {
                                continue;
                            }
                            if (subKeyStr.equals("StkCode")) {
                            } else if (subKeyStr.equals("StkName")) {
                            } else if (subKeyStr.equals("MktName")) {
                            } else if (subKeyStr.equals("EnAmt")) {
                                enAmount = subobject.optString(subKeyStr);
                                enAmountKey = subKeyStr;
                            } else if (subKeyStr.equals("LastPrice")) {
                            } else if (subKeyStr.equals("CostPrice")) {
                                costPrice = subobject.optString(subKeyStr);
                            } else if (subKeyStr.equals("BAvgPrice")) {
                            } else if (subKeyStr.equals("HAvgPrice")) {
                            } else if (subKeyStr.equals("EPrice")) {
                            } else if (subKeyStr.equals("MktCap")) {
                            } else if (subKeyStr.equals("Profit")) {
                            } else if (subKeyStr.equals("CurAmt")) {
                            } else if (subKeyStr.equals("ProfRate")) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public final void writeBody(DataOutputStream writer) throws IOException,
            JSONException {
        JSONObject object = buildJson(this);
        object.put("StkType", stkType);
        object.put("StkAcnt", stkAcnt);
        object.put("StkCode", stkCode);
        object.put("Extra", AppSettings.getInstance().lockObject);
        // Prints the full request JSON to standard output before it is written.
        System.out.println("object:" + object.toString());
        StreamIo.writeString(writer, object.toString(), object.toString()
                .length());
    }
}
