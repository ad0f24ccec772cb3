// Stand-in for AdMob's banner sizes (the real ad service is not part of this program).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
