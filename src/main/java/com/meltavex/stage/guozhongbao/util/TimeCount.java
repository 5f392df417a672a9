/*
 * A countdown timer that forwards each tick, as whole seconds text, and the finish event to a
 * CallBack supplied at construction.
 */
package com.meltavex.stage.guozhongbao.util;

import android.os.CountDownTimer;

public class TimeCount extends CountDownTimer {		
	
	 private CallBack callBack;
	 
     public TimeCount(long millisInFuture, long countDownInterval,CallBack callBack){
             super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
             this.callBack=callBack;
     }
          @Override
     public void onFinish() {//计时完毕时触发
    	  callBack.onFinish();
     }
             @Override
     public void onTick(long millisUntilFinished){//计时过程显示
    	 // Integer division truncates, so 59999 ms left reports "59秒".
    	 callBack.onTick((millisUntilFinished / 1000) + "秒");
     }


     
     /**
 	 * 
 	 * 计时器回调
 	 *  
 	 */
 	public interface CallBack
 	{
 		void onTick(String time);
 		void onFinish();
 		
 	}
}
