// Plain stand-in for the Baidu location SDK's client (the code's obfuscated name "b_2"). No
// location service is rebuilt: the place reported is the city named by the system property
// "baidu.location.city" (unset: no place known, result null). One result per request, on the main
// thread, never after stop.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {

	private final Handler main = new Handler(Looper.getMainLooper());
	private a_2 listener;
	private boolean started;
	private String addrType, coorType;
	private c mode;

	public b_2(Context context) {
	}

	/** Service mode. */
	public void a(c mode) {
		this.mode = mode;
	}

	/** Open GPS: the stand-in has none. */
	public void c() {
	}

	/** Address type ("city" adds content.addr.city). */
	public void b(String addrType) {
		this.addrType = addrType;
	}

	/** Coordinate type. */
	public void a(String coorType) {
		this.coorType = coorType;
	}

	/** Registers the listener. */
	public void a(a_2 listener) {
		this.listener = listener;
	}

	/** Start. */
	public void a() {
		started = true;
	}

	/** Stop. */
	public void b() {
		started = false;
	}

	/** Requests one location. */
	public void d() {
		if (!started || listener == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (started) {
					listener.a(result());
				}
			}
		});
	}

	private String result() {
		String city = System.getProperty("baidu.location.city");
		if (city == null) {
			return null;
		}
		try {
			JSONObject addr = new JSONObject();
			if ("city".equals(addrType)) {
				addr.put("city", city);
			}
			return new JSONObject().put("result", new JSONObject().put("error", "161"))
					.put("content", new JSONObject().put("addr", addr)).toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
