/*
 * These tests launch MainActivity under Robolectric after Host.install registers the media
 * provider and the clip media info. Each test pages the ViewPager to a grid, taps, long-presses or
 * answers dialogs, and then checks what follows: cell icons, the player's source and state, the
 * rated preference, started intents, the ringtone setting and interstitial log lines. The helpers
 * read the controller and activity fields that launch sets before each test, and leave pauses that
 * activity afterwards. The main looper has to be idled after paging or pressing so posted layout
 * and click work runs before any assertion.
 */
package com.ats.vclips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The jobs of the app, each from MainActivity as Robolectric launches it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Both fields are set anew by launch before each test and read by the helpers; leave pauses
	 * this controller.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// Installed before the activity is built, so any clip played or ringtone stored during the
		// test finds its media info and provider.
		Host.install();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void leave() {
		// Pausing takes the activity off screen, which the interstitial test shows keeps its timed
		// interstitial from being shown.
		controller.pause();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The grid of page n (one-based), after paging to it. */
	private GridView page(int n) {
		// Pages are one-based here and the pager is zero-based, so page(8) selects item 7. The
		// pager lays out only some pages, so children are matched by their GridAdapter's
		// pageposition rather than by child index.
		activity.viewpager.setCurrentItem(n - 1);
		idle();
		for (int i = 0; i < activity.viewpager.getChildCount(); i++) {
			GridView grid = (GridView) activity.viewpager.getChildAt(i).findViewById(R.id.grid);
			if (((GridAdapter) grid.getAdapter()).pageposition == n) {
				return grid;
			}
		}
		throw new AssertionError("page " + n + " is not laid out");
	}

	private static ImageView image(GridView page, int cell) {
		return (ImageView) page.getChildAt(cell).findViewById(R.id.image);
	}

	private static List<String> titles(GridView page) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < page.getChildCount(); i++) {
			titles.add(((TextView) page.getChildAt(i).findViewById(R.id.grid_item_label)).getText().toString());
		}
		return titles;
	}

	private static int icon(ImageView image) {
		// Play and pause state is read from the resource id the image's background was created
		// from.
		return shadowOf(image.getBackground()).getCreatedFromResId();
	}

	private static MediaPlayer player(GridView page) {
		// Each page's GridAdapter owns its player; the rate tests expect it to stay null while a
		// locked sound is refused.
		return ((GridAdapter) page.getAdapter()).player;
	}

	private static AlertDialog dialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// getLatestDialog still returns a dismissed dialog, so one that is no longer showing
		// counts as none.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static void press(int button) {
		// This expects a showing dialog and fails on a null one; idling afterwards lets the
		// click's posted work finish.
		dialog().getButton(button).performClick();
		idle();
	}

	private boolean rated() {
		return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("appRated", false);
	}

	@Test
	public void mainScreenShowsEightPagesOfNineSounds() {
		assertEquals(View.VISIBLE, activity.textView1.getVisibility());
		assertTrue(activity.findViewById(R.id.adView) instanceof NativeExpressAdView);
		assertTrue(activity.mIndicator instanceof CirclePageIndicator);
		// Eight pages hold the 72 sounds, nine to a page.
		assertEquals(8, activity.viewpager.getAdapter().getCount());
		GridView first = page(1);
		assertEquals(List.of(MainActivity.songnames).subList(0, 9), titles(first));
		for (int i = 0; i < 9; i++) {
			assertEquals(R.drawable.image_play, icon(image(first, i)));
		}
	}

	@Test
	public void pagingShowsEachPagesSoundsAndMovesTheIndicator() {
		final List<Integer> indicated = new ArrayList<Integer>();
		// The indicator reports zero-based positions, so paging to pages 2 and 8 records 1 and 7.
		activity.mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicated.add(position);
			}
		});
		assertEquals(List.of(MainActivity.songnames).subList(9, 18), titles(page(2)));
		assertEquals(List.of(MainActivity.songnames).subList(63, 72), titles(page(8)));
		assertEquals(List.of(1, 7), indicated);

		// 93 sounds: ten pages of nine, then a last page of three.
		ArrayList<GridItems> sounds = new ArrayList<GridItems>();
		// i % 72 cycles through the 72 sounds, and 93 items need ceil(93 / 9) = 11 pages.
		for (int i = 0; i < 93; i++) {
			GridItems sound = new GridItems();
			sound.setId(MainActivity.songsList[i % 72]);
			sound.setTitle(MainActivity.songnames[i % 72]);
			sounds.add(sound);
		}
		MyAdapter pages = new MyAdapter(activity, sounds, activity.adRequest);
		assertEquals(11, pages.getCount());
		// Position 10 holds items 90 to 92, which i % 72 maps to sounds 18 to 20.
		View last = (View) pages.instantiateItem(new FrameLayout(activity), 10);
		GridAdapter grid = (GridAdapter) ((GridView) last.findViewById(R.id.grid)).getAdapter();
		assertEquals(List.of(MainActivity.songnames).subList(18, 21), List.of(grid.songtitle));
	}

	@Test
	public void tapPlaysTheCellsSoundAndSecondTapStopsIt() {
		GridView page = page(1);
		image(page, 0).performClick();
		MediaPlayer player = player(page);
		assertEquals(R.raw.a_21, shadowOf(player).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(R.drawable.image_pause, icon(image(page, 0)));

		image(page, 0).performClick();
		// A second tap releases the player (END) rather than pausing it, and the icon goes back to
		// play.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertEquals(R.drawable.image_play, icon(image(page, 0)));

		image(page, 0).performClick();
		// Advancing the looper by a clip's length lets the sound complete, and completion resets
		// the icon.
		ShadowLooper.idleMainLooper(Host.CLIP_MILLIS, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.image_play, icon(image(page, 0)));

		// A cell view that the grid reuses for another position shows and plays that one.
		View cell = ((GridAdapter) page.getAdapter()).getView(5, page.getChildAt(0), page);
		assertEquals("better_stop", ((TextView) cell.findViewById(R.id.grid_item_label)).getText().toString());
		cell.findViewById(R.id.image).performClick();
		assertEquals(R.raw.better_stop, shadowOf(player(page)).getSourceResId());
	}

	@Test
	public void tapOnAnotherCellSwitchesAndAnEndedSoundResetsTheIcon() {
		// Page 3 holds sounds 18 to 26, so cell 4 is sound 22.
		GridView page = page(3);
		image(page, 0).performClick();
		MediaPlayer first = player(page);
		image(page, 4).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(MainActivity.songsList[22].intValue(), shadowOf(player(page)).getSourceResId());
		assertEquals(R.drawable.image_play, icon(image(page, 0)));
		assertEquals(R.drawable.image_pause, icon(image(page, 4)));

		ShadowLooper.idleMainLooper(Host.CLIP_MILLIS, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.image_play, icon(image(page, 4)));
		// After the sound has ended, a tap on the same cell plays it again instead of counting as
		// a stop.
		image(page, 4).performClick();
		assertEquals(R.drawable.image_pause, icon(image(page, 4)));
	}

	@Test
	public void rateNowUnlocksPagesFourToEight() {
		// Page 4 is locked: a tap brings up the rate dialog and creates no player.
		GridView page = page(4);
		image(page, 0).performClick();
		assertEquals("Rate this app to unlock sounds", shadowOf(dialog()).getTitle().toString());
		assertNull(player(page));

		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(rated());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ats.vclips"), store.getData());

		image(page, 0).performClick();
		// Page 4 starts after three pages of nine, so its first cell is sound 27.
		assertEquals(MainActivity.songsList[27].intValue(), shadowOf(player(page)).getSourceResId());
		assertEquals(R.drawable.image_pause, icon(image(page, 0)));
	}

	@Test
	public void rateDialogUnlocksNothingWithoutNetworkOrOnCancel() {
		GridView page = page(8);
		image(page, 0).performClick();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertNull(dialog());
		assertFalse(rated());

		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the positive button only shows a toast: nothing is rated, no
		// activity starts, and the next tap asks again.
		shadowOf(network).setActiveNetworkInfo(null);
		image(page, 0).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("No internet connection available", ShadowToast.getTextOfLatestToast());
		assertFalse(rated());
		assertNull(shadowOf(activity).getNextStartedActivity());
		image(page, 0).performClick();
		assertNull(player(page));
		assertNotNull(dialog());
	}

	@Test
	public void longPressAndYesSetsTheCellsSoundAsRingtone() throws Exception {
		// The path is absolute; /sdcard is created only if it was absent, and the finally block
		// removes it again in that case.
		File folder = new File("/sdcard/media/audio/ringtones/");
		boolean madeSdcard = !new File("/sdcard").exists();
		File file = new File(folder, "chickens.mp3");
		// A directory with the second cell's file name, so that its copy cannot be written.
		File blocked = new File(folder, "chipotle_is_life.mp3");
		try {
			GridView page = page(2);
			image(page, 0).performLongClick();
			assertEquals("Set ringtone", shadowOf(dialog()).getTitle().toString());
			press(AlertDialog.BUTTON_NEGATIVE);
			assertNull(dialog());
			assertFalse(file.exists());

			Uri[] set = new Uri[2];
			for (int i = 0; i < 2; i++) {
				image(page, 0).performLongClick();
				press(AlertDialog.BUTTON_POSITIVE);
				// The ringtone setting is read after each of the two sets of the same cell.
				set[i] = Uri.parse(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
			}
			try (InputStream clip = activity.getResources().openRawResource(R.raw.chickens)) {
				assertTrue(Arrays.equals(clip.readAllBytes(), Files.readAllBytes(file.toPath())));
			}
			// Only the long-pressed cell's clip was copied; no file was written for page 1's first
			// sound.
			assertFalse(new File(folder, "a_21.mp3").exists());
			assertEquals("audio/mp3", activity.getContentResolver().getType(set[1]));
			// Setting the same file again replaces its earlier row.
			assertNull(activity.getContentResolver().getType(set[0]));

			// A copy that can't be written is neither registered nor set.
			blocked.mkdirs();
			image(page, 1).performLongClick();
			press(AlertDialog.BUTTON_POSITIVE);
			// After the failed copy, the ringtone still points at the last row that was set.
			assertEquals(set[1].toString(), Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
		} finally {
			file.delete();
			blocked.delete();
			if (madeSdcard) {
				// Reverse order deletes the deepest paths first, so each directory is already
				// empty when its turn comes.
				Files.walk(Paths.get("/sdcard")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	@Test
	public void interstitialShowsAMinuteAfterResumeUnlessTheScreenIsLeft() throws Exception {
		// A second activity is resumed and then paused, so an interstitial can only come from the
		// test's own activity, which was resumed at launch.
		Robolectric.buildActivity(MainActivity.class).setup().pause();
		// The test waits in real time and then idles the looper, so whatever the delay posted gets
		// to run.
		Thread.sleep(Duration.ofSeconds(59).toMillis());
		idle();
		assertTrue(ShadowLog.getLogsForTag(InterstitialAd.TAG).isEmpty());
		// Polls for up to 15 more seconds, one second at a time, until the first log line appears.
		for (int s = 0; s < 15 && ShadowLog.getLogsForTag(InterstitialAd.TAG).isEmpty(); s++) {
			Thread.sleep(1000);
			idle();
		}
		Thread.sleep(2000);
		idle();
		// Two seconds later there is still exactly one line, so neither the paused activity nor a
		// repeat added another.
		assertEquals(1, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());
	}
}
