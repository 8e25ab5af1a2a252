package ru.quabenia.cleancounter;

import java.util.Calendar;

/**
 * Рассчитывает разницу между двумя Calendar
 * возвращает массив:<br/>
 * 0 - прошло уже? 0 - есть, 1 - нет<br/>
 * 1 - дней прошло<br/>
 * 2 - месяцев прошло<br/>
 * 3 - лет прошло<br/>
 * 4 - часов прошло в последние сутки<br/>
 * 5 - минут прошло в последний час<br/>
 * 6 - секунд прошло в последнюю минуту<br/>
 * 7 - секунд прошло всего<br/>
 * 8 - суток прошло всего<br/>
 * 9 - секунд прошло в последние сутки<br/>
 * 
 */

public class CalDiffer {
	private Calendar cal1;
	private Calendar cal2;

	private int[] per = new int[10];
	
	public CalDiffer(Calendar c1){
		setC1(c1);
		setC2(Calendar.getInstance());
		calculate();
	}

	
	public CalDiffer(Calendar c1, Calendar c2){
		setC1(c1);
		setC2(c2);
		calculate();
	}
	
	
	private void calculate(){
		
		// Equal moments count as already passed (per[0] = 0). Otherwise the two are swapped so
		// fastDiff always gets the earlier calendar first.
		if( cal1.before(cal2) || cal1.equals(cal2) ){
			per[0] = 0;
			fastDiff(cal1, cal2);
		}else{
			per[0] = 1;
			fastDiff(cal2, cal1);
		}

	}
	
	
	private void fastDiff(Calendar cal1a, Calendar cal2a){

		int c1Year = cal1a.get(Calendar.YEAR);
		int c2Year = cal2a.get(Calendar.YEAR);
		// Number of months in a year: for a Gregorian calendar getMaximum(MONTH) is 11, so this is
		// 12. Used when borrowing a year.
		int maxMonth = cal1a.getMaximum(Calendar.MONTH) + 1;
		int c1Month = cal1a.get(Calendar.MONTH);
		int c2Month = cal2a.get(Calendar.MONTH);
		int c1Days = cal1a.get(Calendar.DAY_OF_MONTH);
		int c2Days = cal2a.get(Calendar.DAY_OF_MONTH);
		// Whole seconds between the two moments, truncated to int, so it holds spans up to about
		// 68 years.
		int perInSec = (int) ((cal2a.getTimeInMillis()/1000) - (cal1a.getTimeInMillis()/1000));
		int secBefore = (cal2a.get(Calendar.HOUR_OF_DAY) * 3600) + ( cal2a.get(Calendar.MINUTE) * 60 ) + cal2a.get(Calendar.SECOND);

		// учитываем переход на летнее время
		perInSec = perInSec - (cal1a.get(Calendar.DST_OFFSET)/1000) + (cal2a.get(Calendar.DST_OFFSET)/1000);

		// Seconds past the last full day, e.g. 90061 s -> 3661 s (1 h 1 min 1 s).
		int lastDaySec = perInSec % 86400;
		
		per[3] = c2Year - c1Year;

		if (c1Month > c2Month){
			per[3]--;
			per[2] = (maxMonth - c1Month) + c2Month;
		} else {
			per[2] = c2Month - c1Month;
		}

		if(	c1Days > c2Days ){

			Calendar tmpCal = (Calendar) cal2a.clone();
			tmpCal.add(Calendar.MONTH, -1);

			if (tmpCal.getActualMaximum(Calendar.DAY_OF_MONTH) <= c1Days){
				per[1] = c2Days ;
			} else {
				tmpCal.set(Calendar.DAY_OF_MONTH, c1Days);
				per[1] = (tmpCal.getActualMaximum(Calendar.DAY_OF_MONTH) - tmpCal.get(Calendar.DAY_OF_MONTH)) + c2Days;

			}

			per[2]--;
		} else {
			per[1] = c2Days - c1Days;
		}

		// The leftover part of a day is longer than the time since midnight of the later date, so
		// it crosses midnight and the last calendar day is not a full day.
		if (secBefore < lastDaySec ){
			per[1]--;
		}

		// Borrow a month: the negative day count is added to the length of the month before cal2a.
		if(per[1] < 0){
			per[2]--;

			Calendar tmpCal = (Calendar) cal2a.clone();
			tmpCal.add(Calendar.MONTH, -1);

			per[1] = tmpCal.getActualMaximum(Calendar.DAY_OF_MONTH) + per[1];
		}

		// Borrow a year when the month count went negative.
		if (per[2] < 0){
			per[3]--;
			per[2] = per[2] + maxMonth;
		}
		
		//всего секунд прошло
		per[7] = perInSec;
		//всего суток прошло
		per[8] = (int) Math.floor(perInSec / 86400);
		//секунд в последних сутках
		per[9] = lastDaySec;
		//часов в последних сутках
		per[4] = (int) Math.floor(per[9] / 3600);
		//минут в последнем часе
		per[5] = (int) Math.floor(per[9] % 3600 / 60);
		//секунд в последней минуте
		per[6] = per[9] % 60;
		
	}
	
	/**
	 * Returns the internal array itself, so callers share and can change it.
	 */
	public int[] getPeriodArr(){
		return per;
	}
	

	private void setC1(Calendar date){
		cal1 = date;
	}
	
	private void setC2(Calendar date){
		cal2 = date;
	}

	public Calendar getC1(){
		return cal1;
	}
	
	public Calendar getC2(){
		return cal2;
	}
	

}
