/*
 * Fake incoming-call screen that appears over the lock screen with the stored name and number. It
 * vibrates for 2 seconds and loops the default ringtone when ring volume is above zero. It also
 * arms an alarm that broadcasts "CALL" after 50 seconds, and the receiver then closes the screen
 * and posts a "Missed call" notification. Answering stops ringing, vibration and the alarm, then
 * starts a handler-driven m:ss timer that closes the screen at five minutes. onDestroy cancels the
 * alarm and the timer, releases the player and unregisters the receiver.
 */
package appo.fakecall.fakesms.prank;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class PickCall extends Activity {

	ImageView _decline, _pick, _end, _hold_iv;
	TextView i_text, name_, no_,tcall;
	FrameLayout holdimage,uperbg;
	MediaPlayer mPlayer;
	/**
	 * Uptime at the moment of answering; call_timer subtracts it to get the elapsed time.
	 */
	private long t_total = 0L;
	private Handler mhandler = new Handler();
	long millistime = 0L;
	/**
	 * Stays 0 in this class, so the displayed time equals millistime.
	 */
	long timeSwapingBuffer = 0L;
	long update_t = 0L;

	ApplicationSharedPreferenceValues applicationSharedPreferenceValues;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incomingcall_and_answer);

		applicationSharedPreferenceValues = new ApplicationSharedPreferenceValues(
				this);		

		// The window type and flags let the screen show over the keyguard, turn the display on and
		// keep it on.
		getWindow()
				.setType(
						WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow()
				.addFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(
		WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
        _decline = (ImageView) findViewById(R.id.imageView_decline_fcas);
        _end = (ImageView) findViewById(R.id.imageView_end_after_pick_fcas);
		_pick = (ImageView) findViewById(R.id.imageView_picphone_fcas);
		i_text = (TextView) findViewById(R.id.textViewincomingcall_text_fcas);
		name_ = (TextView) findViewById(R.id.textView_nameset_fcas);
		no_ = (TextView) findViewById(R.id.textView_phonenumberset_fcas);
		tcall=(TextView)findViewById(R.id.textView_foruptime_fcas);
		uperbg=(FrameLayout) findViewById(R.id.layout_upercoler_fcas);
		holdimage = (FrameLayout) findViewById(R.id.layout_imageholdset_fcas);

		uperbg.setBackgroundColor(Color.parseColor("#45423b"));
		Typeface typeface_one=Typeface.createFromAsset(getAssets(),"AMARANTH.OTF");
		name_.setTypeface(typeface_one);
		no_.setTypeface(typeface_one);
		i_text.setTypeface(typeface_one);
		tcall.setTypeface(typeface_one);
		
		
        name_.setText(applicationSharedPreferenceValues.getDatabaseNameStringValue());
        no_.setText(applicationSharedPreferenceValues.getDatabasePhoneStringValue());
		holdimage.setBackgroundResource(R.drawable.pic_man_fcns);
		_end.setVisibility(View.GONE);
		final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(2000);
		// The receiver is registered before startAlert, and its filter action matches the Intent
		// action used there, so the alarm's broadcast reaches it.
		registerReceiver(missed_call_receiver, new IntentFilter("CALL"));
		startAlert(50000);

		try {
			Uri alertrng = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(this, alertrng);
			
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			// The ringtone plays only when the ring stream volume is not zero; the vibration above
			// runs either way.
			if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				mPlayer.setLooping(true);
				mPlayer.prepare();
				mPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// on pick button click
		_pick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                
				_pick.setVisibility(View.GONE);
				_decline.setVisibility(View.GONE);
				i_text.setVisibility(View.INVISIBLE);
				_end.setVisibility(View.VISIBLE);
				holdimage.setBackgroundResource(R.drawable.pic_man_hold_fcns);
				uperbg.setBackgroundColor(Color.parseColor("#687e1c"));
				mPlayer.stop();
				vibrator.cancel();
				// The start time is recorded before the timer is posted, so the first tick shows
				// 0:00.
				t_total = SystemClock.uptimeMillis();
				// Cancels the pending alarm so the missed-call receiver does not fire after
				// answering.
				stopAlarm();
				mhandler.postDelayed(call_timer, 0);

			}
		});

		// on decline click
		_decline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mPlayer.stop();
				finish();
				vibrator.cancel();
			}
		});

		// on end button click

		_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
		           mPlayer.stop();
				   finish();
			}
		});

	}

	/**
	 * Default back handling finishes the screen, and the steps after it stop ringing and cancel
	 * the alarm so no missed-call notification follows.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		mPlayer.stop();
		// After this, missed_call_receiver is still non-null, so onDestroy tries again and the try
		// block absorbs the second unregister.
		unregisterReceiver(missed_call_receiver);
		stopAlarm();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopAlarm();
		mhandler.removeCallbacks(call_timer);
		mPlayer.release();
		// the receiver may already be unregistered by onBackPressed
		if (missed_call_receiver != null) {
			try {
				unregisterReceiver(missed_call_receiver);
				missed_call_receiver=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Posts an auto-cancelling notification titled "Missed call" with the message as its text. The
	 * fixed id 0 makes each new one replace the previous one.
	 */
	private void displayNoti(Context context, String message) {

		int app_icon = R.drawable.misscall_fcns;
		long _timestamp;
		String str_title;

		_timestamp = System.currentTimeMillis();

		final NotificationManager notifyManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);

		str_title = "Missed call";

		final Intent notify_intent = new Intent();
		notify_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		final PendingIntent pi = PendingIntent.getActivity(context, 0,
				notify_intent, 0);
		final Notification _notification = new Notification.Builder(context).setSmallIcon(app_icon)
				.setTicker(message).setWhen(_timestamp).setContentTitle(str_title)
				.setContentText(message).setContentIntent(pi).getNotification();
		_notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notifyManager.notify(0, _notification);
	}

	/**
	 * Example: 125300 ms elapsed gives secs 125, then mins 2 and secs 5, shown as "2:05".
	 */
	private Runnable call_timer = new Runnable() {

		public void run() {

			millistime = SystemClock.uptimeMillis() - t_total;

			update_t = timeSwapingBuffer + millistime;

			int secs = (int) (update_t / 1000);
			int mins = secs / 60;
			secs = secs % 60;
			tcall.setText(mins + ":" + String.format("%02d", secs));
			// Reposts itself with no delay, so it keeps running on the main thread until onDestroy
			// removes it.
			mhandler.postDelayed(this, 0);
			// The call ends once the elapsed time reaches 300000 ms (5 minutes).
			if(mins>=5)
			{
		          PickCall.this.finish();
			}

		}
	};

	/**
	 * Fired by the alarm when the call is not answered in time. It closes the screen, posts the
	 * notification with the stored phone number and stops the ringtone.
	 */
	private BroadcastReceiver missed_call_receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			PickCall.this.finish();
			displayNoti(PickCall.this.getApplicationContext(), applicationSharedPreferenceValues.getDatabasePhoneStringValue());
			mPlayer.stop();

		}

	};

	/**
	 * Sets an RTC_WAKEUP alarm at the current time plus the given milliseconds; 50000 means 50
	 * seconds. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same action and
	 * request code 0.
	 */
	public void startAlert(int time) {

		AlarmManager service_handle = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent("CALL");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT);
		service_handle.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ time, pendingIntent);

	}

	/**
	 * Builds a PendingIntent with the same action and request code as startAlert, so
	 * AlarmManager.cancel matches the alarm that was set.
	 */
	public void stopAlarm() {
		AlarmManager service_handle = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent("CALL");
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT);
		service_handle.cancel(pending);
	}
}
