package com.salesforce.marketingcloud.messages.push;

import com.salesforce.marketingcloud.Logging;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public interface MessageCallbacks {
	// Interface fields are implicitly public static final, so every implementer shares this one
	// tag.
	String logTag = Logging.tag(MessageCallbacks.class);

	/**
	 * Receives a boolean result.
	 */
	interface BooleanCallback {
		/**
		 * @param result The result
		 */
		void onResult(boolean result);
	}

	/**
	 * Receives a list of {@link Message} results.
	 */
	interface MessageListCallback {
		/**
		 * @param list List of results
		 */
		void onMessagesLoaded(List<Message> list);
	}
}
