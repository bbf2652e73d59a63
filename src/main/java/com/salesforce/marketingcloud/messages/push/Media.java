/*
 * Holds a push message's media URL and alt text as an immutable value with value-based equality,
 * hashing and a readable string form.
 */
package com.salesforce.marketingcloud.messages.push;

/**
 * Container for push message media components.
 */
@SuppressWarnings("unused")
final class Media extends Message.MediaBase {

	private final String url;
	private final String altText;

	Media(String url, String altText) {
		this.url = url;
		this.altText = altText;
	}

	@Override
	public String url() {
		return url;
	}

	@Override
	public String altText() {
		return altText;
	}

	@SuppressWarnings("EqualsReplaceableByObjectsCall")
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Any Message.MediaBase qualifies, not only Media, and both fields are compared through
		// their accessors; a null field matches only another null.
		if (o instanceof Message.MediaBase) {
			Message.MediaBase that = (Message.MediaBase) o;
			return (this.url() == null ? that.url() == null : this.url().equals(that.url()))
					&& (this.altText() == null ? that.altText() == null : this.altText().equals(that.altText()));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The running value is multiplied by 1000003 before each field is XORed in, so field order
		// affects the result and a null field adds 0.
		int h = 1;
		h *= 1000003;
		h ^= (this.url == null) ? 0 : this.url.hashCode();
		h *= 1000003;
		h ^= (this.altText == null) ? 0 : this.altText.hashCode();
		return h;
	}

	@Override
	public String toString() {
		return "Media{"
				+ "url=" + url
				+ ", altText=" + altText
				+ "}";
	}
}
