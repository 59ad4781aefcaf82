// Stand-in for the Facebook SDK's GraphResponse: what a Graph request answered; the app reads the
// JSON object the callback is given instead.
package com.facebook;

public class GraphResponse {
}
