package com.telrolio.models;

/**
 * A row of the side menu: its icon (a drawable id) and title.
 */
public class Menu {
    public int icon;
    public String title;
}
