/*
 * Sends an HTTP request whose optional body is a JSON object and turns the reply body into a
 * JSONObject. The constructor turns the outgoing object into text once and hands it to
 * JsonRequest, which encodes and sends it. On the way back, parseNetworkResponse decodes the raw
 * bytes with the response charset and parses them. The result reaches the listener through
 * JsonRequest's delivery.
 */
package com.a.b.a;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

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
          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    // A null jsonRequest becomes a null body, so getBody returns null and no request body is
    // written.
    super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
        errorListener);
  }

  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
    try {
      // The charset comes from the Content-Type header and defaults to utf-8; for example
      // 'application/json; charset=ISO-8859-1' decodes with ISO-8859-1.
      String jsonString =
          new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
      return Response.success(new JSONObject(jsonString),
          HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      return Response.error(new ParseError(e));
    } catch (JSONException je) {
      // Text that is not a JSON object, such as '[1,2]' or an empty body, ends up here and is
      // returned as a ParseError instead of a result.
      return Response.error(new ParseError(je));
    }
  }

}
