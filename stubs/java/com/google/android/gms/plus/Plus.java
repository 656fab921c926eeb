// Stand-in for Google Play services plus: the Plus API a client may be built with; nothing calls it.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {
    public static final Api<Void> API = new Api<>();

    private Plus() {
    }
}
