/*
 * Starts the content server, resets the device state and launches the app's entry screen, then
 * waits until the audio section has rows so the printout reflects server data. It prints the
 * visible text of the whole window as an indented tree and draws the same window into a bitmap
 * saved as PNG. The fixed screen qualifier gives the decor view a real size for that bitmap.
 */
package com.elrato;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsarex.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the manifest's launcher under Robolectric with the content server,
 * prints the texts the main screen shows and saves a screenshot to target/start.png. The default
 * test run leaves it out; run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Device.startServer();
		Device.reset();
		Activity main = Device.launch();
		LinearLayout audioRows = (LinearLayout) main.findViewById(R.id.sonance_resource_fragment_audio)
				.findViewById(R.id.sonance_resource_audio_text_l);
		// Without this wait the tree would be printed before the server's lists arrive.
		Device.waitFor(() -> audioRows.getChildCount() > 0);
		View root = main.getWindow().getDecorView();
		System.out.println("== " + main.getClass().getName());
		print(root, "");
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/start.png");
	}

	private static void print(View view, String indent) {
		// An invisible view hides its whole subtree, so nothing below it is printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + (view instanceof LinearLayout ? "" : " "));
	}
}
