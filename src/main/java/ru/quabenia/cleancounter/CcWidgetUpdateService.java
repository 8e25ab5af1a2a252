/*
 * Rebuilds the widget views for the ids carried in the starting intent from the period array that
 * Utils returns, then stops itself. The first element picks between a static phrase and a running
 * chronometer, the other elements choose an anniversary note or a highlight colour, and a click on
 * the widget sends a broadcast.
 */
package ru.quabenia.cleancounter;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

@TargetApi(5)
public class CcWidgetUpdateService extends Service {

	public static final Class<CcWidgetProvider> PROV_CLASS = CcWidgetProvider.class; 

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	     
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
	    //Trying to get ids from intent extras
	    int[] allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

	    Context ctxt = getApplicationContext();
        int[] per = Utils.getPeriodArr(ctxt);
        // Chronometer bases use the elapsedRealtime clock, so moving the base back by per[9]
        // seconds makes the display start at that value; per[9] = 3600 shows 1:00:00 and keeps
        // counting up.
        long base = (SystemClock.elapsedRealtime() - (per[9] * 1000) );
		
	    RemoteViews remoteViews = new RemoteViews(ctxt.getPackageName(), R.layout.cc_widget_layout);
	  
	    // дата ещё не наступила: скрываем часы и показываем фразу
	    if(per[0] > 0){
	    	remoteViews.setViewVisibility(R.id.chronometer1, View.GONE);

	    	remoteViews.setViewVisibility(R.id.celebr, View.VISIBLE);
			remoteViews.setTextViewText(R.id.celebr, getText(R.string.will_use));
			
	    }else{
	    	// годовщина
	    	if(per[1] <= 0 && (per[3] >= 1 || per[2] >= 1)){
	    		
	    		// Reached when the day part is zero or less while at least one full month or year
	    		// has passed.
	    		remoteViews.setViewVisibility(R.id.celebr, View.VISIBLE);
	    		remoteViews.setTextViewText(R.id.celebr, ctxt.getResources().getString(R.string.anniversary)+"!");

	    	} else{
	    		
	    		remoteViews.setViewVisibility(R.id.celebr, View.GONE);
	    		
	    		// Under one month in total the period label gets the highlight colour.
	    		if (per[3] < 1 && per[2] < 1){
	    			// меньше месяца
	    			remoteViews.setTextColor(R.id.period, ctxt.getResources().getColor(R.color.hello_color));
	    		}
	    		
	    	}
	    	
	    	remoteViews.setViewVisibility(R.id.chronometer1, View.VISIBLE);
			remoteViews.setChronometer(R.id.chronometer1, base, null, true);
			
	    }

		remoteViews.setTextViewText(R.id.period, Utils.getPeriodStrFromArr(ctxt, per));

		// обработать клик по виджету
		Intent clickintent = new Intent("ru.quabenia.cleancounter.ccwidget.CLICK");
		// Request code 0 and no flags, so each run asks for a pending broadcast with the same
		// fixed action.
		PendingIntent pendingIntentClick = PendingIntent.getBroadcast(ctxt, 0, clickintent, 0);
		remoteViews.setOnClickPendingIntent(R.id.ll, pendingIntentClick);
		
	    // Update the widget via the service
	    appWidgetManager.updateAppWidget(allWidgetIds, remoteViews);
	    
	    // The service does one pass per start and ends right after pushing the views.
	    stopSelf();
	   
	    return super.onStartCommand(intent, flags, startId);
	}


}
