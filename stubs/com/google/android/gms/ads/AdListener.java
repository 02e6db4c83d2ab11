// Stand-in for the ad library's AdListener (not served here): the ads never load, so no event comes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
