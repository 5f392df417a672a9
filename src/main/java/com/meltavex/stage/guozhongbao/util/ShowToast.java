/*
 * Builds and shows Toasts, either platform-default ones with a chosen position and duration or
 * ones built from the toast_custom layout with an icon, title and body. The View-taking showCustom
 * overloads use showView only to find the llToast container, which is passed as the inflate root.
 * The content-only overloads hide the icon and title so that just the body shows. Every method
 * shows its toast at once, so callers need the UI thread.
 */
package com.meltavex.stage.guozhongbao.util;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.guozhongbao.R;

public class ShowToast {

	public static void showDefault(Context context,String title){
		Toast toast = Toast.makeText(context,title,Toast.LENGTH_SHORT);
		toast.show();		
	}
	/**
	 * 默认toast 写图和信息
	 * @param context
	 * @param info
	 * @param length
	 */
	public static void showImg(Context context,String info,int length) {  
        // The cast assumes the default toast view is a LinearLayout; the icon is inserted at index
        // 0 so it sits before the message once the orientation is horizontal.
        Toast toast = Toast.makeText(context, info, length);  
        toast.setGravity(Gravity.CENTER, 0, 0);  
        ImageView imageView = new ImageView(context);  
        imageView.setImageResource(R.drawable.icon);  
        LinearLayout toastView = (LinearLayout) toast.getView();  
        toastView.setOrientation(LinearLayout.HORIZONTAL);  
        toastView.addView(imageView, 0);  
        toast.show();  
}  

	/**
	 * 自定义toast
	 * @param context context：上下文对象 msg：显示的文字
	 */
	public static void showCustom(Context context, String msg, int timeLength) {
        // A null message shows nothing; timeLength replaces the short duration, and the toast sits
        // 150 pixels above the bottom edge.
        if (msg != null) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            // 可以控制toast显示的位置
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.setDuration(timeLength);
            toast.show();
        }
    }

	public static void showCustomShort(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
		toast.show();
	}
	public static void showCustomShort(Context context, int msg) {
		// Looks up the text by resource id and keeps the default toast position, unlike the String
		// version above.
		Toast.makeText(context, context.getResources().getText(msg), Toast.LENGTH_SHORT).show();;
	}
	/**
	 * 用于show自定义Toast
	 * context  showView:调用showToast的布局 title:标题 content:正文内容  duration:Toast显示时间
	 */
	public static void showCustom(Context context,View showView,String title,String content,int duration){
		LayoutInflater mLayInf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater xLayInf = LayoutInflater.from(context);
		// With a non-null root, inflate attaches the layout to that container and returns the
		// container, so newView is showView's llToast; if showView has no llToast, the new layout
		// itself is returned.
		View newView = xLayInf.inflate(R.layout.toast_custom, (ViewGroup)showView.findViewById(R.id.llToast));
		ImageView floatImg = (ImageView)newView.findViewById(R.id.tvImageToast);
        floatImg.setImageResource(R.drawable.icon);
        TextView tv_title = (TextView)newView.findViewById(R.id.tvTitleToast);
        tv_title.setText(title);
        // The title is set VISIBLE here, while the content-only overloads set the same view GONE.
        tv_title.setVisibility(TextView.VISIBLE);        
        TextView tv_cotent = (TextView)newView.findViewById(R.id.tvTextToast);
        tv_cotent.setText(content);
        Toast newToast = new Toast(context);
        newToast.setGravity(Gravity.CENTER, 0, 0);
        newToast.setDuration(duration);
        newToast.setView(newView);
        newToast.show();		
	}
	    
		/**
		 * 自定义toast，只显示正文
		 * @param context
		 * @param showView
		 * @param content
		 */
		public static void showCustom(Context context,View showView,String content){
			LayoutInflater mLayInf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LayoutInflater xLayInf = LayoutInflater.from(context);
			View newView = xLayInf.inflate(R.layout.toast_custom, (ViewGroup)showView.findViewById(R.id.llToast));
			ImageView floatImg = (ImageView)newView.findViewById(R.id.tvImageToast);
			floatImg.setImageResource(R.drawable.icon);
			// The icon and title are hidden so only the body text remains, and the duration is
			// fixed at LENGTH_LONG.
			floatImg.setVisibility(View.GONE);
			TextView tv_title = (TextView)newView.findViewById(R.id.tvTitleToast);
			tv_title.setText("");
			tv_title.setVisibility(TextView.GONE);
			TextView tv_cotent = (TextView)newView.findViewById(R.id.tvTextToast);
			tv_cotent.setText(content);
			Toast newToast = new Toast(context);
			newToast.setGravity(Gravity.CENTER, 0, 0);
			newToast.setDuration(Toast.LENGTH_LONG);
			newToast.setView(newView);
			newToast.show();	
		}
		/**
		 * 自定义toast，只显示HTML格式的正文
		 * @param context
		 * @param showView
		 * @param content
		 * @param time
		 */
		public static void showCustom(Context context,View showView,String content, int time){
			LayoutInflater mLayInf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LayoutInflater xLayInf = LayoutInflater.from(context);
			View newView = xLayInf.inflate(R.layout.toast_custom, (ViewGroup)showView.findViewById(R.id.llToast));
			ImageView floatImg = (ImageView)newView.findViewById(R.id.tvImageToast);
			floatImg.setImageResource(R.drawable.icon);
			floatImg.setVisibility(View.GONE);
			TextView tv_title = (TextView)newView.findViewById(R.id.tvTitleToast);
			tv_title.setText("");
			tv_title.setVisibility(TextView.GONE);
			TextView tv_cotent = (TextView)newView.findViewById(R.id.tvTextToast);
			// The body is rendered as HTML; for example "<b>5</b> left" shows a bold 5.
			tv_cotent.setText(Html.fromHtml(content));
			Toast newToast = new Toast(context);
			newToast.setGravity(Gravity.CENTER, 0, 0);
			newToast.setDuration(Toast.LENGTH_LONG);
			newToast.setView(newView);
			// Replaces the LENGTH_LONG set above with time.
			newToast.setDuration(time);
			newToast.show();	
		}
    }
