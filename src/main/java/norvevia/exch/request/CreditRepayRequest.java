/*
 * Sends a request to repay in securities for stkCode and repayAmt, together with login settings
 * and inherited account fields, then reads the entrust number from the reply. Both setters must
 * run before writeBody. readBody ignores a null line, stores EntNo when it is present and
 * otherwise throws ProtocolException. That exception and any JSON error escape through rethrow
 * without being declared.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.http.ProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreditRepayRequest extends norvevia.BaseMessage
{
    private String stkCode;
    private String repayAmt;
    private String entNo;

    public CreditRepayRequest()
    {
        this.commandType = 0x6a8;
    }

    /**
     * Holds the EntNo from the last good reply; null before any such reply.
     */
    public final String getEntNo()
    {
        return this.entNo;
    }

    @Override
    public final void readBody(DataInputStream is)
    {
        try
        {
            String s = readLine(is);
            // A missing body leaves entNo unchanged rather than raising an error.
            if (s == null) return;

            JSONObject json = new JSONObject(s);
            // A missing key and a JSON null both fall through to the ProtocolException.
            if (!json.isNull("EntNo"))
            {
                this.entNo = json.getString("EntNo");
                return;
            }

            throw new ProtocolException("现券还券协议");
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
        json.put("RepayAmt", this.repayAmt);
        json.put("Extra", com.norvevia.account.AppSettings.getInstance().lockObject);

        StringBuilder sb = new StringBuilder();
        sb.append("----");
        sb.append("object=");
        sb.append(json.toString());
        String str;
        str = sb.toString();

        String s = json.toString();
        com.norvevia.account.StreamIo.writeString(os, s, s.length());
    }

    public final void setStkCode(String stkCode)
    {
        this.stkCode = stkCode;
    }

    public final void setRepayAmt(String repayAmt)
    {
        this.repayAmt = repayAmt;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The erased cast lets the original exception pass up unchanged.
        throw (T) thrown;
    }
}
