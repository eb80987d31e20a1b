// Plain stand-in for the Umeng analytics SDK: nothing is sent anywhere; page times and events are
// only recorded in memory (EVENTS) so that a test or the start command can read what was reported.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	/** One line per report: "resume Page", "pause Page 1234ms", "event id", "event id label", "event id {map}". */
	public static final List<String> EVENTS = new ArrayList<String>();

	private static String page;
	private static long since;

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}

	private static synchronized void log(String line) {
		EVENTS.add(line);
	}

	public static void onResume(Context context) {
		page = name(context);
		since = System.currentTimeMillis();
		log("resume " + page);
	}

	public static void onPause(Context context) {
		String p = name(context);
		log("pause " + p + (p.equals(page) ? " " + (System.currentTimeMillis() - since) + "ms" : ""));
		page = null;
	}

	public static void onEvent(Context context, String eventId) {
		log("event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		log("event " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
		log("event " + eventId + " " + attributes);
	}
}
