/*
 * Holds a success flag, a message and the category list in data, which getCategoryList returns as
 * is.
 */
package com.telrolio.models;

import java.util.ArrayList;

/**
 * The answer of category/all.
 */
public class CategoryResponse {
    boolean success;
    String message;
    ArrayList<Category> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Category> getCategoryList() {
        return data;
    }
}
