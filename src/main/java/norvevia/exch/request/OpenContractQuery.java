/*
 * Queries open margin contracts and reshapes the reply into a list of maps for display. writeBody
 * sends login and account fields plus the stkCode, serialNo, openDate and dealType filters.
 * readBody reads Counter, then FinMoney and FinIncome, builds keyDef from the KeyDef array and
 * uses it to reshape each OpenRS record. When Counter is zero or missing it sets resCode 1 and
 * picks an error message by dealType, so setDealType has to be called before readBody. Errors,
 * including the ProtocolException for an empty KeyDef, escape through rethrow.
 */
package norvevia.exch.request;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpenContractQuery extends norvevia.BaseMessage
{
    private String stkCode;
    private String dealType;
    private String serialNo;
    private String counter;
    private String finMoney;
    private String finIncome;
    private String openDate;
    /**
     * One map per OpenRS record, keyed by field name, each value holding that field's KName,
     * KAlias, KSort and Value; stays null until a reply yields at least one record.
     */
    private List openRecords;
    /**
     * Maps a KName to its KName, KSort and KAlias strings; it is rebuilt on each readBody that
     * sees a positive Counter and a KeyDef array.
     */
    private Map keyDef;

    /**
     * Field names looked up in every record; only names that also occur as a KName in KeyDef reach
     * the output, and they are matched literally, prefix included.
     */
    private String[] openKeys = { "0StkName", "0StkCode", "2ConFee", "0EndDate", "0EntName", "0EntType", "1RepaidMoney", "2Amt", "1Money", "1OutstandMoney", "0Income", "2RepaidAmt", "2OutstandAmt", "2FrzMoney", "0IntRate", "2OutstandFee", "0OpenDate", "1ConAcc", "1OutstandAcc", "0MktName", "0OverPen", "0SerialNo" };
    /**
     * Order matters: index 0 is the name used as the outer map key, 1 and 2 are copied from
     * KeyDef, and the last index is filled from the record itself.
     */
    private String[] keyFieldFields = { "KName", "KAlias", "KSort", "Value" };

    public OpenContractQuery()
    {
        this.commandType = 0x6aa;
    }

    public final List getOpenRecords()
    {
        return this.openRecords;
    }

    @Override
    public final void readBody(DataInputStream is)
    {
        try
        {
        String s = readLine(is);
        if (s == null) return;

        List res = new ArrayList();

        JSONObject json = new JSONObject(s);
        // A missing or null Counter is treated as "0".
        if (!json.isNull("Counter"))
        {
            this.counter = json.optString("Counter");
        }
        else
        {
            this.counter = "0";
        }

        int cnt = -1;
        // counter is always set by this point; a non-numeric Counter makes parseInt throw
        // NumberFormatException, which leaves through rethrow.
        if (this.counter != null)
            cnt = Integer.parseInt(this.counter);

        // A count of zero or less is reported as resCode 1, with a message chosen by dealType
        // "-1", "0" or "1"; any other dealType leaves errMsg as it was.
        if (cnt <= 0)
        {
            resCode = 1;
            if ("-1".equals(this.dealType))
            {
                this.errMsg = "您当前无未平仓合约";
            }
            else
            {
                if ("0".equals(this.dealType))
                {
                    this.errMsg = "您当前无未平仓融资合约";
                }
                else if ("1".equals(this.dealType))
                {
                    this.errMsg = "您当前无未平仓融券合约";
                }
            }
        }

        if (cnt > 0)
        {
            if (!json.isNull("FinMoney"))
            {
                this.finMoney = json.optString("FinMoney");
            }
            else
            {
                this.finMoney = "0";
            }

            if (!json.isNull("FinIncome"))
            {
                this.finIncome = json.optString("FinIncome");
            }
            else
            {
                this.finIncome = "0";
            }

            if (!json.isNull("KeyDef"))
            {
                    JSONArray keyDefArray = json.optJSONArray("KeyDef");

                    int keyDefLen = keyDefArray.length();
                // The map is replaced rather than merged, so definitions from an earlier reply are
                // dropped.
                this.keyDef = new HashMap();
                for (int i = 0; i < keyDefLen; i++)
                {
                    Map map = new HashMap();
                    JSONObject jsonObj = keyDefArray.getJSONObject(i);

                    if (!jsonObj.isNull(this.keyFieldFields[0]))
                    { 
                        map.put(this.keyFieldFields[0], jsonObj.getString(this.keyFieldFields[0]));
                    }
                    // An entry is stored only when it has both KSort and KAlias; its KName is read
                    // with getString, so such an entry without a KName throws JSONException.
                    if (!jsonObj.isNull(this.keyFieldFields[2]))
                    {
                        map.put(this.keyFieldFields[2], jsonObj.getString(this.keyFieldFields[2]));
                        if (!jsonObj.isNull(this.keyFieldFields[1]))
                        {
                            map.put(this.keyFieldFields[1], jsonObj.getString(this.keyFieldFields[1]));
                            this.keyDef.put(jsonObj.getString(this.keyFieldFields[0]), map);
                        }
                    }
                }

            }

            if (!json.isNull("OpenRS"))
            {
                    JSONArray records = json.optJSONArray("OpenRS");
                int len = records.length();
                // Records cannot be shaped without definitions, e.g. an OpenRS array with no
                // usable KeyDef entries throws here.
                if ((this.keyDef == null) || (this.keyDef.size() <= 0))
                {
                    throw new ProtocolException("未平仓合约查询协议错误：‘KeyDef数据为空’");
                }

                for (int i = 0; i < len; i++)
                {
                    Map data = new HashMap();
                    JSONObject record = records.optJSONObject(i);

                    for (int j = 0, k = this.openKeys.length; j < k; j++)
                    {
                        Map contract = new HashMap();

                        // A field with no KeyDef entry leaves contract empty and is skipped below.
                        Map keyDefItem = (Map)this.keyDef.get(this.openKeys[j]);
                        if (keyDefItem != null)
                        {
                            int keyAttrs = this.keyFieldFields.length;
                            for (int l = 0; l < keyAttrs; l++)
                            {
                                // A null or missing record value fills every attribute with "--",
                                // KName included, so such fields are stored under the key "--" and
                                // only the last one remains.
                                if (!record.isNull(this.openKeys[j]))
                                {
                                    String value;
                                    // the last attribute is the record's own value, the others come from KeyDef
                                    if (l == keyAttrs - 1)
                                    {
                                        // The cast needs the record value to be a JSON string; a
                                        // number would throw ClassCastException.
                                        value = (String)record.get(this.openKeys[j]);
                                    }
                                    else
                                    {
                                        value = (String)keyDefItem.get(this.keyFieldFields[l]);
                                    }

                                    // Empty text is shown as "--", e.g. a KAlias of "" becomes
                                    // "--".
                                    if (TextUtils.isEmpty(value))
                                        value = "--";
                                    contract.put(this.keyFieldFields[l], value);
                                }
                                else
                                {
                                    contract.put(this.keyFieldFields[l], "--");
                                }

                            }

                        }

                        if (contract.size() > 0)
                        {
                            // Keyed by KName, which equals the openKeys entry, e.g. a record with
                            // "0StkCode": "A1" and KeyDef {KName: "0StkCode", KAlias: "Code",
                            // KSort: "1"} gives "0StkCode" -> {KName: "0StkCode", KAlias: "Code",
                            // KSort: "1", Value: "A1"}.
                            data.put(contract.get(this.keyFieldFields[0]), contract);
                        }

                    }

                    if (data.size() > 0)
                    {
                        res.add(data);
                    }

                }

            }

            // The list is replaced only when at least one record yielded data; otherwise the
            // previous list stays.
            if (res.size() > 0)
            {
                this.openRecords = res;
            }

        }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }

    }

    @Override
    public final void writeBody(DataOutputStream os) throws IOException, JSONException
    {
        JSONObject json = new JSONObject();
        json.put("DeptNo", com.norvevia.account.AppSettings.getInstance().loginDeptNo);
        json.put("PhoneNum", com.norvevia.account.TradeConstants.phoneNumber);
        json.put("PhoneID", "2000");
        json.put("MktType", this.mktType);
        json.put("LoginAcnt", com.norvevia.account.AppSettings.getInstance().loginUrl);
        json.put("Pswd", this.pswd);
        json.put("Acnt", this.acnt);
        json.put("StkType", this.stkType);
        json.put("StkAcnt", this.stkAcnt);
        json.put("StkCode", this.stkCode);
        json.put("SerialNo", this.serialNo);
        json.put("OpenDate", this.openDate);
        json.put("DealType", this.dealType);
        json.put("Extra", com.norvevia.account.AppSettings.getInstance().lockObject);
        StringBuilder sb = new StringBuilder();
        sb.append("----");
        sb.append("object=");
        sb.append(json.toString());

        String jsonStr = json.toString();
        com.norvevia.account.StreamIo.writeString(os, jsonStr, jsonStr.length());
    }

    public final void setOpenDate(String openDate)
    {
        this.openDate = openDate;
    }

    /**
     * "0" when a reply with a positive count lacks FinMoney; null before any such reply.
     */
    public final String getFinMoney()
    {
        return this.finMoney;
    }

    public final void setStkCode(String stkCode)
    {
        this.stkCode = stkCode;
    }

    public final String getFinIncome()
    {
        return this.finIncome;
    }

    public final void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }

    public final String getDealType()
    {
        return this.dealType;
    }

    public final void setDealType(String dealType)
    {
        this.dealType = dealType;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
