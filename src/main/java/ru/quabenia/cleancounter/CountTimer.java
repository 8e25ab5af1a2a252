package ru.quabenia.cleancounter;

import android.os.Handler;

/** классы которые используются для подсчета времени */


/**
 * класс абстрактного таймера, предназначен для обновления любых перменных,
 * можно запустить несколько разных таймеров для разных нужд
 */
class CountTimer extends Thread {
    /**
     * Current value in milliseconds.
     */
    private long mMillis = 0;
    private long countInterval = 1000;
    private boolean mFlag = true; // true - countdown, false - countup
    private int mType = 0;
    /**
     * Created on the constructing thread's Looper; run() is posted here rather than executed as a
     * separate thread.
     */
    final Handler mHandler = new Handler();
    Handler handler;

    public CountTimer(long millis, boolean flag, Handler hndlr) {
        this.mMillis = millis;
        this.mFlag = flag;
        this.handler = hndlr;
    }
    
	public CountTimer(Handler hndlr) {
		this.handler = hndlr;
	}

	@Override
    public void run() {
        calculate();//вызывается циклически 
        // Reposts itself every countInterval ms until stopTimer() removes it.
        mHandler.postDelayed(this, countInterval);
    }

    protected void calculate() {
        // если стоит флаг прямого отсчета то увеличиваем показываемое значение
        if(!mFlag){
        	mMillis+= countInterval;
            /* обнуляем когда наступают сутки
             * AND если используем время числа */
        	if( mType == 0 && mMillis > 86399000){// 23:59:59 -> 00:00:00
        		mMillis = 0;
        		handler.sendEmptyMessage(0);
            }
        }else{
        	mMillis-= countInterval;
            /* если отсчитывали обратно до 00:00 то заново запускаем с конца */
        	if( mType == 0 && mMillis < 0){ // 00:00:00 -> 23:59:59
        		mMillis = 86399000;
        		handler.sendEmptyMessage(0);
            }
        }

        long sec = mMillis/1000;
        if(mType == 0){// if show time

            /* часы */
            int hours = (int) (sec/3600);
            /* секунды кроме часов делим на 60 чтоб получить минуты */
            int minutes = (int) ( (sec - (hours*3600)) / 60);
            /* секунды последней минуты */
            int seconds = (int) ( sec - (hours*3600) - (minutes*60) );

            // Message 1 carries hours/minutes in arg1/arg2, message 2 carries seconds of the
            // minute and total seconds. Message 3 carries total seconds as obj.
            handler.sendMessage(handler.obtainMessage(1, hours, minutes));
            handler.sendMessage(handler.obtainMessage(2, seconds, (int)sec));

        }else{// если нужно отдать просто время в секундах
            handler.sendMessage(handler.obtainMessage(3, sec ));
        }

    }

    /**
     * запустить или переключить время на вывод 
     * в секундах или часовой формат
     * @param t - количество секунд
     * @param flag выбрать уменьшение или увеличение<br/>
     * true - countdown, false - countup
     */
    public void setTimer(long t, boolean flag){

        // Only stops the timer; the caller has to post or run it again to restart.
        this.stopTimer();

        // Only the time of day is kept, e.g. 90061 s -> 3661 s.
        if(mType == 0 && t >= 86400){// если показываем часовой формат опускаем сутки
            t %= 86400;
        }

        mMillis = t * 1000;

        mFlag = flag;
    }


    /**
     * Type is set first because setTimer(t, flag) decides on it whether to drop whole days.
     */
    public void setTimer(long t, boolean flag, int type){
        this.mType = type;
        setTimer(t, flag);
    }

    public void stopTimer(){
        mHandler.removeCallbacks(this);
    }

}
