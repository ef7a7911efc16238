package com.ats.vclips;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

/**
 * Splits the sound list into pages, each page backed by a GridAdapter grid.
 */
@SuppressWarnings("deprecation")
public class MyAdapter extends PagerAdapter {
  Context context;
  ArrayList<GridItems> list;
  private int i = 0;
  private GridItems[] items;
  AdRequest adRequest;

  public MyAdapter(Context c, ArrayList<GridItems> list, AdRequest adRequest) {
    this.context = c;
    this.list = list;
    this.adRequest = adRequest;
    System.out.println("LIST..." + list);
  }

  @Override
  public int getCount() {
    int divider = 9;
    // Rounds up, so a last, shorter page holds any remainder. With 72 sounds there are 8 pages.
    return (list.size() + divider - 1) / divider;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.grid, container, false);
    container.addView(layout);

    try {

      // range is items per page, the 9 that getCount divides by: position 2 covers indices 18 to 26.
      int range = 9;

      // Each page shows the consecutive slice of the list starting at range * position
      if (position == 0) {
        i = 0;
      } else {
        i = range * position;
      }
      // The last page may be shorter: it ends with the list.
      String[] grid_title = new String[Math.min(range, list.size() - i)];
      int[] grid_songid = new int[grid_title.length];

      // From here position is one-based: it ends the slice at range * position and becomes
      // GridAdapter's page number.
      position++;
      int j = 0;
      System.out.println("songslist" + list);
      for (; i < range * position && i < list.size(); i++, j++) {
        grid_songid[j] = list.get(i).getId();
        grid_title[j] = list.get(i).getTitle();
      }

      System.out.println("grid_songid" + grid_songid);
      System.out.println("grid_title" + grid_title);
      GridView gridView = (GridView) layout.findViewById(R.id.grid);
      final GridAdapter adapter = new GridAdapter(context, grid_songid, grid_title, position);
      gridView.setAdapter(adapter);

    } catch (IndexOutOfBoundsException e) {
    }
    return layout;
  }

  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the inflated layout itself, so identity comparison is enough.
    return view == object;
  }

  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((LinearLayout) object);
  }
}
