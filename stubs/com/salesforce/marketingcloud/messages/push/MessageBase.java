// Stand-in for Salesforce Marketing Cloud SDK: the value base of messages.push messages (holds every field of a Message).
package com.salesforce.marketingcloud.messages.push;

import java.util.Date;
import java.util.Map;

abstract class MessageBase extends Message {
    private final String requestId;
    private final String hash;
    private final String subject;
    private final Map<String, String> keys;
    private final String custom;
    private final String title;
    private final String alert;
    private final String sound;
    private final MediaBase media;
    private final String id;
    private final Date startDateUtc;
    private final Date endDateUtc;
    private final Date sendDateUtc;
    private final int messageType;
    private final int contentType;
    private final String url;
    private final int viewCount;

    MessageBase(String requestId, String hash, String subject, Map<String, String> keys, String custom,
                String title, String alert, String sound, MediaBase media, String id, Date startDateUtc,
                Date endDateUtc, Date sendDateUtc, int messageType, int contentType, String url, int viewCount) {
        this.requestId = requestId;
        this.hash = hash;
        this.subject = subject;
        this.keys = keys;
        this.custom = custom;
        this.title = title;
        this.alert = alert;
        this.sound = sound;
        this.media = media;
        this.id = id;
        this.startDateUtc = startDateUtc;
        this.endDateUtc = endDateUtc;
        this.sendDateUtc = sendDateUtc;
        this.messageType = messageType;
        this.contentType = contentType;
        this.url = url;
        this.viewCount = viewCount;
    }

    @Override public String requestId() { return requestId; }

    @Override public String hash() { return hash; }

    @Override public String subject() { return subject; }

    @Override public Map<String, String> keys() { return keys; }

    @Override public String custom() { return custom; }

    @Override public String title() { return title; }

    @Override public String alert() { return alert; }

    @Override public String sound() { return sound; }

    @Override public MediaBase media() { return media; }

    @Override public String id() { return id; }

    @Override public Date startDateUtc() { return startDateUtc; }

    @Override public Date endDateUtc() { return endDateUtc; }

    @Override public Date sendDateUtc() { return sendDateUtc; }

    @Override public int messageType() { return messageType; }

    @Override public int contentType() { return contentType; }

    @Override public String url() { return url; }

    @Override public int viewCount() { return viewCount; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", title=" + title + ", alert=" + alert + "}";
    }
}
