// Stand-in for Google Play services' Status: the outcome of a call.
package com.google.android.gms.common.api;

public final class Status {

    public static final Status SUCCESS = new Status();
}
