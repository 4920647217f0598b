/*
 * Event carrying a chosen cover image Uri together with the list position it applies to; both
 * fields are public and set in the constructor.
 */
package com.welbetec.kiki.event;

import android.net.Uri;

public class CoverSelectEvent {
    public Uri coverUri;
    public int position;

    public CoverSelectEvent(Uri coverUri, int position) {
        this.coverUri = coverUri;
        this.position = position;
    }
}
