/*
 * Chooses the grammatical form of a unit word (day, month, year, hour, minute, second) for a
 * count, using string arrays and a rule number from resources. The constructor loads the word
 * arrays and the index tables vars1 and vars2 into static fields, so the latest instance sets them
 * for all. get returns only the word; getStr puts the number in front of it.
 */
package ru.quabenia.cleancounter;

import android.content.Context;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Padezh {
	
	private Context mContext;
	private static int[] vars1;
	private static int[] vars2;
	private static int mRule;
	private static Map<String, String[]> map;
	
	public Padezh(Context context){
		
		mContext = context;
		
		Resources res = mContext.getResources();
		
		vars1 = res.getIntArray(R.array.p_vars);
		vars2 = res.getIntArray(R.array.p_vars_2);
		
		mRule = res.getInteger(R.integer.p_rule);
		
		map= new HashMap<String, String[]>();
		map.put("day", res.getStringArray(R.array.p_day));
		map.put("mon", res.getStringArray(R.array.p_mon));
		map.put("year", res.getStringArray(R.array.p_year));
		map.put("hour", res.getStringArray(R.array.p_hour));
		map.put("min", res.getStringArray(R.array.p_min));
		map.put("sec", res.getStringArray(R.array.p_sec));
	}
	
	/**
	 * The key must be one of the six the constructor registers; the result indexes that key's
	 * string array.
	 */
	public String get(String key, int num){
		return map.get(key)[getNumVar(num)];
	}
	
	public String getStr(String key, int num){
		return num + " " + map.get(key)[getNumVar(num)];
	}
	
	private int getNumVar(int num) {
		int ret;
		
		String str = String.valueOf(num);
		int len = str.length();
		int b;
		
		// Rule 1: if the last two digits appear in vars2, form 2 is used; otherwise the last digit
		// indexes vars1. For 112, 12 is looked up in vars2 first; for 21 with 21 absent, vars1[1]
		// is used. Any other rule gives form 0 for 1 and form 1 for everything else.
		switch(mRule)
		{
			case 1:
				if(len > 2){
					b = Integer.parseInt(str.substring(len - 2, len));
				}
				else{
					b = Integer.parseInt(str);
				}
				
				if(Padezh.in_array(Padezh.vars2, b) > -1){
					ret = 2;
				}
				else {
					if(len > 1){
						b = Integer.parseInt(str.substring(len - 1, len));
					}
					else{
						b = Integer.parseInt(str);
					}
					ret = Padezh.vars1[b];
				}
				
				break;
			default:
				ret = (num == 1 ? 0 : 1);
				break;
		}
		
		return ret;
	}
	
	private static int in_array(int[] arr, int val){
		// binarySearch gives a meaningful result only when vars2 is sorted ascending; a negative
		// result means the value is absent.
		return Arrays.binarySearch(arr, val);
	}
	
}
