// Stand-in for the AutoLinkTextView library (not served by any registry): the kinds of link it finds.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_HASHTAG,
    MODE_URL
}
