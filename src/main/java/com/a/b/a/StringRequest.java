/*
 * Fetches a URL and delivers the whole response body to a listener as a String.
 * parseNetworkResponse decodes the bytes using the charset named in the response headers and
 * attaches cache data. deliverResponse hands the text to c, which reads the listener under a lock.
 * cancel clears that listener under the same lock, so a reply that arrives after cancellation is
 * dropped.
 */
package com.a.b.a;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a
 * String.
 */
public class StringRequest extends Request<String> {
  private Response.Listener<String> listener;
  private final Object lock = new Object();

  /**
   * Creates a new request with the given method.
   *
   * @param method the HTTP method to use
   * @param url URL to fetch the string at
   * @param listener Listener to receive the String response
   * @param errorListener Error listener
   */
  public StringRequest(int method, String url, Response.Listener<String> listener,
          Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    this.listener = listener;
  }

  @Override
  protected void deliverResponse(String response) {
    c(response);
  }

  protected void c(String response) {
    Response.Listener<String> listener;

    synchronized (lock) {
      listener = this.listener;
    }

    if (listener != null) listener.onResponse(response);
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    String parsed;
    try {
      // Uses the one-argument parseCharset, so when the headers name no charset the library's own
      // default applies rather than the utf-8 default that JsonObjectRequest passes.
      parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
    } catch (UnsupportedEncodingException e) {
      // An unsupported charset name falls back to the platform default charset instead of failing
      // the request.
      parsed = new String(response.data);
    }
    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
  }

  @Override
  public void cancel() {
    super.cancel();
    synchronized (lock) {
      listener = null;
    }
  }
}
