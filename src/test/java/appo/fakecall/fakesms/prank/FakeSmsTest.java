/*
 * Tests the fake-SMS flow: SMS_Utility stores a message and sender and sets an alarm.
 * AlarmReciverMSG answers that alarm by holding a wake lock, vibrating, playing the notification
 * sound and posting a notification. Tapping the notification opens MsgDescription, which shows the
 * text and sender. The helpers schedule, arrive and open chain together so a test can start from a
 * received message, and results are read back through Robolectric shadows.
 */
package appo.fakecall.fakesms.prank;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FakeSmsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Test
	public void homeButtonOpensTheSmsScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.button_for_fake_sms_fcas).performClick();
		assertEquals(SMS_Utility.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void schedulingStoresTheMessageAndSetsOneExactAlarm() {
		long before = System.currentTimeMillis();
		// The 10m row gives the 600_000 ms delay checked below.
		SMS_Utility screen = schedule("See you at 8", "Bob", R.id.layout10m_fcas);
		assertTrue(screen.isFinishing());
		// Message and sender are stored as one preference string joined by @@, here "See you at
		// 8@@Bob".
		assertEquals("See you at 8@@Bob", new ApplicationSharedPreferenceValues(app).getDatabaseSMSStringValue());
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// Reuses the bracket check from the call tests.
		FakeCallTest.assertDelay(before, 600_000, alarm);
		assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
		assertEquals(AlarmReciverMSG.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void missingInputIsToastedAndTheScreenStays() {
		// Empty text and sender give a single combined message. Valid input with row 0 leaves the
		// time unselected.
		assertEquals("please enter message and name", toastFor(schedule("", "", R.id.layout15s_fcas)));
		assertEquals("please select time", toastFor(schedule("See you at 8", "Bob", 0)));
	}

	@Test
	public void theAlarmWakesVibratesRingsAndPostsTheMessage() {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		// Registers the default notification sound with a 1-second length so the receiver's player
		// can be prepared and played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// Collects every MediaPlayer created, because the receiver's player cannot be reached any
		// other way.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		Notification message = arrive("See you at 8", "Bob");
		// The latest wake lock must have been taken once and released by the time the looper is
		// idle.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertEquals(1, shadowOf(wakeLock).getTimesHeld());
		assertFalse(wakeLock.isHeld());
		// A single 900 ms vibration is expected.
		assertEquals(900, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(players.get(0).isPlaying());
		// The notification text is the fixed "New Message", not the message itself.
		assertEquals("New Message", message.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MsgDescription.class.getName(),
				shadowOf(message.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theNotificationOpensTheMessageUntilCancel() {
		MsgDescription read = open(arrive("See you at 8", "Bob"));
		assertEquals("See you at 8", textOf(read, R.id.textView_final_sms_fcas));
		assertEquals("Bob", textOf(read, R.id.textView_name_sender));
		read.findViewById(R.id._cancel_msg_fcas).performClick();
		assertTrue(read.isFinishing());
	}

	@Test
	public void aMessageWithNoSenderNameCanStillBeRead() {
		// An empty sender passes validation, so the message still arrives and the sender view
		// shows empty text.
		MsgDescription read = open(arrive("See you at 8", ""));
		assertEquals("See you at 8", textOf(read, R.id.textView_final_sms_fcas));
		assertEquals("", textOf(read, R.id.textView_name_sender));
	}

	/**
	 * Same pattern as the call helper: fill both fields, click the row unless it is 0, press Set,
	 * and return the screen.
	 */
	private SMS_Utility schedule(String text, String sender, int row) {
		SMS_Utility screen = Robolectric.buildActivity(SMS_Utility.class).setup().get();
		((EditText) screen.findViewById(R.id.editText_for_msg_fcas)).setText(text);
		((EditText) screen.findViewById(R.id.name_of_msg_sender)).setText(sender);
		if (row != 0) {
			screen.findViewById(row).performClick();
		}
		screen.findViewById(R.id.button_set_SMS_prank_fcas).performClick();
		return screen;
	}

	private String toastFor(SMS_Utility screen) {
		assertFalse(screen.isFinishing());
		assertNull(alarms.peekNextScheduledAlarm());
		return ShadowToast.getTextOfLatestToast();
	}

	/** Schedules a message and fires its alarm as Android would; returns the notification posted. */
	private Notification arrive(String text, String sender) {
		schedule(text, sender, R.id.layout15s_fcas);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		// Reads the notification posted with id 0.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	/**
	 * Builds MsgDescription from the intent saved in the notification's PendingIntent, which is
	 * what a tap would deliver.
	 */
	private static MsgDescription open(Notification message) {
		Intent tap = shadowOf(message.contentIntent).getSavedIntent();
		return Robolectric.buildActivity(MsgDescription.class, tap).setup().get();
	}

	private static String textOf(MsgDescription read, int id) {
		return ((TextView) read.findViewById(id)).getText().toString();
	}
}
