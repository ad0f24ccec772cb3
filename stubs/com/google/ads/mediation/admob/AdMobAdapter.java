// Stand-in for the AdMob mediation adapter (the real ad service is not part of this program):
// the screens name this class only as the key of their non-personalised ad extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
