/*
 * Tests the fake-call flow end to end under Robolectric: scheduling a call on the CallUtility
 * screen, firing the alarm that AlarmReceiverPhone receives, and driving the PickCall ringing
 * screen. Each test builds activities, clicks their views and reads results back through shadows
 * of the alarm manager, vibrator, media player, notification manager and main looper. The helpers
 * chain together, schedule then ringing then ring, so a test can begin at a ringing call with
 * caller Alice on 5550100. A small in-memory provider answers the contact-picker lookup.
 */
package appo.fakecall.fakesms.prank;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the alarm manager, used to count, peek at and fire the alarms the screens set.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/**
	 * Runs before each test and sets the ring volume above zero so the ringing screen plays sound.
	 * It also registers the default ringtone with a 30-second length, because ShadowMediaPlayer
	 * needs media info for a data source before a player can be prepared and started on it.
	 */
	@Before
	public void ringVolumeIsUp() {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
				new ShadowMediaPlayer.MediaInfo(30000, 0));
	}

	@Test
	public void homeButtonOpensTheCallScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.button_for_fake_call_fcas).performClick();
		// Only the class of the activity the click started is checked.
		assertEquals(CallUtility.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void schedulingStoresTheCallerAndSetsOneExactAlarm() {
		// The wall clock read before scheduling gives the lower bound of the trigger time, and
		// assertDelay reads the clock again for the upper bound.
		long before = System.currentTimeMillis();
		// The 5m row selects a five-minute delay, which is 300_000 ms below. A successful schedule
		// finishes the screen.
		CallUtility screen = schedule("5550100", "Alice", R.id.layout5mcc_fcas);
		assertTrue(screen.isFinishing());
		// The caller is read back through the app's preference wrapper, so the screen must store
		// it before it finishes.
		ApplicationSharedPreferenceValues stored = new ApplicationSharedPreferenceValues(app);
		assertEquals("5550100", stored.getDatabasePhoneStringValue());
		assertEquals("Alice", stored.getDatabaseNameStringValue());
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertDelay(before, 300_000, alarm);
		// WINDOW_EXACT means the alarm was set with an exact trigger time and not an inexact
		// window.
		assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
		// The alarm's PendingIntent must target the receiver that starts the ringing call.
		assertEquals(AlarmReceiverPhone.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void eachDelayRowChecksOnlyItsToggleAndSetsItsDelay() {
		// rows, toggles and seconds are parallel arrays. For example, index 4 pairs the 5-minute
		// row with its toggle and 300 s.
		int[] rows = {R.id.layout15scc_fcas, R.id.layout30scc_fcas, R.id.layout1mcc_fcas, R.id.layout2mcc_fcas,
				R.id.layout5mcc_fcas, R.id.layout10mcc_fcas, R.id.layout20mcc_fcas, R.id.layout30mcc_fcas,
				R.id.layout1hcc_fcas, R.id.layout2hcc_fcas};
		int[] toggles = {R.id.ToggleButton15cc_fcas, R.id.ToggleButton30scc_fcas, R.id.ToggleButton1mcc_fcas,
				R.id.ToggleButton2mcc_fcas, R.id.ToggleButton5mcc_fcas, R.id.toggleButton10mcc_fcas,
				R.id.toggleButton20mcc_fcas, R.id.toggleButton30mcc_fcas, R.id.toggleButton1hcc_fcas,
				R.id.toggleButton2hcc_fcas};
		long[] seconds = {15, 30, 60, 120, 300, 600, 1200, 1800, 3600, 7200};
		CallUtility screen = Robolectric.buildActivity(CallUtility.class).setup().get();
		((EditText) screen.findViewById(R.id.editText_for_phone_number_fcas)).setText("5550100");
		((EditText) screen.findViewById(R.id.editText_for_callername_fcas)).setText("Alice");
		// Every pass reuses one screen, so a click must check its own toggle and uncheck the one
		// from the previous pass. The condition i == j expects only toggle i to be checked.
		for (int i = 0; i < rows.length; i++) {
			screen.findViewById(rows[i]).performClick();
			for (int j = 0; j < toggles.length; j++) {
				assertEquals(i == j, ((ToggleButton) screen.findViewById(toggles[j])).isChecked());
			}
			long before = System.currentTimeMillis();
			screen.findViewById(R.id.button_for_set_call_fcas).performClick();
			// Set is pressed again on the same screen each pass, and the count stays at one, so a
			// new schedule leaves a single pending alarm.
			assertEquals(1, alarms.getScheduledAlarms().size());
			assertDelay(before, seconds[i] * 1000, alarms.peekNextScheduledAlarm());
		}
	}

	@Test
	public void missingFieldsAreToastedInOrderAndTheScreenStays() {
		// Fields are checked in order. With everything empty only the phone-number message shows,
		// then the name message, then the time message. Row 0 means no delay row is clicked. The
		// expected texts keep their trailing space.
		assertEquals("please enter phone number ", toastFor(schedule("", "", R.id.layout15scc_fcas)));
		assertEquals("please enter caller name ", toastFor(schedule("5550100", "", R.id.layout15scc_fcas)));
		assertEquals("please select time", toastFor(schedule("5550100", "Alice", 0)));
	}

	@Test
	public void pickingAContactFillsNameAndMobileNumber() {
		// Registers the in-memory provider under the contacts authority so the screen's
		// ContactsContract queries reach it.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		CallUtility screen = Robolectric.buildActivity(CallUtility.class).setup().get();
		screen.findViewById(R.id.button_pick_contact_fcas).performClick();
		// The pick intent is only recorded, not run, so its result is delivered by hand below.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

		// Contact 8 is Bob, who has two phones: 5550188 of type 1 (home in ContactsContract) and
		// 5550199 of type 2 (mobile). The screen is expected to fill in 5550199.
		Uri bob = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8");
		shadowOf(screen).receiveResult(pick, CallUtility.RESULT_OK, new Intent().setData(bob));
		assertEquals("Bob", ((EditText) screen.findViewById(R.id.editText_for_callername_fcas)).getText().toString());
		assertEquals("5550199", ((EditText) screen.findViewById(R.id.editText_for_phone_number_fcas)).getText().toString());
	}

	@Test
	public void theAlarmRingsWithTheStoredCaller() {
		long before = System.currentTimeMillis();
		PickCall call = ring();
		assertEquals("Alice", ((TextView) call.findViewById(R.id.textView_nameset_fcas)).getText().toString());
		assertEquals("5550100", ((TextView) call.findViewById(R.id.textView_phonenumberset_fcas)).getText().toString());
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(call.mPlayer.isPlaying());
		// Ringing sets another alarm with action CALL 50 s ahead, and firing it is what turns an
		// unanswered call into a missed one. Because before is read ahead of the whole ring()
		// chain, the lower bound still holds.
		ScheduledAlarm end = alarms.peekNextScheduledAlarm();
		assertEquals("CALL", shadowOf(end.operation).getSavedIntent().getAction());
		assertDelay(before, 50_000, end);
	}

	@Test
	public void aSilentPhoneVibratesWithoutRingingAndCanStillDecline() {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 0, 0);
		PickCall call = ring();
		assertFalse(call.mPlayer.isPlaying());
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		call.findViewById(R.id.imageView_decline_fcas).performClick();
		assertTrue(call.isFinishing());
	}

	@Test
	public void answeringStopsRingingCancelsTheMissedCallAndTimesTheCall() {
		PickCall call = ring();
		shadowOf(Looper.getMainLooper()).idle();
		call.findViewById(R.id.imageView_picphone_fcas).performClick();
		assertEquals(View.GONE, call.findViewById(R.id.imageView_picphone_fcas).getVisibility());
		assertEquals(View.GONE, call.findViewById(R.id.imageView_decline_fcas).getVisibility());
		assertEquals(View.VISIBLE, call.findViewById(R.id.imageView_end_after_pick_fcas).getVisibility());
		assertFalse(call.mPlayer.isPlaying());
		// Answering must cancel the 50-second CALL alarm, so none are left.
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// Advancing the clock 65 s makes the next tick read 1:05. A further 235 s brings the total
		// to 300 s, shown as 5:00, and at that point the answered call closes by itself.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
		assertEquals("1:05", timerAfterItsNextTick(call));
		assertFalse(call.isFinishing());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(235));
		assertEquals("5:00", timerAfterItsNextTick(call));
		assertTrue(call.isFinishing());
	}

	@Test
	public void declineBackOrEndClosesTheCallScreen() {
		PickCall declined = ring();
		declined.findViewById(R.id.imageView_decline_fcas).performClick();
		assertTrue(declined.isFinishing());
		assertFalse(declined.mPlayer.isPlaying());

		// A second ring() schedules another call. The empty list after the back press shows that
		// no CALL alarm is left pending from either the declined or the backed-out screen.
		PickCall backed = ring();
		backed.onBackPressed();
		assertTrue(backed.isFinishing());
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// The controller is kept so the screen can be destroyed below.
		ActivityController<PickCall> ended = ringing();
		ended.get().findViewById(R.id.imageView_picphone_fcas).performClick();
		ended.get().findViewById(R.id.imageView_end_after_pick_fcas).performClick();
		assertTrue(ended.get().isFinishing());
		// the answered call's timer stops with its screen, so the looper runs dry
		ended.destroy();
		// At most 20 tasks are run. If the timer kept reposting after destroy, the looper would
		// never go idle and the assertion below would fail.
		for (int task = 0; task < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void anUnansweredCallBecomesAMissedCall() {
		PickCall call = ring();
		// Fires the CALL alarm directly instead of waiting the 50 s.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(call.isFinishing());
		// The first posted notification must be the missed call, showing the stored number as its
		// text.
		Notification missed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Missed call", missed.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("5550100", missed.extras.getString(Notification.EXTRA_TEXT));
	}

	/**
	 * Fills both fields on a new CallUtility and presses Set. Row 0 skips the delay click, which
	 * is how the validation test leaves the time unselected. The screen is returned so callers can
	 * check whether it finished.
	 */
	private CallUtility schedule(String number, String name, int row) {
		CallUtility screen = Robolectric.buildActivity(CallUtility.class).setup().get();
		((EditText) screen.findViewById(R.id.editText_for_phone_number_fcas)).setText(number);
		((EditText) screen.findViewById(R.id.editText_for_callername_fcas)).setText(name);
		if (row != 0) {
			screen.findViewById(row).performClick();
		}
		screen.findViewById(R.id.button_for_set_call_fcas).performClick();
		return screen;
	}

	/** The alarm's wall-clock time is the delay after the moment it was set, which the test brackets. */
	static void assertDelay(long before, long delay, ScheduledAlarm alarm) {
		// Example: with before = 1000 and delay = 300000, the trigger must be at least 301000 and
		// at most the current time plus 300000.
		assertTrue(alarm.getTriggerAtMs() >= before + delay);
		assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + delay);
	}

	/**
	 * Shared check for rejected input: the screen stays open and no alarm is set. It then returns
	 * the latest toast text for comparison.
	 */
	private String toastFor(CallUtility screen) {
		assertFalse(screen.isFinishing());
		assertNull(alarms.peekNextScheduledAlarm());
		return ShadowToast.getTextOfLatestToast();
	}

	/** Schedules a call, fires its alarm as Android would and opens the screen that the receiver starts. */
	private PickCall ring() {
		return ringing().get();
	}

	/**
	 * Schedules with the 15 s row, fires that alarm at once and idles the looper so the receiver's
	 * work completes. The receiver starts PickCall from outside an activity, which needs
	 * FLAG_ACTIVITY_NEW_TASK, so that flag is checked. The screen is then built from the same
	 * intent the receiver sent.
	 */
	private ActivityController<PickCall> ringing() {
		schedule("5550100", "Alice", R.id.layout15scc_fcas);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PickCall.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(PickCall.class, started).setup();
	}

	/**
	 * The timer reposts itself with no delay, so the looper never goes idle: it is stepped, a few
	 * tasks at most, until the timer's text changes.
	 */
	private static String timerAfterItsNextTick(PickCall call) {
		TextView timer = call.findViewById(R.id.textView_foruptime_fcas);
		String before = timer.getText().toString();
		// Five tasks are enough for the reposting timer to redraw. If the text never changes, the
		// old text is returned and the caller's assertion fails.
		for (int task = 0; task < 5 && timer.getText().toString().equals(before); task++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return timer.getText().toString();
	}

	/** The phone's contacts, as the contacts provider answers them, over rows that the test makes. */
	public static class Contacts extends ContentProvider {
		/**
		 * Set in onCreate. SQLiteDatabase.create(null) opens an in-memory database that lasts as
		 * long as this provider.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
			db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT, data2 INTEGER)");
			// Alice is id 7 and Bob is id 8. The phones rows hold a contact id, then number and
			// type in data1 and data2, the columns ContactsContract uses for a phone's number and
			// type.
			db.execSQL("INSERT INTO contacts VALUES (7, 'Alice'), (8, 'Bob')");
			db.execSQL("INSERT INTO phones VALUES (7, '5550100', 2), (8, '5550188', 1), (8, '5550199', 2)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A URI whose first path segment is contacts, such as the picked .../contacts/8, is
			// answered by the id in its last segment, and the caller's selection is ignored. Any
			// other URI runs the caller's own selection and args against phones.
			if (uri.getPathSegments().get(0).equals("contacts")) {
				return db.query("contacts", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, sort);
			}
			return db.query("phones", projection, selection, args, null, null, sort);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
