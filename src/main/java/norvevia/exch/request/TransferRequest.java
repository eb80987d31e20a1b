/*
 * Sends a transfer between two accounts as command 1404. writeBody adds the outgoing and incoming
 * department, account, money type, amount and password to the base JSON from buildJson. readBody
 * keeps only the reply's Info text.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

public final class TransferRequest
extends BaseMessage
{
    public String outDeptNo;
    public String outAcnt;
    public String outPswd;
    public String moneyType;
    public String occurMoney;
    public String inDeptNo;
    public String inAcnt;
    public String info;
    
    public TransferRequest()
    {
        commandType = 1404;
    }
    
    @Override
    public final void readBody(DataInputStream is)
    {                       
        try
        {
            
            // A null or malformed body, or an Info value that is not a string, throws and is
            // caught below, leaving info unchanged.
            String body=readLine(is);
            String bodyText="---body->>>>>"+body;
            JSONObject jb=new JSONObject(body);
            Iterator iter=jb.keys();
            while (iter.hasNext())
            {
                String key=(String)iter.next();
                if (key==null||"".equals(key))
                    continue;               
                if (key.equals("Info")) 
                {
                    // Other reply keys are ignored, and if Info is absent, info keeps its previous
                    // value.
                    info=(String)jb.opt(key);
                }
            }
            
        }
        catch (Exception e)
        {
                    
            e.printStackTrace();
        }
        
    }

    @Override
    public final void writeBody(DataOutputStream os) 
    throws IOException, JSONException
    {
        
        JSONObject jb=buildJson (this);
        jb.put("DeptNoOut", outDeptNo);
        jb.put("DeptNoIn", inDeptNo);
        jb.put("AcntOut", outAcnt);
        jb.put("AcntIn", inAcnt);
        jb.put("MoneyType", moneyType);
        jb.put("OccurMoney", occurMoney);
        jb.put("OutPswd", outPswd);
        // Extra is taken from the lockObject of the AppSettings singleton.
        jb.put("Extra", AppSettings.getInstance().lockObject);
        // The JSON text and its character count go to StreamIo.writeString together.
        StreamIo.writeString(os, jb.toString(), jb.toString().length());
        
    }

    
}
