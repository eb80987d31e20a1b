/*
 * Sets up the location client held by a LocationReporter, starts it with fixed options, and posts
 * a delayed message to a ResultHandler built on this requester.
 */
package com.norvevia.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.b_2;
import com.baidu.location.c;

import norvevia.location.LocationListener;
import norvevia.location.LocationReporter;
import norvevia.location.ResultHandler;

public final class LocationRequester {

    private LocationReporter locator;
	private c locationMode = c.Immediat;
	private Handler timeoutHandler = new ResultHandler(this);
	private String addrType = "city";
	private String coordType = "bd09ll";
	private b_2 client;

	public LocationRequester(Activity activity) {
        locator = new LocationReporter(activity);
		client = locator.locationClient;
	}
	
	/**
	 * The mode, address type, coordinate type and listener are all passed before a() is called.
	 * The empty message is posted on every call, 3000 ms later, whatever the listener receives.
	 */
	public final void startLocation() {
		client.a(locationMode);
		client.c();
		client.b(addrType);
		client.a(coordType);
		client.a(new LocationListener(locator));
		client.a();
		timeoutHandler.sendMessageDelayed(new Message(), 3000);
	}

	public static b_2 getClient(LocationRequester locationRequester) {
		return locationRequester.client;
	}
}
