/*
 * Lets the user type a message text and a sender name, pick one of ten delays from 15 seconds to 2
 * hours, and schedule a one-shot broadcast to AlarmReciverMSG after that delay. Each delay row's
 * click handler checks its own toggle, clears the other nine and records a code from 1 to 10 in
 * select_t. The set button reads both fields into static strings and saves them joined by "@@" in
 * ApplicationSharedPreferenceValues. It then maps select_t to seconds, passes them to startAlert
 * and closes the activity. onResume and onPause switch the AdEngManager instance between
 * foreground and background.
 */
package appo.fakecall.fakesms.prank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import appo.prank.sms.call.ads.AdEngManager;

/**
 * Screen state lives in instance fields filled in onCreate; the click handlers registered there
 * read and write these fields on the UI thread.
 */
public class SMS_Utility extends Activity {
	EditText _msg, _sender_name;
	Button _msgButton;
	// index of the chosen delay, 0 while none is selected
	private int select_t=0;
	/**
	 * Delay in seconds worked out by the set button, e.g. 300 when select_t is 5; startAlert
	 * truncates it to int.
	 */
	float t_sms;
	/**
	 * Static, so the last texts entered stay reachable through the class after this activity
	 * finishes; overwritten on every press of the set button, even when validation then fails.
	 */
	public static String msg_text;
	public static String msg_name;
	/**
	 * Ten toggles beside the delay rows; they only display the selection, while select_t holds the
	 * value the set button uses.
	 */
	ToggleButton s15,s30,m1,m2,m5,m10,m20,m30,h1,h2;
	/**
	 * Clickable rows that wrap the toggles; the selection listeners are attached to these rows,
	 * not to the toggles.
	 */
	LinearLayout _15s,_30s,_1m,_2m,_5m,_10m,_20m,_30m,_1h,_2h;
	/**
	 * Created in onCreate, so the set button and startAlert depend on onCreate having run first.
	 */
	ApplicationSharedPreferenceValues applicationSharedPreferenceValues;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fake_sms_activity);
		_msg=(EditText)findViewById(R.id.editText_for_msg_fcas);
		_sender_name=(EditText)findViewById(R.id.name_of_msg_sender);
		_msg.setHint("Type message.....");
		_sender_name.setHint("Name");
		_msgButton=(Button)findViewById(R.id.button_set_SMS_prank_fcas);
		TextView selecttimeTextView=(TextView)findViewById(R.id.te_fcas);
		TextView fakesmsTextView=(TextView)findViewById(R.id.textView_fakeSMStext_fcas);
		// createFromAsset loads the font file from the APK assets folder and throws if the file is
		// absent.
		Typeface tf = Typeface.createFromAsset(getAssets(), "AMARANTH.OTF");
		 selecttimeTextView.setTypeface(tf);
		 fakesmsTextView.setTypeface(tf);
		applicationSharedPreferenceValues=new ApplicationSharedPreferenceValues(SMS_Utility.this);
		
		_15s=(LinearLayout)findViewById(R.id.layout15s_fcas);
		_30s=(LinearLayout)findViewById(R.id.layout30s_fcas);
		_1m=(LinearLayout)findViewById(R.id.layout1m_fcas);
		_2m=(LinearLayout)findViewById(R.id.layout2m_fcas);
		_5m=(LinearLayout)findViewById(R.id.layout5m_fcas);
		_10m=(LinearLayout)findViewById(R.id.layout10m_fcas);
		_20m=(LinearLayout)findViewById(R.id.layout20m_fcas);
		_30m=(LinearLayout)findViewById(R.id.layout30m_fcas);
		_1h=(LinearLayout)findViewById(R.id.layout1h_fcas);
		_2h=(LinearLayout)findViewById(R.id.layout2h_fcas);
		
		s15=(ToggleButton)findViewById(R.id.ToggleButton15_fcas);
		s30=(ToggleButton)findViewById(R.id.ToggleButton30s_fcas);
		m1=(ToggleButton)findViewById(R.id.ToggleButton1m_fcas);
		m2=(ToggleButton)findViewById(R.id.ToggleButton2m_fcas);
		m5=(ToggleButton)findViewById(R.id.ToggleButton5m_fcas);
		m10=(ToggleButton)findViewById(R.id.toggleButton10m_fcas);
		m20=(ToggleButton)findViewById(R.id.toggleButton20m_fcas);
		m30=(ToggleButton)findViewById(R.id.toggleButton30m_fcas);
		h1=(ToggleButton)findViewById(R.id.toggleButton1h_fcas);
		h2=(ToggleButton)findViewById(R.id.toggleButton2h_fcas);
		
		
		// Each row handler checks only its own toggle and clears the other nine, so at most one
		// delay appears selected, then stores its code: 1 for 15 s up to 10 for 2 h, in the same
		// order as the layouts.
		_15s.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				s15.setChecked(true);
				s30.setChecked(false);
				m1.setChecked(false);
				m2.setChecked(false);
				m5.setChecked(false);
				m10.setChecked(false);
				m20.setChecked(false);
				m30.setChecked(false);
				h1.setChecked(false);
				h2.setChecked(false);
				select_t=1;
			}
		});
		_30s.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				s15.setChecked(false);
				s30.setChecked(true);
				m1.setChecked(false);
				m2.setChecked(false);
				m5.setChecked(false);
				m10.setChecked(false);
				m20.setChecked(false);
				m30.setChecked(false);
				h1.setChecked(false);
				h2.setChecked(false);
				select_t=2;
			}
		});
		_1m.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				s15.setChecked(false);
				s30.setChecked(false);
				m1.setChecked(true);
				m2.setChecked(false);
				m5.setChecked(false);
				m10.setChecked(false);
				m20.setChecked(false);
				m30.setChecked(false);
				h1.setChecked(false);
				h2.setChecked(false);
				select_t=3;
			}
		});
		_2m.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				s15.setChecked(false);
				s30.setChecked(false);
				m1.setChecked(false);
				m2.setChecked(true);
				m5.setChecked(false);
				m10.setChecked(false);
				m20.setChecked(false);
				m30.setChecked(false);
				h1.setChecked(false);
				h2.setChecked(false);
				select_t=4;
			}
		});
		
		_5m.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				s15.setChecked(false);
				s30.setChecked(false);
				m1.setChecked(false);
				m2.setChecked(false);
				m5.setChecked(true);
				m10.setChecked(false);
				m20.setChecked(false);
				m30.setChecked(false);
				h1.setChecked(false);
				h2.setChecked(false);
				select_t=5;
			}
		});
		_10m.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				s15.setChecked(false);
				s30.setChecked(false);
				m1.setChecked(false);
				m2.setChecked(false);
				m5.setChecked(false);
				m10.setChecked(true);
				m20.setChecked(false);
				m30.setChecked(false);
				h1.setChecked(false);
				h2.setChecked(false);
				select_t=6;
			}
		});
		_20m.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				s15.setChecked(false);
				s30.setChecked(false);
				m1.setChecked(false);
				m2.setChecked(false);
				m5.setChecked(false);
				m10.setChecked(false);
				m20.setChecked(true);
				m30.setChecked(false);
				h1.setChecked(false);
				h2.setChecked(false);
				select_t=7;
			}
		});
		_30m.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				s15.setChecked(false);
				s30.setChecked(false);
				m1.setChecked(false);
				m2.setChecked(false);
				m5.setChecked(false);
				m10.setChecked(false);
				m20.setChecked(false);
				m30.setChecked(true);
				h1.setChecked(false);
				h2.setChecked(false);
				select_t=8;
			}
		});
		_1h.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				s15.setChecked(false);
				s30.setChecked(false);
				m1.setChecked(false);
				m2.setChecked(false);
				m5.setChecked(false);
				m10.setChecked(false);
				m20.setChecked(false);
				m30.setChecked(false);
				h1.setChecked(true);
				h2.setChecked(false);
				select_t=9;
			}
		});
		_2h.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				s15.setChecked(false);
				s30.setChecked(false);
				m1.setChecked(false);
				m2.setChecked(false);
				m5.setChecked(false);
				m10.setChecked(false);
				m20.setChecked(false);
				m30.setChecked(false);
				h1.setChecked(false);
				h2.setChecked(true);
				select_t=10;
			}
		});
		_msgButton.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View arg0) {
				msg_text=_msg.getText().toString();
		        msg_name=_sender_name.getText().toString();
		        // Text and name are saved as one string with "@@" between them, and this happens
		        // before any validation, so a rejected press still overwrites the stored value.
		        applicationSharedPreferenceValues.setDatabaseSMSStringValue(msg_text+"@@"+msg_name);
				// Only the message text is required; an empty sender name is accepted. If the text
				// is empty and no delay is picked, the text check comes first, so only the "enter
				// message" toast appears.
				if(msg_text.length()!= 0 && select_t !=0){
					// Codes map to seconds by branch: for select_t 4, t_sms becomes 2*60 = 120,
					// and startAlert sets the alarm 120 000 ms after the current time.
					if(select_t==1){
						t_sms=15*1;
						startAlert(t_sms);
					}
					else if(select_t==2){
						t_sms=30*1;
						startAlert(t_sms);
						
					}
					else if(select_t==3){
						t_sms=1*60;
						startAlert(t_sms);
						
					}
					else if(select_t==4){
						t_sms=2*60;
						startAlert(t_sms);
						
					}
					
					 else if(select_t==5){
						 t_sms=5*60;
						 startAlert(t_sms);
						 
					}
					 else if(select_t==6){
							t_sms=10*60;
							startAlert(t_sms);
							
					}
					 else if(select_t==7){
							t_sms=20*60;
							startAlert(t_sms);
							
					}
					 else if(select_t==8){
							t_sms=30*60;
							startAlert(t_sms);
							
					}
					 else if(select_t==9){
							t_sms=60*60;
							startAlert(t_sms);
							
					}
					 else if(select_t==10){
							t_sms=120*60;
							startAlert(t_sms);
							
					}
					// Reached only after an alarm was scheduled; after either toast the screen
					// stays open so the user can correct the input.
					finish();
				}
				else if(msg_text.length()== 0){
					Toast.makeText(getApplicationContext(), "please enter message and name", Toast.LENGTH_LONG).show();
				}
				else if(select_t==0){
					Toast.makeText(getApplicationContext(), "please select time", Toast.LENGTH_LONG).show();
				}
			}
         });
		new Splash().Adcounter(SMS_Utility.this);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Runs after super.onResume and marks the shared ad instance as being in the foreground
		// before ads are re-enabled and resumed.
		AdEngManager.getAdInstance(this).isBackground(false);
		AdEngManager.getAdInstance(this).showAds(true);
		AdEngManager.getAdInstance(this).resumeAdEng();
	}

	@Override
	protected void onPause() {

		// Ads are flagged as backgrounded and hidden before super.onPause runs.
		AdEngManager.getAdInstance(this).isBackground(true);
		AdEngManager.getAdInstance(this).showAds(false);

		super.onPause();
	}
	@SuppressLint("NewApi")
	public void startAlert(float timeset) {
		// Truncates the float delay to whole seconds; every value the set button passes is already
		// whole, from 15 to 7200.
		int seconds=(int)timeset;
		AlarmManager servicemsg = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(this, AlarmReciverMSG.class);
		// Request code 0 with the same explicit intent means every call targets one PendingIntent;
		// FLAG_CANCEL_CURRENT cancels the previous one and creates a fresh one, so a new schedule
		// replaces any alarm still pending from this screen.
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		applicationSharedPreferenceValues.setDatabase_unuseableIntValue(1);
		// From API 19 on the exact variant is used. Below API 19, plain set is called.
		if(Build.VERSION.SDK_INT>=19){
			// seconds*1000 is computed as int; the largest delay, 7200 s, gives 7 200 000, well
			// within int range, before it is added to the long wall-clock time. RTC_WAKEUP wakes
			// the device when that time is reached.
			servicemsg.setExact(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+ (seconds* 1000), pending);
			}
			else{
			servicemsg.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + (seconds* 1000), pending);
			}
	}


}
