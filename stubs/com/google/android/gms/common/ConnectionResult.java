// Stand-in for Google Play services' ConnectionResult: the type OnConnectionFailedListener names.
// The stand-in API client never fails to connect, so none is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
