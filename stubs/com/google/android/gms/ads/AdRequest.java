// Stand-in for the ads library's AdRequest: no ad network is reached here.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
