/*
 * A settings screen that loads its preferences from an XML resource and registers itself as the
 * change listener for all eight of them. onResume calls prepare to rebuild summaries from stored
 * values. onPreferenceChange updates a summary and shows a toast after each edit. The stored sex
 * value decides which entry arrays the addict and clean lists show. Background choices 2 and 3
 * open a color picker or an image chooser, and the chosen image comes back through
 * onActivityResult, which saves portrait and landscape copies sized to the screen.
 */
package ru.quabenia.cleancounter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.view.Display;
import android.view.Gravity;
import android.widget.Toast;

public class Prefs extends PreferenceActivity implements OnPreferenceChangeListener {

	ListPreference sex, addict, clean, background;
	EditTextPreference name, slogan;
	DatePickerPreference date;
    PasswordPreference password;
	/**
	 * Defaults to 1 until prepare or a sex change replaces it, and it picks the gendered entry
	 * arrays used in setSummariesBySex.
	 */
	byte sexVal = 1;
	
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys passed to findPreference below must exist in this resource, and each cast must
        // match its declared preference type.
        addPreferencesFromResource(R.xml.settings);
        
        sex = (ListPreference) findPreference("sex");
        sex.setOnPreferenceChangeListener(this);
        
        name = (EditTextPreference) findPreference("name");
        name.setOnPreferenceChangeListener(this);
        
        date = (DatePickerPreference) findPreference("date");
        date.setOnPreferenceChangeListener(this);
        
        addict = (ListPreference) findPreference("addict");
        addict.setOnPreferenceChangeListener(this);
        
        clean = (ListPreference) findPreference("clean");
        clean.setOnPreferenceChangeListener(this);
        
        background = (ListPreference) findPreference("background_id");
        background.setOnPreferenceChangeListener(this);
        
        slogan = (EditTextPreference) findPreference("slogan");
        slogan.setOnPreferenceChangeListener(this);   
        
        password = (PasswordPreference) findPreference("password");
        password.setOnPreferenceChangeListener(this);


    }
	
	private void prepare() {
		// A NullPointerException at any step ends the refresh quietly, so the summaries after that
		// step keep their old text.
		try {
			CharSequence sexStr = sex.getEntry();
			// This value is read before setSummariesBySex runs, so the addict and clean entries
			// match the stored sex.
			sexVal = (byte) Integer.parseInt(sex.getValue());
			
			if (sexStr!=null) sex.setSummary(sexStr);
			if (name.getText()!=null) name.setSummary(name.getText());
			date.setSummary(date.getText());
            password.setSummary(password.getText());
            background.setSummary(background.getEntry());
			setSummariesBySex();
		} catch (NullPointerException npe) {}
	}
		
	@Override
    protected void onResume() {
        super.onResume();
        // Summaries are refreshed on every resume, including the return from the image chooser.
        prepare();
    }
	
	////////////////////////////////////   TOAST   ////////////////////////////////////
	
	public static void showMessage(Context c, String text, int duration, int gravity )
	{
	    Toast t=Toast.makeText(c, text, duration);
	    // The toast is placed with the given gravity and zero x and y offsets.
	    t.setGravity(gravity, 0, 0);
	    t.show();
	}
	
	////////////////////////////////////   PREFERENCE   ////////////////////////////////////

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String val = null;
		String key = preference.getKey();
        boolean showMsg = true;
        boolean setSums = true;

		if(preference instanceof ListPreference) {
			// List values are numeric strings that are also used as positions in the entries
			// array, so a new value of "2" shows entries[2] as the summary.
			int newVal = Integer.parseInt((String)newValue);
			if (key.equals("sex")) {
                sexVal = (byte) newVal;
				// The addict and clean entries are rebuilt before the generic summary update
				// below.
				setSummariesBySex();
			} else if (key.equals("background_id")) {
                // Values 2 and 3 turn off the saved toast because the color dialog and the image
                // result show their own messages, while any other value gets the toast.
                switch (newVal) {
                    case 2: {
                        showMsg = false;
                        showBackgroundColorDialog(this);
                        break;
                    }
                    case 3: {
                        showMsg = false;
                        showBackgroundPicDialog(this);
                        break;
                    }
                }
            }

			val = (String)((ListPreference)preference).getEntries()[newVal];
		}
		
        if (key.equals("name")) {  
        	// Only the summary and the toast use the checked name, because returning true stores
        	// the raw newValue.
        	val = Utils.checkName(newValue.toString());
        	Utils.saveNameChanged(getApplicationContext(), true);
        }
        
        // The slogan, date and password preferences get the raw string of newValue as their
        // summary.
        if (val==null) val = newValue.toString();
        if (setSums) preference.setSummary(val);
        if (showMsg) showMessage(this, this.getString(R.string.saved) + ": " + val, Toast.LENGTH_SHORT, Gravity.CENTER);

        // Returning true lets the framework store the new value.
        return true;
    }
	
    private void setSummariesBySex() {
    	addict.setEntries(Utils.getResBySex(getApplicationContext(), "addict", sexVal));
    	clean.setEntries(Utils.getResBySex(getApplicationContext(), "clean", sexVal));
    	if (addict.getEntry()!=null) addict.setSummary(addict.getEntry());
    	if (clean.getEntry()!=null) clean.setSummary(clean.getEntry());
    }

    private void showBackgroundColorDialog(final Context context) {
        try {
            // The picker opens with the saved bg_color, and any exception while building or
            // showing it is ignored.
            int bgColor = Utils.getColorPref(context, "bg_color");
            ColorPickerDialog pd = new ColorPickerDialog(context, bgColor, true);
            pd.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                @Override
                public void onColorChanged(int newColor) {
                    // The color is saved only when the dialog reports a change.
                    Utils.saveColorPref(context, "bg_color", newColor);
                    Utils.showMessage(getApplicationContext(), getString(R.string.newcolor_is_set));
                }
            });
            pd.show();
        } catch(Exception e) {}
    }

    /**
     * This request code is checked in onActivityResult to recognize the image chooser's reply.
     */
    private final static int PIC_RESULT = 0;

    private void showBackgroundPicDialog(final Context context) {
        Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(picIntent, PIC_RESULT);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that were cancelled, that have no data or that have another request code are
        // ignored.
        if (requestCode == PIC_RESULT && resultCode==RESULT_OK && data!=null) {

            Display display = getWindowManager().getDefaultDisplay();
            int width, height;
            // getSize exists from HONEYCOMB_MR2 on, and older versions use getWidth and getHeight.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                width = size.x;
                height = size.y;
            } else {
                width = display.getWidth();
                height = display.getHeight();
            }

            try {
                ImageManager im = new ImageManager(getApplicationContext());
                // The box is always passed as (shorter side, longer side), so a 1280x720 landscape
                // screen gives setBox(720, 1280), the same box as in portrait.
                if (width > height) {
                    im.setBox(height, width);
                } else {
                    im.setBox(width, height);
                }

                // The source is the content URI string returned by the chooser.
                im.setSrcFile(data.getDataString());
                im.savePortrait(getString(R.string.bg_port_filename), 0);
                im.saveLandscape(getString(R.string.bg_land_filename), 0);
                im.finish();
                Utils.showMessage(getApplicationContext(), getString(R.string.newbgimg_is_set));
            }
            catch(Exception e) {
                // Any failure in loading or saving shows only a generic error message.
                Utils.showErrMsg(getApplicationContext());
            }

        }
    }


}
