// Stand-in for the Facebook SDK: a failed Facebook call; the stand-in login does not fail.
package com.facebook;

public class FacebookException extends RuntimeException {
}
