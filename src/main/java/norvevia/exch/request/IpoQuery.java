/*
 * Parses the reply to a new-share subscription query into record maps, and sets up the HTTP
 * request that fetches it. readBody reads one JSON line and copies the nine known fields of each
 * Msg element into records. It moves an ErrMsg into the inherited errMsg and parses RetCode into
 * resCode. writeBody sends no body, and execute sets the request options and builds the handler
 * address from statusText.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.norvevia.account.DataPacket;

/**
 * 新股申购查询协议的实现类
 */
public final class IpoQuery extends DataPacket {

    /**
     * The nine keys that readBody copies into each record map.
     */
    public String[] fieldNames = {"SecName", "StockCode",
            "IssuePrice", "FDayOpenPrice", "FDayClosePrice",
            "PurchaseCode", "SuccessRate", "PurchaseDate", "ListingDate"};
    public List records;
    /**
     * Becomes the fid value in the address built by execute. It must be set before execute, since
     * a null is concatenated as the text "null".
     */
    public String statusText;
    private String extraText = "";

    public IpoQuery() {
        commandType = 1311;
    }


    @Override
    public void readBody(DataInputStream dataInputStream) throws JSONException {

        String line;
        JSONObject jsonObj;
        // Reset on each call; a null line leaves it empty.
        records = new ArrayList();
        line = readLine(dataInputStream);
        if (line != null) {
            jsonObj = new JSONObject(line);
            Iterator it = jsonObj.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (key != null && !"".equals(key)) {
                    // optJSONArray gives null when Msg is not an array, and the length call then
                    // throws JSONException out of readBody.
                    if (key.equals("Msg")) {
                        JSONArray msg = jsonObj.optJSONArray("Msg");
                        for (int i = 0; i < msg.length(); i++) {
                            HashMap valueMap = new HashMap();
                            JSONObject valueobj = msg.optJSONObject(i);
                            Iterator valueit = valueobj.keys();
                            while (valueit.hasNext()) {
                                String strValueKey = (String) valueit.next();
                                if (strValueKey != null && !"".equals(strValueKey)) {
                                    if (strValueKey.equals("SecName")) {
                                        valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                    } else if (strValueKey.equals("StockCode")) {
                                        valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                    } else if (strValueKey.equals("IssuePrice")) {
                                        valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                    } else if (strValueKey.equals("FDayOpenPrice")) {
                                        valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                    } else if (strValueKey.equals("FDayClosePrice")) {
                                        valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                    } else if (strValueKey.equals("PurchaseCode")) {
                                        valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                    } else if (strValueKey.equals("PurchaseDate")) {
                                        valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                    } else if (strValueKey.equals("SuccessRate")) {
                                        valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                    } else if (strValueKey.equals("ListingDate")) {
                                        valueMap.put(strValueKey, valueobj.optString(strValueKey));
                                    } else if (strValueKey.equals("ErrMsg")) {
                                        errMsg = valueobj.optString(strValueKey);
                                    }
                                }
                            }
                            // Every element is added, even one holding only ErrMsg, which gives an
                            // empty map.
                            records.add(valueMap);
                        }
                    } else if (key.equals("RetCode")) {
                        // Parsed as an int, so "0000" becomes 0; a non-numeric value throws
                        // NumberFormatException out of readBody. Msg and RetCode are read
                        // independently, whatever their order in the reply.
                        String strRetCode = jsonObj.optString("RetCode");
                        resCode = Integer.parseInt(strRetCode);
                    }
                }
            }
        }
        String firstBody = "m_vecData=" + records;
    }

    /**
     * <p>将协议体写入输出流 </p>
     *
     * @param dataOutputStream 输出流
     */
    @Override
    public void writeBody(DataOutputStream dataOutputStream) {
    }

    /**
     * Sent over HTTP to the IPO handler; statusText names the list ("AllNStock" / "HisNStock").
     */
    @Override
    public final void execute() {
        // Only configures the packet: data is carried in the address, encryption is on, and the
        // address itself ends in an empty param value.
        setDataInUrl(true);
        setEncrypted(true);
        setName("http://trade.example:8081/lthj_InitLogin_Handler.ashx?version=xct.v1.1&fid=" + statusText + "&param=");
    }
}
