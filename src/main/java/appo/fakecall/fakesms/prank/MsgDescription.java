/*
 * Shows a prank SMS. It reads one stored string, splits it on "@@" into the message text and the
 * sender name, and shows both. Tapping the cancel layout closes the screen.
 */
package appo.fakecall.fakesms.prank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MsgDescription extends Activity  {

	ApplicationSharedPreferenceValues applicationSharedPreferenceValues;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The preferences helper is created before super.onCreate and is used only during
		// onCreate.
		applicationSharedPreferenceValues = new ApplicationSharedPreferenceValues(
				this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_layout);
		TextView text_msg = (TextView) findViewById(R.id.textView_final_sms_fcas);
		TextView text_name = (TextView) findViewById(R.id.textView_name_sender);
		// get sms text and sender name saved in application
		// shared preferences, joined by "@@"; -1 keeps an empty sender name
		String[] name_and_msg=applicationSharedPreferenceValues	.getDatabaseSMSStringValue().split("@@", -1);
		// The stored value must contain the separator; index 1 exists only then.
		text_msg.setText(name_and_msg[0]);
		text_name.setText(name_and_msg[1]);
		
		LinearLayout layout_cancel=(LinearLayout) findViewById(R.id._cancel_msg_fcas);
		layout_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MsgDescription.this.finish();
				
			}
		});
	}

	
}
