/*
 * Builds a Volley request whose body is a multipart/form-data message and whose reply is parsed
 * into a JSONObject. A subclass supplies text fields through getParams() and file parts through
 * getByteData(). getBody writes every text part and then every file part, each opened by a
 * boundary line, and closes with the boundary followed by "--". getBodyContentType reports the
 * same boundary field, so the header and the body always agree. A parsed reply reaches the
 * listener through deliverResponse.
 */
package com.priralin.plus.imagenet;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request that sends the form fields of getParams() and the files of getByteData() as
 * multipart/form-data, and hands the reply to the listener as a JSON object.
 */
public class MultipartRequest extends Request<JSONObject> {

    private static final String LINE_END = "\r\n";
    /**
     * Fixed once per instance, so the Content-Type header and every delimiter that getBody writes
     * carry the same value.
     */
    private final String boundary = "multipart-" + System.currentTimeMillis();
    private final Response.Listener<JSONObject> listener;

    public MultipartRequest(int method, String url, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The files to send, by form field name; none by default. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Returning null makes getBody skip the file loop, so the body then holds only the text
        // fields and the closing delimiter.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, and then no text parts are written.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> field : params.entrySet()) {
                    write(out, "--" + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END);
                    // The two CRLFs end the part headers with the blank line that separates them
                    // from the value.
                    write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    // For example, a field "name" with value "x" becomes the boundary line, the
                    // disposition line, the text/plain line, an empty line, then "x" and CRLF.
                    write(out, field.getValue() + LINE_END);
                }
            }
            Map<String, DataPart> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, DataPart> file : files.entrySet()) {
                    DataPart part = file.getValue();
                    write(out, "--" + boundary + LINE_END);
                    write(out, "Content-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
                    // With a null type the file part carries no Content-Type header of its own.
                    if (part.getType() != null) {
                        write(out, "Content-Type: " + part.getType() + LINE_END);
                    }
                    // This empty line ends the file part's headers; the raw bytes follow
                    // unchanged, then a CRLF before the next delimiter.
                    write(out, LINE_END);
                    out.write(part.getContent());
                    write(out, LINE_END);
                }
            }
            // The closing delimiter ends with "--" and is written even when there are no parts at
            // all.
            write(out, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            // When a write fails, the request gets a null body rather than a partial one.
            return null;
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // Every text piece is encoded as UTF-8, which matches the charset declared in the text
        // part headers.
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header and falls back to utf-8 when
            // none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // An unknown charset, or a body that is not a JSON object, becomes a ParseError, which
            // Volley hands to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // With a null listener, a successful reply is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /** One file of the body: its file name, its bytes and its MIME type. */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
