package com.telrolio.models;

import java.io.Serializable;

/**
 * A booking and the other person in it, as dealer/notifications lists it. b_status is "1"
 * pending, "2" accepted, "3" rejected or "4" cancelled. Serializable: intents carry it.
 */
public class Notification implements Serializable {
    String b_id;
    String b_date;
    String b_time;
    String b_status;
    String b_u_customer_id;
    String u_name;
    String u_email;
    String u_phone;
    String u_photo_url;
    String city_name;

    public String getB_id() {
        return b_id;
    }

    public String getB_date() {
        return b_date;
    }

    public String getB_time() {
        return b_time;
    }

    public String getB_status() {
        return b_status;
    }

    public void setB_status(String b_status) {
        this.b_status = b_status;
    }

    public String getB_u_customer_id() {
        return b_u_customer_id;
    }

    public String getU_name() {
        return u_name;
    }

    public String getU_email() {
        return u_email;
    }

    public String getU_phone() {
        return u_phone;
    }

    public String getU_photo_url() {
        return u_photo_url;
    }

    public String getCity_name() {
        return city_name;
    }
}
