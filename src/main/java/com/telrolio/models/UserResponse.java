package com.telrolio.models;

/**
 * The answer of the user calls: the user in data, or success false with the message.
 */
public class UserResponse {
    boolean success;
    String message;
    User data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }
}
