/*
 * Runs a clean-time counter on three screens (counter, stats and slogan), applies the colours and
 * background chosen in settings, and asks for a password when one is set. onCreate finds the views
 * and a Handler that CountTimer messages reach. Each resume checks the password first. Only once
 * it passes does the activity apply styling and call updateDisplay, which runs init (read
 * preferences, pick visibility and start or stop the timer by mScreen) and then setStrings.
 * passwordChecked is mirrored in storage through Utils so it survives recreation. A screenshot is
 * saved by an AsyncTask and then offered to a share chooser.
 */
package ru.quabenia.cleancounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MainActivity extends Activity {
	
	private TextView mDateDisplay;
	private TextView mHelloDisplay;
	private TextView mYubDisplay;
	private TextView mSloganDisplay;
	private TextView mCleanDisplay;
	private TextView mPeriodDisplay;
	private TextView mTimeText;
	private TextView mSecText;
	private TextView mStatDayVal;
	private TextView mStatHourVal;
	private TextView mStatMinVal;
	private TextView mStatSecVal;
	private TextView mStatDayText;
	private TextView mStatHourText;
	private TextView mStatMinText;
	private TextView mStatSecText;
	private LinearLayout statsLinLay;
	private RelativeLayout rootView;
	private ScrollView scrView;
	
	/**
	 * Sex value from settings, passed to Utils so the addict and clean strings match it.
	 */
	private byte mSex;
	private String mAddict;
	private String mClean;
	private String mName;
	/**
	 * Array filled by Utils.getPeriodArr. Element 0 drives mFlag, elements 9 and 7 seed the timer
	 * on screens 1 and 2, and the whole array feeds the anniversary check and the period text.
	 */
	private int[] period;
	/**
	 * True when period[0] is above zero; the clean line then shows the will_use string instead of
	 * the me/you phrase.
	 */
	private boolean mFlag;
	private CountTimer mTimer;
	private Padezh mPadezh;
	/**
	 * Current screen: 0 for the slogan screen, 1 for the counter, 2 for stats; starts on the
	 * counter and is cycled by nextScreen and prevScreen.
	 */
	private byte mScreen = 1;
	/**
	 * Result of Utils.checkForAnniversary. Above 0 shows the anniversary line, and above 12 also
	 * adds a months line to the period text.
	 */
	private int mYub = 0;
	/**
	 * Once true it stays true for this instance; saved in the instance state and written back to
	 * Utils on restore.
	 */
	private boolean passwordChecked = false;
	/**
	 * Kept so checkPassword can tell whether a password dialog is already on screen.
	 */
	private AlertDialog mPasswordDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // A fresh launch clears the stored check, which stays true when the process was killed
        // before onDestroy ran. A recreation restores it in onRestoreInstanceState.
        if(savedInstanceState == null) {
        	Utils.setPasswordChecked(this, false);
        }
        
        mPadezh = new Padezh(this);
        
        mDateDisplay = (TextView) findViewById(R.id.dateDisplay);
        mHelloDisplay = (TextView) findViewById(R.id.helloDisplay);
        mYubDisplay = (TextView) findViewById(R.id.yubDisplay);
        mSloganDisplay = (TextView) findViewById(R.id.sloganDisplay);
        mCleanDisplay = (TextView) findViewById(R.id.cleanDisplay);
        mPeriodDisplay = (TextView) findViewById(R.id.periodDisplay);
        mTimeText = (TextView) findViewById(R.id.time);
        mSecText = (TextView) findViewById(R.id.sec);
        mStatDayVal = (TextView) findViewById(R.id.dayVal);
        mStatHourVal = (TextView) findViewById(R.id.hourVal);
        mStatMinVal = (TextView) findViewById(R.id.minVal);
        mStatSecVal = (TextView) findViewById(R.id.secVal);
        mStatDayText = (TextView) findViewById(R.id.dayText);
        mStatHourText = (TextView) findViewById(R.id.hourText);
        mStatMinText = (TextView) findViewById(R.id.minText);
        mStatSecText = (TextView) findViewById(R.id.secText);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        scrView = (ScrollView) findViewById(R.id.scrollView);
        statsLinLay = (LinearLayout) findViewById(R.id.statsLinLay);
        
        // Created on the UI thread in onCreate, so handleMessage runs there and can touch views.
        // msg.what selects the action: 0 full refresh, 1 time text, 2 seconds text, 3 stats.
        Handler handler = new Handler(){
			@Override
		    public void handleMessage(Message msg) {
				 switch (msg.what){
			 		case 0:
			 			updateDisplay();
			 			break;
		 			case 1:
		 				setTimeText(msg);
		 				break;
		 			case 2:
		 				setSecText(msg);
		 				break;
		 			case 3:
		 				setStatsText(msg);
		 				break;
		 		}
		    }
		};
        // The timer only talks to the activity through this handler.
        mTimer = new CountTimer(handler);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		
		// Content is filled only after the check passes. On success, checkInputPassword calls
		// onResume again to do the refresh that was skipped here.
		checkPassword();
		if(passwordChecked){
			Utils.checkNameChanged(this);
			setBackground();
			setTextColors();
			updateDisplay();
		}
	}
	
    @Override
	protected void onStart() {
		super.onStart();
		
		// Runs before onResume, so on a first launch the welcome dialog is created before any
		// password dialog.
		checkFirstVisit();
	}
	
    @Override
	protected void onStop() {
    	super.onStop();
    	
    	// Stops ticks while hidden; the next onResume restarts the timer through updateDisplay and
    	// init, if the password check passes.
    	mTimer.stopTimer();
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Clears the stored flag so the next launch asks for the password again.
		Utils.setPasswordChecked(this, false);
	}
	
    @Override
	protected void onPause() {
		super.onPause();
	}
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putBoolean("passwordChecked", passwordChecked);
	}
	
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    // Copies the restored value back to Utils so the stored flag matches the field.
	    passwordChecked = savedInstanceState.getBoolean("passwordChecked");
	    Utils.setPasswordChecked(this, passwordChecked);
	}
    
    /**
	 * Установка фонового рисунка
	 */
	@SuppressWarnings("deprecation")
	private void setBackground(){
		// The id is either one of two special values (user image, user colour) or an index into
		// the background_res array.
		int bg_id = Utils.getBackgroundId(this);
		
		if(bg_id == this.getResources().getInteger(R.integer.bg_img_val)){//пользовательская картинка
			// The user image lives in the app's internal files directory, with separate files for
			// landscape and portrait; getOrientBgRes picks the name.
			Uri bgUri = Uri.fromFile(new File(getFilesDir(), getString(getOrientBgRes())));
			final Bitmap bitmapImage = BitmapFactory.decodeFile(bgUri.getPath());
			final Drawable bgrImage = new BitmapDrawable(bitmapImage);
			rootView.setBackgroundDrawable(bgrImage);
		}
		else if(bg_id == this.getResources().getInteger(R.integer.bg_color_val)){//пользовательский цвет фона
			rootView.setBackgroundColor(Utils.getColorPref(this, "bg_color"));
		}
		else {
			// Builds a "package:name" string from the array entry and resolves it to a resource id
			// at run time.
			rootView.setBackgroundResource(
				this.getResources().getIdentifier(
					this.getPackageName() + ":" + this.getResources().getStringArray(R.array.background_res)[bg_id], 
					null, 
					null
				)
			);
		}
	}
	
	private int getOrientBgRes(){
		return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE 
				? R.string.bg_land_filename
				: R.string.bg_port_filename;
	}
	
	private void checkPassword(){
		
		// The stored flag is read only while this instance has not passed yet. With no password
		// set, the check passes at once.
		if(!passwordChecked) {
			if(Utils.passwordIsset(this)) {
				passwordChecked = Utils.passwordChecked(this);
			}
			else {
				passwordChecked = true;
			}
		}
		
		// A dialog still open from an earlier resume is kept rather than stacked.
		if(!passwordChecked && (mPasswordDialog == null || !mPasswordDialog.isShowing())) {
			showPasswordDialog();
		}
	}
	
	private void showPasswordDialog(){
		try{
		
			final LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.dialog_password, null);

		 	final EditText inputPswd  = (EditText) view.findViewById(R.id.editTextPassword);

		 	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 	builder.setIcon(R.drawable.ic_launcher);
		 	
		 	builder.setView(view);
		 	builder.setTitle(getString(R.string.welcome));
		 	// Not cancelable, so the dialog can only be left by OK, which checks the input, or
		 	// Cancel, which closes the activity.
		 	builder.setCancelable(false);
		 	
		 	builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int which) {

	        	   checkInputPassword(inputPswd.getText().toString());
	           }
	       	});
		 	
		 	builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int which) {
	        	   finish();
	           }
	       	});
		 	
		 	mPasswordDialog = builder.show();

	 	}
		catch (Exception e) {}
	}
	
	public void checkInputPassword(String pswd) {
		// On a match, both the field and the stored flag are set, then onResume repeats the
		// refresh it skipped. A wrong entry shows the dialog again with an error message.
		if(Utils.getPasswordString(this).equals(pswd)) {
			passwordChecked = true;
			Utils.setPasswordChecked(this, true);
			onResume();
		}
		else {
			showPasswordDialog();
			Utils.showMessage(this, "Введён неверный пароль");
		}
	}
	
	/**
	 * Выход
	 * @param v
	 */
	public void mainExit(View v){
		finish();
	}
	
	/**
	 * Создание скриншота экрана
	 * @param v
	 */
	public void makeScrShot(View v){
		makeScrShot();
	}
	
	/**
	 * Проверка первого запуска
	 */
	private void checkFirstVisit(){
		if(!Utils.hasVisited(this)) {

		 	// Marked visited before the dialog is shown, so the welcome appears only once even if
		 	// it is never confirmed.
		 	Utils.setVisited(this);
		 	
		 	try {
			 	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 	builder.setIcon(R.drawable.ic_launcher);
			 	builder.setTitle(getString(R.string.welcome));
			 	builder.setCancelable(false);
			 	builder.setMessage(getString(R.string.first_time));
			 	builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) {
	            	   // Confirming the welcome opens the settings screen.
	            	   showSettings();
	               }
		       	});
			 	builder.show();
		 	}
			catch (Exception e) {}
			
		}
	}
    
    /**
     * Must run before setStrings, because setPeriodString and setSloganString only write into
     * views that this method has made visible.
     */
    protected void init(){
    	mSex = Utils.getSex(this);
    	mName = Utils.getName(this);
        mAddict = Utils.getAddict(this, mSex);
        mClean = Utils.getClean(this, mSex);
        
        period = Utils.getPeriodArr(this.getApplicationContext());

        mYub = Utils.checkForAnniversary(period);
        
        mFlag = period[0] > 0;
        
        if(mYub > 0){
        	mYubDisplay.setVisibility(View.VISIBLE);
        }
        else {
        	mYubDisplay.setVisibility(View.GONE);
        }
        
        switch (mScreen){
	        case 1:
	        	statsLinLay.setVisibility(View.GONE);
	        	mPeriodDisplay.setVisibility(View.VISIBLE);
	        	mSloganDisplay.setVisibility(View.GONE);
	        	mTimeText.setVisibility(View.VISIBLE);
		        mSecText.setVisibility(View.VISIBLE);
	        	// Counter screen: the timer starts from period[9] in mode 0 and sends time and
	        	// seconds messages for the two text views.
	        	mTimer.setTimer(period[9], mFlag, 0);
	        	mTimer.run();
	        	break;
	        case 2:
	        	statsLinLay.setVisibility(View.VISIBLE);
	        	mPeriodDisplay.setVisibility(View.GONE);
	        	mSloganDisplay.setVisibility(View.GONE);
		        mTimeText.setVisibility(View.GONE);
		        mSecText.setVisibility(View.GONE);
	        	// Stats screen: the timer starts from period[7] in mode 1.
	        	mTimer.setTimer(period[7], mFlag, 1);
	        	mTimer.run();
	        	break;
	        // Screen 0, which any other value also reaches, shows the slogan and stops the timer.
	        default:
	        	statsLinLay.setVisibility(View.GONE);
	        	mPeriodDisplay.setVisibility(View.VISIBLE);
	        	mSloganDisplay.setVisibility(View.VISIBLE);
	        	mTimeText.setVisibility(View.GONE);
		        mSecText.setVisibility(View.GONE);
	        	mTimer.stopTimer();
	        	break;
         }
        
    }
    
    //Обновление дисплея
    private void updateDisplay(){
    	init();

    	setStrings();
    }
    
    /**
     * Reads five colour preferences: time, period, hello, date and slogan. Each colour is shared
     * by a group of views, such as the stats values with the period text and the stats labels with
     * the greeting.
     */
    private void setTextColors(){
    	
    	int color = Utils.getTextColor(this, "time_color");
    	
    	mTimeText.setTextColor(color);
    	mSecText.setTextColor(color);
    	
    	color = Utils.getTextColor(this, "period_color");
    	mPeriodDisplay.setTextColor(color);
    	mCleanDisplay.setTextColor(color);
    	mStatSecVal.setTextColor(color);
    	mStatDayVal.setTextColor(color);
    	mStatHourVal.setTextColor(color);
    	mStatMinVal.setTextColor(color);
    	
    	color = Utils.getTextColor(this, "time_color");
    	mSecText.setTextColor(color);
    	mTimeText.setTextColor(color);
    	
    	color = Utils.getTextColor(this, "hello_color");
    	mHelloDisplay.setTextColor(color);
    	mStatDayText.setTextColor(color);
    	mStatHourText.setTextColor(color);
    	mStatMinText.setTextColor(color);
    	mStatSecText.setTextColor(color);
    	
    	mDateDisplay.setTextColor(Utils.getTextColor(this, "date_color"));
    	mSloganDisplay.setTextColor(Utils.getTextColor(this, "slogan_color"));
    	
    }
    
    private void setStrings(){
    	mHelloDisplay.setText(getHelloString());
    	mCleanDisplay.setText(getImCleanString());
    	mDateDisplay.setText(getDateString());
    	setPeriodString();
    	setAnniversaryString();
    	setSloganString();
    }
    
    private void setSloganString(){
    	
    	if(mSloganDisplay.getVisibility() == View.VISIBLE){
    		mSloganDisplay.setText(Utils.getSloganString(this.getApplicationContext()));
    	}
    }
    
    private void setPeriodString(){
    	
    	if(mPeriodDisplay.getVisibility() == View.VISIBLE){
    		mPeriodDisplay.setText(Html.fromHtml(getPeriodString()), TextView.BufferType.SPANNABLE);
    	}
    }
    
    protected void setStatsText(Message msg){
    	
    	// msg.obj carries a boxed total of seconds. Days, hours and minutes are each whole-unit
    	// totals, not remainders: 90061 s gives 1 day, 25 hours and 1501 minutes.
    	final long sec = (long)msg.obj;
        final int days = (int)Math.floor(sec / 86400);
        final int hours = (int)Math.floor(sec / 3600);
        final int mins = (int)Math.floor(sec / 60);
        
        mStatSecVal.setText(sec + "");
        
        if(days > 0){
        	mStatDayVal.setText(days + " " +  mPadezh.get("day", days));
        }
        else {
        	// Below one full day, the first_day text is shown instead of "0 days".
        	mStatDayVal.setText(getString(R.string.first_day));
        }
        
        // Padezh picks the word form that fits the count.
        mStatHourVal.setText(hours + " " + mPadezh.get("hour", hours));
        mStatMinVal.setText(mins + " " + mPadezh.get("min", mins));
    }
    
    protected void setSecText(Message msg){
    	mSecText.setText(Utils.strPad(msg.arg1));
    } 
    
    protected void setTimeText(Message msg){
    	// arg1 and arg2 are each passed through Utils.strPad and joined with a colon.
    	mTimeText.setText(Utils.strPad(msg.arg1) + ":" + Utils.strPad(msg.arg2));
    } 
    
    private String getDateString(){
    	return getString(R.string.start) + " " + Utils.getHumanDateString(this); 
    }
    
    private String getImCleanString(){
    	// When mFlag is false, the phrase starts with me on screen 0 and you on the other screens,
    	// followed by the sex-specific clean word.
    	return (mFlag 
				? getString(R.string.will_use)
				: (getString((mScreen == 0 ? R.string.me : R.string.you))) + " " + mClean); 
    }
    
    private void setAnniversaryString(){
    	if(mYub > 0){
    		// Screen 0 uses the first-person anniversary text.
    		mYubDisplay.setText((mScreen == 0 
    									? getString(R.string.anniversary_me)
    									: getString(R.string.anniversary))
						    			+ "!");
        }
    }
    
    private String getHelloString(){
    	// With an empty name the result is just the greeting plus "!". Screen 0 adds lines with
    	// the name and, if present, the addict word; the other screens append ", name".
    	String str = getString(R.string.hello);
    	
    	if(mName.length() > 0){
     		if(mScreen == 0){
     			str += "!\n" + getString(R.string.myname) + " " + mName;
     			
     			if(mAddict != null){
     				str += "\n" + getString(R.string.im) + " " + mAddict;
     			}
     		}
     		else{
     			str += ", " + mName;
     		}
     	}

    	return (str + "!");
    }
    
    private String getPeriodString(){
    	String str = Utils.getPeriodStrFromArr(this, period);
    	
    	if(mYub > 12){
	    	// getStr prefixes the count, so with mYub 14 the line reads "or 14 " plus the months
	    	// word form for 14.
	    	str += "\n" + getString(R.string.or) + " " + mPadezh.getStr("mon", mYub); 
    	}
    	
    	// Newlines become line breaks because setPeriodString renders this text with
    	// Html.fromHtml.
    	str = Utils.nl2br(str);
    	
    	return Utils.fontReplace(this, str);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       
        boolean ret;
        
        switch (item.getItemId()) {
            case R.id.menu_settings:
            	showSettings();
            	ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        
        return ret;
    }
    
    /**
	 * Открытие диалогового окна настроек
	 */
	public void showSettings(){
		Intent i = new Intent(this, Prefs.class);
        startActivity(i);
	} 
	
	public void showSettings(View v){
		showSettings();
	}
	
    /**
	 * Переключение экранов
	 * @param v
	 */
	public void nextScreen(View v){
		// Steps 1, 2, 0, 1 and so on; prevScreen walks the same cycle backwards.
		mScreen = (byte) (mScreen + 1);
		if(mScreen > 2){
			mScreen = 0;
		}
		updateDisplay();
	}
    
    /**
	 * Переключение экранов
	 * @param v
	 */
	public void prevScreen(View v){
		mScreen = (byte) (mScreen - 1);
		if(mScreen < 0){
			mScreen = 2;
		}
		updateDisplay();
	}
    
    /**
	 * Создание скриншота
	 */
	private void makeScrShot(){
		
		if(isExternalStorageWritable()){
	
			// The root view of the scroll view is passed, so the whole window is captured, not
			// only the scrolled content.
			new MakeScrShotTask().execute(scrView.getRootView());
	
		}
		else {
			Utils.showMessage(this, getString(R.string.err_no_sdcard));
		}
	}
	
    /**
	 * Sharing
	 * @param type
	 * @param filepath
	 */
    public void shareImage(String type, String filepath){

	    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	    intent.setType(type);
	    // The saved file is shared by its file URI through a chooser titled with the share string.
	    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filepath)));
	    startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
    
    //Проверка на доступность для записи
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only the mounted state counts as writable; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
    
    /**
   	 * Собственно, работница по созданию скриншота
   	 *
   	 */
   	class MakeScrShotTask extends AsyncTask <View, Void, String[]> {
   		
   		/**
   		 * Spinner shown in onPreExecute and dismissed in onPostExecute.
   		 */
   		ProgressDialog pd;
   		
   		//подготовка перед работой. Выводим прогресс-бар
   		@Override
   		protected void onPreExecute() {
   			super.onPreExecute();
   			pd = new ProgressDialog(MainActivity.this);
   			pd.setTitle(getString(R.string.wait));
   			pd.setIcon(R.drawable.ic_launcher);
   			pd.setMessage(getString(R.string.img_prepare));
   			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
   			pd.show();
   		}
   		
   		//работа
   		@Override
   		protected String[] doInBackground(View... scr) {
   			
   			// Index 0 gets the MIME type and index 1 the file path. On any failure both stay null,
   			// which onPostExecute reads as an error.
   			String[] ret = new String[3];
   			
   			try{
   				scr[0].setDrawingCacheEnabled(true);
   				scr[0].setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
   				// Copies the drawing cache into its own ARGB_8888 bitmap, which is then compressed
   				// to the file.
   				Bitmap bm = scr[0].getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
   				
         	
        		Time time = new Time();
         		time.setToNow();
         		File dir = new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + getString(R.string.app_folder));
        		
         		// mkdirs returns false when the folder already exists, so isDirectory stops an
         		// existing folder from being treated as a failure.
         		if((!dir.mkdirs() && !dir.isDirectory())){
        			throw new Exception (getString(R.string.err_dir_create) + " " + dir.toString());
        		}
        		
        		// The name is built from the current time: year, month, day, hour, minute and
        		// second. Time.month counts from 0, hence the +1.
        		File file = new File (dir, 
        							Integer.toString(time.year) 
        							+ "_" 
        							+ Utils.strPad(time.month + 1)
        							+ "_"
        							+ Utils.strPad(time.monthDay)
        							+ "_"
        							+ Utils.strPad(time.hour)
        							+ "_"
        							+ Utils.strPad(time.minute)
        							+ "_"
        							+ Utils.strPad(time.second)
        							+ ".jpg");
   				
   				OutputStream fOut = new FileOutputStream(file);
   				
   				// The finally block closes the stream even when compress or flush throws.
   				try {
   					bm.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
   				
   					fOut.flush();
   				}
   				finally {
   					fOut.close();
   				}
   				
   				ret[0] = "image/jpeg";
   				ret[1] = file.getAbsolutePath();
   				
   				// Also registers the image with the MediaStore images collection so it appears in
   				// the gallery.
   				MediaStore.Images.Media.insertImage(MainActivity.this.getContentResolver(), 
   						file.getAbsolutePath(), file.getName(), file.getName());  
   			
   				
   			}
   			catch (FileNotFoundException e){
   				Utils.showErrMsg(getBaseContext());
   			}
   			catch (IOException | NullPointerException e){
   				Utils.showErrMsg(getBaseContext());
        	} 
   			catch (Exception e) {
   				Utils.showErrMsg(getBaseContext());
        	}
   			
   			return ret;
   		}
   		
   		//Все готово. Закрываем прогресс-бар, выводим сообщения, создаём интент на SHARE
   		@Override
   		protected void onPostExecute(String[] res) {
   			super.onPostExecute(res);
   			
   			if(pd.isShowing()){
   				pd.dismiss();
   			}
   			
   			// The path is set only after a successful write, so it decides between the success
   			// message with sharing and the error message.
   			if(res[1] != null){
   				Utils.showMessage(
						getApplicationContext(), 
						getString(R.string.img_saved) + ":\n" + res[1]);
   				shareImage(res[0], res[1]);
   			}
   			else {
   				Utils.showMessage(
						getApplicationContext(), 
						getString(R.string.err_img_create));
   			}
   		}
   	}

}
