/*
 * Base for requests that send an optional JSON text body and hand a parsed result of type T to a
 * listener. The body string is kept as given and encoded to UTF-8 bytes only when getBody is asked
 * for it, and the content type always declares UTF-8 to match. Subclasses supply
 * parseNetworkResponse. deliverResponse and cancel share a lock around the listener, so a
 * cancelled request drops its listener and any later delivery does nothing.
 */
package com.a.b.a;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

/**
 * A request for retrieving a T type response body at a given URL that also
 * optionally sends along a JSON body in the request specified.
 * @param <T> JSON type of response expected
 */
public abstract class JsonRequest<T> extends Request<T> {
  /** Content type for request. */
  private static final String PROTOCOL_CONTENT_TYPE =
    String.format("application/json; charset=%s", "utf-8");
 
  /**
   * Not final because cancel sets it to null; it is only read or written while holding lock.
   */
  private Response.Listener<T> listener;
  private final String body;
  private final Object lock = new Object();

  /**
   * Creates a new request with an optional JSON body.
   */
  public JsonRequest(int method, String url, String jsonBody,
          Response.Listener<T> listener, Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    this.listener = listener;
    this.body = jsonBody;
  }

  @Override
  @Deprecated
  public String getPostBodyContentType() {
    // Delegates so that callers of the older post-body methods get the same content type and bytes
    // as getBody callers.
    return getBodyContentType();
  }

  @Override
  @Deprecated
  public byte[] getPostBody() {
    return getBody();
  }

  @Override
  public String getBodyContentType() {
    return PROTOCOL_CONTENT_TYPE;
  }

  @Override
  public byte[] getBody() {
    try {
      // A null body yields null bytes, which means no request body is sent.
      return body == null ? null : body.getBytes("utf-8");
    } catch (UnsupportedEncodingException uee) {
      VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
              body, "utf-8");
      return null;
    }
  }

  @Override
  protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

  @Override
  protected void deliverResponse(T response) {
    // The listener is copied under the lock and called outside it, so the listener's own work
    // never runs while the lock is held.
    Response.Listener<T> listener;
    synchronized (lock) {
      listener = this.listener;
    }
    if (listener != null) {
      listener.onResponse(response);
    }
  }

  @Override
  public void cancel() {
    super.cancel();
    synchronized (lock) {
      listener = null;
    }
  }
}
