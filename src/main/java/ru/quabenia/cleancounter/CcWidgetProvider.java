/*
 * Bridges the home-screen widget to the app. Each widget update passes the widget ids to
 * CcWidgetUpdateService as a started service, and the widget's click broadcast opens MainActivity.
 */
package ru.quabenia.cleancounter;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget: CcWidgetUpdateService fills the views, a tap opens the counter.
 */
public class CcWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent(context, CcWidgetUpdateService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		context.startService(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The click broadcast is set on the widget by CcWidgetUpdateService.
		if ("ru.quabenia.cleancounter.ccwidget.CLICK".equals(intent.getAction())) {
			Intent i = new Intent(context, MainActivity.class);
			// A receiver's context is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK or the start fails.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		else {
			// Any other action, the system's widget broadcasts included, goes to
			// AppWidgetProvider, which dispatches them to onUpdate and the other callbacks.
			super.onReceive(context, intent);
		}
	}
}
