/*
 * Builds and publishes the widget's RemoteViews: onUpdate attaches the button's broadcast and
 * pushes the layout, and the two static helpers are shared with MyWidgetIntentReceiver.
 * pushWidgetUpdate writes the current RAM percentage on every call before updating.
 */
package epic.app.cleaner.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import epic.app.cleaner.R;
import epic.app.cleaner.util.Utils;

public class MyWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_demo);
        // add button.
        remoteViews.setOnClickPendingIntent(R.id.widget_button, buildButtonPendingIntent(context));
        pushWidgetUpdate(context, remoteViews);
    }

    public static PendingIntent buildButtonPendingIntent(Context context) {
        // initiate widget update request
        Intent intent = new Intent();
        intent.setAction("epic.app.cleaner.action.CHANGE_PICTURE");
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent
        // rather than creating new ones.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        remoteViews.setTextViewText(R.id.widget_percentRAM, Utils.percentMemoryRAMNumber(context) + "%");
        ComponentName myWidget = new ComponentName(context, MyWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Updating by ComponentName applies the same views to every placed instance of this
        // widget, not only the ids passed to onUpdate.
        manager.updateAppWidget(myWidget, remoteViews);
    }


}
