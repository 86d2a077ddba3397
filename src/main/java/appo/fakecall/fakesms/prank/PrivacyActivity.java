/*
 * Shows the privacy policy HTML bundled in assets inside a WebView and counts the visit with
 * Splash.Adcounter. Like HomeActivity, it marks the ad engine as foreground and enables ads on
 * resume, then marks it as background and disables ads on pause.
 */
package appo.fakecall.fakesms.prank;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import appo.prank.sms.call.ads.AdEngManager;

public class PrivacyActivity extends Activity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.privacypolicy);
		
		WebView wv=(WebView)findViewById(R.id.privacyweb);
		
		wv.loadUrl("file:///android_asset/privacypolicy.html");
		
		new Splash().Adcounter(this);
	}
	
	
	@Override
	protected void onResume() {
		
		
		//mark background false
		AdEngManager.getAdInstance(this).isBackground(false);

		AdEngManager.getAdInstance(this).showAds(true);
		AdEngManager.getAdInstance(this).resumeAdEng();

		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		//mark background true
		AdEngManager.getAdInstance(this).isBackground(true);
		//on pause. make ads background.. don't show ads

		AdEngManager.getAdInstance(this).showAds(false);
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	
}
