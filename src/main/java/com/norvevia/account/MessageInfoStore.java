/*
 * Stores message entries and a message-center version string in two SQLite tables reached through
 * UamDbHelper. Entries are written and read as HashMaps keyed by the names in columnNames (plus
 * _id when read), listed newest first by their updateTime text and capped at ten, and flagged
 * through isRead, with the unread count taking rows whose isRead is "0". The version is read and
 * updated in the row with _id 1, while saveVersion inserts a new row. Each method opens its own
 * database and closes it before returning.
 */
package com.norvevia.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class MessageInfoStore {
	private UamDbHelper dbHelper;
	private String infoTable = "messageInfo";
	private String versionTable = "messageCenterVersion";
	/**
	 * Index 8 (updateTime) drives sorting and index 10 (isRead) is the column markRead writes;
	 * insertInfos copies every listed name and getInfoList reads every one, so each must exist as
	 * a column of the message table.
	 */
	private String[] columnNames = {"sequence", "templateId", "sign", "infoId", "columnId", "title", "content", "keyword", "updateTime", "count", "isRead"};

	public MessageInfoStore(Context context) {
		this.dbHelper = new UamDbHelper(context);
	}

	/**
	 * Reads text laid out as "yyyy-MM-dd kk:mm:ss" (kk is the hour from 1 to 24) into epoch
	 * milliseconds in the default time zone; text that fails to parse prints a stack trace and
	 * yields 0, so such entries sort as the oldest.
	 */
	private static long parseTime(String timeText) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(timeText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? 0L : date.getTime();
	}

	// Orders the entries by update time, newest first.
	private void sortByTime(ArrayList list) {
		int i = list.size();
		// Each pass k swaps the entry at k with every earlier entry that is older, leaving
		// positions 0 to k in descending order: times 1,2,3 become 2,1,3 after k=1 and 3,2,1 after
		// k=2. Both times are parsed again on every comparison.
		for (int k = 0; k < i; k++) {
			for (int m = 0; m < k; m++) {
				long l1 = parseTime((String) ((HashMap) list.get(m)).get(this.columnNames[8]));
				long l2 = parseTime((String) ((HashMap) list.get(k)).get(this.columnNames[8]));
				if (l1 < l2) {
					HashMap map = (HashMap) list.get(k);
					list.set(k, (HashMap) list.get(m));
					list.set(m, map);
				}
			}
		}
		System.out.println();
	}

	public final void deleteInfo(String _id) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		db.delete(this.infoTable, "_id = ?", new String[] { _id });
		db.close();
	}

	public final  String getVersion() {
		String version = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.query(this.versionTable, null, "_id = ?", new String[] { "1" }, null, null, null);
		cursor.moveToFirst();
		// When no row has _id 1 the method returns null.
		if (cursor.getCount() <= 0) {
			cursor.close();
			db.close();
			return version;
		}
		version = cursor.getString(cursor.getColumnIndex("mVersion"));
		cursor.close();
		db.close();
		return version;
	}

	public final ArrayList getInfoList() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		ArrayList infos = new ArrayList();
		Cursor cursor = db.query(this.infoTable, null, null, null, null, null, null);
		// A fresh cursor sits before the first row, so the loop visits every row from the first.
		cursor.moveToPrevious();
		while (cursor.moveToNext()) {
			HashMap map = new HashMap();
			map.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
			for (int i = 0; i < this.columnNames.length; i++) {
				map.put(this.columnNames[i],
						cursor.getString(cursor.getColumnIndex(this.columnNames[i])));
			}
			infos.add(map);
		}
		cursor.close();
		db.close();
		sortByTime(infos);
		// Keep at most the first ten entries.
		ArrayList newInfos = new ArrayList();
		// For example 14 stored entries return the ten newest, 3 entries return all three, and
		// none returns an empty list.
		if (infos.size() != 0) {
			if (infos.size() > 0 && infos.size() <= 10) {
				for (int i = 0; i < infos.size(); i++) {
					newInfos.add(infos.get(i));
				}
			} else {
				for (int i = 0; i < 10; i++) {
					newInfos.add(infos.get(i));
				}
			}
		}
		return newInfos;
	}

	public final int getUnreadCount() {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cur = db.query(this.infoTable, null, "isRead = ?",
				new String[] { "0" }, null, null, null);
		// Counts only rows whose isRead text is exactly "0".
		int count = cur == null ? 0 : cur.getCount();
		cur.close();
		db.close();
		return count;
	
	}
	/**
	 * Each map must hold String values or the cast fails; a missing key puts null in that column,
	 * and _id is not among the copied names.
	 */
	public final void insertInfos(List infos) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		int count = infos.size();
		for (int i = 0; i < count; i++) {
			String table = this.infoTable;
			HashMap map = (HashMap) infos.get(i);
			ContentValues values = new ContentValues();
			int length = this.columnNames.length;
			for (int j = 0; j < length; j++) {
				values.put(this.columnNames[j], (String) map.get(this.columnNames[j]));
			}
			db.insert(table, null, values);
		}
		db.close();
	}
	public final  void markRead(String id, String isRead)
	  {
	    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    // isRead is written as given; getUnreadCount treats only "0" as unread.
	    values.put(this.columnNames[10], isRead);
	    db.update(this.infoTable, values, "_id = ?", new String[] { id });
	    db.close();
	  }
	public final  void saveVersion(String version)
	  {
	    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    values.put("mVersion", version);
	    // Adds a new row on every call, while getVersion and updateVersion only address the row
	    // with _id 1.
	    db.insert(this.versionTable, null, values);
	    db.close();
	  }

	public final void updateVersion(String version) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mVersion", version);
		// Changes nothing when no row has _id 1.
		db.update(this.versionTable, values, "_id = ?", new String[] { "1" });
		db.close();
	}
}
