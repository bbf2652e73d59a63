package com.a.b.a;

import com.a.b.k;
import com.a.b.n;
import com.a.b.p;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a
 * String.
 */
public class StringRequest extends n<String> {
  private p.b<String> listener;
  private final Object lock = new Object();

  /**
   * Creates a new request with the given method.
   *
   * @param method the HTTP method to use
   * @param url URL to fetch the string at
   * @param listener Listener to receive the String response
   * @param errorListener Error listener
   */
  public StringRequest(int method, String url, p.b<String> listener,
          p.a_2 errorListener) {
    super(method, url, errorListener);
    this.listener = listener;
  }

  @Override
  protected void b(String response) {
    c(response);
  }

  protected void c(String response) {
    p.b<String> listener;

    synchronized (lock) {
      listener = this.listener;
    }

    if (listener != null) listener.onResponse(response);
  }

  @Override
  protected p<String> a(k response) {
    String parsed;
    try {
      parsed = new String(response.b, g.a(response.c));
    } catch (UnsupportedEncodingException e) {
      parsed = new String(response.b);
    }
    return p.a(parsed, g.a(response));
  }

  @Override
  public void g() {
    super.g();
    synchronized (lock) {
      listener = null;
    }
  }
}
