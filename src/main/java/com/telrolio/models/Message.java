/*
 * Holds one chat message together with fields describing its thread and the other party's name,
 * photos and type. The only constructor fills the sender id, text, creation time and relative-time
 * label; every other field stays null until its setter runs. Values are plain strings, with no
 * parsing or formatting here.
 */
package com.telrolio.models;

import java.util.ArrayList;

/**
 * Does not implement Serializable, unlike User and Dealer, so Java object serialization of a
 * Message throws NotSerializableException.
 */
public class Message {
    String u_id; //user id from
    String mt_id;
    String m_id;
    String m_message;
    /**
     * Dates stay as strings, stored exactly as passed in.
     */
    String m_created_date;
    String mt_u_to_id; // user id to
    String mt_created_date;
    String mt_last_conv_date; // last conversation date
    String mt_ago_time;
    String u_business_name;
    /**
     * Held as a list of Photo objects, separate from the single u_photo_url and u_photo_thumb_url
     * strings; nothing here keeps them consistent.
     */
    ArrayList<Photo> u_photos;
    String u_photo_thumb_url;
    String u_name;
    String u_photo_url;
    String u_type;

    public String getU_type() {
        return u_type;
    }

    public void setU_type(String u_type) {
        this.u_type = u_type;
    }

    /**
     * Declaring this constructor removes the implicit no-argument one, so each instance must be
     * built from these four values. The time argument goes to m_created_date, not mt_created_date,
     * and ago goes to mt_ago_time, so the thread-level date fields remain unset.
     */
    public Message(String u_id, String sendMessage, String time, String ago) {
        this.u_id = u_id;
        m_message = sendMessage;
        m_created_date = time;
        mt_ago_time = ago;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getMt_id() {
        return mt_id;
    }

    public void setMt_id(String mt_id) {
        this.mt_id = mt_id;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getM_message() {
        return m_message;
    }

    public void setM_message(String m_message) {
        this.m_message = m_message;
    }

    public String getM_created_date() {
        return m_created_date;
    }

    public void setM_created_date(String m_created_date) {
        this.m_created_date = m_created_date;
    }

    public String getMt_u_to_id() {
        return mt_u_to_id;
    }

    public void setMt_u_to_id(String mt_u_to_id) {
        this.mt_u_to_id = mt_u_to_id;
    }

    public String getMt_created_date() {
        return mt_created_date;
    }

    public void setMt_created_date(String mt_created_date) {
        this.mt_created_date = mt_created_date;
    }

    public String getMt_last_conv_date() {
        return mt_last_conv_date;
    }

    public void setMt_last_conv_date(String mt_last_conv_date) {
        this.mt_last_conv_date = mt_last_conv_date;
    }

    public String getMt_ago_time() {
        return mt_ago_time;
    }

    public void setMt_ago_time(String mt_ago_time) {
        this.mt_ago_time = mt_ago_time;
    }

    public String getU_business_name() {
        return u_business_name;
    }

    public void setU_business_name(String u_business_name) {
        this.u_business_name = u_business_name;
    }

    public ArrayList<Photo> getU_photos() {
        return u_photos;
    }

    public void setU_photos(ArrayList<Photo> u_photos) {
        this.u_photos = u_photos;
    }

    public String getU_photo_thumb_url() {
        return u_photo_thumb_url;
    }

    public void setU_photo_thumb_url(String u_photo_thumb_url) {
        this.u_photo_thumb_url = u_photo_thumb_url;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_photo_url() {
        return u_photo_url;
    }

    public void setU_photo_url(String u_photo_url) {
        this.u_photo_url = u_photo_url;
    }
}
