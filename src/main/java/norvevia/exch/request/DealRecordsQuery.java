/*
 * Sends a deal-record query for a date range and turns the JSON reply into several row views.
 * writeBody sends the dates with an empty SerialNo and an Extra value. readBody parses one reply
 * line whose KeyDef array defines columns by KName, KAlias and KSort, and whose DealRS array holds
 * the rows. Each row is kept whole in dealRows and as a display subset in selectedFields. Once
 * both arrays are read, the key definitions re-key those rows by alias into aliasedRows and
 * displayRows, and fill keyAliases and columnNames.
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.account.AppSettings;
import com.norvevia.account.StreamIo;
import norvevia.BaseMessage;

public final class DealRecordsQuery extends BaseMessage
{
  /**
   * beginDate and endDate are copied as given into BeginDate and EndDate of the request; both
   * default to empty strings.
   */
  public String beginDate="";
  public String endDate="";
  /**
   * Column headers gathered in the display pass. Slots 0 to 7 hold the aliases of StkName,
   * StkCode, DealMoney, DealPrice, DealAmt, DealDate, EntDir and DirType. Slots 8 to 11 hold the
   * key names DealMoney, DealPrice, DealAmt and DealDate, which also get a label entry. A slot
   * stays null if no row carries that field with a matching definition.
   */
  public String[] columnNames=new String[12];
  /**
   * Every DealRS element as a map from each non-empty JSON key to its optString value.
   */
  public List dealRows;
  public List displayRows;
  /**
   * One map per dealRows entry, keyed by the alias of each sorted definition whose KName matches a
   * field of the row.
   */
  public  List  aliasedRows;
  /**
   * Alias by sort position: KSort n lands at index n-1, with one slot per KeyDef entry; positions
   * no definition claims stay null.
   */
  public String[] keyAliases;

  /**
   * String[3] of {KAlias, KName, KSort} for definitions whose KSort is neither -1 nor empty; only
   * these drive aliasedRows.
   */
  private List keyDefs;
  /**
   * The eight display fields of each DealRS row, index-aligned with dealRows.
   */
  private List selectedFields;

  /**
   * Every definition as a KAlias/KName map, sorted or not, used for displayRows. It is created
   * with the instance and not cleared by readBody, so a second readBody appends to the first
   * call's definitions.
   */
  private List keyDefMaps = new ArrayList();

  public DealRecordsQuery()
  {
    commandType = 1308;
  }

  /**
   * Any exception is printed and swallowed, including bad JSON, a non-numeric or out-of-range
   * KSort, or a missing array. The method then returns normally, with the fields left as far as
   * they had been built.
   */
  @Override
  @SuppressWarnings( "unchecked" )
  public void readBody(final DataInputStream dis)
  {
    try
    {
      // Fresh lists for this reply; if readLine returns null they stay empty, and both passes
      // below produce empty lists.
      selectedFields = new ArrayList();
      dealRows = new ArrayList();
      keyDefs = new ArrayList();
      String temp = readLine(dis);
      if (temp != null)
      {
        JSONObject value = new JSONObject(temp);
        // Top-level keys come in no fixed order, so KeyDef and DealRS are only collected here and
        // are combined after the loop.
        Iterator t = value.keys();
        while (t.hasNext())
        {
          String key = (String) t.next();

          if (null == key || "".equals(key))
            continue;
          if (key.equals("KeyDef"))
          {
            JSONArray arr_keydef = value.optJSONArray(key);
            keyAliases = new String[arr_keydef.length()];
            for (int i = 0; i < arr_keydef.length(); i++)
            {
              Map map_item = new HashMap();
              String currentSort = "";
              String[] fields = new String[3];
              JSONObject v = arr_keydef.optJSONObject(i);
              // A definition's keys also come in no fixed order, so KAlias may still be unknown
              // when KSort is read.
              Iterator Kt = v.keys();
              while (Kt.hasNext())
              {
                String k = (String) Kt.next();
                if (null == k || "".equals(k))
                {
                  continue;
                }
                if (k.equals("KAlias"))
                {
                  fields[0] = v.optString(k);
                  map_item.put(k, v.optString(k));
                } else if (k.equals("KName"))
                {
                  fields[1] = v.optString(k);
                  map_item.put(k, v.optString(k));
                } else if (k.equals("KSort"))
                {
                  currentSort = v.optString(k);
                  // A KSort of -1 gives the definition no sort position; it still enters
                  // keyDefMaps below but never keyDefs or keyAliases.
                  if (currentSort == "-1" || "-1".equals(currentSort))
                  {
                  } else
                  {
                    fields[2] = currentSort;
                    // KSort must parse as an integer from 1 to the KeyDef length; for example "3"
                    // writes index 2. Anything else throws out to the catch block.
                    int sortNum = Integer.parseInt(fields[2]);
                    // Fills the slot only when KAlias was seen first; the assignment after the key
                    // loop covers the other order.
                    if (fields[0] != null)
                    {
                      keyAliases[sortNum - 1] = fields[0];
                    }
                  }
                }
              }
              // Runs after all keys are read, so the slot gets the alias even when KSort came
              // before KAlias.
              if (fields[2] != null)
                keyAliases[Integer.parseInt(fields[2]) - 1] = fields[0];
              keyDefMaps.add(map_item);
              // Unsorted definitions stop here, so they remain usable for displayRows but never
              // reach aliasedRows.
              if (currentSort.equals("-1") || "".equals(currentSort))
                continue;
              keyDefs.add(fields);
            }
            continue;
          }
          if (key.equals("DealRS"))
          {
            JSONArray data_DealRS = value.optJSONArray("DealRS");
            for (int i = 0; i < data_DealRS.length(); i++)
            {
              Map map_alldata = new HashMap();
              Map map_item = new HashMap();
              JSONObject v = data_DealRS.optJSONObject(i);
              Iterator arrDealRS = v.keys();
              while (arrDealRS.hasNext())
              {
                String k = (String) arrDealRS.next();
                if (null == k || "".equals(k))
                {
                  continue;
                }
                // Every non-empty key is already copied here. The branches below repeat that and
                // only decide which keys also enter map_item, so a field new to the reply reaches
                // dealRows unchanged.
                map_alldata.put(k, v.optString(k));
                if (k.equals("SerialNo"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("StkCode"))
                {
                  map_alldata.put(k, v.optString(k));
                  map_item.put(k, v.optString(k));
                } else if (k.equals("StkName"))
                {
                  map_alldata.put(k, v.optString(k));
                  map_item.put(k, v.optString(k));
                } else if (k.equals("MktName"))
                  map_alldata.put(k, v.optString(k));
                else if (k.equals("StkAcnt"))
                  map_alldata.put(k, v.optString(k));
                else if (k.equals("ExchName"))
                  map_alldata.put(k, v.optString(k));
                else if (k.equals("DealPrice"))
                {
                  map_alldata.put(k, v.optString(k));
                  map_item.put(k, v.optString(k));
                } else if (k.equals("DealAmt"))
                {
                  map_alldata.put(k, v.optString(k));
                  map_item.put(k, v.optString(k));
                } else if (k.equals("DealMoney"))
                {
                  map_alldata.put(k, v.optString(k));
                  map_item.put(k, v.optString(k));
                } else if (k.equals("Comm"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("Stamp"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("TransFee"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("DealStat"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("DealDate"))
                {
                  map_alldata.put(k, v.optString(k));
                  map_item.put(k, v.optString(k));
                } else if (k.equals("EntNo"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("DealTime"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("BalFee"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("HandleFee"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("CommCharg"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("SECFee"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("DealFee"))
                {
                  map_alldata.put(k, v.optString(k));
                } else if (k.equals("EntDir"))
                {
                  map_alldata.put(k, v.optString(k));
                  map_item.put(k, v.optString(k));
                } else if (k.equals("DirType"))
                {
                  map_alldata.put(k, v.optString(k));
                  map_item.put(k, v.optString(k));
                }

              }
              // Added together so dealRows and selectedFields stay index-aligned, one entry per
              // DealRS element.
              dealRows.add(map_alldata);
              selectedFields.add(map_item);

            }


          }

        }
      }

      // Each row re-keyed by the alias of every sorted key definition
      aliasedRows = new ArrayList();
      // Each field of each full row is stored under the KAlias of every sorted definition with
      // that KName. For example, a definition {KAlias "Px", KName "DealPrice", KSort "1"} and a
      // row with DealPrice "10.5" give {"Px": "10.5"}. Fields no sorted definition names are
      // dropped, and empty values are kept.
      for (int i = 0; i < dealRows.size(); i++)
      {
        Map map_alldata = (Map) dealRows.get(i);
        Map map_keydef = new HashMap();
        Set set1 = map_alldata.entrySet();
        for (Iterator it1 = set1.iterator(); it1.hasNext(); )
        {
          Map.Entry<String, String> entry = (Map.Entry<String, String>) it1.next();
          for (int j = 0; j < keyDefs.size(); j++)
          {
            String[] f_keydef = (String[]) keyDefs.get(j);
            if (f_keydef[1].equals(entry.getKey()))
            {
              map_keydef.put(f_keydef[0], entry.getValue());
            }
          }
        }
        aliasedRows.add(map_keydef);
      }

      // Display rows keyed by alias ("---" for empty values); columnNames records the aliases and labelled key names
      displayRows = new ArrayList();
      // Each display field is matched by KName against every definition, sorted or not. For
      // example, DealAmt "200" with alias "Qty" puts "Qty"→"200" and "DealAmt"→"Qty:" into the
      // row, and sets columnNames[4]="Qty" and columnNames[10]="DealAmt". Fields with no matching
      // definition are left out.
      for (int i = 0; i < selectedFields.size(); i++)
      {
        Map map_alldata = (Map) selectedFields.get(i);
        Set set1 = map_alldata.entrySet();
        Map map_keydef = new HashMap();
        for (Iterator it1 = set1.iterator(); it1.hasNext(); )
        {
          Map.Entry<String, String> entry = (Map.Entry<String, String>) it1.next();
          String kvalue = (String) entry.getValue();
          String kname = (String) entry.getKey();

          for (int j = 0; j < keyDefMaps.size(); j++)
          {
            Map maps_keydef = (Map) keyDefMaps.get(j);
            String ak_name = (String) maps_keydef.get("KName");
            String ak_alias = (String) maps_keydef.get("KAlias");
            if (kname.equals(ak_name))
            {

              // Empty values display as "---", except DirType, which is stored as an empty string.
              if (kvalue == null || "".equals(kvalue))
              {

                if (ak_name.equals("StkName"))
                {
                  map_keydef.put(ak_alias, "---");
                  // Every matching row rewrites these slots, so each ends with the alias from the
                  // last row that carried the field.
                  columnNames[0] = ak_alias;
                } else if (ak_name.equals("StkCode"))
                {
                  map_keydef.put(ak_alias, "---");
                  columnNames[1] = ak_alias;
                } else if (ak_name.equals("DealMoney"))
                {
                  map_keydef.put(ak_alias, "---");
                  // DealMoney, DealPrice, DealAmt and DealDate also get a label entry under their
                  // key name: the alias followed by a colon.
                  map_keydef.put(ak_name,ak_alias+":");
                  columnNames[2] = ak_alias;
                  columnNames[8] = ak_name;
                } else if (ak_name.equals("DealPrice"))
                {
                  map_keydef.put(ak_alias, "---");
                  map_keydef.put(ak_name,ak_alias+":");
                  columnNames[3] = ak_alias;
                  columnNames[9] = ak_name;
                } else if (ak_name.equals("DealAmt"))
                {
                  map_keydef.put(ak_alias, "---");
                  map_keydef.put(ak_name,ak_alias+":");
                  columnNames[4] = ak_alias;
                  columnNames[10] = ak_name;
                } else if (ak_name.equals("DealDate"))
                {
                  map_keydef.put(ak_alias, "---");
                  map_keydef.put(ak_name,ak_alias+":");
                  columnNames[5] = ak_alias;
                  columnNames[11] = ak_name;
                } else if (ak_name.equals("EntDir"))
                {
                  map_keydef.put(ak_alias, "---");
                  columnNames[6] = ak_alias;
                } else if (ak_name.equals("DirType"))
                {
                  map_keydef.put(ak_alias, "");
                  columnNames[7] = ak_alias;
                }



              } else
              {
                if (ak_name.equals("StkName"))
                {
                  map_keydef.put(ak_alias, kvalue);
                  columnNames[0] = ak_alias;
                } else if (ak_name.equals("StkCode"))
                {
                  map_keydef.put(ak_alias, kvalue);
                  columnNames[1] = ak_alias;
                } else if (ak_name.equals("DealMoney"))
                {
                  map_keydef.put(ak_alias, kvalue);
                  map_keydef.put(ak_name,ak_alias+":");
                  columnNames[2] = ak_alias;
                  columnNames[8] = ak_name;
                } else if (ak_name.equals("DealPrice"))
                {
                  map_keydef.put(ak_alias, kvalue);
                  map_keydef.put(ak_name,ak_alias+":");
                  columnNames[3] = ak_alias;
                  columnNames[9] = ak_name;
                } else if (ak_name.equals("DealAmt"))
                {
                  map_keydef.put(ak_alias, kvalue);
                  map_keydef.put(ak_name,ak_alias+":");
                  columnNames[4] = ak_alias;
                  columnNames[10] = ak_name;
                } else if (ak_name.equals("DealDate"))
                {
                  map_keydef.put(ak_alias, kvalue);
                  map_keydef.put(ak_name,ak_alias+":");
                  columnNames[5] = ak_alias;
                  columnNames[11] = ak_name;
                } else if (ak_name.equals("EntDir"))
                {
                  map_keydef.put(ak_alias, kvalue);
                  columnNames[6] = ak_alias;
                } else if (ak_name.equals("DirType"))
                {
                  map_keydef.put(ak_alias, kvalue);
                  columnNames[7] = ak_alias;
                }

              }
            }
          }

        }
        displayRows.add(map_keydef);
      }

      String sdd = "m_vecData=" + displayRows;
    } catch (Exception ee)
    {
      ee.printStackTrace();
    }
  }



  /**
   * Starts from buildJson(this) and adds the date range, an empty SerialNo and the AppSettings
   * singleton's lockObject as Extra. The JSON text goes through StreamIo.writeString with its
   * character count as the length.
   */
  @Override
  public void writeBody(final DataOutputStream dos) throws IOException, JSONException
  {
    JSONObject obj = buildJson(this);
    obj.put("BeginDate", beginDate);
    obj.put("EndDate", endDate);
    obj.put("SerialNo", "");
    obj.put("Extra", AppSettings.getInstance().lockObject);
    StreamIo.writeString(dos, obj.toString(), (obj.toString().length()));
  }


}
