// Stand-in for Firebase's RemoteMessage: one push message, its id and its data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String messageId;
    private final Map<String, String> data;

    RemoteMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The display part of a message. Data messages, the only kind handed over here, have none. */
    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        private Notification() {
        }
    }

    @Override
    public String toString() {
        return "RemoteMessage{id=" + messageId + ", data=" + data + "}";
    }
}
