/*
 * Sets up the main screen: pairs each raw clip id with its title, hands the list to MyAdapter for
 * a paged grid with a page indicator, and loads a native ad. An interstitial ad is loaded one
 * minute after each resume and shown by its listener as soon as it loads. Every lifecycle exit
 * cancels the timer, so leaving before the minute is up skips that load.
 */
package com.ats.vclips;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

	ViewPager viewpager;
	public PageIndicator mIndicator;
	public static boolean rateApp;
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editor;
	TextView textView1;
	MyAdapter myAdapter;
	GridAdapter gridAdapter;
	GridView gridView;
	ArrayList<Category> codeCategory;
	Timer timer;
	Context context;
	private InterstitialAd interstitial;
	boolean interstitialAd = false;
	AdRequest adRequest;

	/**
	 * Titles matching songsList by index; each one also becomes a cell label and the file name
	 * when a clip is set as ringtone.
	 */
	public static String[] songnames = new String[] { "a_21", "b_tch_huhhah",
			"ba_goat", "baby_goat", "back_flip", "better_stop", "bish_whet",
			"broom_broom", "bruh", "chickens", "chipotle_is_life",
			"cinnamon_apple", "crack_kid", "dafuq", "dayum", "doitforthevine",
			"dolphins", "dont_say", "eat_a_burger", "eat_a_fry", "f_vine_b",
			"f_vine", "famous", "flavios_birthday", "get_out_mi_car", "gotabae",
			"gratata", "heart_snap", "hell_naw", "hersehys_bar", "hold_it_down",
			"huah", "i_3_chipotle", "idgaf", "ihopeyoudo", "laugh",
			"like_i_care", "lookatthosechickens", "madornah", "mama_love",
			"mums_car", "mynameisjeff", "no_im_not", "on_fleek", "or_nah",
			"pop", "p_ssy_pop", "potato", "really_n_gga", "smackcam",
			"snipsnip", "sock_girl", "stoopid", "sup_main", "suprise_mother",
			"swag_b_tch", "tf_wrong_wit_u", "thanks", "thotwalk", "u_guessin",
			"week_ago", "whats9plus10", "where_they_at_doe", "wheredeyatdoe",
			"why_u_mad", "woo", "yass", "yeet", "you_better_stop", "youooo",
			"yous_right", "youstupid" };

	/**
	 * Raw clip resources in the same order as songnames; onCreate loops over this array's length
	 * and reads songnames at the same index, so both arrays must stay aligned and songnames at
	 * least as long.
	 */
	public static Integer[] songsList = { R.raw.a_21, R.raw.b_tch_huhhah,
			R.raw.ba_goat, R.raw.baby_goat, R.raw.back_flip,
			R.raw.better_stop, R.raw.bish_whet, R.raw.broom_broom, R.raw.bruh,
			R.raw.chickens, R.raw.chipotle_is_life, R.raw.cinnamon_apple,
			R.raw.crack_kid, R.raw.dafuq, R.raw.dayum, R.raw.doitforthevine,
			R.raw.dolphins, R.raw.dont_say, R.raw.eat_a_burger,
			R.raw.eat_a_fry, R.raw.f_vine_b, R.raw.f_vine, R.raw.famous,
			R.raw.flavios_birthday, R.raw.get_out_mi_car, R.raw.gotabae,
			R.raw.gratata, R.raw.heart_snap, R.raw.hell_naw,
			R.raw.hersehys_bar, R.raw.hold_it_down, R.raw.huah,
			R.raw.i_3_chipotle, R.raw.idgaf, R.raw.ihopeyoudo, R.raw.laugh,
			R.raw.like_i_care, R.raw.lookatthosechickens, R.raw.madornah,
			R.raw.mama_love, R.raw.mums_car, R.raw.mynameisjeff,
			R.raw.no_im_not, R.raw.on_fleek, R.raw.or_nah, R.raw.pop,
			R.raw.p_ssy_pop, R.raw.potato, R.raw.really_n_gga,
			R.raw.smackcam, R.raw.snipsnip, R.raw.sock_girl, R.raw.stoopid,
			R.raw.sup_main, R.raw.suprise_mother, R.raw.swag_b_tch,
			R.raw.tf_wrong_wit_u, R.raw.thanks, R.raw.thotwalk,
			R.raw.u_guessin, R.raw.week_ago, R.raw.whats9plus10,
			R.raw.where_they_at_doe, R.raw.wheredeyatdoe, R.raw.why_u_mad,
			R.raw.woo, R.raw.yass, R.raw.yeet, R.raw.you_better_stop,
			R.raw.youooo, R.raw.yous_right, R.raw.youstupid };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// Shows the interstitial as soon as it finishes loading; the load itself is started only
		// by the task scheduled in onResume.
		interstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
		
		NativeExpressAdView adView = (NativeExpressAdView) this
				.findViewById(R.id.adView);
		// The same request object is kept in a field, passed to MyAdapter and reused for the
		// interstitial load.
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);


		mIndicator = (PageIndicator) findViewById(R.id.pagerIndicator);
		viewpager = (ViewPager) findViewById(R.id.pager);
		textView1 = (TextView) findViewById(R.id.text1);
		textView1.setVisibility(View.VISIBLE);

		ArrayList<GridItems> list = new ArrayList<GridItems>();
		for (int i = 0; i < songsList.length; i++) {
			GridItems gridItems = new GridItems();
			gridItems.setId(songsList[i]);
			gridItems.setTitle(songnames[i]);
			list.add(gridItems);
		}

		System.out.println("list of songnames" + list);

		myAdapter = new MyAdapter(this, list , adRequest);
		viewpager.setAdapter(myAdapter);
		mIndicator.setViewPager(viewpager);
		
		// Screen size in pixels is stored in the width and height fields.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		
	}

	DisplayMetrics metrics;
	int width = 0, height = 0;
	
	@Override
	protected void onResume() {
		super.onResume();


		
		// Created on the main thread in onResume, so posts from the timer's background thread run
		// on the main thread.
		final Handler handler = new Handler();
		// A fresh Timer is needed on each resume because the previous one was cancelled on pause,
		// and a cancelled Timer cannot schedule again.
		timer = new Timer();
		// Load (and then show) an interstitial ad one minute after resuming
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {

						try {
							Log.d("....>>>", "task");
							// The handler has already brought this onto the main thread, so
							// runOnUiThread runs the load at once.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Log.d("....>>>", "task1");
									interstitial.loadAd(adRequest);
								}
							});
							
						} catch (Exception e) {

						}

					}

				});

			}

		};
		// A delay of 60000 ms is one minute; the task runs once, not repeatedly.
		timer.schedule(task, 60000);
	}

	@Override
	protected void onStart() {
		super.onStart();


	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("OnStop Called ");
		// cancel can be called repeatedly on the same Timer, so reaching onStop after onPause has
		// no further effect.
		timer.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("OnDestroy Called ");
		timer.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("OnPause Called ");
		timer.cancel();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		timer.cancel();
		interstitialAd = false;
	}


}
