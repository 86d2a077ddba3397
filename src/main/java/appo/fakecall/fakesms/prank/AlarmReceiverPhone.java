/*
 * Launches the PickCall screen when the alarm scheduled by CallUtility.startAlert fires, adding
 * FLAG_ACTIVITY_NEW_TASK because a receiver has no activity task of its own.
 */
package appo.fakecall.fakesms.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiverPhone extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent i) {

        Intent in = new Intent(context, PickCall.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(in);
    }
}
