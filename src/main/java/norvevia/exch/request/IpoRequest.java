/*
 * Fetches the list of new share subscriptions. execute points the packet at an encrypted handler
 * URL carrying fid, and writeBody sends the device's phone number as JSON. readBody turns the
 * one-line JSON reply into ipoList, one map per element of its Msg array. It also copies RetCode
 * into resCode and any ErrMsg found inside an element into errMsg. fid must be set before execute,
 * because execute reads it into the URL only at that point.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.DataPacket;
import com.norvevia.account.TradeConstants;

/**
 * 新股申购信息请求类
 */
public final class IpoRequest extends DataPacket {
    public IpoRequest() {
    }

    /**
     * Placed as-is in the fid query parameter by execute; no encoding is applied here, so it must
     * already be valid URL text.
     */
    public String fid;

    @Override
    public void execute() {
        String version = "xct.v1.1";
        String url = "http://trade.example:8081/lthj_InitLogin_Handler.ashx?version="
                + version + "&fid=" + fid + "&param=";
        setDataInUrl(true);
        setEncrypted(true);
        setName(url);
    }

    /**
     * Filled by readBody with one HashMap per Msg element, keyed by the server's own field names;
     * readBody replaces it with a new list on each call.
     */
    public List ipoList;

    /**
     * Keys a caller can look up in each ipoList map. readBody stores only the first eight, and
     * only when they appear in the reply.
     */
    public String[] fieldNames = { "SecName", "PurchaseCode", "IssuePrice",
            "IssueNumber", "PurchaseDate", "PurchaseLimit", "IssuePERatio",
            "ListingDate", "return" };

    private String lastError = "";

    @Override
    public void readBody(DataInputStream in) {
        try {
            // Reset before parsing, so a failed or empty reply leaves an empty list rather than
            // the previous one.
            ipoList = new ArrayList();
            // Only the first line of the reply is parsed; a null line leaves ipoList empty and
            // resCode untouched.
            String line = readLine(in);
            if (line != null) {
                JSONObject objclient = new JSONObject(line);
                Iterator<String> iterator = objclient.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key != null && (!"".equals(key))) {
                        // Msg must hold a JSON array. If it has another type, objarr is null and
                        // the loop throws; the catch below swallows that.
                        if (key.equals("Msg")) {
                            JSONArray objarr = objclient.optJSONArray(key);
                            for (int i = 0; i < objarr.length(); i++) {
                                HashMap mapIpo = new HashMap();
                                // An element that is not an object gives null here, and the keys()
                                // call throws, ending parsing with only the rows added so far.
                                JSONObject object = objarr.optJSONObject(i);
                                Iterator<String> iteratoracoount = object
                                        .keys();
                                while (iteratoracoount.hasNext()) {
                                    String secName = iteratoracoount.next();
                                    if (secName != null
                                            && (!"".equals(secName))) {
                                        if (secName.equals("SecName"))// 名称
                                        {
                                            mapIpo.put(secName, object
                                                    .optString(secName));
                                        } else if (secName.equals("PurchaseCode"))// 代码
                                        {
                                            mapIpo.put(secName, object
                                                    .optString(secName));
                                        } else if (secName
                                                .equals("PurchaseDate"))// 申购日期
                                        {
                                            mapIpo.put(secName, object
                                                    .optString(secName));
                                        } else if (secName
                                                .equals("PurchaseLimit"))// 最大申购值
                                        {
                                            mapIpo.put(secName, object
                                                    .optString(secName));
                                        } else if (secName
                                                .equals("IssuePrice"))// 价格
                                        {
                                            String value = object
                                                    .optString(secName);
                                            // The price is reformatted only when it starts with a
                                            // digit, so placeholders such as "--" pass through
                                            // unchanged.
                                            String first = value.length() > 0 ? value
                                                    .substring(0, 1) : "";
                                            if (first.matches("\\d")) {
                                                // For example "12.5" becomes "12.50" and "8" becomes
                                                // "8.00". A value that starts with a digit but is
                                                // not a number throws in parseDouble, and the whole
                                                // parse stops at this element.
                                                DecimalFormat df = new DecimalFormat(
                                                        "0.00");
                                                value = df.format(Double
                                                        .parseDouble(object
                                                                .optString(secName)));
                                            }
                                            mapIpo.put(secName, value);
                                        } else if (secName
                                                .equals("IssueNumber"))
                                        {
                                            mapIpo.put(secName,
                                                    object.optString(secName));
                                        } else if (secName
                                                .equals("IssuePERatio"))
                                        {
                                            mapIpo.put(secName,
                                                    object.optString(secName));
                                        } else if (secName
                                                .equals("ListingDate"))
                                        {
                                            mapIpo.put(secName,
                                                    object.optString(secName));
                                        } else if (secName.equals("ErrMsg"))
                                        {
                                            // ErrMsg is read from inside an element, so with
                                            // several elements the last one read wins; the
                                            // element's map is still added to ipoList.
                                            errMsg = object.optString(secName);
                                        }
                                    }
                                }

                                // Every Msg element yields a map, even one that has none of the
                                // known keys.
                                ipoList.add(mapIpo);
                            }
                        } else if (!key.equals("ServiceID")
                                && !key.equals("JsonVer")) {
                            if (key.equals("RetCode")) {
                                // RetCode is read as text and then parsed, so both 0 and "0" work;
                                // a non-numeric code throws and is caught below.
                                resCode = Integer.parseInt(objclient
                                        .optString("RetCode"));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the caller sees whatever ipoList, resCode and errMsg held
            // when parsing stopped.
            e.printStackTrace();
            String error = "error=" + lastError;
        }
    }

    @Override
    public void writeBody(DataOutputStream out) throws IOException,
            JSONException {
        JSONObject objclient = new JSONObject();
        {
            // The body carries only the phone number held in TradeConstants, under the key Mdn.
            objclient.put("Mdn", TradeConstants.phoneNumber);
        }
        // getBytes uses the platform default charset.
        out.write(objclient.toString().getBytes());
    }
}
