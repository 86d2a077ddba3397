/*
 * Screen for scheduling a fake incoming call: the user types or picks a caller name and number,
 * chooses one of ten delays and presses the call button. The press saves the name and number
 * through ApplicationSharedPreferenceValues. If all three inputs are present, it converts the
 * chosen option to seconds, registers an RTC_WAKEUP alarm that fires AlarmReceiverPhone, and
 * closes the activity. The contact picker fills both text fields from the Contacts provider
 * through onActivityResult. onResume switches ads on and onPause switches them off.
 */
package appo.fakecall.fakesms.prank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import appo.prank.sms.call.ads.AdEngManager;

public class CallUtility extends Activity {
    /**
     * Tappable rows for the ten delay options; each row's listener updates the toggles and
     * selectedTime.
     */
    LinearLayout _15s, _30s, _1m, _2m, _5m, _10m, _20m, _30m, _1h, _2h;
    Button button_call, button_pick_c;
    EditText phn_n, _name;
    /**
     * Public and static, so other classes can read the last entered number and name after this
     * activity finishes; they are overwritten on every call-button press, even when validation
     * then fails.
     */
    static public String no_text, name_text;
    /**
     * Delay in seconds, kept as a float; startAlert truncates it to an int.
     */
    float timetocall;
    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    private static final int REQ_PICK_CONTACTS = 1;
    /**
     * Contact _ID read from the picked URI and bound as the selection argument of the
     * mobile-number query.
     */
    private String ID_cnct;
    /**
     * Option code 1 to 10 set by the row listeners; 0 means no delay has been chosen and blocks
     * scheduling.
     */
    private int selectedTime = 0;
    private Uri uri_cnt;
    ApplicationSharedPreferenceValues applicationSharedPreferenceValues;
    /**
     * These toggles only display the choice; no listener is attached to them here, so only a tap
     * on a row changes selectedTime.
     */
    ToggleButton s15, s30, m1, m2, m5, m10, m20, m30, h1, h2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_call_actvty);
        phn_n = (EditText) findViewById(R.id.editText_for_phone_number_fcas);
        _name = (EditText) findViewById(R.id.editText_for_callername_fcas);
        phn_n.setHint("Mobile No...");
        _name.setHint("Name");

        button_call = (Button) findViewById(R.id.button_for_set_call_fcas);
        button_pick_c = (Button) findViewById(R.id.button_pick_contact_fcas);

        TextView _text = (TextView) findViewById(R.id.textView_fake_call_text_fcas);
        TextView selecttimeTextView = (TextView) findViewById(R.id.te2_fcas);

        // The font file must be present in the app's assets; only the two labels below use it.
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "AMARANTH.OTF");
        _text.setTypeface(typeface);
        selecttimeTextView.setTypeface(typeface);

        _15s = (LinearLayout) findViewById(R.id.layout15scc_fcas);
        _30s = (LinearLayout) findViewById(R.id.layout30scc_fcas);
        _1m = (LinearLayout) findViewById(R.id.layout1mcc_fcas);
        _2m = (LinearLayout) findViewById(R.id.layout2mcc_fcas);
        _5m = (LinearLayout) findViewById(R.id.layout5mcc_fcas);
        _10m = (LinearLayout) findViewById(R.id.layout10mcc_fcas);
        _20m = (LinearLayout) findViewById(R.id.layout20mcc_fcas);
        _30m = (LinearLayout) findViewById(R.id.layout30mcc_fcas);
        _1h = (LinearLayout) findViewById(R.id.layout1hcc_fcas);
        _2h = (LinearLayout) findViewById(R.id.layout2hcc_fcas);

        s15 = (ToggleButton) findViewById(R.id.ToggleButton15cc_fcas);
        s30 = (ToggleButton) findViewById(R.id.ToggleButton30scc_fcas);
        m1 = (ToggleButton) findViewById(R.id.ToggleButton1mcc_fcas);
        m2 = (ToggleButton) findViewById(R.id.ToggleButton2mcc_fcas);
        m5 = (ToggleButton) findViewById(R.id.ToggleButton5mcc_fcas);
        m10 = (ToggleButton) findViewById(R.id.toggleButton10mcc_fcas);
        m20 = (ToggleButton) findViewById(R.id.toggleButton20mcc_fcas);
        m30 = (ToggleButton) findViewById(R.id.toggleButton30mcc_fcas);
        h1 = (ToggleButton) findViewById(R.id.toggleButton1hcc_fcas);
        h2 = (ToggleButton) findViewById(R.id.toggleButton2hcc_fcas);


        // Shared by the call button's listener and startAlert, so it is created here before either
        // can run.
        applicationSharedPreferenceValues = new ApplicationSharedPreferenceValues(
                this);


        // Each of the ten row listeners checks its own toggle, unchecks the other nine and records
        // its option code; adding an option means updating every listener and the seconds table in
        // the call button's handler.
        _15s.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
                selectedTime = 1;
            }
        });
        _30s.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
                selectedTime = 2;
            }
        });
        _1m.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
                selectedTime = 3;
            }
        });
        _2m.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
                selectedTime = 4;
            }
        });
        _5m.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
                selectedTime = 5;
            }
        });
        _10m.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
                selectedTime = 6;
            }
        });
        _20m.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
                selectedTime = 7;
            }
        });
        _30m.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
                selectedTime = 8;
            }
        });
        _1h.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
                selectedTime = 9;
            }
        });
        _2h.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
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
                selectedTime = 10;
            }
        });
        // Inputs are checked in the order number, name, delay, and only the first missing one is
        // reported. Example: option 5 sets timetocall to 300, so the alarm fires five minutes
        // after the press.
        button_call.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                no_text = phn_n.getText().toString();
                name_text = _name.getText().toString();
                // Name and number are saved before validation, so an incomplete press still
                // replaces the stored values.
                applicationSharedPreferenceValues
                        .setDatabasePhoneStringValue(no_text);
                applicationSharedPreferenceValues
                        .setDatabaseNameStringValue(name_text);
                // Only length is tested, so input made of spaces counts as present.
                if (no_text.length() != 0 && name_text.length() != 0
                        && selectedTime != 0) {
                    // Delay in seconds for the selected option
                    if (selectedTime == 1) {
                        timetocall = 15;
                        startAlert(timetocall);
                    } else if (selectedTime == 2) {
                        timetocall = 30;
                        startAlert(timetocall);
                    } else if (selectedTime == 3) {
                        timetocall = 60;
                        startAlert(timetocall);
                    } else if (selectedTime == 4) {
                        timetocall = 120;
                        startAlert(timetocall);
                    } else if (selectedTime == 5) {
                        timetocall = 300;
                        startAlert(timetocall);
                    } else if (selectedTime == 6) {
                        timetocall = 600;
                        startAlert(timetocall);
                    } else if (selectedTime == 7) {
                        timetocall = 1200;
                        startAlert(timetocall);
                    } else if (selectedTime == 8) {
                        timetocall = 1800;
                        startAlert(timetocall);
                    } else if (selectedTime == 9) {
                        timetocall = 3600;
                        startAlert(timetocall);
                    } else if (selectedTime == 10) {
                        timetocall = 7200;
                        startAlert(timetocall);
                    }
                    // Closing the screen does not cancel the call, because AlarmManager holds the
                    // pending intent, not this activity.
                    finish();
                } else if (no_text.length() == 0)
                    Toast.makeText(getApplicationContext(),
                            "please enter phone number ", Toast.LENGTH_LONG)
                            .show();
                else if (name_text.length() == 0)
                    Toast.makeText(getApplicationContext(),
                            "please enter caller name ", Toast.LENGTH_LONG)
                            .show();
                else if (selectedTime == 0)
                    Toast.makeText(getApplicationContext(), "please select time",
                            Toast.LENGTH_LONG).show();
            }
        });

        button_pick_c.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pickContact(v);

            }
        });
        new Splash().Adcounter(CallUtility.this);

    }

    @Override
    protected void onResume() {
        AdEngManager.getAdInstance(this).isBackground(false);
        AdEngManager.getAdInstance(this).showAds(true);
        super.onResume();
        AdEngManager.getAdInstance(this).resumeAdEng();
    }

    @Override
    protected void onPause() {
        AdEngManager.getAdInstance(this).isBackground(true);
        AdEngManager.getAdInstance(this).showAds(false);
        super.onPause();
    }

    /**
     * The NewApi lint warning is suppressed because setExact, added in API 19, is called only
     * behind the SDK_INT check below.
     */
    @SuppressLint("NewApi")
    public void startAlert(float timeset) {
        // Every option is a whole number of seconds, so the cast loses nothing. Example: 7200
        // becomes 7,200,000 ms in the int product below, well inside int range, before it is added
        // to the long current time.
        int seconds = (int) timeset;

        AlarmManager service = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiverPhone.class);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for this
        // receiver, so a new scheduling replaces a fake call that is still pending.
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // From API level 19 on setExact is used, because plain set() may be batched and
        // delivered late there.
        if (Build.VERSION.SDK_INT >= 19)
            service.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + (seconds * 1000), pending);

        else
            service.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + (seconds * 1000), pending);

        // Stores 2 under the unuse key after each scheduling; until this first runs,
        // getDatabase_unuseableIntValue returns 1.
        applicationSharedPreferenceValues.setDatabase_unuseableIntValue(2);
    }

    /**
     * Opens the system contact picker; the chosen contact comes back to onActivityResult under
     * REQ_PICK_CONTACTS. The view argument is not used.
     */
    public void pickContact(View btnSelectContact) {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI),
                REQ_PICK_CONTACTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, with a result other than RESULT_OK, leaves both fields unchanged.
        if (requestCode == REQ_PICK_CONTACTS && resultCode == RESULT_OK) {
            // The picked contact URI is kept in a field because ConName and ConNumber both query
            // it.
            uri_cnt = data.getData();
            // The two lookups are separate queries on the same URI and set different fields.
            ConName();
            ConNumber();

        }
    }

    /**
     * Finds the number in two steps: it reads the contact's _ID from the picked URI, then queries
     * the phone data table for that contact's rows of type TYPE_MOBILE. With several mobile
     * numbers only the first row is used; with none, numberString stays null and the number field
     * ends up empty.
     */
    private void ConNumber() {
        String numberString = null;

        Cursor curIDCursor = getContentResolver().query(uri_cnt,
                new String[]{ContactsContract.Contacts._ID}, null, null, null);
        // If the picked URI returns no row, ID_cnct keeps its value from an earlier pick, or null
        // if there was none.
        if (curIDCursor.moveToFirst())
            ID_cnct = curIDCursor
                    .getString(curIDCursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
        curIDCursor.close();

        // Look up the contact's mobile number
        Cursor curPhoneCursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DATA},
                Phone.CONTACT_ID + " = ? AND " + Phone.TYPE + " = "
                        + Phone.TYPE_MOBILE, new String[]{ID_cnct}, null);

        if (curPhoneCursor.moveToFirst()) {
            numberString = curPhoneCursor.getString(curPhoneCursor
                    .getColumnIndex(Phone.DATA));
        }

        curPhoneCursor.close();

        phn_n.setText(numberString);

    }

    /**
     * Reads DISPLAY_NAME from the first row of the picked contact URI, querying all columns; an
     * empty result leaves Name null, which empties the name field.
     */
    private void ConName() {
        String Name = null;
        Cursor cursor = getContentResolver().query(uri_cnt, null, null, null,
                null);
        if (cursor.moveToFirst())
            Name = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        cursor.close();

        _name.setText(Name);
    }


}
