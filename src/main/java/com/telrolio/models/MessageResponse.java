package com.telrolio.models;

/**
 * The answer of message/send.
 */
public class MessageResponse {
    boolean success;

    public boolean isSuccess() {
        return success;
    }
}
