/*
 * Lets the user pick a date and a time of day in one dialog and stores them as a single string
 * preference. The dialog view is built fresh on each open and filled from Utils.getDateArr. On OK
 * the pickers are written back, Utils is told the date changed, the summary is refreshed and any
 * placed widgets are redrawn at once.
 */
package ru.quabenia.cleancounter;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

/**
 * DatePicker s DialogPreference
 */
public class DatePickerPreference extends DialogPreference {
	
	// date picker
	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	private LinearLayout mLinLay;

    public DatePickerPreference(Context context, AttributeSet attrs,
					int defStyle) {
    	// Buttons and the default value are set once here; the two shorter constructors chain into
    	// this one.
    	super(context, attrs, defStyle);

        // Initialize the positive and negative buttons
        setPositiveButtonText( android.R.string.ok );
        setNegativeButtonText( android.R.string.cancel );
        
        // Set Default value
        setDefaultValue(Utils.DEFAULT_DATE);
    }

    public DatePickerPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerPreference(Context context) {this(context, null);}

    @Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    	super.onPrepareDialogBuilder(builder);
    }
	
    /**
     * Creates date picker onto View
     */
    @Override
    protected View onCreateDialogView() {
  	
    	// New pickers are created on every open, so the fields always point at the views of the
    	// dialog currently shown.
    	mDatePicker = new DatePicker(getContext());
    	mTimePicker = new TimePicker(getContext());
    	mLinLay = new LinearLayout(getContext());
    	
    	mDatePicker.setEnabled(true);
    	mTimePicker.setEnabled(true);
    	mTimePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
    	
    	// setCalendarViewShown exists only from Honeycomb on, so the call is skipped on older
    	// systems.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
    		mDatePicker.setCalendarViewShown(false);
    	}
    	mLinLay.setOrientation(LinearLayout.VERTICAL);
    	mLinLay.setLayoutParams(new ViewGroup.LayoutParams(
      		      ViewGroup.LayoutParams.MATCH_PARENT,
      		      ViewGroup.LayoutParams.MATCH_PARENT
      		));
    	mLinLay.setGravity(Gravity.CENTER);
    	
    	mLinLay.addView(mDatePicker);
    	mLinLay.addView(mTimePicker);
    	
    	return mLinLay;
    }

    /**
     * Binds the date selected to the datepicker
     */
    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        try {
            int[] retDate = Utils.getDateArr(getContext());
            // The array is read as day, month, year, hour and minute at indices 0 to 4, while
            // updateDate takes year, month, day; any failure is swallowed and the pickers keep
            // their own initial values.
            mDatePicker.updateDate(retDate[2], retDate[1], retDate[0]);
            mTimePicker.setCurrentHour(retDate[3]);
            mTimePicker.setCurrentMinute(retDate[4]);
        } catch (Exception e) {}
    }

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) { 
    	return a.getString(index); 
    }

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoring, a missing stored value falls back to getPickerDateTime, which gives
		// Utils.DEFAULT_DATE_TIME while no pickers exist; otherwise the declared default is stored
		// as is.
		persistString(restoreValue ? this.getPersistedString(getPickerDateTime()) : (String) defaultValue);
	}
	
    /**
     * Called when dialog is closed, if positive clicked, save the keys
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A null date picker means no dialog view was built, so nothing is saved.
        if (positiveResult && mDatePicker != null) {

			persistString(getPickerDateTime());

            Utils.dateIsChanged(); // set counter update flag

            Toast.makeText(getContext(), getContext().getString(R.string.saved)+": "
            		+Utils.getHumanDate(getContext()), Toast.LENGTH_SHORT).show();

			setSummary(Utils.getHumanDateTimeString(getContext()));
			// update widgets
			onSaveUpdateWidget();

        }
    }

    
    protected void onSaveUpdateWidget(){
    	// update widget start
		try {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
			ComponentName componentName = new ComponentName(getContext(), CcWidgetProvider.class);
			int [] mAppWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
			 
			// With no widget of this provider placed, nothing is redrawn; otherwise onUpdate of a
			// new provider instance runs directly, and any error is ignored.
			if(mAppWidgetIds.length > 0){
            	CcWidgetProvider cwp = new CcWidgetProvider();
				cwp.onUpdate(getContext(), appWidgetManager, mAppWidgetIds);
			}		 
        } catch (Exception e) {}
    }
    
    private String getPickerDateTime(){

    	if(mDatePicker != null && mTimePicker != null){
    	  // Fields are joined without padding and the month stays zero-based, so the fifth day of
    	  // the third month at 14:07 is stored as 5.2.<year> 14:7.
    	  return mDatePicker.getDayOfMonth() + "." + mDatePicker.getMonth() + "." + mDatePicker.getYear()
    			  + " " + mTimePicker.getCurrentHour() + ":" + mTimePicker.getCurrentMinute();
    	}

    	return Utils.DEFAULT_DATE_TIME;
	}

    /**
     * Builds the text from Utils on each call instead of returning a stored summary.
     */
    public CharSequence getText() {
        // returns summary
    	return Utils.getHumanDateTimeString(getContext());
    }
    
}
