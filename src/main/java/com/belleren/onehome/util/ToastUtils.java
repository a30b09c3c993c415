package com.belleren.onehome.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A utility class that helps with showing toasts.
 */
public class ToastUtils {
  private static Toast gToast;
  protected static Toast toast;
  private static CharSequence oldMsg; // 上一次显示的字符串
  private static long oneTime = 0;
  private static long twoTime = 0;

  private ToastUtils() {
    // This utility class is not publicly instantiable
    throw new AssertionError();
  }

  public static void show(Context context, int resId) {
    show(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
  }

  public static void show(Context context, int resId, int duration) {
    show(context, context.getResources().getText(resId), duration);
  }

  public static void show(Context context, CharSequence text) {
    show(context, text, Toast.LENGTH_SHORT);
  }

  public static void show(Context context, CharSequence text, int duration) {
	  // A null text is dropped quietly.
	  if (text == null) {
		return;
	}
    // A single Toast is created once and reused, so quick repeated calls change its text instead
    // of queueing new toasts. The static field keeps hold of the application context.
    if(toast == null){    
        toast = Toast.makeText(context.getApplicationContext(), text, duration);    
        toast.show();    
        oneTime = System.currentTimeMillis();  
    }else{    
        toast.setDuration(duration);
        twoTime = System.currentTimeMillis();  
        // oldMsg is not set when the toast is first created, so the second call always takes the
        // setText branch. After that, identical text is shown again only if the clock has moved
        // since the stored stamp.
        if(text.equals(oldMsg)){   
            if(twoTime - oneTime > 0){
                toast.show();  
            }
        }else{    
            oldMsg = text;     
            toast.setText(text);    
            toast.show();          
        }    
    }  
    oneTime=twoTime;  
  }

  public static void show(Context context, int resId, Object... args) {
    show(context, String.format(context.getResources().getString(resId), args), Toast.LENGTH_SHORT);
  }

  public static void show(Context context, String format, Object... args) {
    show(context, String.format(format, args), Toast.LENGTH_SHORT);
  }

  public static void show(Context context, int resId, int duration, Object... args) {
    show(context, String.format(context.getResources().getString(resId), args), duration);
  }

  public static void show(Context context, String format, int duration, Object... args) {
    show(context, String.format(format, args), duration);
  }
}
