/*
 * Builds a popup from an inflated layout, fills its views from parallel value and id arrays, and
 * wires click listeners by view id. A separate full-screen translucent background popup is shown
 * beneath it. One of showAdaptive, showWide or showWrapHeight must run first: they size and create
 * the content popup and create the background popup. The show, animation and dismiss methods
 * depend on both popups existing. setItemMaps has to come before that call, because listeners are
 * bound while the popup is set up. The margins chosen by sizing are later reused as the popup's
 * top-left position.
 */
package norvevia.myview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvevia.account.AppSettings;
import com.norvevia.account.ThemeStyleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import norvevia.skin.MainActivity;

/**
 * <p>弹出框构造器。
 * 这个构造器利用传入的布局文件和orientation参数构造出不同的<code>android.widget.PopupWindow</code>
 * 利用相应的show方法可以将窗口显示出来</p>
 */
public final class PopupBuilder {
	
	
	/**
	 * A list of HashMap entries from view id to click listener. setupPopup casts each element to
	 * that map type, so any other element type fails there.
	 */
	private ArrayList itemMaps;

	/**
	 * Paired by index with viewIds: values[i] is bound to the view whose id is viewIds[i].
	 */
	private Object[] values ;
	
	private ThemeStyleHolder adapterHelper=	new ThemeStyleHolder(); 
	
	public RequestMode requestState = RequestMode.noRequest;

	private int[] viewIds ;
	
	/** 上下文 */
	private Context context;
	
	/** 弹出框 */
	private PopupWindow contentPopup;
	
	/**
	 * Kept so that a background popup created after setOnDismissListener still receives the
	 * listener.
	 */
	private PopupWindow.OnDismissListener dismissListener;
	
	PopupWindow backgroundPopup;
	
	/** 弹出窗口与line的边缘距离 */
	private int marginX = 5 ;
	
	/**
	 * Together with marginX, these are set by showAdaptive and showWide and read as the x/y offset
	 * when showing. showWrapHeight leaves them unchanged, so the defaults of 5 or the values from
	 * an earlier call apply.
	 */
	private int marginY = 5;
	
	
	/**
	 * Read only by showAdaptive, where landscape selects a different height fraction for some
	 * screen heights.
	 */
	public int orientation = Configuration.ORIENTATION_PORTRAIT; 
	
	public boolean hasLoaded = false;
	
	/** 根view ,也是{@link #contentPopup} 显示出的界面*/
	private View rootView;
	
	/**
	 * The layout is inflated once here, and every later lookup and binding goes through this root
	 * view.
	 */
	public PopupBuilder(Context inContext , int inViewIndex , Object[] inValues , int[] inViewIds) {
		this.context = inContext;
		this.values = inValues;
		this.viewIds = inViewIds ;
		
		View content = View.inflate(context, inViewIndex, null);
		this.rootView = content;
	}
	
	/**
	 * 在指定位置显示背景和弹出框
	 */
	private void showPopupAt(int inGravity ,int x ,int y) {
		// The context must be an Activity, because its decor view serves as the anchor for both
		// popups; any other Context makes this cast throw.
		Activity activity = (Activity) context;
		View contentView = activity.getWindow().getDecorView();
		
		// The background is shown first, at 0,0 and untouchable, so the content popup shown after
		// it sits on top at x,y.
		backgroundPopup.showAtLocation(contentView, inGravity, 0, 0);
		backgroundPopup.setIgnoreCheekPress();
		backgroundPopup.setTouchable(false);
		contentPopup.showAtLocation(contentView, inGravity, x ,y);
		contentPopup.setOutsideTouchable(false);
		contentPopup.setIgnoreCheekPress();
	} 	
	
	/** 
	 * 设置点击回调并创建弹出框
	 */
	private void setupPopup(int w, int h) {
		/** 对于点击事件相应的view需要绑定  */
		if (rootView != null && itemMaps != null) {
			int length = itemMaps.size();
			for (int i = 0 ; i < length ; i ++ ) {
				HashMap<Integer, View.OnClickListener> itemMap = (HashMap<Integer, View.OnClickListener>)itemMaps.get(i);
				Set<Map.Entry<Integer, View.OnClickListener>> itemSet = itemMap.entrySet();
				for(Map.Entry<Integer, View.OnClickListener> entry : itemSet) {
					// Every id used as a key must exist in rootView; otherwise findViewById yields
					// null and setting the listener throws.
					rootView.findViewById(entry.getKey()).setOnClickListener(entry.getValue()==null ? null :entry.getValue());
				}
			}
		}

		/** 只创建一次{@code PopupWindow#contentPopup}  */
		if (contentPopup == null) {
			// The focusable popup is created only on the first call. Later calls with other sizes
			// do not resize it, but they still rebind clicks and data.
			contentPopup = new PopupWindow(rootView, w , h, true);
			contentPopup.setOnDismissListener(new PopupDismissListener(this));
		}		
		
		// Values are rebound on every setup, so changes to the values array take effect on the
		// next show preparation.
		this.bindViews(rootView);
	}
	
	/**
	 * 绑定数据
	 */
	private void bindViews(View convertView) {

		if (convertView != null) 
			adapterHelper.applyStyles(convertView);
		
		View viewItem;
		Object item;
		
		// Binds only as many pairs as the shorter array holds: for example, 3 values with 5 ids
		// binds the first 3. Ids not found in the layout are skipped.
		int length = values.length >= viewIds.length ?  viewIds.length :values.length ;
		for (int i = 0; i < length; i++) {
			viewItem = convertView.findViewById(viewIds[i]);
			if(viewItem == null) continue;
			item = values[i];
			
			// A null value binds as empty text. For an ImageView it goes down the parse path and
			// ends in the URI fallback.
			String text = item == null ? "" : item.toString();
			if (text == null) {
				text = "";
			}
			
			
			// 判断类型
			if (viewItem instanceof Checkable) {
				// A Checkable takes a Boolean as its checked state. Otherwise it falls back to
				// text if it is also a TextView; any other Checkable throws.
				if (item instanceof Boolean) {
					((Checkable) viewItem).setChecked((Boolean) (item));
				} else if (viewItem instanceof TextView) {
					((TextView) viewItem).setText(text);
				} else {
					throw new IllegalStateException(viewItem.getClass()
							.getName()
							+ " should be bound to a Boolean, not a "
							+ (item == null ? "<unknown type>" : item
									.getClass()));
				}
			} else if (viewItem instanceof TextView) {
				((TextView) viewItem).setText(text);
			} else if (viewItem instanceof ImageView) {
				// An Integer value is used directly as a drawable resource. Any other value is
				// parsed as a number first, and if parsing fails its text is treated as a URI.
				if (item instanceof Integer) {
					((ImageView) viewItem).setImageResource((Integer) (item));
				} else {
					ImageView iv = (ImageView) viewItem;
					try {
						iv.setImageResource(Integer.parseInt(text));
					} catch (NumberFormatException nfe) {
						iv.setImageURI(Uri.parse(text));
					}
				}
			} else {
				// Any view that is neither Checkable, TextView nor ImageView stops binding with an
				// exception.
				throw new IllegalStateException(
						viewItem.getClass().getName()
						+ " is not a  view that can be bounds by this LTHJSimpleAdapter");
			}
		}
	}

	/**
	 * 根据传入的位置显示弹出框
	 */
	public final void showAtLocation(int gravity , int x ,int y) {
		// Sets a new background drawable on every call before showing. This is the only difference
		// from showPopup.
		contentPopup.setBackgroundDrawable(new BitmapDrawable());
		showPopupAt(gravity , x , y);
	}

	/**
	 * 返回根view
	 */
	public final View getRootView() {
		return this.rootView;
	}

	/** 设置弹出框的动画效果 */
	public final void setAnimationStyle(int styleRes) {
		this.contentPopup.setAnimationStyle(styleRes);
	}
	
	/**
	 * 设置dismiss监听者
	 */
	public final void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		// A null listener is ignored. When the background popup does not exist yet, the listener
		// is only stored and is applied when the background is created.
		if(dismissListener == null) return;
		this.dismissListener = dismissListener;
		if(backgroundPopup == null) return;
		backgroundPopup.setOnDismissListener(dismissListener);
	}
	
	public final void setItemMaps(ArrayList inOnClickListeners) {
		this.itemMaps = inOnClickListeners;
	}
	/**
	 *  根据尺寸动态显示弹出窗口
	 */
	public final void showAdaptive(){
		// Width always leaves marginX on each side. For example, a 480-wide screen gives marginX
		// 60 and a popup width of 360. Height depends on the screen height bucket.
		marginX = AppSettings.getInstance().screenWidth / 8 ;
		marginY = AppSettings.getInstance().screenHeight / 3 ;

		if ( AppSettings.getInstance().screenHeight <= 480 ) {
			setupPopup( AppSettings.getInstance().screenWidth - marginX*2 ,  AppSettings.getInstance().screenHeight / 7 * 4);
		}else if ( AppSettings.getInstance().screenHeight == 800 ) {
			if ( orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setupPopup( AppSettings.getInstance().screenWidth - marginX*2 ,  AppSettings.getInstance().screenHeight / 9 * 4);
			}else {
				setupPopup( AppSettings.getInstance().screenWidth - marginX*2 ,  AppSettings.getInstance().screenHeight / 9 * 3);
			}
		} else if ( AppSettings.getInstance().screenHeight > 960 ){
			if ( orientation != Configuration.ORIENTATION_LANDSCAPE ) {
				setupPopup( AppSettings.getInstance().screenWidth - marginX*2 ,  AppSettings.getInstance().screenHeight / 11 *3);
			}else {
				setupPopup( AppSettings.getInstance().screenWidth - marginX*2 ,  AppSettings.getInstance().screenHeight -marginY*2);
			}
		}else if ( AppSettings.getInstance().screenHeight == 960 ) {
			if ( orientation != Configuration.ORIENTATION_LANDSCAPE ) {
				setupPopup( AppSettings.getInstance().screenWidth - marginX*2 ,  AppSettings.getInstance().screenHeight / 12 *3);
			}else {
				setupPopup( AppSettings.getInstance().screenWidth - marginX*2 ,  AppSettings.getInstance().screenHeight -marginY*2);
			}
		} else if ( AppSettings.getInstance().screenHeight == 854) {
			if ( orientation != Configuration.ORIENTATION_LANDSCAPE ) {
				setupPopup( AppSettings.getInstance().screenWidth - marginX*2 ,  AppSettings.getInstance().screenHeight / 9 *3 );
			}else {
				setupPopup( AppSettings.getInstance().screenWidth - marginX*2 ,  AppSettings.getInstance().screenHeight / 10 *4);
			}
		} else {
			// This covers heights from 481 to 959 other than 800 and 854. marginY is a third of
			// the screen, so a 720 screen gives 720 - 480 = 240.
			setupPopup(AppSettings.getInstance().screenWidth - marginX*2, AppSettings.getInstance().screenHeight -marginY*2 );
		}		
		// The background popup is created once, sized to the full screen and not focusable. It
		// takes whichever dismiss listener is stored at that moment.
		if(backgroundPopup == null){
			TextView backgroundSpece = new TextView(context);
			MainActivity.applySkinStyle(context, backgroundSpece, "xct_lthj_color_translucence", "color",
					0);
			backgroundSpece.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			backgroundPopup = new PopupWindow(backgroundSpece, AppSettings.getInstance().screenWidth,  AppSettings.getInstance().screenHeight , false);
			backgroundPopup.setOnDismissListener(dismissListener);
		}		
	}
	
	public final void showWide() {
		marginX = AppSettings.getInstance().screenWidth / 8 ;
		// A quarter margin top and bottom leaves the popup half the screen tall: for example, 800
		// gives marginY 200 and a height of 400.
		marginY = AppSettings.getInstance().screenHeight / 4 ;
		setupPopup(AppSettings.getInstance().screenWidth - marginX*2, AppSettings.getInstance().screenHeight -marginY*2 );

		if(backgroundPopup == null){
			TextView backgroundSpece = new TextView(context);
			MainActivity.applySkinStyle(context, backgroundSpece, "xct_lthj_color_translucence", "color",
					0);
			backgroundSpece.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			backgroundPopup = new PopupWindow(backgroundSpece, AppSettings.getInstance().screenWidth,  AppSettings.getInstance().screenHeight , false);
			backgroundPopup.setOnDismissListener(dismissListener);
		}		
	}	
	
	public final void showWrapHeight() {
		// Full width and content height. This path does not change the margins used later for
		// positioning.
		setupPopup(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		/**
		 *   显示背景
		 */	
		if(backgroundPopup == null){
			TextView backgroundSpece = new TextView(context);
			MainActivity.applySkinStyle(context, backgroundSpece, "xct_lthj_color_translucence", "color",
					0);
			backgroundSpece.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			backgroundPopup = new PopupWindow(backgroundSpece, AppSettings.getInstance().screenWidth,  AppSettings.getInstance().screenHeight , false);
			backgroundPopup.setOnDismissListener(dismissListener);
		}
	}
	
	public final ListView getListView(int btnId) {
		return (ListView)rootView.findViewById(btnId);
	}
	
	public final ThemeStyleHolder getHelper() {
		return adapterHelper;
	}	
	
	public final TextView getTextView(int viewId) {
		return (TextView)rootView.findViewById(viewId);
	}

	public final View findView(int viewId) {
		return rootView.findViewById(viewId);
	}
	
	public final LinearLayout getLinearLayout(int linearLayoutId) {
		return (LinearLayout) rootView.findViewById(linearLayoutId);
	}	
	
	public final void showWithBackground() {
		// Positions from the top-left corner using the current margins, after applying a fresh
		// background drawable.
		showAtLocation(Gravity.LEFT | Gravity.TOP,marginX, marginY);
	}

	public final void showPopup() {
		showPopupAt(Gravity.LEFT | Gravity.TOP,marginX, marginY);
	}
	
	public final void dismiss() {
		// Only the content popup is dismissed directly here.
		contentPopup.dismiss();
		this.setOnDismissListener((PopupWindow.OnDismissListener)null);
	}	
	
	public final PopupWindow getBackgroundPopup() {
		return backgroundPopup;
	}

}
