/*
 * Builds a cash repayment request as JSON from login settings, inherited account fields and the
 * values given through the setters, then reads the entrust number the server returns. The setters
 * must run before writeBody, and repayType starts as "2". readBody returns quietly on a null line,
 * stores EntNo when it is present and otherwise throws ProtocolException. That exception and any
 * JSON error leave through rethrow, so callers can get checked exceptions from a method that
 * declares none.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.http.ProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public final class CashRepayRequest extends norvevia.BaseMessage
{
    private String repayMoney;
    private String openDate;
    private String entNo;
    private String repayType = "2";
    private String responseEntNo;

    public CashRepayRequest()
    {
        this.commandType = 0x6a7;
    }

    /**
     * Null until readBody has seen an EntNo in a reply.
     */
    public final String getResponseEntNo()
    {
        return this.responseEntNo;
    }

    @Override
    public final void readBody(DataInputStream is)
    {
        try
        {
            String s = readLine(is);
            // A null line leaves responseEntNo unchanged instead of failing.
            if (s == null) return;

            JSONObject json = new JSONObject(s);
            // isNull is true both for a missing key and for a JSON null, so either one counts as a
            // protocol error.
            if (!json.isNull("EntNo"))
            {
                this.responseEntNo = json.getString("EntNo");
                return;
            }
            throw new ProtocolException("现金还款协议");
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
        // PhoneID is a fixed "2000", the same value the other requests built by hand here send.
        json.put("PhoneID", "2000");
        json.put("MktType", this.mktType);
        json.put("LoginAcnt", com.norvevia.account.AppSettings.getInstance().loginUrl);
        json.put("Pswd", this.pswd);
        json.put("Acnt", this.acnt);
        json.put("RepayMoney", this.repayMoney);
        json.put("RepayType", this.repayType);
        json.put("OpenDate", this.openDate);
        json.put("EntNo", this.entNo);
        json.put("Extra", com.norvevia.account.AppSettings.getInstance().lockObject);
        StringBuilder sb = new StringBuilder();
        sb.append("----");
        sb.append("object=");
        sb.append(json.toString());
        String str = sb.toString();

        String s = json.toString();
        com.norvevia.account.StreamIo.writeString(os, s, s.length());
    }

    public final void setOpenDate(String openDate)
    {
        this.openDate = openDate;
    }

    public final void setRepayType(String repayType)
    {
        this.repayType = repayType;
    }

    public final void setRepayMoney(String repayMoney)
    {
        this.repayMoney = repayMoney;
    }

    public final void setEntNo(String entNo)
    {
        this.entNo = entNo;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is; the
        // throw at the call site only satisfies the compiler.
        throw (T) thrown;
    }
}
