// Stand-in for Facebook's user store: the account and its friends that stub_accounts.properties names.
package com.facebook;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class StubAccounts {
    private static Properties properties;

    private StubAccounts() {
    }

    /** The value of a facebook.* key, or null when the settings leave it out. */
    public static synchronized String get(String key) {
        if (properties == null) {
            Properties loaded = new Properties();
            try (InputStream in = StubAccounts.class.getClassLoader().getResourceAsStream("stub_accounts.properties")) {
                loaded.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("stub_accounts.properties cannot be read", e);
            }
            properties = loaded;
        }
        return properties.getProperty("facebook." + key);
    }
}
