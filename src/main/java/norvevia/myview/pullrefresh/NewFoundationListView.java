/*
 * Provides a list view that paints a pinned section header over its top rows, using a
 * ListItemProvider adapter. It listens to its own scrolling and passes each event on to an outer
 * listener first. On each scroll it finds the group of the first visible row and reuses or
 * rebuilds that group's header view. It measures the header and computes how far the next enabled
 * row pushes it upward; dispatchDraw then paints the header over the children. A scroll also sends
 * a one-shot message to a handler, and all touch-interceptor callbacks decline the events.
 */
package norvevia.myview.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class NewFoundationListView extends ScrollOverListViewForNewFoundation
							implements AbsListView.OnScrollListener, TouchInterceptor{

	private ListItemProvider adapter; 
	private AbsListView.OnScrollListener outerScrollListener;
	private View myStick;
	/**
	 * Header view type seen on the previous scroll. The old pinned view is offered for reuse only
	 * when the type has not changed.
	 */
	private int lastSection = 0;
	/**
	 * Vertical shift of the pinned header, either 0 or negative while the next row pushes it up.
	 */
	private float stickyOffset;
	private boolean stickyEnabled = true;
	private int currentSection = 0;
	/**
	 * Measure modes saved in onMeasure so layoutHeader can measure the pinned header with the
	 * list's own width mode.
	 */
	private int widthMode ;
	private int heightMode ;
	private Handler scrollHandler;
	/**
	 * Must be between 0 and 3 for onScroll to notify the handler.
	 */
	public int pullState = 0;
	private Boolean scrollDown = false;
	
    public NewFoundationListView(Context inContext, AttributeSet inAttrs,
    		int inDefStyle) {
    	super(inContext, inAttrs, inDefStyle);
        // Registers with super because the overridden setOnScrollListener only stores an outer
        // listener. This keeps the list itself receiving scroll events.
        super.setOnScrollListener(this);
    }
    
    public NewFoundationListView(Context inContext, AttributeSet inAttrs) {
        super(inContext, inAttrs);
        super.setOnScrollListener(this);
    }
    
    /**
     * The handler receives at most one message, on the next qualifying scroll, and is then
     * cleared.
     */
    public final void setHandler(Handler inHandler) {
    	scrollHandler = inHandler;
    }
    
    @Override
	protected void dispatchDraw(Canvas inCanvas) {
        super.dispatchDraw(inCanvas);
        if (adapter == null) {
        	return;
        }
        if (!stickyEnabled || myStick == null) {
        	return;
        }
        // Draws after the children so the header covers them. The canvas state is restored, so the
        // translate and clip do not affect later drawing.
        int _saveCount = inCanvas.save();
       	inCanvas.translate(0, stickyOffset); 
       	inCanvas.clipRect(0, 0, getWidth(), myStick.getMeasuredHeight());
       	myStick.draw(inCanvas);
       	inCanvas.restoreToCount(_saveCount); 

    }
    
    @Override
    protected void onMeasure(int inWidthMeasureSpec, int inHeightMeasureSpec) {
        super.onMeasure(inWidthMeasureSpec, inHeightMeasureSpec);
        widthMode = MeasureSpec.getMode(inWidthMeasureSpec);
        heightMode = MeasureSpec.getMode(inHeightMeasureSpec);
    }
    
    @Override
	public void onScroll(AbsListView inView, int inFirstVisibleItem, int inVisibleItemCount, int inTotalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(inView, inFirstVisibleItem, inVisibleItemCount, inTotalItemCount);
        }
        // Without an adapter, rows, sticky mode, or while header views are still visible, no
        // header is pinned. Visibility is reset to VISIBLE for children a previous pass may have
        // hidden.
        if (adapter == null || adapter.getCount()==0 ||!stickyEnabled || inFirstVisibleItem < getHeaderViewsCount()) {
        	myStick = null;
        	stickyOffset = 0;
        	for (int k = inFirstVisibleItem; k < inFirstVisibleItem + inVisibleItemCount; k++) {
        		if (getChildAt(k) != null) {
        			getChildAt(k).setVisibility(View.VISIBLE);	
        		}
        	}
        	return;
        }
        // Shifts into the adapter's index space: with 2 header views and first visible position 5,
        // the adapter position is 3.
        int _adjustedFirstVisibleItem = inFirstVisibleItem - getHeaderViewsCount();
        int _sectionView = adapter.getGroupForPosition(_adjustedFirstVisibleItem);
        int _sectionTypeCount = adapter.getHeaderViewType();
        View _currentSectionView = lastSection != _sectionTypeCount ? null : myStick ;
        // The header is re-laid out when the group changed or no reusable view was available.
        boolean _sectionViewIsOld = _sectionView != currentSection || _currentSectionView == null;
        View _view = adapter.getGroupView(_sectionView, _currentSectionView, this);
        if (_sectionViewIsOld) {
        	layoutHeader(_view);
        	currentSection = _sectionView;
        }

        myStick = _view;
        layoutHeader(myStick);
        lastSection = _sectionTypeCount;
        stickyOffset = 0;
        // For each enabled row, a top inside the header's height pushes the header up. For
        // example, a header of 60 and a row top of 40 give stickyOffset -20; the last such row
        // wins. Rows whose top is at or above 0 are hidden under the header.
        for (int k = _adjustedFirstVisibleItem; k < _adjustedFirstVisibleItem + inVisibleItemCount; k++) {
        	if (adapter.isItemEnabled(k)) {
        		View _lowerView = getChildAt(k - _adjustedFirstVisibleItem);
        		float _lowerViewTop = _lowerView.getTop();
        		float _upperViewBottom = myStick.getMeasuredHeight();
        		_lowerView.setVisibility(View.VISIBLE);
        		if (_upperViewBottom >= _lowerViewTop && _lowerViewTop > 0) {
        			stickyOffset = _lowerViewTop - _upperViewBottom;
        			
        		}
        		else if(_lowerViewTop <= 0){
        			_lowerView.setVisibility(View.INVISIBLE);
        		}
        	}
        }
        invalidate();
        // Sends -1 when every item fits on screen and 1 when some are off screen, then drops the
        // handler.
        if(scrollHandler != null && pullState <=3 && pullState>=0){
	    	if(inVisibleItemCount == inTotalItemCount){
	    		scrollDown = false;
	    		scrollHandler.sendEmptyMessage(-1);
	    	}
	    	else if(inVisibleItemCount < inTotalItemCount){
	    		scrollDown = true;
	    		scrollHandler.sendEmptyMessage(1);
	    	} 
	    	scrollHandler = null;
        }
    }
    
    @Override
	public void onScrollStateChanged(AbsListView inView, int inScrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(inView, inScrollState);
        }
    }
    
    @Override
	public void setAdapter(ListAdapter inAdapter){
    	myStick = null;
    	adapter = (ListItemProvider)inAdapter;
    	super.setAdapter(inAdapter);
    }

    
    @Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.outerScrollListener = l;
        
    }
    
    /**
     * 测量并布局悬停在顶部的header
     */
    private void layoutHeader(View inView) {
        // Measures only when a layout was requested. Width matches the list, and height is exact
        // when the layout params give a positive height, otherwise unconstrained. The view is laid
        // out at 0,0 because it is drawn manually.
        if (inView.isLayoutRequested()) {
            int _widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
            ViewGroup.LayoutParams layoutParams = inView.getLayoutParams();
            int _heightSpec;
            if ( layoutParams != null && layoutParams.height > 0) {
                _heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                _heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            inView.measure(_widthSpec, _heightSpec);
            inView.layout(0, 0, inView.getMeasuredWidth(), inView.getMeasuredHeight());
        }
    }

	/**
	 * Each of these callbacks returns false, declining the event at this level.
	 */
	@Override
	public final boolean onTouchDown(MotionEvent inMotionEvent) {
		return false;
	}

	@Override
	public final boolean onTouchMove(MotionEvent inMotionEvent, int inDiff) {
		return false;
	}

	@Override
	public final boolean onTouchUp() {
		return false;
	}

	@Override
	public final boolean onListViewBottomAndPullUp() {
		return false;
	}

	@Override
	public final boolean onListViewTopAndPullDown(int inDiff) {
		return false;
	}

}
