// Stand-in for Google Play services common: an OAuth scope asked for at sign-in; the stand-in sign-in grants the account as it is.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String uri) {
    }
}
