package com.a.b.a;

import com.a.b.k;
import com.a.b.n;
import com.a.b.p;
import com.a.b.v;

import java.io.UnsupportedEncodingException;

/**
 * A request for retrieving a T type response body at a given URL that also
 * optionally sends along a JSON body in the request specified.
 * @param <T> JSON type of response expected
 */
public abstract class JsonRequest<T> extends n<T> {
  /** Content type for request. */
  private static final String PROTOCOL_CONTENT_TYPE =
    String.format("application/json; charset=%s", "utf-8");
 
  private p.b<T> listener;
  private final String body;
  private final Object lock = new Object();

  /**
   * Creates a new request with an optional JSON body.
   */
  public JsonRequest(int method, String url, String jsonBody,
          p.b<T> listener, p.a_2 errorListener) {
    super(method, url, errorListener);
    this.listener = listener;
    this.body = jsonBody;
  }

  @Override
  @Deprecated
  public String l() {
    return p();
  }

  @Override
  @Deprecated
  public byte[] m() {
    return q();
  }

  @Override
  public String p() {
    return PROTOCOL_CONTENT_TYPE;
  }

  @Override
  public byte[] q() {
    try {
      return body == null ? null : body.getBytes("utf-8");
    } catch (UnsupportedEncodingException uee) {
      v.d("Unsupported Encoding while trying to get the bytes of %s using %s",
              body, "utf-8");
      return null;
    }
  }

  @Override
  protected abstract p<T> a(k response);

  @Override
  protected void b(T response) {
    p.b<T> listener;
    synchronized (lock) {
      listener = this.listener;
    }
    if (listener != null) {
      listener.onResponse(response);
    }
  }

  @Override
  public void g() {
    super.g();
    synchronized (lock) {
      listener = null;
    }
  }
}
