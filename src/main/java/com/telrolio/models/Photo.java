/*
 * Serializable record of one photo's id, full-size URL and thumbnail URL, all null until set;
 * Dealer.getDealerPhotoUrl returns dp_photo_url of a list's first Photo.
 */
package com.telrolio.models;

import java.io.Serializable;

public class Photo implements Serializable {
    String dp_id;
    String dp_photo_url;
    String dp_photo_thumb_url;

    public String getDp_id() {
        return dp_id;
    }

    public void setDp_id(String dp_id) {
        this.dp_id = dp_id;
    }

    public String getDp_photo_url() {
        return dp_photo_url;
    }

    public void setDp_photo_url(String dp_photo_url) {
        this.dp_photo_url = dp_photo_url;
    }

    public String getDp_photo_thumb_url() {
        return dp_photo_thumb_url;
    }

    public void setDp_photo_thumb_url(String dp_photo_thumb_url) {
        this.dp_photo_thumb_url = dp_photo_thumb_url;
    }
}
