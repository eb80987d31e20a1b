/*
 * Sends a login request as JSON and parses the login reply into this message and into the
 * AppSettings singleton. writeBody combines the phone number, department and login value from
 * TradeConstants and AppSettings with the inherited mktType and pswd and with the identify code,
 * SMS password and auth way set on this object. readBody reads one JSON line and walks its keys.
 * The market type and account go into fields, StkAcnts and BankInfo become lists of maps, and
 * UserName, Extra and the seat number are stored in AppSettings. Any exception is printed and
 * swallowed, which can leave the parse partly done.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import norvevia.BaseMessage;

/**
 * 登录请求
 */
public final class LoginRequest extends BaseMessage {
    /**
     * 预留区
     */
    public byte[] rawData;
    /**
     * 预留空域
     */
    public short reserved;
    /**
     * 机构代码
     */
    public String deptNo;
    /**
     * smsPwd and authWay are set by the caller before writeBody and are sent as SMSPwd and
     * AuthWay.
     */
    public String smsPwd;
    public String authWay;
    /**
     * 市场类型2
     */
    public String mktType2;
    /**
     * Filled from the Acnt key of the reply; readBody also copies it into the inherited acnt
     * field.
     */
    private String loginAcnt;
    private String seatNo;
    public String identifyCode;
    /**
     * One map per BankInfo entry. It is built only when the reply contains BankInfo and stays null
     * otherwise.
     */
    public List bankInfos;
    public String reserved1;
    public String reserved2;
    /**
     * 股东账户列表
     */
    public Vector stkAcnts;

    public LoginRequest() {
        super();

        commandType = 0x6A5;
        reserved = 0;
    }

    @Override
    public final void readBody(DataInputStream dis) {
        try {
            String param = readLine(dis);

            JSONObject paramJSON = new JSONObject(param);
            @SuppressWarnings("unchecked")
            Iterator<String> keys = paramJSON.keys();
            String key;
            JSONObject jsonObject;
            JSONArray jsonArray;
            // A new vector on every read means stkAcnts is empty, not null, when the reply has no
            // StkAcnts key.
            stkAcnts = new Vector();
            while (keys.hasNext()) {
                key = keys.next();

                if (key == null || "".equals(key)) continue;
                if (key.equals("MktType")) {
                    // The cast needs MktType to be a JSON string; any other value type throws
                    // ClassCastException, which the outer catch prints.
                    mktType2 = (String) paramJSON.opt(key);
                    final String tempLog = "------" + "m_MktType--=" + mktType2;
                } else if (key.equals("Acnt")) {
                    loginAcnt = (String) paramJSON.opt(key);
                    acnt = loginAcnt;
                } else if (key.equals("DeptNo")) {
                    deptNo = (String) paramJSON.opt(key);
                } else if (key.equals("StkAcnts")) {
                    jsonArray = paramJSON.optJSONArray(key);
                    // An absent StkAcnts array is skipped. Each element becomes one map that keeps
                    // only AcntType, StkAcnt and SeatNo.
                    if (jsonArray == null) continue;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final Map valMap = new HashMap();

                        jsonObject = jsonArray.getJSONObject(i);
                        Iterator<String> jsonObjectkeys = jsonObject.keys();
                        String jsonObjetkey;
                        while (jsonObjectkeys.hasNext()) {
                            jsonObjetkey = jsonObjectkeys.next();
                            if (jsonObjetkey == null || "".equals(jsonObjetkey)) continue;
                            if (jsonObjetkey.equals("AcntType"))           // 客户账号类型
                            {
                                valMap.put(jsonObjetkey, jsonObject.opt(jsonObjetkey));
                            } else if (jsonObjetkey.equals("StkAcnt")) {
                                valMap.put(jsonObjetkey, jsonObject.opt(jsonObjetkey));
                            } else if ("SeatNo".equals(jsonObjetkey)) {
                                valMap.put(jsonObjetkey, jsonObject.opt(jsonObjetkey));
                                // Each SeatNo overwrites both seatNo and AppSettings.password, so
                                // when several accounts carry seats the last one wins: seats A
                                // then B leave password B.
                                seatNo = (String) jsonObject.opt(jsonObjetkey);
                                AppSettings.getInstance().password = seatNo;
                            }
                        }
                        stkAcnts.add(valMap);
                    }
                } else if (key.equals("BankInfo")) {
                    bankInfos = new ArrayList();
                    // Each bank entry becomes a map of its BankCode, BankName, MoneyType, BankAcnt
                    // and Other values, read with optString; other keys are dropped.
                    jsonArray = paramJSON.optJSONArray(key);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        final Map valMap = new HashMap();
                        jsonObject = jsonArray.getJSONObject(i);
                        Iterator<String> jsonObjectkeys = jsonObject.keys();
                        String jsonObjetkey;
                        while (jsonObjectkeys.hasNext()) {
                            jsonObjetkey = jsonObjectkeys.next();
                            if (jsonObjetkey == null || "".equals(jsonObjetkey)) continue;
                            if (jsonObjetkey.equals("BankCode")) {
                                valMap.put(jsonObjetkey, jsonObject.optString(jsonObjetkey));
                            } else if (jsonObjetkey.equals("BankName")) {
                                valMap.put(jsonObjetkey, jsonObject.optString(jsonObjetkey));
                            } else if (jsonObjetkey.equals("MoneyType")) {
                                valMap.put(jsonObjetkey, jsonObject.optString(jsonObjetkey));
                            } else if (jsonObjetkey.equals("BankAcnt")) {
                                valMap.put(jsonObjetkey, jsonObject.optString(jsonObjetkey));
                            } else if (jsonObjetkey.equals("Other")) {
                                valMap.put(jsonObjetkey, jsonObject.optString(jsonObjetkey));
                            }
                        }
                        bankInfos.add(valMap);
                    }

                    final String tempLog = "------" + ">>" + bankInfos.toString();
                } else if (key.equals("UserName")) {
                    // The user name is stored in AppSettings.serverMessage, not in a field of this
                    // message.
                    AppSettings.getInstance().serverMessage = paramJSON.getString("UserName");
                } else if (key.equals("Extra")) {
                    String ext = paramJSON.optString("Extra");

                    // An Extra whose trimmed text starts with { and ends with } is stored as a
                    // JSONObject; any other text is stored as the raw string. For example, {"k":1}
                    // keeps a JSONObject and abc keeps the string. An empty Extra leaves any
                    // earlier lockObject in place.
                    if (ext != null && !"".equals(ext)) {
                        if (ext.trim().startsWith("{") && ext.trim().endsWith("}")) {
                            jsonObject = paramJSON.getJSONObject("Extra");
                            AppSettings.getInstance().lockObject = jsonObject;
                        } else {
                            AppSettings.getInstance().lockObject = ext;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A failure stops the walk over the keys. Keys handled before it keep their new
            // values, and the rest keep their old ones.
            ex.printStackTrace();
        }
    }

    @Override
    public final void writeBody(DataOutputStream dos) throws IOException, JSONException {
        // This starts from an empty JSONObject instead of buildJson(this), the method
        // EntrustRequest and TransferInRequest use.
        JSONObject requestJSON = new JSONObject();
        // JSON参数
        requestJSON.put("PhoneNum", TradeConstants.phoneNumber);
        requestJSON.put("PhoneID", "2000");
        requestJSON.put("DeptNo", AppSettings.getInstance().departId);
        requestJSON.put("MktType", mktType);
        // LoginAcnt comes from AppSettings.loginUrl, not from loginAcnt, which only readBody sets.
        requestJSON.put("LoginAcnt", AppSettings.getInstance().loginUrl);
        requestJSON.put("Pswd", pswd);
        requestJSON.put("IdentifyCode", identifyCode);
        requestJSON.put("SMSPwd", smsPwd);
        requestJSON.put("AuthWay", authWay);

        StreamIo.writeString(dos, requestJSON.toString(), requestJSON.toString().length());
    }
}
