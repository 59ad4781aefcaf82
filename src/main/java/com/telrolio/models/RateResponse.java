package com.telrolio.models;

/**
 * The answer of dealer/rate: the dealer's rating and number of ratings after this one.
 */
public class RateResponse {
    boolean success;
    String message;
    Rate data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Rate getData() {
        return data;
    }

    public static class Rate {
        String rating;
        String total_rating;

        public String getRating() {
            return rating;
        }

        public String getTotal_rating() {
            return total_rating;
        }
    }
}
