// Stand-in for Google sign-in: the one fake Google account the stand-in signs in.
package com.google.android.gms.auth.api.signin;

public final class StandInAccount {

    public static final String ID = "g2002";
    public static final String DISPLAY_NAME = "Gale Googins";
    public static final String EMAIL = "gale@google.example";
    /** The account has no photo: getPhotoUrl() answers null. */
    public static final String PHOTO_URL = null;

    private StandInAccount() {
    }
}
