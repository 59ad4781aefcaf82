package com.telrolio.models;

/**
 * A state as user/states lists it.
 */
public class State {
    String state_id;
    String state_name;

    public String getState_id() {
        return state_id;
    }

    public String getState_name() {
        return state_name;
    }
}
