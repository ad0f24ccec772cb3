// Stand-in for AdMob's ad listener (the real ad service is not part of this program): the stand-in
// ads never load, so nothing calls these.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
