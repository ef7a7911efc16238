/*
 * Backs one page of sound buttons: each grid cell shows a play icon and a title, a tap plays or
 * stops the clip through a single MediaPlayer, and a long press offers to make the clip the device
 * ringtone. Playback state (player, isPlaying, index and the two image fields) is shared by all
 * cells of the adapter, so starting one clip stops the one before and swaps its icon back. Taps on
 * pages after the third depend on an "appRated" preference that the rate dialog sets.
 */
package com.ats.vclips;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GridAdapter extends BaseAdapter {

	/**
	 * Raw resource ids of the clips on this page, indexed by grid position; songtitle holds the
	 * matching titles at the same indices.
	 */
	int[] grid_songid;
    String[] songtitle;
	/**
	 * Rebound by every getView call and then set to the tapped image in onClick, so playSound and
	 * the completion listeners change the icon of the most recently tapped cell.
	 */
	ImageView imageView;
	MediaPlayer player;
    public TextView textTitle;
	boolean isPlaying = false;
	/**
	 * Grid position of the clip now playing, or -1 when nothing is tracked; playSound compares it
	 * with the tapped position to choose between switching, stopping and starting.
	 */
	int index=-1;
	/**
	 * Image of the cell whose clip was last started, reset to the play icon when a different cell
	 * is tapped.
	 */
	ImageView previousimageview;
	LayoutInflater mInflater;
	/**
	 * Page number counted from 1, used only to decide whether taps need the app to be rated.
	 */
	int pageposition;
	private Context context;

	public GridAdapter(Context c, int[] grid_songid, String[] songtitle, int pageposition) {
		this.context = c;
		this.grid_songid = grid_songid;
		this.songtitle = songtitle;
		this.pageposition = pageposition;
		System.out.println("pageposition" + pageposition);
		System.out.println("songid constructo" + grid_songid.length + "  >>>  " + grid_songid);
		System.out.println("songtitle constructor" + songtitle.length + "  >>>  " + songtitle);

	}

	/**
	 * The grid shows one cell per resource id, so songtitle must be at least this long or getView
	 * fails on the last cells.
	 */
	public int getCount() {
		System.out.println("songid12  " + grid_songid);
		System.out.println("songTitle12  " + songtitle);
		return grid_songid.length;
	}

	/**
	 * Item and id are both the position itself; the data for a cell is read from the arrays in
	 * getView.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("songid 2  " + grid_songid[position]);
		System.out.println("songTitle 2  " + songtitle[position]);
		final int songId = grid_songid[position];

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled convertView is only reused; its views are bound and their listeners attached
		// on every call, so they capture the position and songId of this call.
		if (convertView == null) {
			System.out.println("songid 3  " + grid_songid[position]);
			System.out.println("songTitle 3  " + songtitle[position]);
			convertView = mInflater.inflate(R.layout.grid_item, null);
		}
		imageView = (ImageView) convertView.findViewById(R.id.image);
		textTitle = (TextView) convertView.findViewById(R.id.grid_item_label);
		imageView.setBackgroundResource(R.drawable.image_play);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(8, 8, 8, 8);
		imageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// findViewById on the image returns the image itself, so this points the shared
				// field at the tapped cell before playSound uses it.
				imageView = (ImageView) v.findViewById(R.id.image);
				// Pages 1 to 3 are free; other pages require the app to be rated
				if(pageposition == 1 || pageposition == 2 || pageposition == 3){
					playSound(songId, position);
				}else{
					// A missing preference counts as not rated; the flag is written only by the
					// rate dialog's positive button.
					if(!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("appRated", false)){
						showRateAppDialog();
	            	}else{
	            		playSound(songId, position);
	            	}
				}
				
			}
		});
		
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			public boolean onLongClick(View v) {
				showRingtoneDialog(position, songId);
				// Returning false leaves the long press unconsumed, so the view's normal click
				// handling can still run when the finger lifts.
				return false;
			}
		});

		textTitle.setText(songtitle[position]);
		System.out.println("name of song" + songtitle[position]);
		return convertView;
	}

	/**
	 * sound is a raw resource id and position the cell within this page. Example: while idle,
	 * tapping cell 2 starts it (last branch, index 2); tapping cell 5 resets cell 2's icon,
	 * releases the old player and starts cell 5 (first branch); tapping cell 5 again stops it and
	 * sets index to -1 (middle branch).
	 */
	private void playSound(int sound, int position) {

		if (index != position && index != -1) {
			System.out.println("position > " + position + "index > " + index);
			previousimageview.setBackgroundResource(R.drawable.image_play);
			imageView.setBackgroundResource(R.drawable.image_play);
			
			if (isPlaying && player != null) {
				player.stop();
			}
			player.release();
			isPlaying = false;
			player = null;
			
			imageView.setBackgroundResource(R.drawable.image_pause);
			player = MediaPlayer.create(context, sound);
			System.out.println("id of song" + sound);
			player.start();
			isPlaying = true;
			index = position;
			previousimageview = imageView;
			// When a clip ends on its own the player is released and index cleared, so the next
			// tap on any cell takes the start branch.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					imageView.setBackgroundResource(R.drawable.image_play);
					mediaPlayer.stop();
					mediaPlayer.release();
					player = null;
					isPlaying = false;
					index = -1;
				}
			});
			

		} else if (isPlaying && player != null) {
			System.out.println("pause" + isPlaying);
			player.stop();
			player.release();
			isPlaying = false;
			index=-1;
			imageView.setBackgroundResource(R.drawable.image_play);
			
		} else {
			player = MediaPlayer.create(context, sound);
			player.start();
			index = position;
			previousimageview = imageView;
			isPlaying = true;
			imageView.setBackgroundResource(R.drawable.image_pause);
			System.out.println("song" + isPlaying);
			
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mediaplayer) {
					mediaplayer.stop();
					mediaplayer.release();
					player = null;
					isPlaying = false;
					index=-1;
					imageView.setBackgroundResource(R.drawable.image_play);
				}
			});
		}
	}
	

	private void showRingtoneDialog(final int index , final int songId) {
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		TextView view = new TextView(context);
		dialog.setTitle("Set ringtone");
		dialog.setView(view);
		view.setText("Do you want to set as ringtone");
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		dialog.setCancelable(false);
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				setRingTone(index, songId);
			}
		});
		
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}

	/**
	 * Copies the raw resource to <songtitle[index]>.mp3 in the ringtones folder, registers it in
	 * MediaStore, and makes it the default ringtone. If the copy fails, nothing is registered or set.
	 */
	private void setRingTone(int index, int songId) {
		
		// The clip's title becomes the file name, so two clips with the same title write to the
		// same file.
		String fileName = songtitle[index];
		byte[] buffer = null;
		InputStream fIn = context.getResources().openRawResource(songId);
		int size = 0;
		try {
			// The buffer is sized from available() and filled by a single read; on an IOException
			// the method returns before any file is written.
			size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e) {
			return;
		}
		
		String path = "/sdcard/media/audio/ringtones/";
		String filename = fileName + ".mp3";
		boolean exists = (new File(path)).exists();
		if (!exists) {
			new File(path).mkdirs();
		}

		FileOutputStream save;
		try {
			save = new FileOutputStream(path + filename);
			save.write(buffer);
			save.flush();
			save.close();
		} catch (FileNotFoundException e) {
			return;
		} catch (IOException e) {
			return;
		}
		
		File file = new File(path, filename);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		// Title and artist both carry the file name including ".mp3"; the flags mark the entry as
		// a ringtone only.
		values.put(MediaStore.MediaColumns.TITLE, filename);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.ARTIST, filename);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		// Removing any row already registered for this path before inserting keeps repeated use of
		// the same clip from adding a second entry.
		context.getContentResolver().delete(uri,
		           MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"",
		           null);
		Uri newUri = context.getContentResolver().insert(uri, values);

		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
	}

	private void showRateAppDialog(){
    	
    	AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    	dialog.setTitle("Rate this app to unlock sounds");
    	dialog.setCancelable(false);
    	dialog.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
    		
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				if(isNetworkAvailable()){
					SharedPreferences shre = PreferenceManager.getDefaultSharedPreferences(context);
					// The flag is stored before the store page opens and only when a network is
					// reported, so with no connection the sounds stay locked and a toast is shown
					// instead.
					shre.edit().putBoolean("appRated", true).commit();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ats.vclips"));
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "No internet connection available",
							Toast.LENGTH_LONG).show();
				}
			}
    	});
    	
    	dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
    	
    	dialog.show();
    }
    
    
    private boolean isNetworkAvailable(){
  		
  		// getActiveNetworkInfo returns null when no network is active, which counts as
  		// unavailable.
  		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
  		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
  		
  		return networkInfo != null && networkInfo.isConnected();
  		
  	}
}
