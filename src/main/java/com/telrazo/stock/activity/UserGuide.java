/*
 * Shows a four-page picture guide that the user swipes through. onCreate marks the guide as seen
 * and saves that flag, fills a CustomFlipper with one view per image, and creates the
 * GestureDetector that feeds onFling. Each page change sends the new page index to a GuideHandler.
 * The back key, or a touch in a band near the bottom of the last page, leaves for HelpMenu, and
 * the band's position depends on whether the screen is one of two small sizes.
 */
package com.telrazo.stock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.base.CustomFlipper;

public class UserGuide extends BaseActivity implements GestureDetector.OnGestureListener {
	/**
	 * Indicator views are filled from dotIds in onCreate, in the same order.
	 */
	ImageView[] dotViews = new ImageView[4];
	private int[] dotIds = new int[4];

	private CustomFlipper flipper;

	private GestureDetector gestureDetector;
	private int pageImages[];
	private boolean largeScreen;
	private Handler handler8;

	public UserGuide() {
		dotIds[0] = R.id.imageView1;
		dotIds[1] = R.id.imageView2;
		dotIds[2] = R.id.imageView3;
		dotIds[3] = R.id.imageView4;
		pageImages = new int[4];
		pageImages[0] = R.drawable.user_guide1;
		pageImages[1] = R.drawable.user_guide2;
		pageImages[2] = R.drawable.user_guide3;
		pageImages[3] = R.drawable.user_guide4;
	}

	private static boolean isLargeScreen() {
		// Returns false only for the value pairs (240, 320) and (320, 480) of MyApp.screenWidth and
		// MyApp.screenHeight, and true for everything else.
		if (MyApp.screenWidth == 240 && MyApp.screenHeight == 320 || MyApp.screenWidth == 320 && MyApp.screenHeight == 480) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.userguide);

		// The seen flag is set before saving, and a save failure is ignored, so the guide still
		// opens.
		MyApp.lookedUserGuide = true;
		try {
			MyApp.getInstance().saveUserGuideSettings();
		} catch (Exception e) {

		}

		for (int i = 0; i < dotViews.length; i++) {
			dotViews[i] = (ImageView) findViewById(dotIds[i]);
		}

		// The detector uses this activity as its listener, so onFling receives the touches that
		// onTouchEvent forwards.
		gestureDetector = new GestureDetector(this);

		flipper = (CustomFlipper) findViewById(R.id.flipper);

		// one full-size page per guide image
		for (int i = 0; i < pageImages.length; i++) {
			View view = new View(this);
			view.setBackgroundResource(pageImages[i]);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			flipper.addView(view);
		}

		// onResume checks the screen size again, so the bottom band follows any later change to
		// MyApp.screenWidth and screenHeight.
		largeScreen = isLargeScreen();
		// GuideHandler receives this activity and is sent the displayed page index after each
		// flip.
		handler8 = new GuideHandler(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// A leftward swipe of more than 70 px shows the next page unless the last page, index 3,
		// is already shown. A rightward one shows the previous page unless on page 0. Example: on
		// page 1, a swipe from x 300 to x 200 moves to page 2.
		if (e1.getX() - e2.getX() > 70) {
			if (flipper.getDisplayedChild() != 3) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
				flipper.showNext();
				handler8.sendEmptyMessage(flipper.getDisplayedChild());
				System.out.println("position=" + flipper.getDisplayedChild());
				return true;
			}
		} else if (e1.getX() - e2.getX() < -70) {
			if (flipper.getDisplayedChild() != 0) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
				flipper.showPrevious();
				handler8.sendEmptyMessage(flipper.getDisplayedChild());
				System.out.println("current position = " + flipper.getDisplayedChild());
				return true;
			}
		}

		// Returns false when the swipe was too short or the guide is already at that end, leaving
		// the page unchanged.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key press, with repeat count 0, opens HelpMenu; the menu key does
		// nothing, and every key event returns false.
		if (isFinishing())
			return false;

		if (keyCode == KeyEvent.KEYCODE_MENU) {

		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				startActivityForward(this, HelpMenu.class);
				UserGuide.this.finish();
			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onResume() {
		largeScreen = isLargeScreen();
		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector first, and the method returns true for all events.
		gestureDetector.onTouchEvent(event);
		// The gesture detector has already seen the event.
		if ((event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) && !isFinishing()) {
			// a touch in the band near the bottom of the last page leaves the guide
			if (flipper.getDisplayedChild() == 3) {
				if (largeScreen) { 
					// Distance of the touch above MyApp.screenHeight. For example, screenHeight 800 and
					// y 680 give 120, which falls inside the 90–180 band. The other branch uses
					// 40–85.
					if ((MyApp.screenHeight - event.getY()) < 180 && (MyApp.screenHeight - event.getY()) > 90) {
						startActivityBackward(this, HelpMenu.class);
						this.finish();
					}
				} else {
					if ((MyApp.screenHeight - event.getY()) < 85 && (MyApp.screenHeight - event.getY()) > 40) {
						startActivityBackward(this, HelpMenu.class);
						this.finish();
					}
				}
			}
		}

		return true;
	}
}
