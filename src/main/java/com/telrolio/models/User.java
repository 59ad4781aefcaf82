/*
 * Serializable record of an account's profile, contact details, location, settings flags, rating
 * and media, with one plain getter and setter per field and no derived values. Several facts are
 * stored twice in different forms, such as state id and name, city id and name, u_phone and
 * u_phone_numbers, or u_has_photos and u_photos, and nothing here keeps each pair in agreement.
 * Fields declared between methods, such as u_security_token and city_name, are ordinary instance
 * fields like the rest.
 */
package com.telrolio.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, including u_otp and u_security_token; Photo
 * and PhoneNumber, used in the lists, implement Serializable.
 */
public class User implements Serializable {
    String u_id;
    String u_type;
    /**
     * A single phone string kept beside the u_phone_numbers list; the two are set through separate
     * setters.
     */
    String u_phone;
    ArrayList<PhoneNumber> u_phone_numbers;
    String u_email;
    String u_name;
    String u_gender;
    String u_photo;
    String u_photo_url;
    String u_photo_thumb_url;
    /**
     * City and state are held both as id strings and as names; setting an id does not fill or
     * change the matching name.
     */
    String u_city_id;
    String state_name;
    String u_state_id;
    String u_address;
    /**
     * Coordinates stay strings, so callers parse them before numeric use and must handle null, the
     * default.
     */
    String u_latitude;
    String u_longitude;
    String u_desc;
    String u_business_name;
    String u_price_range;
    String u_fb_link;
    String u_web_link;
    /**
     * Stored as a string like the other fields; this class neither checks nor compares its value.
     */
    String u_otp;
    String u_status;
    /**
     * These flags default to false, the Java default for boolean fields, until their setters run.
     */
    boolean u_mobile_verified;
    boolean u_profile_complete;
    boolean us_is_notification_on;
    boolean us_is_email_on;
    boolean us_show_contact_on;
    /**
     * Ratings are strings as received, with no parsing or range check here.
     */
    String u_rating;
    String u_total_rating;
    ArrayList<Category> u_categories;
    ArrayList<Photo> u_photos;
    /**
     * Independent of u_photos: replacing the list leaves this flag unchanged.
     */
    boolean u_has_photos;

    public String getU_state_id() {
        return u_state_id;
    }

    /**
     * Does not update state_name; both must be set to keep the pair consistent.
     */
    public void setU_state_id(String u_state_id) {
        this.u_state_id = u_state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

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

    String u_security_token;

    public ArrayList<PhoneNumber> getU_phone_numbers() {
        return u_phone_numbers;
    }

    /**
     * Stores the caller's list reference without copying, so later edits to that list show through
     * getU_phone_numbers.
     */
    public void setU_phone_numbers(ArrayList<PhoneNumber> u_phone_numbers) {
        this.u_phone_numbers = u_phone_numbers;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_type() {
        return u_type;
    }

    public void setU_type(String u_type) {
        this.u_type = u_type;
    }

    public String getU_email() {
        return u_email;
    }

    public void setU_email(String u_email) {
        this.u_email = u_email;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_phone() {
        return u_phone;
    }

    public void setU_phone(String u_phone) {
        this.u_phone = u_phone;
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

    public String getU_business_name() {
        return u_business_name;
    }

    public void setU_business_name(String u_business_name) {
        this.u_business_name = u_business_name;
    }

    public String getU_price_range() {
        return u_price_range;
    }

    public void setU_price_range(String u_price_range) {
        this.u_price_range = u_price_range;
    }

    public String getU_security_token() {
        return u_security_token;
    }

    public void setU_security_token(String u_security_token) {
        this.u_security_token = u_security_token;
    }

    public String getU_status() {
        return u_status;
    }

    public void setU_status(String u_status) {
        this.u_status = u_status;
    }

    String city_name;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    /**
     * Returns the stored URL string as set; unlike Dealer.getDealerPhotoUrl, it does not look into
     * u_photos.
     */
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

    public String getU_otp() {
        return u_otp;
    }

    public void setU_otp(String u_otp) {
        this.u_otp = u_otp;
    }

    public boolean isU_mobile_verified() {
        return u_mobile_verified;
    }

    public void setU_mobile_verified(boolean u_mobile_verified) {
        this.u_mobile_verified = u_mobile_verified;
    }

    public boolean isU_profile_complete() {
        return u_profile_complete;
    }

    public void setU_profile_complete(boolean u_profile_complete) {
        this.u_profile_complete = u_profile_complete;
    }

    public boolean isUs_is_notification_on() {
        return us_is_notification_on;
    }

    public void setUs_is_notification_on(boolean us_is_notification_on) {
        this.us_is_notification_on = us_is_notification_on;
    }

    public boolean isUs_is_email_on() {
        return us_is_email_on;
    }

    public void setUs_is_email_on(boolean us_is_email_on) {
        this.us_is_email_on = us_is_email_on;
    }

    public boolean isUs_show_contact_on() {
        return us_show_contact_on;
    }

    public void setUs_show_contact_on(boolean us_show_contact_on) {
        this.us_show_contact_on = us_show_contact_on;
    }

    public ArrayList<Category> getU_categories() {
        return u_categories;
    }

    /**
     * Like the other list setters, keeps the given reference; passing null makes getU_categories
     * return null.
     */
    public void setU_categories(ArrayList<Category> u_categories) {
        this.u_categories = u_categories;
    }

    public ArrayList<Photo> getU_photos() {
        return u_photos;
    }

    /**
     * Keeps the given list reference; u_has_photos is not recalculated from its size.
     */
    public void setU_photos(ArrayList<Photo> u_photos) {
        this.u_photos = u_photos;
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

    public String getU_city_id() {
        return u_city_id;
    }

    /**
     * Does not update city_name; set both when the city changes.
     */
    public void setU_city_id(String u_city_id) {
        this.u_city_id = u_city_id;
    }

    public boolean isU_has_photos() {
        return u_has_photos;
    }

    public void setU_has_photos(boolean u_has_photos) {
        this.u_has_photos = u_has_photos;
    }
}
