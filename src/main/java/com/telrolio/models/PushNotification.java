package com.telrolio.models;

import android.os.Bundle;

import java.io.Serializable;

/**
 * A push message as the push listener receives it. Serializable so it rides the
 * "PushNotification" extra of the intent that opens HomeActivity, where HomeFragment picks a tab
 * by its type.
 */
public class PushNotification implements Serializable {
    String message;
    int notification_type;

    /**
     * Reads "message" and "notification_type" (a number as text, 0 when absent) from the push
     * data.
     */
    public PushNotification(Bundle data) {
        message = data.getString("message");
        notification_type = Integer.parseInt(data.getString("notification_type", "0"));
    }

    public String getMessage() {
        return message;
    }

    public int getNotificationType() {
        return notification_type;
    }
}
