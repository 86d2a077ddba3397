/*
 * Main menu of the prank app: its buttons open the fake-call setup, the fake-SMS setup, a help
 * dialog, a share chooser and the privacy screen. Acceptance of the privacy policy is stored as a
 * boolean in the "privacypolicy" preferences. Until it is set, a dialog that cannot be cancelled
 * is shown, and the interstitial and the AdEngManager engine start only after acceptance. The
 * lifecycle callbacks tell AdEngManager whether this screen is in the foreground, so ads are shown
 * only while it is visible. Pressing back opens an exit dialog instead of closing the screen.
 */
package appo.fakecall.fakesms.prank;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import appo.prank.sms.call.ads.AdEngManager;

public class HomeActivity extends Activity {

	/**
	 * Looked up once in onCreate, where each button gets its click listener.
	 */
	Button _Call, _SMS, _help, _share,privacy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);

		_Call = (Button) findViewById(R.id.button_for_fake_call_fcas);
		_SMS = (Button) findViewById(R.id.button_for_fake_sms_fcas);
		_help = (Button) findViewById(R.id.button_for_help_fcas);
		_share = (Button) findViewById(R.id.button_for_share_app_fcas);
		privacy = (Button) findViewById(R.id.button_for_privacy);

		TextView mainViewTextView = (TextView) findViewById(R.id.textView_header_mainacty_fcas);

		TextView mainhelpTextView = (TextView) findViewById(R.id.textViewmkhelp_fcas);

		TextView maincallTextView = (TextView) findViewById(R.id.textView_mkcl_fcas);

		TextView mainsmsTextView = (TextView) findViewById(R.id.textView_mksms_fcas);

		TextView mainshareTextView = (TextView) findViewById(R.id.textViewmksh_fcas);

		// One typeface is loaded from assets and shared by all five header labels.
		Typeface typeface = Typeface.createFromAsset(getAssets(),"AMARANTH.OTF");
		mainViewTextView.setTypeface(typeface);
		maincallTextView.setTypeface(typeface);
		mainhelpTextView.setTypeface(typeface);
		mainshareTextView.setTypeface(typeface);
		mainsmsTextView.setTypeface(typeface);

		_Call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(HomeActivity.this, CallUtility.class);
				startActivity(intent);
			}
		});

		_SMS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(HomeActivity.this, SMS_Utility.class);
				startActivity(intent);
			}
		});

		_help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String help = "Fake call and SMS is a prank application.you can easily prank with your friends.It is simple to prank with your friends.  For call prank you can  press 'Fake call' button and enter your phone number and name.  (you can also pick a contact from your phone contact list). After that you can select time from list and press 'Fake call' button. After selected time the call is coming on you phone. "
						+ "For SMS prank you can press 'Fake SMS ' button and type a message into message box and select time for SMS prank ,after selected time message notification is show on notification bar. Have a fun!!!  ";

				// A new help dialog is built on every click. Its layout must contain body_fcas and
				// save_dismis_fcas, or the lookups return null and the calls below throw.
				final Dialog _dialog_help = new Dialog(HomeActivity.this);
				_dialog_help.setContentView(R.layout.help);
				_dialog_help.setTitle("Help");

				TextView texthelp = (TextView) _dialog_help.findViewById(R.id.body_fcas);
				_dialog_help.getWindow().setBackgroundDrawableResource(R.drawable.color_dialogs);

				Button canceldialog = (Button) _dialog_help.findViewById(R.id.save_dismis_fcas);

				texthelp.setText(help);

				canceldialog.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						_dialog_help.dismiss();
					}
				});
				// now Show your custom dialogue box
				_dialog_help.show();

			}
		});

		_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String urlapp = "https://play.google.com/store/apps/details?id=appo.fakecall.fakesms.prank";
				// Sends plain text holding the store link, and the chooser lets the user pick the
				// target app each time.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "Hey checkout 'Fake call and SMS' from here \n" + urlapp);
				startActivity(Intent.createChooser(intent, "Select"));
			}
		});

		privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this,PrivacyActivity.class));
			}
		});

		// isPrivacyChecked also writes false under the key on the very first launch. Ads start
		// here only when acceptance was stored earlier; on first acceptance the accept button
		// starts them instead.
		if(!isPrivacyChecked())
		{
			showPrivacyDialog();
		}
		else	{
			new Splash().ShowInterstitalBegining(this);
			AdEngManager.getAdInstance(this).startAdEngine();
			
		}
	}

	/**
	 * Stops the ad engine when this screen is destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AdEngManager.getAdInstance(this).stopAdsNow();
		System.gc();
	}
	
	/**
	 * Each time the screen returns, it clears the background flag, re-enables ads, resumes the
	 * engine and calls Splash.Adcounter.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		//mark background false
		AdEngManager.getAdInstance(this).isBackground(false);

		AdEngManager.getAdInstance(this).showAds(true);
		AdEngManager.getAdInstance(this).resumeAdEng();
		
		new Splash().Adcounter(this);
		
	}

	/**
	 * Mirrors onResume: ads are flagged as background and disabled before the activity pauses.
	 */
	@Override
	protected void onPause()
	{
		//mark background true
		AdEngManager.getAdInstance(this).isBackground(true);
		//on pause. make ads background.. don't show ads

		AdEngManager.getAdInstance(this).showAds(false);
		super.onPause();

	}

	/**
	 * Replaces the default back action with a dialog. The button with id exit_fcas only dismisses
	 * the dialog, exit_cancel_fcas finishes the activity, and rateus_fcas opens the store page
	 * through ACTION_VIEW.
	 */
	@Override
	public void onBackPressed() {

		final Dialog dialog_back = new Dialog(this, R.style.customDialog_fcas);
		dialog_back.setContentView(R.layout.exitdialog);

		TextView tx = (TextView) dialog_back.findViewById(R.id.body_fcas);
		tx.setText("Are you sure you want to exit this application ?");

		Button exit = (Button) dialog_back.findViewById(R.id.exit_fcas);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog_back.dismiss();
			}
		});

		Button rateus = (Button) dialog_back.findViewById(R.id.rateus_fcas);
		rateus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse("https://play.google.com/store/apps/details?id=appo.fakecall.fakesms.prank"));
				startActivity(in);
			}
		});

		Button cancel = (Button) dialog_back.findViewById(R.id.exit_cancel_fcas);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is still dismissed after finish so its window is not left attached to
				// a closing activity.
				finish();
				dialog_back.dismiss();
			}
		});

		dialog_back.show();
	}

	
	
	// method for show apps privacy policy using html. 
		private void showPrivacyDialog()
		{
			// The dialog ignores touches outside it and cancel requests, so it closes only through
			// the accept button; the key listener below also consumes the back key.
			final Dialog dialog=new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.privacy_dialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			
			WebView wv=(WebView) dialog.findViewById(R.id.privacyweb);
			wv.loadUrl("file:///android_asset/privacypolicy.html");
			
			
			final ScrollView sv=(ScrollView) dialog.findViewById(R.id.privacy_scroll);
			// One second after the dialog is built, the policy scroll view is nudged slightly
			// down.
			Handler handler=new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// getTop is the view's offset in its parent, so the target is that offset plus
					// 20 pixels.
					sv.smoothScrollTo(0, sv.getTop() + 20);
					
				}
			}, 1000);
			
			Button acceptButton=(Button) dialog.findViewById(R.id.privacyaccept);
			
			
			acceptButton.setOnClickListener(new View.OnClickListener() {
				
				// The flag is read again before it is set, so the interstitial and the ad engine
				// start only on the first acceptance.
				@Override
				public void onClick(View v) {
					
					// only at first time show splash interstial.
					
					if(!isPrivacyChecked())
					{
						new Splash().ShowInterstitalBegining(HomeActivity.this);

						AdEngManager.getAdInstance(HomeActivity.this).startAdEngine();
					}
					
					setPrivacyChecked();
					dialog.dismiss();
					
				}
			});
			
			
			// Any dismissal of the privacy dialog resumes the ad engine.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
				
					AdEngManager.getAdInstance(HomeActivity.this).resumeAdEng();
				
					
				}
			});
			
			
			// Consumes both the down and up events of the back key so the dialog stays open. On
			// the up event it opens the exit dialog on top, so the user can still leave before
			// accepting.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
					boolean ret = false;
					
					if(keyCode == KeyEvent.KEYCODE_BACK)
					{
						ret = true;
						
						if(event.getAction() == KeyEvent.ACTION_UP)
						{
							onBackPressed();
						}
						
					}
					
					return ret;
				}
			});
			
			// The window is full width and 35% of the display height; for example, a
			// 1920-pixel-tall display gives 672 pixels.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height=(int)(getWindowManager().getDefaultDisplay().getHeight() * 0.35f );
			
			dialog.show();
			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}
		
		
		/**
		 * Returns the stored flag. When the key is missing, it writes false with commit and
		 * returns false, so the key exists after the first call.
		 */
		private boolean isPrivacyChecked()
		{
			boolean ret = false;
			final String ACCEPTED ="accepted";
			
			SharedPreferences sp = getSharedPreferences("privacypolicy",  MODE_PRIVATE);
			
			if(sp.contains(ACCEPTED))
			{
				ret = sp.getBoolean(ACCEPTED, false);
			}
			else
			{
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean(ACCEPTED, false);
				edit.commit();
			}
			
			
			return ret;
		}
		
		/**
		 * Stores true with commit, so a later isPrivacyChecked in the same run reads the new
		 * value.
		 */
		private void setPrivacyChecked()
		{
			
			final String ACCEPTED ="accepted";
			
			SharedPreferences sp = getSharedPreferences("privacypolicy",  MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(ACCEPTED, true);
			edit.commit();
		}
		
}
