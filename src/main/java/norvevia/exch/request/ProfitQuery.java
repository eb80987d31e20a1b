/*
 * Builds the request for a settled profit-and-loss query and parses the reply into record maps.
 * Callers set dates, sort options, the query mode and its filters through the setters before
 * writeBody; stkType3 decides which filter fields go out. readBody reads Counter, ProfitAll and
 * the DealRS rows, filling each row with nine fields and "--" placeholders. getRecords,
 * getProfitAll and getCounter expose the results.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import com.norvevia.account.TradeConstants;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import norvevia.BaseMessage;

/**
 * 已结算盈亏查询请求
 */
public final class ProfitQuery extends BaseMessage {
    private String beginDate;
    private String endDate;
    private String stockCode;
    private String serialNo;
    private String counter;
    private String profitAll;
    private List records;

    // 查询方式：1 带股东类型和股东账号
    // 2 另加证券代码
    // 3 另加流水号
    // 其他值时这些字段均为空

    public void setStkType(String stkType) {
        // Stores the query mode in stkType3, not in the inherited stkType that writeBody sends as
        // StkType.
        stkType3 = stkType;
    }

    /**
     * Defaults to "", which takes writeBody's last branch.
     */
    private String stkType3 = "";

    private String sortId = "";
    private String sortDir = "1";

    /**
     * Each record map gets all nine of these keys.
     */
    private String[] fieldNames = {"StkDays", "StkCode", "StartDate",
            "StkName", "EndDate",
            "Profit", "Capital", "IntRate", "Fee"};

    public ProfitQuery() {
        commandType = 1316;
    }

    /**
     * 获得已结算数据
     *
     * @return List 已结算数据
     */
    public List getRecords() {
        return records;
    }

    @Override
    public void readBody(DataInputStream dataInputStream)
            throws JSONException {

        // A Counter that is absent or JSON null counts as "0"; a non-numeric Counter throws
        // NumberFormatException out of readBody.
        String line = readLine(dataInputStream);
        String counterStr = null;
        int count = -1;
        if (line != null) {
            List recordList = new ArrayList();

            JSONObject jsonObj = new JSONObject(line);
            if (!jsonObj.isNull("Counter")) {
                counterStr = jsonObj.optString("Counter");
                this.counter=counterStr;

            }else{
                counterStr = "0";
                this.counter=counterStr;
            }
            if (counterStr != null) {
                count = Integer.parseInt(counterStr);
            }

            // A count of zero or less sets errMsg and leaves records untouched.
            if(count <=0){
                errMsg="无已到期记录";
            }

            if (count > 0) {
                if (!jsonObj.isNull("ProfitAll")) {
                    profitAll = jsonObj.optString("ProfitAll");
                }
                if (!jsonObj.isNull("DealRS")) {
                    JSONArray dealrsJSONArray = jsonObj.optJSONArray("DealRS");
                    int len = dealrsJSONArray.length();
                    for (int i = 0; i < len; i++) {
                        Map entryMap = new HashMap();
                        JSONObject valueobj = dealrsJSONArray.optJSONObject(i);
                        int countLen = fieldNames.length;
                        for (int j = 0; j < countLen; j++) {
                            // Missing or null fields become "--"; for example, the row
                            // {"StkCode":"123","Profit":null} gives StkCode "123", Profit "--" and
                            // "--" for the other seven fields.
                            if (!valueobj.isNull(fieldNames[j])) {
                                entryMap.put(fieldNames[j], valueobj.optString(fieldNames[j]));
                            } else {
                                entryMap.put(fieldNames[j], "--");
                            }
                        }
                        if (entryMap.size() > 0) {
                            recordList.add(entryMap);
                        }
                    }
                }
                // records is replaced only when at least one row was read, so a reply without rows
                // keeps the records from an earlier call, or null on the first call.
                if (recordList.size() > 0) {
                    records = recordList;
                }
            }
        }
    }

    /**
     * <p>将协议体写入输出流 </p>
     *
     * @param dataOutputStream 输出流
     */
    @Override
    public void writeBody(DataOutputStream dataOutputStream)
            throws IOException, JSONException {
        JSONObject req = new JSONObject();
        // LoginAcnt is filled from AppSettings' loginUrl, and PhoneID is the fixed "2000".
        // MktType, Pswd, Acnt, StkType and StkAcnt come from inherited fields.
        req.put("DeptNo", AppSettings.getInstance().loginDeptNo);
        req.put("PhoneNum", TradeConstants.phoneNumber);
        req.put("PhoneID", "2000");
        req.put("MktType", mktType);
        req.put("LoginAcnt", AppSettings.getInstance().loginUrl);
        req.put("Pswd", pswd);
        req.put("Acnt", acnt);
        req.put("BeginDate", beginDate);

        req.put("EndDate", endDate);

        // Modes "1" to "3" add filters on top of StkType and StkAcnt; any other value sends all
        // four filter keys as empty strings.
        if("1".equals(stkType3)){
            req.put("StkType",  stkType);
            req.put("StkAcnt",  stkAcnt);
        }else if("2".equals(stkType3)){
            req.put("StkType",  stkType);
            req.put("StkAcnt",  stkAcnt);
            req.put("StkCode",  stockCode);
        }else if("3".equals(stkType3)){
            req.put("StkType",  stkType);
            req.put("StkAcnt",  stkAcnt);
            req.put("SerialNo",  serialNo);
        }else{
            req.put("StkType",  "");
            req.put("StkAcnt",  "");
            req.put("StkCode",  "");
            req.put("SerialNo",  "");
        }

        // SortDir defaults to "1" and SortID to "" unless the setters were called.
        req.put("SortID", sortId);
        req.put("SortDir", sortDir);
        req.put("Extra", AppSettings.getInstance().lockObject);

        String firstBody = "----object=" + req.toString();

        // Written with the string's char count as the length argument.
        StreamIo.writeString(dataOutputStream, req
                .toString(), req.toString()
                .length());
    }

    /**
     * 排序字段
     *
     * @param sortId 排序字段
     */
    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getProfitAll(){
        return profitAll;
    }
    /**
     * 设置排序方向
     *
     */
    public void setSortDir(String sortDir) {
        this.sortDir = sortDir;
    }

    public String getCounter(){
        return this.counter;
    }
    /**
     * 设置开始日期
     *
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    /**
     * 设置截至日期
     *
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * 设置证券代码
     *
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * 设置流水号
     *
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

}
