package com.telrolio.models;

import java.io.Serializable;

/**
 * A category of dealers. Serializable: intents carry it, and User and Dealer hold lists of it.
 */
public class Category implements Serializable {
    String cat_id;
    String cat_name;
    String cat_icon_url;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_icon_url() {
        return cat_icon_url;
    }
}
