/*
 * Serializable pair of a number string and its type string, both null until set; Dealer and User
 * hold lists of these.
 */
package com.telrolio.models;

import java.io.Serializable;

public class PhoneNumber implements Serializable {
    String up_number;
    String up_type;

    public String getUp_type() {
        return up_type;
    }

    public void setUp_type(String up_type) {
        this.up_type = up_type;
    }

    public String getUp_number() {
        return up_number;
    }

    public void setUp_number(String up_number) {
        this.up_number = up_number;
    }
}
