// Stand-in for the Facebook SDK: the HTTP method of a Graph request (the app only reads).
package com.facebook;

public enum HttpMethod {
    GET
}
