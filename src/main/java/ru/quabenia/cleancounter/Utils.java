/*
 * Stores and reads app settings in the default SharedPreferences, and turns the saved start date
 * into a cached field array, localized date strings and a worded period text. Most getters read
 * one key with a resource-backed default, and saves go through an editor that is committed
 * synchronously. The start date is parsed once into the static date array and pushed into the
 * shared static Calendar. dateIsChanged clears that cache, so the next date call re-reads the
 * "date" key. getPeriodArr passes the Calendar to CalDiffer, and the array it returns is what
 * checkForAnniversary and getPeriodStrFromArr take.
 */
package ru.quabenia.cleancounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class Utils {
  public final static String DEFAULT_TIME = "00:00";
  /**
   * Shared by every date method. It starts at the moment the class loads and is overwritten
   * whenever checkDateSet reloads the date or getPeriodArr runs.
   */
  private final static Calendar cal = Calendar.getInstance();
  /**
   * Built from the raw Calendar.MONTH value, so the month here is zero-based. The parsed month is
   * later passed straight back to Calendar.set, which keeps the two consistent.
   */
  public final static String DEFAULT_DATE = ""+cal.get(Calendar.DAY_OF_MONTH)+"."+cal.get(Calendar.MONTH)+"."+cal.get(Calendar.YEAR);
  public final static String DEFAULT_DATE_TIME = DEFAULT_DATE + " " + DEFAULT_TIME;
  /**
   * Cached {day, month, year, hour, minute} from the "date" key. It stays null until the first
   * call to checkDateSet and is reset to null by dateIsChanged.
   */
  private static int[] date = null;
  
  public static CharSequence getSloganString(Context context){
    return prefs(context).getString("slogan", "");
  }
  public static CharSequence getPasswordString(Context context){
    return prefs(context).getString("password", "");
  }
  public static boolean passwordIsset(Context context){
    return !getPasswordString(context).equals("");
  }
  public static boolean passwordChecked(Context context){
    return prefs(context).getBoolean("password_checked", false);
  }
  public static void setPasswordChecked(Context context, boolean val){
    saveBoolPref(context, "password_checked", val);
  }
  
  public static int getColorPref(Context context, String key) {
    // The default comes from a color resource whose name equals the key, so every key passed in
    // needs a matching color resource.
    int id = context.getResources().getIdentifier(key, "color", context.getPackageName());
    return prefs(context).getInt(key, Color.parseColor(context.getResources().getString(id)));
  }
  
  public static String getColorPrefStr(Context context, String key){
    // The mask drops the alpha byte, so 0xFF336699 becomes "#336699".
    return String.format("#%06X", (0xFFFFFF & getColorPref(context, key)));
  }
  public static void saveColorPref(Context context, String key, int val){
    SharedPreferences.Editor ed = prefs(context).edit();
    ed.putInt(key, val);
    ed.commit();
  }
  
  public static void saveColorPrefs(Context context, String[] keys, int[] vals){
    SharedPreferences.Editor ed = prefs(context).edit();
    for (int i = 0; i < keys.length; i++) {
      ed.putInt(keys[i], vals[i]);
    }
    ed.commit();
  }
  
  public static void removeColorPrefs(Context context, String[] keys){
    SharedPreferences.Editor ed = prefs(context).edit();
    for (int i = 0; i < keys.length; i++) {
      ed.remove(keys[i]);
    }
    ed.commit();
  }
  
  
  public static int getResBySex(Context context, CharSequence type, byte sex){
    // Sex 0 picks the feminine "_w" arrays and any other value picks the default ones. When the
    // sex_usage flag is off, the value is forced to 1, so the default arrays are always used.
    if(!context.getResources().getBoolean(R.bool.sex_usage)) sex = 1; // Default male array
    switch(sex){
    case 0:
      return (type.equals("addict")) ? R.array.addict_w : R.array.clean_w;
    default:
      return (type.equals("addict")) ? R.array.addict : R.array.clean;
    }
  }
  
  public static String getNamePref(Context context) {
    return prefs(context).getString("name", "");
  }
  
  public static String getName(Context context) {
    return getNamePref(context);
  }
  
  public static String getAddictPref(Context context) {
    return prefs(context).getString("addict", context.getString(R.string.addict_def));
  }
  
  public static String getAddict(Context context, byte sex) {
    int index = Integer.parseInt( getAddictPref(context) );
    // The stored value is an index into the string array. Index 0 means no entry and returns null,
    // while index 2 returns element 2 of the chosen array.
    return (index == 0) ? null : context.getResources().getStringArray(getResBySex(context, "addict", sex))[index]; 
  }
  
  public static String getCleanPref(Context context) {
    return prefs(context).getString("clean", context.getString(R.string.clean_def));
  }
  
  public static String getClean(Context context, byte sex) {
    return context.getResources().getStringArray(getResBySex(context, "clean", sex))[Integer.parseInt( getCleanPref(context) )]; 
  }
  
  public static String getSexPref(Context context) {
    return prefs(context).getString("sex", context.getString(R.string.sex_def));
  }
  
  public static byte getSex(Context context) {
    return (byte) Integer.parseInt(getSexPref(context));
  }
  
  public static boolean getBoolPref(Context context, String key) {
    return prefs(context).getBoolean(key, false);
  }
  
  public static boolean getBoolPref(Context context, String key, boolean def) {
    return prefs(context).getBoolean(key, def);
  }
  
  public static boolean hasVisited(Context context) {
    return getBoolPref(context, "hasVisited", false);
  }

  
  public static void saveBoolPref(Context context, String key, boolean val){
    SharedPreferences.Editor ed = prefs(context).edit();
    ed.putBoolean(key, val);
    ed.commit();
  }

  
  public static void setVisited(Context context) {
    saveBoolPref(context, "hasVisited", true);
  }
  
  public static int getBackgroundId(Context context) {
    return Integer.parseInt(prefs(context).getString("background_id", context.getString(R.string.background_def)));
  }
  
  public static int[] getDateArr(Context context) {
    checkDateSet(context);
    return date;
  }

  private static void checkDateSet(Context context) {
    // The date is parsed and the Calendar is updated only on the first call after a reset. Later
    // calls reuse both until dateIsChanged runs.
    if(date == null){
      date = getDateArrFromPref(context);
      // Calendar.set takes year, month, day, so the array is passed in reverse order. Seconds are
      // fixed at 0.
      cal.set(date[2], date[1], date[0], date[3], date[4], 0);
    }
  }
  public static void dateIsChanged() {
    date = null;
  }
  
  private static int[] getDateArrFromPref(Context context){
    return makeDateArrFromStr(getDateFromPref(context));
  }
  
  public static SharedPreferences prefs(Context context){
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
  
  private static int[] makeDateArrFromStr(String dateString) {
    String[] time = new String[2];
    // For "5.3.2020 14:30" the result is {5, 3, 2020, 14, 30}. A string with no time part, such as
    // "5.3.2020", gets hour 0 and minute 0.
    String[] splits = dateString.split(" ");
    if(splits.length > 1){
      time = splits[1].split(":");
    }
    else{
      time[0] = "00";
      time[1] = "00";
    }
    
    // The dot is escaped because split takes a regular expression, and a bare "." would match
    // every character.
    String[] date = splits[0].split("\\.");
    return new int[]{
      Integer.parseInt(date[0]),
      Integer.parseInt(date[1]),
      Integer.parseInt(date[2]),
      Integer.parseInt(time[0]),
      Integer.parseInt(time[1]),
    };
  }
  
  public static String getHumanDate(Context context){
    checkDateSet(context);
    // Formats the shared Calendar as it stands. A prior getPeriodArr call will have reset it to
    // the stored date as well.
    return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(cal.getTime());
  }
  
  public static String getHumanDateString(Context context) {
    checkDateSet(context);
    return DateFormat.getDateInstance(DateFormat.LONG).format(cal.getTime());
  }
  
  public static String getHumanDateTimeString(Context context) {
    checkDateSet(context);
    return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(cal.getTime());
  }

  public static int[] getPeriodArr(Context context) {
    int[] arr = getDateArr(context);
    // Resets the Calendar here too, even when checkDateSet skipped it because the date was already
    // cached.
    cal.set(arr[2], arr[1], arr[0], arr[3], arr[4], 0);
    CalDiffer diff = new CalDiffer(cal);
    return diff.getPeriodArr();
  }
  
  // per: [1] days, [2] months, [3] years; returns the number of whole months on an anniversary, else 0
  public static int checkForAnniversary(int[] per){
    // Days and the first slot must both be zero, and months or years must be positive. {0, 0, 3,
    // 1} gives 1*12+3 = 15, and {0, 0, 4, 0} gives 4.
    if(per[0]==0 && per[1]==0 && (per[3]>0 || per[2]>0)){
      return (per[3]>0) ? per[3]*12+per[2] : per[2];
    }
    else
      return 0;
  }
  
  private static String getDateFromPref(Context context){
    return prefs(context).getString("date", DEFAULT_DATE_TIME);
  }
  
  public static String getPeriodStrFromArr(Context context, int[] per){
    String txt = "";
    // Each piece of the period is worded through Padezh using a unit key and a count. Pieces are
    // joined with newlines, and "and" goes before the last piece.
    Padezh padezh = new Padezh(context.getApplicationContext());
    if(per[3]>0){
      txt += padezh.getStr("year", per[3]);
      // The newline is added only when a month or day part follows.
      if( per[2]>0 || per[1]>0){
        txt += "\n";
      }
    }

    if(per[2]>0){
      // "and" goes before the months only when years come before and no days follow. For {_, 0, 2,
      // 1} the output is the year text, a newline, "and ", then the month text.
      if(per[3]>0 && per[1]<1){
        txt += context.getString(R.string.and)+" ";
      }
      txt += padezh.getStr("mon", per[2]);
        if(per[1]>0) txt += "\n";
    }

    if(per[1]>=0){
      // With no years or months, the text shows the current day number, which is one more than the
      // days elapsed, instead of a day count.
      if(per[3]<1 && per[2]<1){
        // Less than a month: show the ordinal number of the current day
        String[] nd = context.getResources().getStringArray(R.array.nd_nums);
        int[] ex = context.getResources().getIntArray(R.array.nd_except);
        int n = per[1]+1;
        txt += context.getString(R.string.today)+"\n"+n;
        // binarySearch needs nd_except to be sorted ascending. Numbers found there always take the
        // nd[0] suffix.
        if(Arrays.binarySearch(ex, n)>-1) {
          txt += nd[0];
        }
        else{
          String s = String.valueOf(n);
          int len = s.length();
          // Only the last digit picks the suffix. For 23, n becomes 3 and nd[3] is used. For 20, n
          // becomes 0, which falls to nd[0].
          if(len>1) n = Integer.parseInt(s.substring(len-1, len));
          if(n<1 || n >= nd.length){
            txt+= nd[0];
          }
          else{
            txt+= nd[n];
          }
        }
        txt += " "+padezh.get("day",1);
      }
      else if(per[1]>0){
        if(per[3]>0 || per[2]>0)
          txt += context.getString(R.string.and)+" ";
        txt += padezh.getStr("day",per[1]);
      }
    }

    return txt;
  }

  public static String fontReplace(Context context, String text) {
    String color = Utils.getColorPrefStr(context, "period_digits_color");
    // Every run of digits becomes bold in the period-digits color. For example, "12 days" becomes
    // "<b><font color="#RRGGBB">12</font></b> days".
    return text.replaceAll("(\\d+)", "<b><font color=\""+color+"\">$1</font></b>");
  }
  
  public static String nl2br(String text){
    return text.replaceAll("\\n", "<br/>");
  }

  public static String getFontColor(Context context) {
    return context.getString(R.color.date_color);
  }

  public static CharSequence strPad(int n) {
    CharSequence nStr = String.valueOf(n);
    // Pads only single characters, so 7 becomes "07" while 123 and -5 stay unchanged.
    if(nStr.length()<2) nStr = "0"+nStr;
    return nStr;
  }
  
  public static void showMessage(Context context, String text) {
    Toast t = Toast.makeText(context, text, Toast.LENGTH_LONG); 
    t.setGravity(Gravity.CENTER, 0, 0);
    t.show(); 
  }

  public static int getTextColor(Context context, String key) {
    return getColorPref(context, key);
  }

  public static void resetTextColors(Context context) {
    // Removing the keys, rather than writing values, makes getColorPref fall back to the color
    // resources again.
    removeColorPrefs(context, new String[]{
        "hello_color",
        "date_color",
        "time_color",
        "slogan_color",
        "period_color",
        "period_digits_color"
    });
  }
  public static void checkNameChanged(Context context) {
      // The stored name is trimmed only after the flag is set. The flag is cleared afterward, so
      // later calls do nothing until it is set again.
      if(getBoolPref(context, "name_changed", false)){
          saveStrPref(context, "name", checkName(getName(context)));
          saveNameChanged(context, false);
      }
  }
  private static void saveStrPref(Context context, String key, String val){
    SharedPreferences.Editor ed = prefs(context).edit();
    ed.putString(key, val);
    ed.commit();
  }
  
  public static void saveNameChanged(Context context, boolean val){
      saveBoolPref(context, "name_changed", val);
  }
  public static String checkName(String newValue) {
      return newValue.trim();
  }
  public static void showErrMsg(Context context) {
      showMessage(context, context.getString(R.string.err_msg));
      
  }
  
}
