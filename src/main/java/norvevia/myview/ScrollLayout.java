/*
 * Lays its children side by side as full-width pages and lets the user swipe between them,
 * snapping to a whole page on release. onLayout places the children left to right, so page n
 * starts at n times the width, and currentScreen selects which page the scroll offset shows.
 * onInterceptTouchEvent decides at the second move of a gesture whether it is a horizontal drag.
 * onTouchEvent then drags the content and chooses a page from the release velocity. snapToScreen
 * animates there through the Scroller, which computeScroll steps each frame, and the destination
 * child's tag checks a radio button on one of several activities' static instances.
 */
package norvevia.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import norvevia.exch.ui.CapitalManageActiv;
import norvevia.exch.ui.EnVReActiv;
import norvevia.exch.ui.EntrustActiv;
import norvevia.exch.ui.HelpActiv;
import norvevia.exch.ui.MT_CollateralEntrust;
import norvevia.exch.ui.MyMarket;
import norvevia.exch.ui.TransfersActiv;

public class ScrollLayout extends ViewGroup {
    private int defaultScreen = 0;
    // 当前所在屏
    private int currentScreen;
    /**
     * Drives the snap animation: snapToScreen starts it, computeScroll reads it every frame and
     * ACTION_DOWN aborts it.
     */
    private Scroller scroller;
    /**
     * Obtained lazily on the first onTouchEvent; its samples give the release velocity used to
     * choose the page.
     */
    private VelocityTracker velocityTracker;
    // 上次触摸的x,y坐标
    private float lastMotionX;
    private float lastMotionY;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    // 初始化为REST
    private int touchState = TOUCH_STATE_REST;
    // 滑动距离大于此值时视为滚动
    private int touchSlop;

    private int downX = -1;
    private int downY = -1;

    /**
     * Set only at the second ACTION_MOVE of a gesture in onInterceptTouchEvent and cleared on
     * down, up and cancel; while it is true, later moves are intercepted at once.
     */
    private boolean isDragging = false;

    // 处理sub view scroll和parent view scroll的冲突
    private int moveCount = 0;

    public ScrollLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        currentScreen = defaultScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentScreen = defaultScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /*
     * 测量所有子view并滚动到当前屏
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e("ScrollLayout", "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 这里的宽度为整个scrollview的宽度
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Re-aligning after measuring keeps the current page in view when the size changes; with
        // width 480 and currentScreen 2 it scrolls to x 960.
        final int count = getChildCount();
        // 用父view的测量规格测量每个子view
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Passing the parent's spec unchanged is what normally makes each page as wide as this
            // layout, the width that scrolling and snapping multiply by.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // 滚动到当前屏
        scrollTo(currentScreen * width, 0);
    }

    /*
     * 手动实现水平放置子view
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Page offsets elsewhere use getChildCount and the layout width, so they line up with
        // these positions only while every child is visible and full width.
        int childLeft = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth,
                        child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    /*
     * 判断是否拦截横向滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("ScrollLayout", "onInterceptTouchEvent-slop:" + touchSlop
                + "; action = " + ev.getAction());
        boolean intercept = true;
        final int action = ev.getAction();
        // Once a drag is recognised, later moves are claimed at once without running the detection
        // below again.
        if ((action == MotionEvent.ACTION_MOVE) && (isDragging)) {
            moveCount = 0;
            Log.e("ScrollLayout", "onInterceptTouchEvent-action:" + action);
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                moveCount = 0;
                lastMotionX = x;
                lastMotionY = y;
                Log.e("ScrollLayout", "onInterceptTouchEvent-down: x = " + x
                        + "; y = " + y);
                touchState = scroller.isFinished() ? TOUCH_STATE_REST
                        : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                moveCount++;
                if (!isDragging) {
                    // The decision is made only at exactly the second move: more than 2 px
                    // horizontally, and more horizontal than vertical, measured from the previous
                    // event. For example, a previous point of (101, 201) and a current one of
                    // (110, 203) give dx 9 and dy 2, which is a drag. If the second move fails the
                    // test, moveCount passes 2 and the child keeps the gesture.
                    if (moveCount == 2
                            && Math.abs(x - lastMotionX) > 2
                            && Math.abs(x - lastMotionX) > Math.abs(y
                            - lastMotionY)) {
                        isDragging = true;
                    } else {
                        isDragging = false;
                    }
                }
                final int xDiff = (int) Math.abs(lastMotionX - x);
                Log.e("ScrollLayout", "onInterceptTouchEvent-move: xDiff = "
                        + xDiff + "; mLastMotionX = " + lastMotionX);
                if (xDiff > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                lastMotionX = x;
                lastMotionY = y;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                moveCount = 0;
                Log.e("ScrollLayout", "onInterceptTouchEvent-up: mLastMotionX = "
                        + lastMotionX);
                touchState = TOUCH_STATE_REST;
                break;
        }

        // When not dragging, the event is not intercepted and the framework delivers it to the
        // child under the touch.
        if (isDragging) {
            // Sends this same event through this view's dispatchTouchEvent before returning true,
            // which makes the framework route the rest of the gesture to onTouchEvent.
            dispatchTouchEvent(ev);
        } else {
            // 非横向拖动时事件交给当前屏的子view，不拦截
            intercept = false;
        }

        return intercept;
    }

    /*
     * 得到手指滑动距离后回缩
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        System.out.println("X " + x + "; Y " + y);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.e("ScrollLayout", "event down!");
                // Stopping an unfinished snap lets the finger catch the page where it currently
                // is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                downX = (int) x;
                downY = (int) y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward later pages.
                int deltaX = (int) (lastMotionX - x);
                // Edge resistance: dragging right on the first page or left on the last moves the
                // content a third as far as the finger. For example, a 30 px pull right on page 0
                // gives deltaX -30, then -10, exposing 10 px beyond the edge. The test uses
                // currentScreen, not the scroll offset.
                if (currentScreen <= 0 && x - lastMotionX > 0 ||
                        currentScreen >= getChildCount() - 1 && x - lastMotionX < 0) {
                    deltaX /= 3;
                }
                lastMotionX = x;
                scrollBy(deltaX, 0);
                System.out.println("mLastMotionX " + lastMotionX);
                break;
            case MotionEvent.ACTION_UP:
                Log.e("ScrollLayout", "event : up");
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 100 give pixels per 100 ms, so the thresholds of 20 below equal 200 px
                // per second.
                velocityTracker.computeCurrentVelocity(100);
                int velocityX = (int) velocityTracker.getXVelocity();
                Log.e("ScrollLayout", "velocityX:" + velocityX);
                final int screenWidth = getWidth();
                final int deltaX1 = 0;
                // With deltaX1 at 0 the half-width tests never pass, so velocity alone picks the
                // page: above 20 goes to the previous page and below -20 to the next. At the first
                // or last page, or on a slower release, the nearest page is used instead. A flick
                // right at 300 px/s reads 30, so page 2 snaps to page 1.
                if (Math.abs(deltaX1) > (screenWidth / 2) || velocityX > 20) {
                    if (currentScreen > 0) {
                        Log.e("ScrollLayout", "snap left");
                        snapToScreen(currentScreen - 1);
                    } else {
                        // 滑动至最近的屏
                        snapToDestination();
                    }
                } else if (Math.abs(deltaX1) > (screenWidth / 2)
                        || velocityX < -20) {
                    if (currentScreen < getChildCount() - 1) {
                        Log.e("ScrollLayout", "snap right");
                        snapToScreen(currentScreen + 1);
                    } else {
                        // 滑动至最近的屏
                        snapToDestination();
                    }
                } else {
                    // 滑动至最近的屏
                    snapToDestination();
                }
                touchState = TOUCH_STATE_REST;
                isDragging = false;
                break;
            // A cancelled gesture never changes page by velocity; it settles on whichever page is
            // nearest.
            case MotionEvent.ACTION_CANCEL:
                // 滑动至最近的屏
                snapToDestination();
                touchState = TOUCH_STATE_REST;
                isDragging = false;
                break;
        }
        return true;
    }

    /**
     * Rounds the scroll offset to the nearest page by adding half a width before dividing: with
     * width 480, scrollX 700 gives 940 / 480 = 1 and 730 gives 2. It needs a non-zero width, since
     * the integer division would throw.
     */
    private void snapToDestination() {
        final int screenWidth = getWidth();
        final int screenIndex = (getScrollX() + (screenWidth / 2)) / screenWidth;
        snapToScreen(screenIndex);// 滑动切换屏
    }

    // 滑动切换屏,并快速滑动至某屏
    public void snapToScreen(int whichScreen) {
        // whichScreen大于getChildCount()-1则设为getChildCount()-1,小于0则设为0
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // With 3 children, a request for 5 clamps to 2 and -1 clamps to 0; when the offset already
        // equals target * width, nothing animates and no radio button is touched.
        if (getScrollX() != (whichScreen * getWidth())) {
            // Duration is two milliseconds per pixel, so a 480 px move takes 960 ms.
            final int delta = whichScreen * getWidth() - getScrollX();
            // 滚动时长与距离成正比
            scroller.startScroll(getScrollX(), 0, delta, 0,
                    Math.abs(delta) * 2);
            // currentScreen changes when the animation starts, not when it ends, so reads made
            // during the slide already see the destination.
            currentScreen = whichScreen;
            invalidate();

            // Only a tagged child triggers a radio update. newbuy and newsell match ignoring case,
            // while every other tag must equal its string exactly, and an unmatched tag changes
            // nothing. Each branch checks a radio on the static instance of the activity class it
            // names.
            if (this.getChildAt(whichScreen).getTag() != null) {
                if ("newbuy".equalsIgnoreCase(this.getChildAt(whichScreen)
                        .getTag().toString())) {
                    EntrustActiv.instance.buyRadio.setChecked(true);
                }  else if (getChildAt(whichScreen).getTag().toString().equalsIgnoreCase("newsell")){
                    EntrustActiv.instance.sellRadio.setChecked(true);
                }else if (getChildAt(whichScreen).getTag()
                        .equals("toSecurity")) {
                    TransfersActiv.instance.securityRadio.setChecked(true);
                } else if (getChildAt(whichScreen).getTag().equals("tobank")) {
                    TransfersActiv.instance.bankRadio.setChecked(true);
                } else if (getChildAt(whichScreen).getTag().equals(
                        "transferInfo")) {
                    TransfersActiv.instance.thirdTabRadio.setChecked(true);
                } else if (getChildAt(whichScreen).getTag()
                        .equals("basicFun")) {
                    HelpActiv.instance.basicTabRadio.setChecked(true);
                } else if (getChildAt(whichScreen).getTag().equals("FAQ")) {
                    HelpActiv.instance.faqTabRadio.setChecked(true);
                } else if (getChildAt(whichScreen).getTag().equals("tradeQue")) {
                    HelpActiv.instance.tradeTabRadio.setChecked(true);
                }else if (getChildAt(whichScreen).getTag().equals("AkeyC")) {
                    CapitalManageActiv.instance.radioAkey.setChecked(true);
                }else if (getChildAt(whichScreen).getTag().equals("allot")) {
                    CapitalManageActiv.instance.radioAllot.setChecked(true);
                }else if (getChildAt(whichScreen).getTag().equals("CapTransferInfo")) {
                    CapitalManageActiv.instance.radioTransferInfo.setChecked(true);
                }else if (getChildAt(whichScreen).getTag().equals("CapitalFlow")) {
                    EnVReActiv.instance.capitalFlowRadio.setChecked(true);
                }else if (getChildAt(whichScreen).getTag().equals("deliveryOrder")) {
                    EnVReActiv.instance.deliveryOrderRadio.setChecked(true);
                }else if (getChildAt(whichScreen).getTag().equals("marketnewbuy")) {
                	MyMarket.instance.buyTab.setChecked(true);
                }else if (getChildAt(whichScreen).getTag().equals("marketnewsell")) {
                	MyMarket.instance.sellTab.setChecked(true);
                } else if (getChildAt(whichScreen).getTag().equals("mt_more_entrust_buy")) {
                	MT_CollateralEntrust.instance.buyRadio.setChecked(true);
                } else if (getChildAt(whichScreen).getTag().equals("mt_more_entrust_sell")) {
                	MT_CollateralEntrust.instance.sellRadio.setChecked(true);
                } else if (getChildAt(whichScreen).getTag().equals("mt_more_entrust_transfer")) {
                	MT_CollateralEntrust.instance.transferRadio.setChecked(true);
                } 
                
            }
        } else if (getWidth() == 0) {
            // Before the first layout every page counts as aligned: keep the page, onMeasure scrolls to it.
            currentScreen = whichScreen;
        }
    }

    /**
     * Called during drawing; while computeScrollOffset reports the animation unfinished, it moves
     * to the Scroller's current position and posts another invalidate, one step per frame until
     * the snap ends.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            // 移动到指定位置
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Jumps straight to the page with no animation and no radio update; if the width is still 0,
     * the scroll lands at 0 but currentScreen is kept, so the next onMeasure scrolls to the right
     * page.
     */
    public final void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        currentScreen = whichScreen;
        // 移动到指定位置
        scrollTo(whichScreen * getWidth(), 0);
    }
}
