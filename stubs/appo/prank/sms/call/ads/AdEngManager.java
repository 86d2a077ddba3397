/*
 * Stand-in for the ad engine, which is an outside ad service and is not rebuilt here. It keeps the
 * state that the screens hand it and logs each call; it shows no ads and uses no network.
 */
package appo.prank.sms.call.ads;

import android.content.Context;
import android.util.Log;

public class AdEngManager {
	private static final String TAG = "AdEngManager";
	private static AdEngManager instance;

	private boolean background;
	private boolean showAds;
	private boolean running;

	public static synchronized AdEngManager getAdInstance(Context context) {
		if (instance == null) {
			instance = new AdEngManager();
		}
		return instance;
	}

	public void isBackground(boolean background) {
		this.background = background;
		Log.i(TAG, "background " + background);
	}

	public void showAds(boolean show) {
		showAds = show;
		Log.i(TAG, "showAds " + show);
	}

	public void resumeAdEng() {
		Log.i(TAG, "resume, running " + running + ", background " + background + ", showAds " + showAds);
	}

	public void startAdEngine() {
		running = true;
		Log.i(TAG, "start");
	}

	public void stopAdsNow() {
		running = false;
		Log.i(TAG, "stop");
	}
}
