/*
 * Holds one app-wide Volley queue in static fields. initialize must run first: createQueue reads
 * the stored context, and getQueue throws IllegalStateException until a queue exists.
 */
package com.priralin.plus.imagenet;

import android.content.Context;

import com.a.b.a.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.priralin.plus.util.AppConstants;

public class VolleyQueue {
	public static final String TAG = VolleyQueue.class.getSimpleName();
	private static Context appContext;
	private static RequestQueue requestQueue;

	/**
	 * Returns false and cancels nothing before initialize.
	 */
	public static Boolean cancelRequestsByTag(AppConstants.ApiRequest tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
			return true;
		}
		return false;
	}

	/**
	 * Replaces the queue; requests already added stay on the old one.
	 */
	static void createQueue() {
		requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
	}

	public static void initialize(Context context) {
		appContext = context;
		createQueue();
	}


	static <T> void addRequest(Request<T> request, AppConstants.ApiRequest tag) {
		request.setTag(tag);
		getQueue().add(request);
	}

	static RequestQueue getQueue() {
		if (requestQueue != null) {
			return requestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}
}
