// Stand-in for the Facebook SDK: how the login is shown; the stand-in login is the same for each.
package com.facebook.login;

public enum LoginBehavior {
    WEB_ONLY
}
