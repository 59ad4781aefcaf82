// Stand-in for the Facebook SDK: the one fake Facebook account the stand-in signs in.
package com.facebook;

public final class StandInAccount {

    public static final String ID = "fb1001";
    public static final String FIRST_NAME = "Faye";
    public static final String LAST_NAME = "Booker";
    public static final String EMAIL = "faye@fb.example";
    public static final String TOKEN = "fb-standin-token-fb1001";

    private StandInAccount() {
    }
}
