/*
 * Serializable record of one dealer's profile, contact links, location, rating and media, read and
 * written through plain getters and setters. Two getters derive their result instead of returning
 * a field: getDealerPhotoUrl reads the first entry of u_photos, and getCategory reads the first
 * entry of u_categories. Fields are package-private, so classes in com.telrolio.models can also
 * read and write them directly.
 */
package com.telrolio.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, including the lists; Photo and PhoneNumber
 * implement Serializable, so their entries can be written.
 */
public class Dealer implements Serializable {
    String dealerPhotoUrl;
    /**
     * Stored independently of u_photos; setting the list does not change this flag, which stays
     * false until its setter runs.
     */
    boolean u_has_photos;
    ArrayList<Photo> u_photos;
    String u_address;
    String u_business_name;
    String u_email;
    String u_gender;
    String u_id;
    /**
     * Coordinates are kept as strings, so any distance or map code must parse them and handle
     * null, the default, first.
     */
    String u_latitude;
    String u_longitude;
    String u_name;
    String u_photo;
    String u_photo_url;
    String u_photo_thumb_url;
    /**
     * Ratings are strings as received; this class does no numeric parsing or range check on them.
     */
    String u_rating;
    String u_total_rating;
    String u_price_range;
    String distance;
    String city_name;
    /**
     * Not read by getCategory, which derives its result from u_categories, and no setter in this
     * class writes this field.
     */
    Category category;
    ArrayList<Category> u_categories;
    String u_type;
    String u_phone;
    String u_desc;
    /**
     * Explicit false matches the Java default for boolean fields, so these flags read false until
     * their setters run.
     */
    boolean u_can_rate = false;
    boolean u_is_favorite = false;
    String u_fb_link;
    String u_web_link;
    ArrayList<PhoneNumber> u_phone_numbers;

    public String getU_web_link() {
        return u_web_link;
    }

    public void setU_web_link(String u_web_link) {
        this.u_web_link = u_web_link;
    }

    public String getU_fb_link() {
        return u_fb_link;
    }

    public void setU_fb_link(String u_fb_link) {
        this.u_fb_link = u_fb_link;
    }

    public ArrayList<PhoneNumber> getU_phone_numbers() {
        return u_phone_numbers;
    }

    public void setU_phone_numbers(ArrayList<PhoneNumber> u_phone_numbers) {
        this.u_phone_numbers = u_phone_numbers;
    }

    /**
     * The result depends only on u_photos: for a list of two photos it returns the first one's
     * dp_photo_url, ignoring thumbnails and later entries. A null or empty list, or a first photo
     * without a URL, yields null.
     */
    public String getDealerPhotoUrl() {
        // This local variable shadows the field of the same name, so the field is not read here.
        String dealerPhotoUrl = null;
        if (getU_photos() != null && getU_photos().size() > 0) {
            Photo photo = getU_photos().get(0);
            dealerPhotoUrl =  photo.getDp_photo_url();
        }
        return dealerPhotoUrl;
    }

    /**
     * Returns the first category, so with categories [A, B] it returns A; a null or empty list
     * gives null rather than an exception.
     */
    public Category getCategory() {
        if (getU_categories() != null && getU_categories().size() > 0) {
            return getU_categories().get(0);
        }
        return null;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_email() {
        return u_email;
    }

    public void setU_email(String u_email) {
        this.u_email = u_email;
    }

    public String getU_gender() {
        return u_gender;
    }

    public void setU_gender(String u_gender) {
        this.u_gender = u_gender;
    }

    public String getU_photo() {
        return u_photo;
    }

    public void setU_photo(String u_photo) {
        this.u_photo = u_photo;
    }

    public String getU_address() {
        return u_address;
    }

    public void setU_address(String u_address) {
        this.u_address = u_address;
    }

    public String getU_latitude() {
        return u_latitude;
    }

    public void setU_latitude(String u_latitude) {
        this.u_latitude = u_latitude;
    }

    public String getU_longitude() {
        return u_longitude;
    }

    public void setU_longitude(String u_longitude) {
        this.u_longitude = u_longitude;
    }

    public String getU_desc() {
        return u_desc;
    }

    public void setU_desc(String u_desc) {
        this.u_desc = u_desc;
    }

    public String getU_rating() {
        return u_rating;
    }

    public void setU_rating(String u_rating) {
        this.u_rating = u_rating;
    }

    public String getU_total_rating() {
        return u_total_rating;
    }

    public void setU_total_rating(String u_total_rating) {
        this.u_total_rating = u_total_rating;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getU_photo_url() {
        return u_photo_url;
    }

    public void setU_photo_url(String u_photo_url) {
        this.u_photo_url = u_photo_url;
    }

    public String getU_photo_thumb_url() {
        return u_photo_thumb_url;
    }

    public void setU_photo_thumb_url(String u_photo_thumb_url) {
        this.u_photo_thumb_url = u_photo_thumb_url;
    }

    public boolean isU_has_photos() {
        return u_has_photos;
    }

    public void setU_has_photos(boolean u_has_photos) {
        this.u_has_photos = u_has_photos;
    }

    public ArrayList<Photo> getU_photos() {
        return u_photos;
    }

    /**
     * Replacing this list changes what getDealerPhotoUrl returns but leaves u_has_photos as it
     * was.
     */
    public void setU_photos(ArrayList<Photo> u_photos) {
        this.u_photos = u_photos;
    }

    public String getU_price_range() {
        return u_price_range;
    }

    public void setU_price_range(String u_price_range) {
        this.u_price_range = u_price_range;
    }

    public ArrayList<Category> getU_categories() {
        return u_categories;
    }

    /**
     * Changing this list changes what getCategory returns, since that getter reads index 0.
     */
    public void setU_categories(ArrayList<Category> u_categories) {
        this.u_categories = u_categories;
    }

    /**
     * Only writer of dealerPhotoUrl; getDealerPhotoUrl does not read the value stored here.
     */
    public void setDealerPhotoUrl(String dealerPhotoUrl) {
        this.dealerPhotoUrl = dealerPhotoUrl;
    }

    public String getU_type() {
        return u_type;
    }

    public void setU_type(String u_type) {
        this.u_type = u_type;
    }

    public String getU_phone() {
        return u_phone;
    }

    public void setU_phone(String u_phone) {
        this.u_phone = u_phone;
    }

    public String getU_business_name() {
        return u_business_name;
    }

    public void setU_business_name(String u_business_name) {
        this.u_business_name = u_business_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public boolean isU_can_rate() {
        return u_can_rate;
    }

    public void setU_can_rate(boolean u_can_rate) {
        this.u_can_rate = u_can_rate;
    }

    public boolean isU_is_favorite() {
        return u_is_favorite;
    }

    public void setU_is_favorite(boolean u_is_favorite) {
        this.u_is_favorite = u_is_favorite;
    }
}
