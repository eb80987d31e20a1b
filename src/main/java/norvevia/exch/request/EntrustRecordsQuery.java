/*
 * Sends an entrust-record query for a date range and turns the JSON reply into row views, in the
 * same way as DealRecordsQuery but with its own field set. writeBody sends BeginDate, EndDate, an
 * empty EntNo and an Extra value. readBody parses a KeyDef array of column definitions and an
 * EntRS array of rows, keeping each row whole in entryRows and as a nine-field subset in
 * selectedFields. After both are read, the rows are re-keyed by alias into aliasedRows and
 * displayRows, with keyAliases and columnNames filled on the way.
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

public final class EntrustRecordsQuery extends BaseMessage{
	public EntrustRecordsQuery(){
		commandType = 1306;
	}
	/**
	 * beginDate and endDate are copied as given into BeginDate and EndDate of the request; both
	 * are empty by default.
	 */
	public String beginDate= "";
	public String endDate="";
	
	/**
	 * Every EntRS element as a map from each non-empty key to its optString value.
	 */
	public List entryRows;
	/**
	 * Alias-keyed display maps, one per selectedFields entry.
	 */
	public List displayRows;
	
	/**
	 * Slots 0 to 8 hold the aliases of StkName, StkCode, EntStat, EntPrice, EntAmt, DealPrice,
	 * DealAmt, EntDate and EntDir. Slots 9 to 14 hold the key names of the six after EntStat,
	 * which also get a label entry. Unfilled slots stay null.
	 */
	public String[] columnNames=new String[15];
	/**
	 * One map per entryRows entry, mapping alias to non-empty value, for sorted definitions only.
	 */
	public  List  aliasedRows;
	/**
	 * Alias by sort position, with KSort n at index n-1 and one slot per KeyDef entry.
	 */
	public String[] keyAliases;
	
	/**
	 * {KAlias, KName, KSort} arrays for definitions with a usable KSort; these drive aliasedRows.
	 */
	private List keyDefs;
	/**
	 * The nine display fields of each EntRS row, index-aligned with entryRows.
	 */
	private List selectedFields;
	
	/**
	 * All definitions as KAlias/KName maps. The list is allocated with the instance and not reset
	 * by readBody, so repeated reads accumulate entries.
	 */
	private List keyDefMaps = new ArrayList();
	
	/**
	 * Parses one reply line and rebuilds the views. Any exception is printed and swallowed,
	 * leaving the fields as far as they had been built.
	 */
	@Override
	public void readBody(final DataInputStream dis) 
	{

		try {
			// Fresh per call; a null line leaves these empty, and both passes then yield empty
			// lists.
			selectedFields=new ArrayList();
			entryRows= new ArrayList();
			keyDefs=new ArrayList();
			String temp =readLine(dis);
			String V="----body="+(temp==null||temp.indexOf("KeyDef")<0?temp:temp.substring(temp.indexOf("KeyDef")));
			if(temp!=null){
				JSONObject value = new JSONObject(temp);
				Iterator t = value.keys();
				while (t.hasNext()) {
				String key = (String) t.next();
						if (null == key || "".equals(key)) {
							continue;
						}
						else if(key.equals("KeyDef")){
					JSONArray arr_keydef=value.optJSONArray(key);
					keyAliases=new String[arr_keydef.length()];
				
                for(int i=0;i<arr_keydef.length();i++){
                	
                Map map_K=new HashMap();
                String current_sort = "";
                String[] current=new String[3];
       			JSONObject v=arr_keydef.optJSONObject(i);
					Iterator Kt=v.keys();
					while(Kt.hasNext()){
						String k=(String)Kt.next();
	                      if(null==k||"".equals(k)){
	                    	  continue;
	                      }
	                    if(k.equals("KAlias")){
	                    	current[0]=v.optString(k);
   				                   map_K.put(k, v.optString(k));
	                    }else if(k.equals("KName")){
	                    	current[1]=v.optString(k);
	                    	map_K.put(k, v.optString(k));
	                    }else if(k.equals("KSort")){
	                    	current_sort=v.optString(k);
	                    	// The empty statement before else skips -1 and empty sort values, so
	                    	// only a real position is parsed. That position must be an integer
	                    	// from 1 to the KeyDef length, or parseInt or the array store throws
	                    	// into the catch block.
	                    	if(current_sort=="-1"||"-1".equals(current_sort)||"".equals(current_sort));
	                         else{
	                    			current[2]=current_sort;
	                    	   int current_sort_int=Integer.parseInt(current[2]);
	                    		 // KAlias is read straight from the definition rather than from
	                    		 // current[0], so the result does not depend on key order. A
	                    		 // definition without KAlias stores null.
	                    		 keyAliases[current_sort_int-1]=v.optString("KAlias", null);
	                         }
	                    }
	       			}
				keyDefMaps.add(map_K);
				
				
				// Unsorted definitions already went into keyDefMaps above but are kept out of
				// keyDefs, and so out of aliasedRows.
				if(current_sort.equals("-1")||"".equals(current_sort))continue;
				keyDefs.add(current);
			 }
				}
				else if(key.equals("EntRS")){
	    		 		JSONArray arr=value.optJSONArray("EntRS");
	    		 		
	    		 		for(int i=0;i<arr.length();i++){
	    		 		Map map_alldata=new HashMap();
	    		 		Map map_k_all=new HashMap();
	    		    	JSONObject v=arr.optJSONObject(i);
	    		    	Iterator Entt=v.keys();
	    		    	while(Entt.hasNext()){
	    					String k=(String)Entt.next();
	                          if(null==k||"".equals(k)){
	                        	  continue;
	                          }
	                          // Every non-empty key is already copied here; the branches only add
	                          // the nine display fields to map_k_all. So EntNo, EntName, MktName,
	                          // EntTime, StkAcnt and DirType reach entryRows but not
	                          // selectedFields.
	                          map_alldata.put(k, v.optString(k));
	                          if(k.equals("EntNo")){
	                            map_alldata.put(k, v.optString(k));
	                        
	                      }else if(k.equals("EntName")){
	                    	map_alldata.put(k, v.optString(k));
	                      }
	                      else if(k.equals("StkCode")){
	                    	map_alldata.put(k, v.optString(k));
	                    	map_k_all.put(k, v.optString(k));
	                      }
	                      else if(k.equals("StkName")){
	                    	  map_alldata.put(k, v.optString(k));
		                      map_k_all.put(k, v.optString(k));
	                      }
	                      else if(k.equals("MktName")){
	                    	 map_alldata.put(k, v.optString(k)); 
	                      }
	                      else if(k.equals("EntPrice")){
	                    	 map_alldata.put(k, v.optString(k));
	                    	map_k_all.put(k, v.optString(k));
	                      }
	                      else if(k.equals("EntAmt")){
	                    	  map_alldata.put(k, v.optString(k));
		                      map_k_all.put(k, v.optString(k));
	                      }
	                      else if(k.equals("EntTime")){
	                    	  map_alldata.put(k, v.optString(k));
	                      }
	                      else if(k.equals("EntDate")){
	                    	  map_alldata.put(k, v.optString(k));
	                    	  map_k_all.put(k, v.optString(k));
	                      }
	                      else if(k.equals("DealAmt")){
	                    	  map_alldata.put(k, v.optString(k));
	                    	  map_k_all.put(k,v.optString(k));
	                      }
	                      else if(k.equals("EntStat")){
	                    	  map_alldata.put(k, v.optString(k));
	                    	  map_k_all.put(k,v.optString(k));
	                      }
	                      else if(k.equals("DealPrice")){
	                    	  map_alldata.put(k, v.optString(k));
	                    	  map_k_all.put(k,v.optString(k));
	                      }
	                      else if(k.equals("EntDir")){
		                      map_alldata.put(k, v.optString(k));
	                    	  map_k_all.put(k,v.optString(k));
	                      }
	                      else if(k.equals("StkAcnt")){
	                    	  map_alldata.put(k, v.optString(k));
	                      }
	                      else if(k.equals("DirType")){
	                    	  map_alldata.put(k, v.optString(k));
	                      }
	                      
	    		    	}
	    		       // Added together so both lists stay index-aligned.
	    		       entryRows.add(map_alldata);
	    		       selectedFields.add(map_k_all);
	    		    	}
	    		}
				}
		}
			
		// Each row re-keyed by the alias of every sorted key definition, skipping empty values
		aliasedRows= new ArrayList();
		// Each field is stored under the KAlias of every sorted definition with that KName,
		// skipping null or empty values. For example, EntPrice "8.20" with alias "Px" gives {"Px":
		// "8.20"}, while an empty EntPrice leaves "Px" out of the map entirely.
		for(int i=0;i<entryRows.size();i++){
			Map map_alldata=(Map)entryRows.get(i);
			 Map map_keydef=new HashMap();
			  
       	  Set set1=map_alldata.entrySet();
       	for(Iterator it1=set1.iterator();it1.hasNext();)
       	{
       		  Map.Entry<String, String> entry = (Map.Entry<String, String>)it1.next();
       		  for(int j=0;j<keyDefs.size();j++)
       		  {
                String[] f_keydef=(String[])keyDefs.get(j);
                if(f_keydef[1].equals(entry.getKey()) && null != entry.getValue() && !"".equals(entry.getValue()))
                {
               	   
           		    	map_keydef.put(f_keydef[0], entry.getValue());
                }
           	  }
        }
			  aliasedRows.add(map_keydef);
     }
		
		
		// Display rows keyed by alias ("---" for empty values); columnNames records the aliases and labelled key names
		displayRows=new ArrayList();
		// Each display field is matched by KName against every definition, and every empty value
		// becomes "---". For example, EntDir "1" under alias "Side" yields "Side"→"1" and
		// "EntDir"→"Side:", and sets columnNames[8]="Side" and columnNames[14]="EntDir".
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
					String ak_alias = (String) maps_keydef.get("KAlias");
					String ak_name = (String) maps_keydef.get("KName");
					if (kname.equals(ak_name))
					{
						// Each matching row rewrites the columnNames slots, so each slot ends with
						// the alias from the last row that carried the field.
						if (null == kvalue || "".equals(kvalue))
						{
							if (ak_name.equals("StkName"))
							{
								map_keydef.put(ak_alias, "---");
								columnNames[0] = ak_alias;
							} else if (ak_name.equals("StkCode"))
							{
								map_keydef.put(ak_alias, "---");
								columnNames[1] = ak_alias;
							} else if (ak_name.equals("EntStat"))
							{
								map_keydef.put(ak_alias, "---");
								columnNames[2] = ak_alias;
							} else if (ak_name.equals("EntPrice"))
							{
								map_keydef.put(ak_alias, "---");
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[3] = ak_alias;
								columnNames[9] = ak_name;
							} else if (ak_name.equals("EntAmt"))
							{
								map_keydef.put(ak_alias, "---");
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[4] = ak_alias;
								columnNames[10] = ak_name;
							} else if (ak_name.equals("DealPrice"))
							{
								map_keydef.put(ak_alias, "---");
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[5] = ak_alias;
								columnNames[11] = ak_name;
							} else if (ak_name.equals("DealAmt"))
							{
								map_keydef.put(ak_alias, "---");
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[6] = ak_alias;
								columnNames[12] = ak_name;
							} else if (ak_name.equals("EntDate"))
							{
								map_keydef.put(ak_alias, "---");
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[7] = ak_alias;
								columnNames[13] = ak_name;
							} else if (ak_name.equals("EntDir"))
							{
								map_keydef.put(ak_alias, "---");
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[8] = ak_alias;
								columnNames[14] = ak_name;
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
							} else if (ak_name.equals("EntStat"))
							{
								map_keydef.put(ak_alias, kvalue);
								columnNames[2] = ak_alias;
							} else if (ak_name.equals("EntPrice"))
							{
								map_keydef.put(ak_alias, kvalue);
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[3] = ak_alias;
								columnNames[9] = ak_name;
							} else if (ak_name.equals("EntAmt"))
							{
								map_keydef.put(ak_alias, kvalue);
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[4] = ak_alias;
								columnNames[10] = ak_name;
							} else if (ak_name.equals("DealPrice"))
							{
								map_keydef.put(ak_alias, kvalue);
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[5] = ak_alias;
								columnNames[11] = ak_name;
							} else if (ak_name.equals("DealAmt"))
							{
								map_keydef.put(ak_alias, kvalue);
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[6] = ak_alias;
								columnNames[12] = ak_name;
							} else if (ak_name.equals("EntDate"))
							{
								map_keydef.put(ak_alias, kvalue);
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[7] = ak_alias;
								columnNames[13] = ak_name;
							} else if (ak_name.equals("EntDir"))
							{
								map_keydef.put(ak_alias, kvalue);
								map_keydef.put(ak_name, ak_alias + ":");
								columnNames[8] = ak_alias;
								columnNames[14] = ak_name;
							}
						}
					}
				}
			}
			displayRows.add(map_keydef);
		}
		
        String sdd="m_vecData="+displayRows;
    	
	} catch (Exception ee) 
	{
		ee.printStackTrace();
	}
}
	
	
	@Override
	public void writeBody(final DataOutputStream dos) throws IOException, JSONException {
		// Same request shape as the deal query, except the empty placeholder is EntNo rather than
		// SerialNo. The JSON text is written through StreamIo.writeString with its character
		// count.
		JSONObject obj = buildJson(this);
        obj.put("BeginDate", beginDate);
        obj.put("EndDate", endDate);
        obj.put("EntNo", "");
        obj.put("Extra", AppSettings.getInstance().lockObject);
		String V="----object="+obj.toString();	
		StreamIo.writeString(dos, obj.toString(), obj.toString().length());
	}
}
