package com.belleren.onehome.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;

/**
 * 自定义动画Dialog
 * 
 *
 */
public class LoadingDialog extends Dialog implements DialogInterface {

	
	String txt_descStr="";
	TextView txt_desc;
	Context context;
	
	private ImageView wLoading;
	AnimationDrawable ad;

	/**
	 * Creates a dialog window that uses the default dialog frame style.
	 *
	 * @param context the context in which the dialog should run
	 */
	public LoadingDialog(Context context) 
	{
		this(context, R.style.dialogNeed);
	}

	/**
	 * Creates a dialog window that uses a custom dialog style.
	 *
	 * @param context the context in which the dialog should run
	 * @param theme a style resource describing the theme to use for the
	 *              window
	 */
	public LoadingDialog(Context context, int theme) 
	{
		super(context, theme);
		setContentView(R.layout.activity_wait_dialog); 
		initView();
	}

	public LoadingDialog(Context context,int theme,String string) {
		this(context, theme);
		txt_descStr=string;
		this.context=context;
		setCanceledOnTouchOutside(false); 
	     setContentView(R.layout.activity_wait_dialog);
	     initView();
	}
	
	
	private void initView()
	{
		txt_desc=(TextView) this.findViewById(R.id.txt_desc);
		txt_desc.setText(txt_descStr);
		wLoading = (ImageView) findViewById(R.id.welcomeLoading);
		 //---通过ImageView对象拿到背景显示的AnimationDrawable---  
		ad = (AnimationDrawable)wLoading.getBackground();
        ad.start();
        setCanceledOnTouchOutside(false); 
        
	}
	
	public void setText(String str)
	{
		txt_desc.setText(str);
	}
}
