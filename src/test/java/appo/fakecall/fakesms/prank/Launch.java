/*
 * Renders the home screen headless with native graphics. It builds HomeActivity from a launcher
 * intent, prints the visible texts and page addresses in its view tree, and draws the screen into
 * a bitmap. If a dialog is showing, it draws that dialog centred on top before writing the PNG.
 */
package appo.fakecall.fakesms.prank;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, prints what the home screen and its dialog show, and saves
 * the screen to target/home.png. Run it with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("appo.fakecall.fakesms.prank", HomeActivity.class.getName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
		View screen = home.getWindow().getDecorView();
		System.out.println("== home screen");
		print(screen);
		// The bitmap takes the decor view's size, which setup() has already laid out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		// On a first launch this is the privacy dialog. It lives in its own window, so it is
		// printed and drawn separately.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View shown = dialog.getWindow().getDecorView();
			System.out.println("== dialog");
			print(shown);
			// Centres the dialog. For example, a screen 320 wide and a dialog 280 wide shift it 20
			// px to the right.
			canvas.translate((screen.getWidth() - shown.getWidth()) / 2f, (screen.getHeight() - shown.getHeight()) / 2f);
			shown.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== saved target/home.png");
	}

	/**
	 * Depth-first walk that skips views that are not visible, along with their children. A WebView
	 * prints its last loaded URL and is checked before ViewGroup because it is one. A TextView
	 * with text prints its class and text, so buttons print as Button. Other groups recurse into
	 * their children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("[page] " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
