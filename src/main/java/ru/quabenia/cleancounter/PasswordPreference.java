/*
 * Settings dialog that sets, changes or clears the app password. onCreateDialogView reads the
 * current password and builds the fields: an old-password field only when a password exists, and
 * always a new-password field. onDialogClosed saves the new value when OK is pressed and the old
 * password matches or none was set; otherwise it shows an error and reopens the dialog. An empty
 * new value is saved as is and reported as no password, and getText gives the summary.
 */
package ru.quabenia.cleancounter;

import android.content.Context;
import android.preference.DialogPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PasswordPreference extends DialogPreference {

    private LinearLayout mLinLay;
	private EditText mPassOld;
	private TextView mPassOldText;
	private EditText mPassNew;
	private TextView mPassNewText;
	
	private CharSequence mPassword;
	
	public PasswordPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        
		setPositiveButtonText(android.R.string.ok);
	    setNegativeButtonText(android.R.string.cancel);
	}
    
    public PasswordPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
    protected View onCreateDialogView() {
        
		// Read each time the dialog is built, so onDialogClosed compares against the password as
		// it was when the dialog opened.
		mPassword = Utils.getPasswordString(getContext());
		
		mLinLay = new LinearLayout(getContext());
        mLinLay.setOrientation(LinearLayout.VERTICAL);
        mLinLay.setLayoutParams(new ViewGroup.LayoutParams(
        	    ViewGroup.LayoutParams.MATCH_PARENT, 
        	    ViewGroup.LayoutParams.MATCH_PARENT));
        mLinLay.setGravity(Gravity.CENTER);
        mLinLay.setPadding(7, 7, 7, 7);

       
        // mPassOld exists only in this case. The check in onDialogClosed reads it only when
        // mPassword is non-empty, because the first test short-circuits.
        if(!mPassword.equals("")) {
        	mPassOld = new EditText(getContext());
            mPassOldText = new TextView(getContext());
        	mPassOldText.setText(R.string.password_old);
        
        	mPassOld.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        	mPassOld.setLines(1);
        	mPassOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        	mLinLay.addView(mPassOldText);
        	mLinLay.addView(mPassOld);
        }
        
        mPassNew = new EditText(getContext());
        mPassNewText = new TextView(getContext());
    	mPassNewText.setText(R.string.password_new);
    	
    	mPassNew.setImeOptions(EditorInfo.IME_ACTION_DONE);
    	mPassNew.setLines(1);
    	mPassNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    	mLinLay.addView(mPassNewText);
    	mLinLay.addView(mPassNew);
        
      
        return mLinLay;
    }

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		
		if (positiveResult) {
			
			if(mPassword.equals("")
				|| (!mPassword.equals("") && mPassword.equals(mPassOld.getText().toString()))){ // пароль не был задан или старый введён верно
		
				final String newPass = mPassNew.getText().toString(); // новый пароль
			
				// Saves under this preference's own key.
				persistString(newPass);
		
				Utils.showMessage(
					getContext(), 
					getContext().getString(R.string.saved) + ": "
						+ (newPass.equals("") ? getContext().getString(R.string.password_not_isset) : (getContext().getString(R.string.password_isset) + ": " + newPass))
					);
				
				// Refreshes the summary between its password-set and not-set texts.
				setSummary(getText());
			
			}
			else{
				Utils.showMessage(getContext(), getContext().getString(R.string.err_different_pswd));
				// Reopens the dialog, which rebuilds its fields through onCreateDialogView.
				showDialog(null);
			}
        }
    }

	
	public CharSequence getText() {
		// Returns the password_not_isset text when the stored password is empty, and
		// password_isset otherwise.
		return Utils.getPasswordString(getContext()).equals("")
				? getContext().getString(R.string.password_not_isset) 
				: getContext().getString(R.string.password_isset);
	}
	
}
