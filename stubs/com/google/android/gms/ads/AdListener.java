// Stand-in for the ads library's AdListener: no ad network is reached here.
package com.google.android.gms.ads;

/** Told by InterstitialAd when an ad has loaded. */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
