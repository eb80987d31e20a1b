/*
 * Sends an asset summary request as one JSON line and reads the account's money figures from the
 * reply. writeBody starts from buildJson, adds a Stks array built from positions and the shared
 * Extra value, then writes the text. readBody copies four known keys of the reply into the money
 * fields. positions must be set before writeBody runs, and each money field keeps its "0.0"
 * default when the reply has no matching key.
 */
package norvevia.exch.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AssetSummaryQuery extends norvevia.BaseMessage
{
    /**
     * Each item becomes the StkCode of one Stks entry, in list order; readBody does not fill it.
     */
    public List positions;
    public String canDrawMoney = "0.0";
    public String posMoney = "0.0";
    public String totalProfit = "0.0";
    public String lastProfit = "0.0";

    public AssetSummaryQuery()
    {
        this.commandType = 0x641;
    }

    @Override
    public final void readBody(DataInputStream is) throws JSONException
    {
        String s = readLine(is);
        StringBuilder sb = new StringBuilder();
        sb.append("-------");
        sb.append("body=");
        sb.append(s);
        String str = sb.toString();

        JSONObject json = new JSONObject(s);
        Iterator<String> it = json.keys();
        while (it.hasNext())
        {
            String key = (String)it.next();
            if ((key != null) && (!"".equals(key)))
            {
                if (key.equals("PosMoney"))
                    this.posMoney = (String)json.opt(key);
                if (key.equals("CanDrawMoney"))
                    this.canDrawMoney = (String)json.opt(key);
                if (key.equals("LastProfit"))
                    this.lastProfit = (String)json.opt(key);
                if (key.equals("TotalProfit"))
                    this.totalProfit = (String)json.opt(key);
            }
        }
    }

    @Override
    public final void writeBody(DataOutputStream os) throws IOException, JSONException
    {
        JSONObject json = buildJson(this);
        JSONArray stkArray = new JSONArray();
        // The size is read once and index i keeps the array in list order, e.g. positions [A, B]
        // gives Stks [{StkCode: A}, {StkCode: B}].
        for (int i = 0, l = this.positions.size(); i < l; i++)
        {
            JSONObject p = new JSONObject();
            p.put("StkCode", positions.get(i));
            stkArray.put(i, p);
        }
        json.put("Stks", stkArray);
        json.put("Extra", com.norvevia.account.AppSettings.getInstance().lockObject);
        StringBuilder sb = new StringBuilder();
        sb.append("-----");
        sb.append("object=");
        sb.append(json.toString());
        String str = sb.toString();

        String s = json.toString();
        com.norvevia.account.StreamIo.writeString(os, s, s.length());
    }
}
