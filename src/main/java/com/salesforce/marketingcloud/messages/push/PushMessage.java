/*
 * Reads a push message out of a JSON object and writes one back. fromJson starts every field at a
 * default, walks the object's keys and overwrites only the fields whose keys are present and
 * non-null. toJson emits the same key names. The static parsers are shared by both directions, so
 * nested keys, media and dates are read and written in a matching format. Both methods carry
 * seventeen values, and their order must line up with the MessageBase constructor.
 */
package com.salesforce.marketingcloud.messages.push;

import com.salesforce.marketingcloud.json.JsonParsers;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container for a push message.
 */
@SuppressWarnings("WeakerAccess")
final class PushMessage extends MessageBase {
	/**
	 * Static and stateless as used here, so one instance of each parser serves every message.
	 */
	private final static JsonParsers.MapParser mapParser = new JsonParsers.MapParser();
	private final static Message.MediaParser mediaParser = new Message.MediaParser();
	private final static JsonParsers.DateParser dateParser = new JsonParsers.DateParser();

	PushMessage(String requestId, String hash, String subject, Map<String, String> keys, String custom, String title, String alert, String sound, Message.MediaBase media, String id, Date startDateUtc, Date endDateUtc, Date sentTime, int messageType, int contentType, String url, int viewCount) {
		super(requestId, hash, subject, keys, custom, title, alert, sound, media, id, startDateUtc, endDateUtc, sentTime, messageType, contentType, url, viewCount);
	}

	/**
	 * A present value of the wrong type, such as a non-numeric "viewCount", makes the getter throw
	 * JSONException and abort the whole parse.
	 */
	static PushMessage fromJson(JSONObject jsonObject) throws JSONException {
		String requestId = null;
		String hash = null;
		String subject = null;
		Map<String, String> keys = null;
		String custom = null;
		String title = null;
		String alert = null;
		String sound = null;
		Message.MediaBase media = null;
		String id = null;
		// Defaults to the current time when no start date is given
		Date startDateUtc = new Date();
		Date endDateUtc = null;
		Date sentTime = null;
		// Missing numeric fields stay 0.
		int messageType = 0;
		int contentType = 0;
		String url = null;
		int viewCount = 0;

		Iterator<String> it = jsonObject.keys();
		while (it.hasNext()) {
			String key = it.next();
			// An explicit JSON null is treated like an absent key. For example, "startDateUtc":
			// null keeps the current-time default instead of clearing it.
			if (jsonObject.isNull(key)) {
				continue;
			}
			// There is no default branch, so unrecognised keys are ignored.
			switch (key) {
				case "requestId":
					requestId = jsonObject.getString(key);
					break;
				case "hash":
					hash = jsonObject.getString(key);
					break;
				case "subject":
					subject = jsonObject.getString(key);
					break;
				case "keys":
					keys = mapParser.parse(jsonObject, key);
					break;
				case "custom":
					custom = jsonObject.getString(key);
					break;
				case "title":
					title = jsonObject.getString(key);
					break;
				case "alert":
					alert = jsonObject.getString(key);
					break;
				case "sound":
					sound = jsonObject.getString(key);
					break;
				case "media":
					media = mediaParser.parse(jsonObject, key);
					break;
				case "id":
					id = jsonObject.getString(key);
					break;
				case "startDateUtc":
					startDateUtc = dateParser.parse(jsonObject, key);
					break;
				case "endDateUtc":
					endDateUtc = dateParser.parse(jsonObject, key);
					break;
				// The JSON key is sendDateUtc while the field is sentTime; toJson writes
				// sendDateUtc() back under the same key.
				case "sendDateUtc":
					sentTime = dateParser.parse(jsonObject, key);
					break;
				case "messageType":
					messageType = jsonObject.getInt(key);
					break;
				case "contentType":
					contentType = jsonObject.getInt(key);
					break;
				case "url":
					url = jsonObject.getString(key);
					break;
				case "viewCount":
					viewCount = jsonObject.getInt(key);
					break;
			}
		}

		// Arguments must follow the constructor's order exactly; swapping two Strings would
		// compile but mislabel the fields.
		return new PushMessage(requestId, hash, subject, keys, custom, title, alert, sound, media, id, startDateUtc, endDateUtc, sentTime, messageType, contentType, url, viewCount);
	}

	@Override
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();

		// Each put has its own try block, so a failure drops only that field and the rest are
		// still written.
		try {
			if (requestId() != null) {
				jsonObject.put("requestId", requestId());
			}
		} catch (JSONException ignored) {
		}
		try {
			if (hash() != null) {
				jsonObject.put("hash", hash());
			}
		} catch (JSONException ignored) {
		}
		try {
			if (subject() != null) {
				jsonObject.put("subject", subject());
			}
		} catch (JSONException ignored) {
		}
		// Written through the same parser fromJson reads it with, keeping the format symmetric on
		// a round trip.
		mapParser.write(jsonObject, "keys", keys());
		try {
			if (custom() != null) {
				jsonObject.put("custom", custom());
			}
		} catch (JSONException ignored) {
		}
		try {
			if (title() != null) {
				jsonObject.put("title", title());
			}
		} catch (JSONException ignored) {
		}
		try {
			if (alert() != null) {
				jsonObject.put("alert", alert());
			}
		} catch (JSONException ignored) {
		}
		try {
			if (sound() != null) {
				jsonObject.put("sound", sound());
			}
		} catch (JSONException ignored) {
		}
		mediaParser.write(jsonObject, "media", media());
		// Unlike the string fields above, id is put with no null check.
		try {
			jsonObject.put("id", id());
		} catch (JSONException ignored) {
		}
		dateParser.write(jsonObject, "startDateUtc", startDateUtc());
		dateParser.write(jsonObject, "endDateUtc", endDateUtc());
		dateParser.write(jsonObject, "sendDateUtc", sendDateUtc());
		// The three int fields are written unconditionally, so a message parsed without them comes
		// back out with 0.
		try {
			jsonObject.put("messageType", messageType());
		} catch (JSONException ignored) {
		}
		try {
			jsonObject.put("contentType", contentType());
		} catch (JSONException ignored) {
		}
		try {
			jsonObject.put("url", url());
		} catch (JSONException ignored) {
		}
		try {
			jsonObject.put("viewCount", viewCount());
		} catch (JSONException ignored) {
		}
		return jsonObject;
	}
}
