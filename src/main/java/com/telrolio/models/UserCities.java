/*
 * Holds a success flag and the city list in data, which getCityList returns, null when never set.
 */
package com.telrolio.models;

import java.util.ArrayList;

/**
 * The answer of user/cities.
 */
public class UserCities {
    boolean success;
    ArrayList<City> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<City> getCityList() {
        return data;
    }
}
