/*
 * Draggable floating icon that the caller adds to WindowManager. Every move writes into the
 * LayoutParams given to setParams, so setParams must be called before the first touch and within
 * one second of construction, when the first shrink runs. A tap toggles the PopMenuView beside the
 * icon. A drag moves the window and, on release, may snap it to the left or right edge, which also
 * records menuMode. The Handler shrinks the icon to a narrow arrow one second after the last
 * interaction, and each touch cancels that pending shrink. closePopView stops the timer and
 * destroys the menu.
 */
package com.weldavel.game321sdk.pop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldavel.game321sdk.R;

import java.lang.reflect.Field;

public class PopView extends LinearLayout {
	
	public static final String TAG = "FloatWindowSmallView";
	public  Context context;
	
	private WindowManager windowManager;
	private LinearLayout popLayout;
	/**
	 * Sizes are read from the inflated layout's params. They are static, so the most recently
	 * built instance sets them for all instances.
	 */
	public static int popViewWidth;
	public static int popViewHeight;
	/**
	 * The status bar height is cached once per process. A value of 0 means not yet looked up, or
	 * the lookup failed.
	 */
	private static int statusBarHeight;
	public static int popLogoWidth;
	public static int popLogoHeight;
	
	private ImageView iv_pop_menu_logo;	
	private ImageView iv_pop_menu_narrow;	
	private WindowManager.LayoutParams mParams;
	
	/**
	 * Screen coordinates with the status bar height subtracted, so they match the window's y
	 * origin.
	 */
	private float xMoveInScreen;	
	private float yMoveInScreen;
	private float xDownInScreen;	
	private float yDownInScreen;
	/**
	 * Where the finger touched inside the view. Subtracting this keeps that same point under the
	 * finger while dragging.
	 */
	private float xDownInView;
	private float yDownInView;	
	private boolean isPressed;
	
	private int menuMode = PopMenuView.MODE_MENU_LEFT; 	//显示模式
	
	int windowWidth = 0;
	PopMenuView mPopMenuView;
	
	public static final int CHANGE_POPSTATUS_SHRINKAGE = 1;
	
	public PopView(Context context) {
		super(context);
		this.context = context;		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		// Width is read once here. All later snapping uses this value.
		windowWidth = windowManager.getDefaultDisplay().getWidth();
		
		LayoutInflater.from(context).inflate(R.layout.view_pop_menu, this);
		popLayout = (LinearLayout) findViewById(R.id.layout_pop_menu);
		
		popViewWidth = popLayout.getLayoutParams().width;     
		popViewHeight = popLayout.getLayoutParams().height;  
			   
		iv_pop_menu_logo = (ImageView) findViewById(R.id.iv_pop_menu_logo);
		iv_pop_menu_narrow = (ImageView) findViewById(R.id.iv_pop_menu_narrow);
		
		popLogoWidth = iv_pop_menu_logo.getLayoutParams().width;
		popLogoHeight = iv_pop_menu_logo.getLayoutParams().height;
		
		// Schedules the first shrink, which needs mParams, so setParams must run within one
		// second.
		delayedShrinkage();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	
		Log.d("PopView", "event = " + event.getAction());		
		//记录手势，复位缩放计时
		resetShrinkage();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isPressed = true;
				//恢复显示
				shrinkagePop(false);
				
				xDownInView = event.getX();
				yDownInView = event.getY();	
				
				xDownInScreen = event.getRawX();	
				yDownInScreen = event.getRawY() - getStatusBarHeight();
				
				xMoveInScreen = event.getRawX();	
				yMoveInScreen = event.getRawY() - getStatusBarHeight();
				Log.d(TAG, "xDown = " + xDownInView + ";yDown = "+ yDownInView);
				break;
			case MotionEvent.ACTION_MOVE:
				// While the menu is open, moves are refused and the window stays put.
				if(isMenuShow())
					return false;
				//手指移动的时候更新小悬浮窗的位置
				xMoveInScreen = event.getRawX();	
				yMoveInScreen = event.getRawY() - getStatusBarHeight();
				
				// Example: a finger that went down at view x 20 and is now at screen x 300 puts
				// the window at x 280.
				updateViewPosition((int) (xMoveInScreen - xDownInView),(int) (yMoveInScreen - yDownInView));

				Log.d(TAG, "xMove = " + xMoveInScreen + ";yMove = "+ yMoveInScreen);
				break;
			case MotionEvent.ACTION_UP:
				isPressed = false;
				//计时缩放借鉴
				delayedShrinkage();
				
				float xPosition = event.getX();
				// Movement under 5 px on both axes counts as a tap. For example, down at (100,200)
				// and up at (103,198) toggles the menu instead of snapping.
				if (Math.abs(xDownInScreen - xMoveInScreen) < 5 && Math.abs(yDownInScreen - yMoveInScreen) < 5) {					
					//显示菜单
					if(isMenuShow())
						dismissMenu();
					else
						showMenu();
					break;
				}
				
				// Snapping happens only when the release x inside the view is at least
				// popViewWidth. Example with windowWidth 1080: a window x of 300 snaps to 0, and
				// 700 snaps to 1080 minus popLogoWidth. A window x of exactly 540 matches neither
				// branch and stays where it was dropped.
				if (xPosition >= popViewWidth && (int)(xMoveInScreen - xDownInView) < windowWidth/2) {
					//显示在左边						
					updateViewPosition(0,(int)(yMoveInScreen - yDownInView));
					
					menuMode = PopMenuView.MODE_MENU_LEFT;
					iv_pop_menu_narrow.setImageResource(R.drawable.pop_icon_narrow_left);
					
				} else if (xPosition >= popViewWidth && (int)(xMoveInScreen - xDownInView) > windowWidth/2) {
					//显示在右边						
					int x = windowWidth - popLogoWidth;
					int y = (int)(yMoveInScreen - yDownInView);
					updateViewPosition(x,y);
					
					iv_pop_menu_narrow.setImageResource(R.drawable.pop_icon_narrow_right);
					menuMode = PopMenuView.MODE_MENU_RIGHT;
				}
				
				break;
			// Android delivers this only when the window's flags ask for outside touches. A touch
			// outside the window closes an open menu.
			case MotionEvent.ACTION_OUTSIDE:
				Log.d(TAG, "ACTION_OUTSIDE");
				delayedShrinkage();
				if(isMenuShow()){
					dismissMenu();
					return true;
				}
				break;
			default:
				break;
		}
		return true;
	}
	
	/**
	 * 更新窗口参数并确定显示模式
	 * @param params
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;	
		// Example with windowWidth 1080: x 540 or less selects left mode, and 541 or more selects
		// right mode.
		if (mParams.x <= windowWidth/2){
			menuMode = PopMenuView.MODE_MENU_LEFT;
			iv_pop_menu_narrow.setImageResource(R.drawable.pop_icon_narrow_left);
		}else{
			menuMode = PopMenuView.MODE_MENU_RIGHT;
			iv_pop_menu_narrow.setImageResource(R.drawable.pop_icon_narrow_right);
		}
	}
	
	
	public void showMenu(){
		if(mPopMenuView == null)
			mPopMenuView = new PopMenuView(context);
		// A view can have only one parent, so the menu is detached before being re-added.
		// setConfig then rebuilds its buttons for the current side.
		if(mPopMenuView.getParent() != null)  
			popLayout.removeView(mPopMenuView);  
		mPopMenuView.setConfig(menuMode);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		// In right mode the menu is inserted before the logo, so it extends leftward from an icon
		// sitting on the right edge.
		if(menuMode == PopMenuView.MODE_MENU_RIGHT){
			popLayout.addView(mPopMenuView,0, params);
			iv_pop_menu_logo.setBackgroundResource(R.drawable.pop_menu_bg_right_normal);
		}else{
			popLayout.addView(mPopMenuView, params);
			iv_pop_menu_logo.setBackgroundResource(R.drawable.pop_menu_bg_left_normal);
		}
	}
	
	/**
	 * 隐藏菜单
	 */
	public void dismissMenu(){
		
		iv_pop_menu_logo.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		
		if(mPopMenuView != null && mPopMenuView.getParent() != null)  
			popLayout.removeView(mPopMenuView);  
		
		// Returns the icon to the edge matching menuMode, keeping the current y.
		int x = 0;
		if(menuMode == PopMenuView.MODE_MENU_LEFT){
			x = 0;
			Log.d(TAG, "显示在左边");
		}else{
			x = windowWidth - popLogoWidth;
			Log.d(TAG, "显示在右边");
		}
		int y = mParams.y;		
		updateViewPosition(x,y);
		
		
	}
	
	public boolean isMenuShow(){
		if(mPopMenuView != null && mPopMenuView.getParent() != null) 
				return true;  
		else
				return false;
		
	}
	
	private void updateViewPosition(int x, int y) {
		Log.d("updateViewPosition", "显示在 : x = " + x +  ";y = " + y);
		mParams.x = x;
		mParams.y = y;
		// Needs this view to already be added to windowManager and mParams to be set; otherwise
		// the call throws.
		windowManager.updateViewLayout(PopView.this, mParams);
	}
	
	public boolean isShrinkageStatus() {
		// The narrow arrow being visible is the only record of the shrunk state.
		return iv_pop_menu_narrow.getVisibility() == View.VISIBLE;
	}
	
	
	public void shrinkagePop(boolean shrinkage) {
		// Neither shrinks nor expands while the menu is open, so a timer that fires then does
		// nothing.
		if(isMenuShow())
			return;
		
		if (shrinkage) {
			iv_pop_menu_logo.setVisibility(View.GONE);
			iv_pop_menu_narrow.setVisibility(View.VISIBLE);
			if(menuMode == PopMenuView.MODE_MENU_LEFT)
				updateViewPosition(0, mParams.y);
			else
				updateViewPosition(windowWidth-iv_pop_menu_narrow.getWidth(), mParams.y);
			
		} else {
			iv_pop_menu_logo.setVisibility(View.VISIBLE);
			iv_pop_menu_narrow.setVisibility(View.GONE);						
		}
		
	}
	
	public void resetShrinkage(){
		mHandler.removeMessages(CHANGE_POPSTATUS_SHRINKAGE);
	}
	
	/**
	 * 延迟1S,缩放窗口
	 */
	public void delayedShrinkage(){
		// A shrink is scheduled only when the view is not already shrunk. Repeated calls can queue
		// several messages, and resetShrinkage removes them all.
		if(!isShrinkageStatus()){
			mHandler.sendEmptyMessageDelayed(CHANGE_POPSTATUS_SHRINKAGE, 1000);
		}
	}
	
	/**
	 * Created with no-argument Handler(), which binds to the constructing thread's Looper. That
	 * thread must have one, such as the main thread.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {			
			switch(msg.what){
				case CHANGE_POPSTATUS_SHRINKAGE:
					shrinkagePop(true);
				break;
			}
		}
	};
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 关闭
	 */
	public void closePopView(){
		// Cancels pending shrinks first, so the Handler does not move the window after closing.
		resetShrinkage();
		if(mPopMenuView != null){
			mPopMenuView.onDestroy();
			mPopMenuView = null;
		}
	}
	
	/**
	 * 用于获取状态栏的高度。
	 *
	 *            返回状态栏高度的像素值。
	 */
	private  int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				// Reads the status bar dimension resource id by reflection, then converts it to
				// pixels. If this fails the height stays 0, positions are left unadjusted, and the
				// lookup retries on the next call.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
