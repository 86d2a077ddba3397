/*
 * Stand-in for the ad helper's two calls; the interstitial ad it stands for is part of the outside
 * ad service, which is not rebuilt here. It only logs.
 */
package appo.fakecall.fakesms.prank;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Splash {
	private static final String TAG = "Splash";

	public void Adcounter(Context context) {
		Log.i(TAG, "screen counted: " + context.getClass().getSimpleName());
	}

	public void ShowInterstitalBegining(Activity activity) {
		Log.i(TAG, "interstitial at start: " + activity.getClass().getSimpleName());
	}
}
