package com.telrolio.models;

/**
 * A city as user/cities lists it.
 */
public class City {
    String city_id;
    String city_name;

    public String getCityId() {
        return city_id;
    }

    public String getCityName() {
        return city_name;
    }
}
