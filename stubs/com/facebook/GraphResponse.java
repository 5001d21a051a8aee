/*
 * Stand-in for the Facebook Android SDK: the response handed with a Graph request's result. It
 * carries nothing the app reads.
 */
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
