/*
 * Runs on its own thread to POST a JSON body with Basic authorization and, for some language
 * indexes, an Accept-Language header. It then reports the outcome to a Handler as a Message with
 * the codes listed on run. The response is read in full and parsed as JSON, and its resCd and
 * result.linkUrl choose the code. The caller passes url, body, handler and language index to the
 * constructor, then starts the thread.
 */
package com.gateway.client;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import com.b.a.a.Base64Encoder;

final class JsonPostThread extends Thread
{
	private final Handler handler;
	private final String url;
	private final JSONObject body;
	/**
	 * Compared against the LocaleCode fields in order; if it matches none of them, no
	 * Accept-Language header is sent.
	 */
	private final int languageIndex;
	private LocaleCode languages	= new LocaleCode();

	JsonPostThread(
		String url,
		JSONObject body,
		Handler handler,
		int languageIndex)
	{
		this.url = url;
		this.body = body;
		this.handler = handler;
		this.languageIndex = languageIndex;  
	}

	/*
	 * Posts the JSON body and reports the outcome to the handler:
	 * 1 = linkUrl found, 0 = other result code, -1 = exception,
	 * -2 = HTTP error, -3 = empty linkUrl.
	 */
	@Override
	public final void run()
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection)(new URL(url)).openConnection();
			if (conn != null)
			{
				conn.setConnectTimeout(10000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept", "application/json");
				// Counts the same default-charset bytes that are written below, so the header
				// matches the body sent.
				conn.setRequestProperty("Content-Length",
					"" + body.toString().getBytes().length);
				String value =
					"YOUR_CLIENT_ID"
						+ ":"
						+ "YOUR_CLIENT_SECRET";
				String credential = Base64Encoder.encode(value);
				conn.setRequestProperty("Authorization", "Basic " + credential);
				
				if(languageIndex == languages.koreaCode)
				{
					value = "ko";
					conn.setRequestProperty("Accept-Language", value);
				}
				
				else if(languageIndex == languages.japanCode)
				{
					value = "ja";
					conn.setRequestProperty("Accept-Language", value);
				}
				
				else if(languageIndex == languages.taiwanCode)
				{
					value = "zh_TW";
					conn.setRequestProperty("Accept-Language", value);
				}
				
				else if(languageIndex == languages.chinaCode)
				{
					value = "zh_CN";
					conn.setRequestProperty("Accept-Language", value);
				}
				
				else if(languageIndex == languages.europeCode)
				{
					value = "en";
					conn.setRequestProperty("Accept-Language", value);
				}

				// Must be set before getOutputStream, which opens the connection and sends the
				// headers set above.
				conn.setDoOutput(true);
				conn.setDoInput(true);

				OutputStream os = conn.getOutputStream();
				os.write(body.toString().getBytes());
				os.flush();

				int responseCode = conn.getResponseCode();

				// Any status other than 200, including other 2xx codes, ends here with the status
				// in arg1 and the body left unread.
				if (responseCode != 200)
				{
					Message msg =
						Message.obtain(handler, -2);
					msg.arg1 = responseCode;
					msg.sendToTarget();
					return;
				}

				// Response
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len = 0;
				// read returns -1 at the end of the stream, so the whole body collects in baos in
				// chunks of up to 1024 bytes.
				while ((len = is.read(buf, 0, buf.length)) != -1)
					baos.write(buf, 0, len);

				byte[] result = baos.toByteArray();
				String temp = new String(result);
				JSONObject resultBody = new JSONObject(temp);

				// getString throws if resCd is missing, and the catch then reports -1.
				if (resultBody.getString("resCd").equals("0000"))
				{
					Message msg =
						Message.obtain(handler, 1);
					
					// isNull is true when linkUrl is absent or JSON null. In that case a -3
					// message replaces the first one, and no obj is set.
					if (!resultBody.getJSONObject("result").isNull("linkUrl"))
					{
						msg.obj =
							resultBody.getJSONObject("result").getString(
								"linkUrl");
					}
					
					else
					{
						msg = 
							Message.obtain(handler, -3);
					}
					
					msg.sendToTarget();
				}

				else
				{
					Message msg =
						Message.obtain(handler, 0);
					// The handler gets the whole parsed response so it can inspect the other
					// result code.
					msg.obj = resultBody;
					msg.sendToTarget();
				}

				return;
			}
			else
			{
				Message msg =
					Message.obtain(handler, -2);
				msg.sendToTarget();
				return;
			}
		}
		catch (Exception e)
		{
			// Any exception, such as a bad URL, an I/O failure, a timeout or a JSON parse error,
			// arrives as -1 with the exception in obj.
			Message msg =
				Message.obtain(handler, -1);
			msg.obj = e;
			msg.sendToTarget();
		}
	}
}
