package com.telrolio.models;

/**
 * The answer of dealer/view: one dealer.
 */
public class DealerViewResponse {
    boolean success;
    Dealer data;

    public boolean isSuccess() {
        return success;
    }

    public Dealer getData() {
        return data;
    }
}
