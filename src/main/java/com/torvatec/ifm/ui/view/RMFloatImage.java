/*
 * Bounces a floating image layout around the screen: floatImage starts a Timer that, after 2 s,
 * ticks every 20 ms, moves the shared x and y one pixel each and sends them to a Handler that
 * applies them with setX and setY. The Handler uses the looper of the thread that creates this
 * object, so the layout moves on that thread, not the timer thread. The cancel button stops the
 * timer and hides the layout.
 */
package com.torvatec.ifm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class RMFloatImage {
	
	RelativeLayout floatimageLayout;
	private ImageView floatimage;
	private Activity activity;
	private View view;
	private ImageButton btnCancelImage;

	public RMFloatImage(Activity activity,View view,RelativeLayout floatimageLayout,ImageView floatimage,ImageButton btnCancelImage){
		this.view = view;
		this.activity = activity;
		this.floatimage=floatimage;
		this.floatimageLayout=floatimageLayout;
		this.btnCancelImage=btnCancelImage;
	}
	
	/**
	 * Position and direction persist across calls, so a second floatImage continues from where the
	 * first stopped.
	 */
	int x=0;
	int y=0;
	boolean outX,outY;
	private Timer timer;
	
	public void floatImage(){
		

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		final int width = wm.getDefaultDisplay().getWidth();
		final int height = wm.getDefaultDisplay().getHeight();
		// A second call stops the timer of the first.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				// The ticks stop once the activity is closing.
				if (activity.isFinishing()) {
					timer.cancel();
					return;
				}
						
		        Message message = Message.obtain();
		        
		        // Move one pixel per tick, reversing direction at the bounds
		        if (outX) {
		        	x=x-1;
				}else {
					x=x+1;
				}
		        if (outY) {
		        	y=y-1;
				}else {
					y=y+1;
				}
		        message.arg1 = x;
		        message.arg2 = y;
		        
		        Log.d("x", x+"");
		        Log.d("y", y+"");
		        
				// Example with a 1080 px wide display and a 200 px wide layout: outX turns true
				// once x reaches 470, then x counts down to 0 and flips back; the height check
				// works the same with a 100 px margin.
				if (x+floatimageLayout.getWidth()+410>=width) {
					outX=true;
					
				}
				if (x==0) {
					outX=false;
					
				}
				if (y+floatimageLayout.getHeight()+100>=height) {
					outY=true;
					
				}
				if (y==0) {
					outY=false;
				}
				
				handler.sendMessage(message);
			}
		};
		
		
		timer.schedule(task,2000, 20);
		
		
		btnCancelImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timer.cancel();
				floatimageLayout.setVisibility(View.GONE);
			}
		});
	}
	Handler handler = new Handler() {

		
		@Override
		public void handleMessage(Message msg) {
			
			floatimageLayout.setX(msg.arg1);
	        floatimageLayout.setY(msg.arg2);
			
		};
	};
}
