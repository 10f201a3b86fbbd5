/*
 * Holds a title paired with a link Uri in two public, mutable fields.
 */
package org.zenmetix.util;

import android.net.Uri;

public class ResourceEntry {
    public String mTitle;
    public Uri mLink;

    public ResourceEntry(String mTitle, Uri mLink) {
        this.mTitle = mTitle;
        this.mLink = mLink;
    }
}
