/*
 * Queries the list of brokers (券商) as a DataPacket. execute sets the packet options and its
 * endpoint name. writeBody sends a small JSON object with the protocol type, phone number and a
 * version string. readBody reads the whole reply as text and parses it as JSON, taking
 * ResponseCode, ErrorInfo and the QsInfos array. Each broker becomes a map holding a colon-joined
 * summary and its stock and margin trade states. Checked exceptions from reading or parsing are
 * rethrown through sneakyThrow, even though readBody declares none.
 */
package norvevia.exch.request;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.norvevia.account.DataPacket;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 券商查询。
 */
public final class QsInfoQuery extends DataPacket {
    /**
     * 券商总数
     */
    public int qsCount;
    /**
     * 券商数据
     */
    public List qsInfos;

    public QsInfoQuery() {
        super();

        commandType = 0x296;
    }

    @Override
    public final void execute() {
        // Only configures the packet: data in the URL, encryption on, and the service endpoint as
        // its name.
        setDataInUrl(true);
        setEncrypted(true);
        setName("http://service.example:7404/HandleJson.ashx?");
    }

    @Override
    public final void readBody(DataInputStream dis) {
        try {
            InputStreamReader isr = null;
            BufferedReader br = null;
            String result = null;
            try {
                // Lines are joined without separators, so the line breaks of the reply are removed
                // before the JSON is parsed.
                isr = new InputStreamReader(dis);
                br = new BufferedReader(isr, 8192);
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                result = builder.toString();
            } catch (Exception ex) {
                // Wrapping keeps the original exception as the cause; the outer catch then
                // rethrows the wrapper unchanged.
                throw new Exception(ex);
            } finally {
                // Close failures are ignored so that they cannot replace the read result or an
                // exception already thrown.
                try {
                    br.close();
                    isr.close();
                    dis.close();
                } catch (Exception ex) {
                }
            }
            if (result != null) {
                String param = result;

                JSONObject paramJSON = new JSONObject(param);

                @SuppressWarnings("unchecked")
                Iterator<String> keys = paramJSON.keys();
                String key;
                JSONArray jsonArray;
                final StringBuffer sData = new StringBuffer();
                while (keys.hasNext()) {
                    key = keys.next();
                    if (key == null || "".equals(key)) continue;
                    if (key.equals("ResponseCode")) {
                        // A ResponseCode that is not numeric throws NumberFormatException, which
                        // the outer catch rethrows.
                        resCode = Integer.parseInt(paramJSON.optString(key));
                    } else if (key.equals("ErrorInfo")) {
                        errMsg = paramJSON.optString(key);
                    } else if (key.equals("QsInfos")) {
                        jsonArray = paramJSON.optJSONArray(key);
                        // A missing QsInfos array gives a qsCount of 0 and an empty, non-null
                        // qsInfos list.
                        qsCount = jsonArray != null ? jsonArray.length() : 0;
                        qsInfos = new ArrayList();
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            final Map valMap = new HashMap();

                            // Every part defaults to empty text, so a broker that lacks a key
                            // still produces a summary with five colons.
                            String qsname = "", stktrade = "";
                            String markettrade = "";
                            String qsID = "";
                            String qsstate = "";
                            String qsJM = "";
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            Iterator<String> jsonObjectkeys = jsonObject.keys();
                            String jsonObjetkey;
                            while (jsonObjectkeys.hasNext()) {
                                jsonObjetkey = jsonObjectkeys.next();
                                if (jsonObjetkey == null || "".equals(jsonObjetkey)) continue;
                                if (jsonObjetkey.equals("QsName")) {
                                    qsname = jsonObject.optString(jsonObjetkey);
                                } else if (jsonObjetkey.equals("QsID")) {
                                    qsID = jsonObject.optString(jsonObjetkey);
                                } else if (jsonObjetkey.equals("QsState")) {
                                    qsstate = jsonObject.optString(jsonObjetkey);
                                } else if (jsonObjetkey.equals("QsJM")) {
                                    qsJM = jsonObject.optString(jsonObjetkey);
                                } else if (jsonObjetkey.equals("TradeType")) {
                                    JSONArray jsonArrayTrade = null;
                                    jsonArrayTrade = jsonObject.optJSONArray(jsonObjetkey);
                                    // Inside TradeType, only entries whose FunNum is StockTrade or
                                    // MarginTrade are used, each giving its FunState. If the same
                                    // FunNum appears twice, the later entry wins.
                                    for (int j = 0; jsonArrayTrade != null && j < jsonArrayTrade.length(); j++) {
                                        JSONObject m_jsonobj = jsonArrayTrade.optJSONObject(j);
                                        Iterator<String> m_jsonobjkeys = m_jsonobj.keys();
                                        while (m_jsonobjkeys.hasNext()) {
                                            String m_jsonobjetkey = m_jsonobjkeys.next();
                                            if (m_jsonobjetkey == null || "".equals(m_jsonobjetkey)) continue;
                                            if (m_jsonobjetkey.equals("FunNum")) {
                                                String m_FunNums = m_jsonobj.optString(m_jsonobjetkey);
                                                if (m_FunNums.equals("StockTrade")) {
                                                    stktrade = m_jsonobj.optString("FunState");
                                                } else if (m_FunNums.equals("MarginTrade")) {
                                                    markettrade = m_jsonobj.optString("FunState");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Example: name A, ID 7, state 1, code X, stock trade 1 and margin
                            // trade 0 give "A:7:1:X:1:0". The shared buffer is cleared after each
                            // broker so that summaries do not run together.
                            sData.append(qsname).append(":").append(qsID).append(":").append(qsstate).
                                    append(":").append(qsJM).append(":").append(stktrade).append(":").append(markettrade);
                            valMap.put("value", sData.toString());
                            valMap.put("stockTrade", stktrade);
                            valMap.put("marginTrade", markettrade);
                            qsInfos.add(valMap);
                            sData.delete(0, sData.length());
                        }
                    }
                }
                if (resCode == 0) {

                    System.out.println("sData:" + sData.toString());
                }
            }
        } catch (Throwable t) {
            // 不声明 throws，原样抛出受检异常
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void writeBody(DataOutputStream dos) throws IOException, JSONException {
        JSONObject requestJSON = new JSONObject();
        // JSON参数
        requestJSON.put("ProtocalType", "" + commandType);
        requestJSON.put("PhoneNum", "" + TradeConstants.phoneNumber);
        requestJSON.put("NetVer", "0011");
        StreamIo.writeString(dos, requestJSON.toString(), requestJSON.toString().length());
    }

    /**
     * Casting to the unchecked type variable lets a checked Throwable leave a method that declares
     * none. The RuntimeException return type lets callers write throw sneakyThrow(t), although the
     * method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
