package com.telrolio.models;

import java.util.ArrayList;

/**
 * The answer of dealer/all and user/favorites (a page of dealers and next_page), and of
 * dealer/favorite (the message).
 */
public class DealerResponse {
    boolean success;
    String message;
    ArrayList<Dealer> data;
    Pagination next_page;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Dealer> getData() {
        return data;
    }

    public Pagination getNext_page() {
        return next_page;
    }
}
