/*
 * Tests HomeActivity: the one-time privacy-policy dialog and its stored acceptance, the help
 * dialog, sharing, the privacy screen, and the exit dialog that offers rating or leaving.
 * Ad-engine effects are read from log lines under the tag AdEngManager, such as "start", "stop"
 * and "background true" or "background false". launch() idles the main looper so a dialog shown
 * after setup exists before the assertions run.
 */
package appo.fakecall.fakesms.prank;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * The store listing that the share text ends with and that rating opens.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=appo.fakecall.fakesms.prank";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theFirstLaunchAsksToAcceptThePrivacyPolicyOnce() {
		launch();
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertTrue(privacy.isShowing());
		assertEquals("file:///android_asset/privacypolicy.html",
				shadowOf((WebView) privacy.findViewById(R.id.privacyweb)).getLastLoadedUrl());
		// Before the policy is accepted, the ad engine must not have started.
		assertFalse(adEngineLog().contains("start"));

		// A full back press, key down then key up, leaves the privacy dialog open and shows an
		// exit confirmation on top of it.
		privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(privacy.isShowing());
		assertEquals("Are you sure you want to exit this application ?", bodyOf(ShadowDialog.getLatestDialog()));

		// Accepting closes the dialog, writes accepted=true to the privacypolicy preferences and
		// starts the ad engine.
		privacy.findViewById(R.id.privacyaccept).performClick();
		assertFalse(privacy.isShowing());
		assertTrue(app.getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).getBoolean("accepted", false));
		assertTrue(adEngineLog().contains("start"));

		// Clears the dialog record so the second launch can be seen to show no dialog, because the
		// acceptance is now stored.
		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void helpShowsTheHelpTextUntilItsButton() {
		HomeActivity home = launch();
		home.findViewById(R.id.button_for_help_fcas).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertTrue(bodyOf(help).startsWith("Fake call and SMS is a prank application."));
		help.findViewById(R.id.save_dismis_fcas).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void shareOffersTheStoreLinkAsText() {
		HomeActivity home = launch();
		home.findViewById(R.id.button_for_share_app_fcas).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
	}

	@Test
	public void privacyPolicyScreenShowsThePolicyPage() {
		HomeActivity home = launch();
		home.findViewById(R.id.button_for_privacy).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		PrivacyActivity policy = Robolectric.buildActivity(PrivacyActivity.class, opened).setup().get();
		assertEquals("file:///android_asset/privacypolicy.html",
				shadowOf((WebView) policy.findViewById(R.id.privacyweb)).getLastLoadedUrl());
	}

	@Test
	public void theExitDialogStaysRatesOrExits() {
		HomeActivity home = launch();
		home.onBackPressed();
		Dialog stay = ShadowDialog.getLatestDialog();
		// The first back press shows a dialog whose exit_fcas button dismisses it while home stays
		// open.
		stay.findViewById(R.id.exit_fcas).performClick();
		assertFalse(stay.isShowing());
		assertFalse(home.isFinishing());

		// A second back press builds a new dialog. Its rateus_fcas button opens the store with
		// ACTION_VIEW without finishing home, and its exit_cancel_fcas button finishes home.
		home.onBackPressed();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertNotSame(stay, rate);
		rate.findViewById(R.id.rateus_fcas).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse(STORE), store.getData());
		assertFalse(home.isFinishing());

		rate.findViewById(R.id.exit_cancel_fcas).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void everyScreenTellsTheAdEngineWhenItIsInFrontAndHomeStopsIt() {
		List<Class<? extends Activity>> screens = List.of(HomeActivity.class, CallUtility.class, SMS_Utility.class,
				PrivacyActivity.class);
		for (Class<? extends Activity> screen : screens) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			// last() takes the latest matching line, so lines logged by earlier screens don't
			// affect the check. Resuming must log background false and pausing must log background
			// true.
			assertEquals(screen + " in front", "background false", last(adEngineLog(), "background"));
			controller.pause();
			assertEquals(screen + " behind", "background true", last(adEngineLog(), "background"));
			controller.destroy();
		}
		// The prefix st matches both start and stop, so after every screen is destroyed the latest
		// of those lines must be stop.
		assertEquals("stop", last(adEngineLog(), "st"));
	}

	private HomeActivity launch() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static String bodyOf(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.body_fcas)).getText().toString();
	}

	/**
	 * Collects the messages logged under the AdEngManager tag, in the order they were logged.
	 */
	private static List<String> adEngineLog() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEngManager")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Returns the last message with the prefix, or null if none matches.
	 */
	private static String last(List<String> messages, String prefix) {
		String found = null;
		for (String message : messages) {
			if (message.startsWith(prefix)) {
				found = message;
			}
		}
		return found;
	}
}
