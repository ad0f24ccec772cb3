/*
 * Starts MainActivity_Battery on every broadcast it receives, first setting the static dangsac
 * flag to 1.
 */
package epic.app.cleaner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class openoncharging extends BroadcastReceiver {
    public static int dangsac=0;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent i = new Intent(context,MainActivity_Battery.class);
        // A receiver's context is not an activity, so starting one needs a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dangsac=1;
        context.startActivity(i);
    }
}
