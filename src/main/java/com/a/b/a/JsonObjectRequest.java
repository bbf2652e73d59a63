package com.a.b.a;

import com.a.b.k;
import com.a.b.m;
import com.a.b.p;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL,
 * allowing for an optional {@link JSONObject} to be passed in as part of the
 * request body.
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {

  /**
   * Creates a new request.
   * @param method the HTTP method to use
   * @param url URL to fetch the JSON at
   * @param jsonRequest A {@link JSONObject} to post with the request. Null is allowed and
   *   indicates no parameters will be posted along with request.
   * @param listener Listener to receive the JSON response
   * @param errorListener Error listener
   */
  public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
          p.b<JSONObject> listener, p.a_2 errorListener) {
    super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
        errorListener);
  }

  @Override
  protected p<JSONObject> a(k response) {
    try {
      String jsonString =
          new String(response.b, g.a(response.c, "utf-8"));
      return p.a(new JSONObject(jsonString),
          g.a(response));
    } catch (UnsupportedEncodingException e) {
      return p.a(new m(e));
    } catch (JSONException je) {
      return p.a(new m(je));
    }
  }

}
