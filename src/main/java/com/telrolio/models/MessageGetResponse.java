package com.telrolio.models;

import java.util.ArrayList;

/**
 * The answer of message/get and message/conversations: a page of messages and next_page.
 */
public class MessageGetResponse {
    boolean success;
    ArrayList<Message> data;
    Pagination next_page;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<Message> getData() {
        return data;
    }

    public Pagination getNext_page() {
        return next_page;
    }
}
