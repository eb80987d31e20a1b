/*
 * Exposes a saved stock watch list through a content provider. The list is kept in one preference
 * string under "mystock" as comma-separated "type_code_name" entries, and an entry's position in
 * that list serves as its row id. The list URI supports query and insert, the item URI (one
 * numeric segment) supports query and delete, and update is rejected. Each operation reads the
 * whole string, edits it and writes it back. Defaults are written only by a list query that finds
 * no preference file, so before that insert fails and delete removes nothing.
 */
package com.telrazo.stock.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.activity.R;
import com.telrazo.stock.base.PreferenceStore;

import java.io.File;

public class StockProvider extends ContentProvider {
	
	/**
	 * Authority shared by both matcher patterns and by contentUri; insert builds the URI it
	 * returns from contentUri, not from the caller's URI.
	 */
	private static String authority ="com.telrazo.stock.provider.StockProvider";
	private static Uri contentUri = Uri.parse("content://" + authority + "/MyStock");
	private static UriMatcher uriMatcher;
	
	static {
		// Code 1 is the whole list and code 2 a single entry; "#" matches only a numeric segment,
		// which the item handlers read back with Integer.parseInt as a zero-based index.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "MyStock", 1);
		uriMatcher.addURI(authority, "MyStock/#", 2);
	} 
	
	@Override
	public boolean onCreate() {
		return true;
	}
	
	/**
	 * Writes each default setting into the preference file named by R.string.filename, including
	 * the two-entry watch list that the first list query also returns. Lists are stored as
	 * comma-joined strings built by hand.
	 */
	private void initPreferences() {
		String fileName = this.getContext().getResources().getString(R.string.filename);
		PreferenceStore preferenceStore = new PreferenceStore(this.getContext(), fileName);
		
		// default technical indicator ids, each paired with its parameter row below
		byte[] defaultTechList = new byte[]{
				0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
				11, 12, 13, 23, 16, 17, 18, 19, 20, 29
                };
		// Row i holds the four parameters for defaultTechList[i], so both arrays must keep the
		// same length; the loop below indexes this array by position, not by id.
		short[][] defaultTechParam = new short[][]{
                {5, 10, 20, 0},
                {5, 10, 20, 0},
                {5, 10, 20, 0},
                {6, 12, 0, 0},
                {12, 26, 9, 0},
                {12, 6, 0, 0},
                {6, 6, 0, 0},
                {6, 6, 0, 0},
                {6, 12, 0, 0},
                {5, 5, 5, 0},
                {0, 5, 2, 20},
                {10, 20, 0, 0},
                {9, 3, 3, 1},
                {12, 26, 0, 0},
                {26, 0, 0, 0},
                {5, 20, 0, 0},
                {26, 6, 0, 0},
                {0, 0, 0, 0},
                {0, 0, 0, 0},
                {20, 200, 200, 0},
                {17, 50, 99, 0}
                };
		
		preferenceStore.putString("userType", new StringBuilder().append(17).toString());
		preferenceStore.putString("CID", null);
		preferenceStore.putString("V_CID", null);
		preferenceStore.putString("mobile", null);
		
		preferenceStore.putString("serverIdx", new StringBuilder().append(1).toString());
		String[] names = getContext().getResources().getStringArray(R.array.sr_name);
		String[] urls = getContext().getResources().getStringArray(R.array.sr_url);
		int[] ports = getContext().getResources().getIntArray(R.array.sr_port);
		String strnames = "";
		// Joins with commas and no trailing separator, e.g. {"a","b"} gives "a,b"; the three
		// server arrays are stored separately and line up only by position.
		for (int i=0; i<names.length; i++) {
			strnames += (i == 0 ? "" : ",");
			strnames += names[i];
		}
		preferenceStore.putString("serverName", strnames);
		String strurls = "";
		for (int i=0; i<urls.length; i++) {
			strurls += (i == 0 ? "" : ",");
			strurls += urls[i];
		}
		preferenceStore.putString("serverIP", strurls);
		String strports = "";
		for (int i=0; i<ports.length; i++) {
			strports += (i == 0 ? "" : ",");
			strports += ports[i];
		}
		preferenceStore.putString("serverPort", strports);
		
		preferenceStore.putString("isFirst", "true");
		// Concatenation yields the string "false,15,false,1".
		String quoteParams = "";
		quoteParams += false;
		quoteParams += "," + 15;
		quoteParams += "," + false;
		quoteParams += "," + 1;
		preferenceStore.putString("quoteParams", quoteParams);
		
		// Stores each row under TECH_ plus the id, e.g. id 23 at position 14 becomes TECH_23 =
		// "26,0,0,0".
		for(int i=0; i<defaultTechList.length; i++) {
			String param = "";
			for(int j=0; j<defaultTechParam[i].length; j++) {
				param += (j == 0 ? "" : ",");
				param += defaultTechParam[i][j];
			}
			preferenceStore.putString("TECH_"+defaultTechList[i], param);
		}

		// The same two default entries are rebuilt in query for the first-run cursor, so a change
		// here must be mirrored there.
		TechCache[] caches = new TechCache[2];
		TechCache cache = new TechCache();
		cache.stockType = 16;
		cache.name = "000001";
		cache.text = "上证指数";
		caches[0] = cache;
		cache = new TechCache();
		cache.stockType = 32;
		cache.name = "399001";
		cache.text = "深证成指";
		caches[1] = cache;
		
		// Serializes as stockType_name_text, the layout that insert writes and query splits on
		// underscores.
		String value = "";
		for(int i=0; i<caches.length; i++) {
			value += (i == 0 ? "" : ",");
			value += caches[i].stockType+"_"+caches[i].name+"_"+caches[i].text;
		}
		preferenceStore.putString("mystock", value);		
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		
		// Only the item URI is accepted; path segment 1 is the zero-based position of the entry in
		// the mystock list.
		switch(uriMatcher.match(uri)) {
		case 2:
			String id = uri.getPathSegments().get(1);
			
			String fileName = getContext().getResources().getString(R.string.filename);
			// The existence of this XML file under shared_prefs is taken as the sign that defaults
			// were written; without it nothing is removed and 0 is returned.
			File prefFile = new File(getContext().getApplicationInfo().dataDir + "/shared_prefs/"+fileName+".xml");
			if (prefFile.exists()) {
				PreferenceStore preferenceStore = new PreferenceStore(this.getContext(), fileName);
				String mystock = preferenceStore.getString("mystock");
				if (mystock != null && mystock.length() > 0) {
					String[] stocks = mystock.split(",");
					// A list with a single entry is never shortened, so delete always leaves at
					// least one entry and returns 0 in that case.
					if (stocks != null && stocks.length > 1) {
						String value = "";
						// Rebuilds the list without the entry at the given index, so every later
						// entry moves up and its row id drops by one. For "a,b,c" and id 1 the
						// result is "a,c" with count 1; an id past the end rewrites the list
						// unchanged and returns 0.
						for (int i=0; i<stocks.length; i++) {
							if (stocks[i] != null) {
								if (Integer.parseInt(id) == i) {
									count ++;
								} else {
									value += (value.length() == 0 ? "" : ",");
									value += stocks[i];
								}
							}
						}
						preferenceStore.putString("mystock", value);
					}
				}
			}
			
			// Observers of this URI are notified even when nothing was removed.
			getContext().getContentResolver().notifyChange(uri, null);
			break;
			
		default:
			throw new IllegalArgumentException("Unknow Uri "+uri);
		}
		return count;  
	}
	
	@Override
	public String getType(Uri uri) {
		// Maps the list code to a dir MIME type and the item code to an item MIME type.
		switch(uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.telrazo.stock.provider";
		case 2:
			return "vnd.android.cursor.item/vnd.telrazo.stock.provider";
		default:
			throw new IllegalArgumentException("Unknown Uri "+uri);
		}
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri insertUri = null;
		switch(uriMatcher.match(uri)) {
		case 1:
			String type = values.getAsString("type");
			String code = values.getAsString("code");
			String name = values.getAsString("name");
			// The entry key is type_code, with name added after another underscore, so none of the
			// three values may contain a comma or underscore without changing how query and delete
			// split the string.
			String value = type+"_"+code;
			
			// rowID stays -1 only when the preference file is absent, which makes the check below
			// throw.
			int rowID = -1;
			String fileName = getContext().getResources().getString(R.string.filename);
			File prefFile = new File(getContext().getApplicationInfo().dataDir + "/shared_prefs/"+fileName+".xml");
			if (prefFile.exists()) {
				PreferenceStore preferenceStore = new PreferenceStore(this.getContext(), fileName);
				String mystock = preferenceStore.getString("mystock");
				if (mystock != null && mystock.length() > 0) {
					String[] stocks = mystock.split(",");
					if (stocks != null && stocks.length > 0) {
						// For an append the row id is the current entry count, the index the new
						// entry will take.
						rowID = stocks.length;
						int pos = -1;
						for (int i=0; i<stocks.length; i++) {
							if (stocks[i] != null) {
								// Entries are matched by the "type_code_" prefix. An insert with
								// the same type and code replaces that entry's name in place
								// instead of adding a duplicate.
								if (stocks[i].startsWith(value+"_")) {
									pos = i;
									rowID = i;
									break;
								}
							}
						}
						// Rewrites the list in order, swapping in the new name at pos. E.g.
						// "16_A_x,32_B_y" with type 32, code B, name z gives "16_A_x,32_B_z" and
						// rowID 1; type 16, code C instead appends "16_C_z" with rowID 2.
						String nvalue = "";
						for (int i=0; i<stocks.length; i++) {
							nvalue += (i == 0 ? "" : ",");
							nvalue += (pos == i ? value+"_"+name : stocks[i]);
						}
						if (pos == -1) {
							nvalue += ","+value+"_"+name;
						}
						mystock = nvalue;
					} else {
						// Reached when the stored string splits into no entries, such as one made
						// only of commas; the list restarts with this entry at row 0.
						mystock = value+"_"+name;
						rowID = 0;
					}
				} else {
					mystock = value+"_"+name;
					rowID = 0;
				}
				preferenceStore.putString("mystock", mystock);
			}
			
		    if (rowID < 0) {    
		        throw new IllegalArgumentException("Failed to insert row into "+uri);
		    }  
		    // Appends the index as the last path segment of contentUri, which the item pattern
		    // matches.
		    insertUri = ContentUris.withAppendedId(contentUri, rowID);
			break;
			
		default:  
			throw new IllegalArgumentException("Unknow Uri "+uri);
		}
		
		getContext().getContentResolver().notifyChange(insertUri, null);  
		return  insertUri;  
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// cursor stays null when the stored list is empty or any step throws, so callers get null
		// rather than an exception except for an unmatched URI.
		MatrixCursor cursor = null;

		switch(uriMatcher.match(uri)) {
		case 1:
			try {
				String fileName = this.getContext().getResources().getString(R.string.filename);
				File prefFile = new File(getContext().getApplicationInfo().dataDir + "/shared_prefs/"+fileName+".xml");
				final String[] columns = new String[]{"type", "code", "name"};
				// First run: write the defaults, then answer from the same two entries built in
				// memory instead of reading the file back.
				if (!prefFile.exists()) {
					initPreferences();
					cursor = new MatrixCursor(columns);
					cursor.moveToFirst();
					TechCache[] caches = new TechCache[2];
					TechCache cache = new TechCache();
					cache.stockType = 16;
					cache.name = "000001";
					cache.text = "上证指数";
					caches[0] = cache;
					cache = new TechCache();
					cache.stockType = 32;
					cache.name = "399001";
					cache.text = "深证成指";
					caches[1] = cache;
					
					for (int i=0; i<caches.length; i++) {
						if (caches[i] != null) {
							String[] stocks = new String[]{caches[i].stockType+"", caches[i].name, caches[i].text};
							if (stocks != null && stocks.length >= 3) {
								cursor.addRow(stocks);
							}
						}
					}
					
					//注册内容观察者  
					//当该URI的ContentResolver数据发生变化时，通知该Cursor更新相应的数据  
					cursor.setNotificationUri(this.getContext().getContentResolver(), uri);  			
					// This break leaves the switch directly, skipping the preference read below.
					break;
				}
				
				PreferenceStore preferenceStore = new PreferenceStore(this.getContext(), fileName);
				String mystock = preferenceStore.getString("mystock");
				if (mystock != null && mystock.length() > 0) {
					String[] stocks = mystock.split(",");
					if (stocks != null && stocks.length > 0) {
						cursor = new MatrixCursor(columns);
						cursor.moveToFirst();
						for (int i=0; i<stocks.length; i++) {
							if (stocks[i] != null) {
								// MatrixCursor.addRow needs exactly one value per column, so an
								// entry must split into three parts; fewer are skipped, and more
								// make addRow throw, which the catch turns into a null result.
								String[] items = stocks[i].split("_");
								if (items != null && items.length >= 3) {
									cursor.addRow(items);
								}
							}
						}
						//注册内容观察者  
						//当该URI的ContentResolver数据发生变化时，通知该Cursor更新相应的数据  
						cursor.setNotificationUri(this.getContext().getContentResolver(), uri);  			
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				cursor = null;
			}
			break;
		
		case 2:
			try {
				// The id is the entry's index in the current list, as in delete, so an id past the
				// end yields an empty cursor.
				String id = uri.getPathSegments().get(1);
				String fileName = this.getContext().getResources().getString(R.string.filename);
				File prefFile = new File(getContext().getApplicationInfo().dataDir + "/shared_prefs/"+fileName+".xml");
				if (prefFile.exists()) {
					PreferenceStore preferenceStore = new PreferenceStore(this.getContext(), fileName);
					String mystock = preferenceStore.getString("mystock");
					if (mystock != null && mystock.length() > 0) {
						String[] stocks = mystock.split(",");
						if (stocks != null && stocks.length > 0) {
							String[] columns = new String[]{"type", "code", "name"};
							cursor = new MatrixCursor(columns);
							cursor.moveToFirst();
							for (int i=0; i<stocks.length; i++) {
								if (stocks[i] != null) {
									String[] items = stocks[i].split("_");
									if (items != null && items.length >= 3) {
										if (Integer.parseInt(id) == i) {
											cursor.addRow(items);
										}
									}
								}
							}
							//注册内容观察者  
							//当该URI的ContentResolver数据发生变化时，通知该Cursor更新相应的数据  
							cursor.setNotificationUri(this.getContext().getContentResolver(), uri);  			
						}
					}
				} else {
					// Caught just below, so a missing preference file also yields null.
					throw new IllegalArgumentException("No MyStock");
				}
			} catch (Exception e) {
				e.printStackTrace();
				cursor = null;
			}
			break;
			
		default:  
			throw new IllegalArgumentException("Unknown Uri: "+uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// A stored name changes only through insert with the same type and code, which replaces it
		// in place.
		throw new UnsupportedOperationException();
	}

}
