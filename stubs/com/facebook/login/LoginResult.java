// Stand-in for the Facebook SDK's LoginResult: the outcome of a sign-in; the app reads the current
// access token instead.
package com.facebook.login;

public class LoginResult {
}
