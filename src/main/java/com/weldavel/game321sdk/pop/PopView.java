/*
 * Floating, draggable logo kept in a window through WindowManager, which expands into the
 * PopMenuView button strip when tapped. Touches are tracked in screen coordinates: a press
 * restores the full logo, a drag moves the window, a release that moved under five pixels toggles
 * the menu, and a longer drag snaps the view to a side edge and records that side in menuMode. A
 * Handler message fires one second after the last touch to shrink the logo to a narrow edge tab,
 * and every touch cancels the pending one. setParams must supply the window's layout params before
 * any positioning, and closePopView releases the menu.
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

/**

 * 浮动的齿轮
 *
 */
public class PopView extends LinearLayout {

    /**
     * 更新Pop位置
     */
	private WindowManager windowManager;
	/**
	 * Screen width read once at construction; it decides which half the view is in and the
	 * right-edge x position.
	 */
	int windowWidth=0;

    /**
     * Pop的布局高度
     */
	public static int popViewHeight;

    /**
     * Pop的布局宽度
     */
	public static int popViewWidth;

    /**
     * Pop的LOGO宽度
     */
	public static int popLogoWidth;

    /**
     * Pop的LOGO高度
     */
	public static int popLogoHeight;

	public static final String TAG = "FloatWindowSmallView";

    /**
     * 记录小悬浮窗的参数
     */
	private WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
	private float xMoveInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
	private float yMoveInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
	private float   xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
	private float   yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
	private float   xDownInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
	private float   yDownInView;

    /**
     * 是否按着
     */
	private boolean isPressed;

    /**
     * Container that holds the logo and receives the menu strip on either side of it.
     */
    private LinearLayout popLayout;

    private ImageView iv_pop_menu_logo;

    private ImageView iv_pop_menu_narrow;

    public Context context;

    /**
     * Created lazily by showMenu and kept between openings; closePopView destroys it.
     */
    PopMenuView mPopMenuView;

    /**
     * Static cache shared by all instances; zero means not yet read, so a failed lookup is retried
     * on the next call.
     */
    private static int statusBarHeight;

    /**
     * Side the view is docked to, set by setParams and by edge snapping, and handed to
     * PopMenuView.setConfig.
     */
    private int menuMode = PopMenuView.MODE_MENU_LEFT;

	public static final int CHANGE_POPSTATUS_SHRINKAGE= 1;
    /**
     * Built with the no-argument constructor, so shrink messages run on the looper of the thread
     * that created the view.
     */
    public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CHANGE_POPSTATUS_SHRINKAGE:
					shrinkagePop(true);
					break;
			}
		}
	};

	public PopView(Context context) {
		super(context);
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = windowManager.getDefaultDisplay().getWidth();
		LayoutInflater.from(context).inflate(R.layout.view_pop_menu, this);

		popLayout = (LinearLayout) findViewById(R.id.layout_pop_menu);
        // These are the sizes from the inflated layout params, not measured sizes, and being
        // static they are overwritten by each new instance.
        popViewWidth = popLayout.getLayoutParams().width;
        popViewHeight = popLayout.getLayoutParams().height;
        iv_pop_menu_logo = (ImageView)findViewById(R.id.iv_pop_menu_logo);
        iv_pop_menu_narrow = (ImageView)findViewById(R.id.iv_pop_menu_narrow);
        popLogoWidth = iv_pop_menu_logo.getLayoutParams().width;
        popLogoHeight = iv_pop_menu_logo.getLayoutParams().height;
        // Starts the one-second idle timer; mParams must be set through setParams before it fires,
        // since shrinking reads mParams.y.
        delayedShrinkage();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("PopView", "event = " + event.getAction());
		// Every touch cancels the pending shrink; up and outside events schedule a new one.
		resetShrinkage();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isPressed = true;
				shrinkagePop(false);
				xDownInView = event.getX();
				yDownInView = event.getY();
				xDownInScreen = event.getRawX();
				// The status bar height is subtracted so the raw y lines up with the y later
				// passed to updateViewPosition.
				yDownInScreen = event.getRawY() - getStatusBarHeight();
				xMoveInScreen = event.getRawX();
				yMoveInScreen = event.getRawY() - getStatusBarHeight();
				Log.d(TAG, "xDown = "+ xDownInView +";yDown = " + yDownInView);
				break;
			case MotionEvent.ACTION_MOVE:
				// While the menu is open the view is not dragged, and returning false ignores the
				// move.
				if(isMenuShow()){
					return false;
				}
				// Subtracting the offset within the view keeps the grabbed point under the finger;
				// grabbing 20 px from the left and moving to raw x 300 places the window at x 280.
				xMoveInScreen = event.getRawX();
				yMoveInScreen = event.getRawY() - getStatusBarHeight();
				// 手指移动的时候更新小悬浮窗的位置
				updateViewPosition((int)(xMoveInScreen - xDownInView),(int) (yMoveInScreen - yDownInView));
                Log.d(TAG, "xMove = "+ xMoveInScreen +";yMove = " + yMoveInScreen);
				break;
			case MotionEvent.ACTION_UP:
				isPressed = false;
				delayedShrinkage();
				float xUp = event.getX();
				// Under five pixels of travel on both axes counts as a tap and toggles the menu;
				// any larger drag goes to edge snapping instead.
				if(Math.abs(xDownInScreen - xMoveInScreen) < 5 && Math.abs(yDownInScreen - yMoveInScreen) < 5){
                    if(isMenuShow()){
                        dismissMenu();
                    }else {
						showMenu();
                    }
				}else {
                    //贴边
                    if(xUp >= popViewWidth && (int)(xMoveInScreen - xDownInView) < (windowWidth/2)){
                        updateViewPosition(0,(int) (yMoveInScreen - yDownInView));
						menuMode = PopMenuView.MODE_MENU_LEFT;
                        iv_pop_menu_narrow.setImageResource(R.drawable.pop_icon_narrow_left);
                    }else if(xUp >= popViewWidth && (int)(xMoveInScreen - xDownInView) > (windowWidth/2)){
                        int x = windowWidth - popLogoWidth;
                        int y = (int) (yMoveInScreen - yDownInView);
                        updateViewPosition(x,y);
                        iv_pop_menu_narrow.setImageResource(R.drawable.pop_icon_narrow_right);
						menuMode = PopMenuView.MODE_MENU_RIGHT;
                    }
                }
				break;
			// A touch outside the window closes an open menu and restarts the idle timer.
			case MotionEvent.ACTION_OUTSIDE:
				Log.d(TAG, "ACTION_OUTSIDE");
				delayedShrinkage();
				if(isMenuShow()){
					dismissMenu();
					return true;
				}
                break;
		}

		return true;

	}

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params
     *            小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        // Picks the docked side from the initial x: with width 1080, an x of 540 docks left and
        // 541 docks right.
        mParams = params;
        if(mParams.x <= (windowWidth / 2)){
			menuMode = PopMenuView.MODE_MENU_LEFT;
            iv_pop_menu_narrow.setImageResource(R.drawable.pop_icon_narrow_left);
        }else {
			menuMode = PopMenuView.MODE_MENU_RIGHT;
            iv_pop_menu_narrow.setImageResource(R.drawable.pop_icon_narrow_right);
        }
    }

    public void showMenu(){
        if (mPopMenuView == null) {
        	mPopMenuView = new PopMenuView(context);
        }
        // The strip is detached before setConfig rebuilds it, so it is never added to popLayout
        // twice.
        if (mPopMenuView.getParent() != null) {
        	popLayout.removeView(mPopMenuView);
        }

        mPopMenuView.setConfig(menuMode);
        
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Docked right, the menu goes at index 0, to the logo's left, so it opens toward the
        // screen; docked left it is appended after the logo.
        if(menuMode == PopMenuView.MODE_MENU_RIGHT) {
            popLayout.addView(mPopMenuView,0,params);
            iv_pop_menu_logo.setBackgroundResource(R.drawable.pop_menu_bg_right_normal);
        }else{
            popLayout.addView(mPopMenuView,params);
            iv_pop_menu_logo.setBackgroundResource(R.drawable.pop_menu_bg_left_normal);
        }
        
    }

    public void dismissMenu(){
        iv_pop_menu_logo.setBackgroundResource(getResources().getColor(android.R.color.transparent));
        if (mPopMenuView != null && mPopMenuView.getParent() != null) {
            popLayout.removeView(mPopMenuView);
        }
        // After closing, the window returns to its edge, x 0 on the left or windowWidth minus the
        // logo width on the right, keeping its current y.
        int x;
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
    
    public boolean isMenuShow() {
    	// The menu counts as open only while the strip is attached to a parent, not merely when it
    	// has been created.
    	if(mPopMenuView != null && mPopMenuView.getParent() != null) {
    		return true;
    	}
    	return false;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
	private void updateViewPosition(int x,int y) {
        Log.d("updateViewPosition", "显示在 : x = "+x+";y = "+ y);
        mParams.x = x;
        mParams.y = y;
		windowManager.updateViewLayout(this, mParams);
	}


	/**
	 * 是否处于缩略状态
	 */
    public boolean isShrinkageStatus(){
        // A visible narrow tab is what marks the shrunk state.
        return iv_pop_menu_narrow.getVisibility() == View.VISIBLE;
    }

    /**
     * 是否缩略Pop
     * */
    public void shrinkagePop(boolean shrinkage){
    	// Nothing changes while the menu is open, so the timer never collapses an expanded menu.
    	if (!isMenuShow()) {
			if (shrinkage) {
				iv_pop_menu_logo.setVisibility(View.GONE);
				iv_pop_menu_narrow.setVisibility(View.VISIBLE);
				if (menuMode == PopMenuView.MODE_MENU_LEFT) {
					updateViewPosition(0, mParams.y);
				} else {
					// On the right, the tab's width sets it flush with the screen edge; width 1080
					// and a 30-pixel tab give x 1050.
					updateViewPosition(windowWidth - iv_pop_menu_narrow.getWidth(), mParams.y);
				}
			} else {
				iv_pop_menu_logo.setVisibility(View.VISIBLE);
				iv_pop_menu_narrow.setVisibility(View.GONE);
			}
    	}
    }

	public void resetShrinkage(){
		// Removes every queued shrink message, not just the latest one.
		mHandler.removeMessages(CHANGE_POPSTATUS_SHRINKAGE);
	}

	public void delayedShrinkage(){
		if (!isShrinkageStatus()) {
			// Each call adds another message; resetShrinkage removes all pending ones.
			mHandler.sendEmptyMessageDelayed(CHANGE_POPSTATUS_SHRINKAGE, 1000);
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Stops the timer and destroys the menu so its receiver is unregistered; the window itself is
	 * not removed here.
	 */
	public void closePopView()
	{
		resetShrinkage();
		if (mPopMenuView != null) {
			mPopMenuView.onDestroy();
			mPopMenuView = null;
		}
	}
	/**
	 * 用于获取状态栏的高度。
	 *
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				// Reads the status bar height from the platform's internal dimension resource
				// through reflection; any failure is printed and leaves the cache at zero, so
				// touch y is then used unadjusted.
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
