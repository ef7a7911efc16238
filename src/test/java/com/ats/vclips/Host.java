package com.ats.vclips;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mediastore.MediaStoreProvider;

/**
 * What the device hands the app: its media store (the stand-in, under the authority "media") and
 * the media info of every clip, which Robolectric's MediaPlayer needs before it plays one.
 */
public final class Host {

	/** Each placeholder clip lasts a few tenths of a second. */
	public static final int CLIP_MILLIS = 300;

	private Host() {
	}

	public static void install() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
	}
}
