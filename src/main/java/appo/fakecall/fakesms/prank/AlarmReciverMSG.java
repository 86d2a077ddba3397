/*
 * On each broadcast it turns the screen on, vibrates for 900 ms, plays the default notification
 * sound once if the ringer volume is above zero, then posts a "New Message" notification that
 * opens MsgDescription. The wake lock is taken at the start of onReceive and released at its end,
 * so it covers only the synchronous work. Playback goes on after onReceive returns, and the player
 * releases itself when it completes.
 */
package appo.fakecall.fakesms.prank;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;

public class AlarmReciverMSG extends BroadcastReceiver {
	/**
	 * Player for the tone; it is released at once when the ringer volume is zero, or by its
	 * completion listener after one play.
	 */
	MediaPlayer mPlay;
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {

		PowerManager pM = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, rather than only
		// keeping it lit if it was already on.
		wakeLock = pM.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");

		wakeLock.acquire();

		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(900);
		try {
			Uri alertmsg = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			mPlay = new MediaPlayer();
			mPlay.setDataSource(context, alertmsg);

			AudioManager am = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// Only play the tone when the ringer stream is not muted
			if (am.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				mPlay.setAudioStreamType(AudioManager.STREAM_RING);
				mPlay.setLooping(false);
				mPlay.prepare();
				mPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mPlay.start();

			}
			else {
				mPlay.release();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Notify(context, "New Message");
		
		wakeLock.release();

	}

	private void Notify(Context context, String string) {
		int icona = R.drawable.message_fcns;
		long _t = System.currentTimeMillis();
		NotificationManager notifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String str_titleString = "You have new message";

		Intent notify_intent = new Intent(context, MsgDescription.class);
		notify_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent piPendingIntent = PendingIntent.getActivity(context, 0,
				notify_intent, 0);
		Notification _notification = new Notification.Builder(context).setSmallIcon(icona)
				.setTicker(string).setWhen(_t).setContentTitle(str_titleString)
				.setContentText(string).setContentIntent(piPendingIntent).getNotification();
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		_notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The fixed id 0 makes each new notification replace the previous one instead of stacking.
		notifyManager.notify(0, _notification);

	}
}
