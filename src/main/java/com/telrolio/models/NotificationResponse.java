package com.telrolio.models;

import java.util.ArrayList;

/**
 * The answer of dealer/notifications: the bookings the user is part of, newest first.
 */
public class NotificationResponse {
    boolean success;
    String message;
    ArrayList<Notification> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<Notification> getData() {
        return data;
    }
}
