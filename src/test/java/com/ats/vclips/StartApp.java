package com.ats.vclips;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric, the app's host here, launches MainActivity as Android would (create,
 * start, resume, visible); this prints what the screen shows and saves it as
 * target/screenshot.png. Run by the README's start command, not by a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.install();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Text: " + activity.textView1.getText());
		System.out.println("Pages: " + activity.viewpager.getAdapter().getCount());
		GridView page = (GridView) activity.viewpager.getChildAt(0).findViewById(R.id.grid);
		for (int i = 0; i < page.getChildCount(); i++) {
			TextView label = (TextView) page.getChildAt(i).findViewById(R.id.grid_item_label);
			System.out.println("Page 1, sound " + (i + 1) + ": " + label.getText());
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}
}
