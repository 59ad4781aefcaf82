/*
 * Holds a success flag and the state list in data, which getStateArrayList returns, null when
 * never set.
 */
package com.telrolio.models;

import java.util.ArrayList;

/**
 * The answer of user/states.
 */
public class UserState {
    boolean success;
    ArrayList<State> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<State> getStateArrayList() {
        return data;
    }
}
