/*
 * Shows a month calendar as a 6 by 7 grid of day cells, opening on the date in
 * AppSettings.pickedDate, and returns result code 100 when the confirm button is pressed. onCreate
 * parses that date and builds the grid once with buildCells. alignToWeekStart then moves
 * displayCalendar back to the first grid day, and refreshCells writes consecutive dates into the
 * cells. The left and right arrows shift currentMonth/currentYear and rerun the same alignment on
 * the same cell views. The picked date is highlighted on the first refresh only, and its cell is
 * kept in selections so later month changes can toggle that highlight.
 */
package norvevia.exch.ui;

import android.app.LocalActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import norvevia.calendar.CalendarDayView;
import norvevia.calendar.DayPickListener;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivityGroup;
import norvevia.skin.SkinManager;

public class DataActiv extends MainActivityGroup implements View.OnClickListener  {
	private MTTitleRLayout titleLayout;
	private Button confirmButton;
	private TextView centerText;
	private ImageView leftButton;
	private ImageView rightButton;
	private LinearLayout detailLayout = null;
	/**
	 * Shared by all instances and set to the screen width divided by 7 in onCreate before
	 * buildCells reads it. For example, a 720-pixel width gives 102-pixel square cells because the
	 * division is integer.
	 */
	private static int cellWidth =0; 
	private LocalActivityManager activityManager;

	private LinearLayout wholeLayout;
	String extraKey;
	private DayPickListener listener;

	private int startYear;
	private int startMonth;
	private int startDay;
	Calendar startCalendar = Calendar.getInstance();
	/**
	 * After alignToWeekStart this holds the date of the first grid cell, which may lie in the
	 * previous month; refreshCells reads it but never moves it.
	 */
	private Calendar displayCalendar = Calendar.getInstance();
	/**
	 * Scratch calendar that refreshCells advances one day per cell, leaving displayCalendar
	 * unchanged.
	 */
	private Calendar cellCalendar = Calendar.getInstance();
	private Calendar todayCalendar = Calendar.getInstance();
	
	/**
	 * Shown month (0-based, as Calendar.MONTH), year and day. The arrows change month and year,
	 * and alignToWeekStart reloads all three from displayCalendar.
	 */
	private int currentMonth = 0;
	private int currentYear = 0;
	private int currentDay=0;

	/**
	 * The 42 CalendarDayView cells in row order, with index 0 at top left; refreshCells assigns
	 * consecutive days in this order.
	 */
	private ArrayList cells = new ArrayList();

	/**
	 * alignToWeekStart handles only SUNDAY and MONDAY; any other value leaves firstDow at 0, so
	 * the grid starts on the 1st.
	 */
	private int firstDayOfWeek=Calendar.SUNDAY;
	/**
	 * Holds at most the one map added by the first refresh: the cell view plus its year and
	 * 1-based month as strings. onClick reads only index 0.
	 */
	List selections=new ArrayList();

	/**
	 * Set in onCreate and cleared once refreshCells finds the picked day, so the highlight is
	 * applied once rather than on every month change.
	 */
	private boolean pendingSelect;

	//创建一行布局
	private LinearLayout createRow(int orientation) {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT ));
		// Callers pass 0 (LinearLayout.HORIZONTAL) for a week row and 1 (VERTICAL) for stacking
		// rows.
		layout.setOrientation(orientation); 

		return layout;
	}

	public DataActiv() {
		// This single listener is given to every cell that buildCells creates.
		listener = new DataCalendarDateListener(this);
	}

	private void showTitle(int month ,int year) {
		// Month is 0-based, so it is shifted and padded; month 2 is shown as 03.
		centerText.setText((year)+"年"+padTwoDigits((month+1))+"月");		
	}

	//创建日历单元格
	private void buildCells(LinearLayout outer){
		// Clearing first keeps the list in step with the views added below.
		cells.clear();
		// Six rows always suffice. A 31-day month whose 1st falls in the last column needs 6
		// leading cells plus 31, which is 37 of the 42.
		for(int i=0;i<6;i++){
			LinearLayout inner = createRow(0);
			for(int j=0;j<7;j++){
				CalendarDayView cell = new CalendarDayView(this, cellWidth, cellWidth);
				cell.setListener(listener);
				inner.addView(cell);
				cells.add(cell);
			}
			outer.addView(inner);    
		}
	}
	
	private static String padTwoDigits(int num){
		String date = num + "";
		// Only one-character results are padded, so 5 becomes 05 and 12 stays 12.
		if(date.length() == 1){
			date = "0" + date;
		}
		return date;
	}

	//按每周起始日对齐表格的第一列
	private void alignToWeekStart() {
		int firstDow;
		// The day is read before it is reset to 1. On the first call it is the picked day; after
		// an arrow click it is 1.
		currentMonth=displayCalendar.get(Calendar.MONTH);
		currentYear =displayCalendar.get(Calendar.YEAR);
		currentDay=displayCalendar.get(Calendar.DAY_OF_MONTH);
		displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		firstDow = 0;
		if (firstDayOfWeek == Calendar.MONDAY) {
			// With a Monday start, a 1st on Sunday gives DAY_OF_WEEK 1 minus MONDAY 2, which is
			// -1. That becomes 6, so the grid opens on the preceding Monday.
			firstDow = displayCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (firstDow < 0) {
				firstDow = 6;
			}
		}  
		if (firstDayOfWeek == Calendar.SUNDAY) {
			// With a Sunday start the difference is always 0 to 6. For example, a 1st on Wednesday
			// (4) gives 3, so the grid begins three days earlier.
			firstDow = displayCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (firstDow < 0) {
				firstDow = 6;
			}
		}
		// Adding to DAY_OF_WEEK moves by whole days, so displayCalendar now holds the first cell's
		// date.
		displayCalendar.add(Calendar.DAY_OF_WEEK, -firstDow);
		refreshCells();
	}
	 
	//刷新所有单元格的日期
	public final void refreshCells(){    
		// Copying the time leaves displayCalendar at the grid start, so repeated calls give the
		// same sequence.
		cellCalendar.setTimeInMillis(displayCalendar.getTimeInMillis());
		for (int i = 0; i < cells.size(); i++) {
			int month = cellCalendar.get(Calendar.MONTH);
			int dayOfMonth = cellCalendar.get(Calendar.DAY_OF_MONTH);
			int dayOfWeek = cellCalendar.get(Calendar.DAY_OF_WEEK);
			int year = cellCalendar.get(Calendar.YEAR);

			CalendarDayView cell = (CalendarDayView)cells.get(i);
			cell.invalidate();
			//刚进入页面时,选中AppSettings里的日期
			if(pendingSelect){
				if(currentYear==year&&currentMonth==month&&currentDay==dayOfMonth){
					Map map=new HashMap();
					map.put("cell",	cell);
					map.put("year", currentYear+"");
					map.put("month", (currentMonth + 1)+"");
					selections.add(map);
					cell.setSelected(true);
					pendingSelect=false;
				}	
			}
			
			boolean isToday = false;
			if((todayCalendar.get(Calendar.YEAR)==year)&&(todayCalendar.get(Calendar.MONTH)==month)&&
					(todayCalendar.get(Calendar.DAY_OF_MONTH)==dayOfMonth)){
				isToday = true;
			}		
			// Only Saturdays, Sundays and January 1 are flagged as holidays.
			boolean isHoliday = false;
			if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY ) {
				isHoliday = true;
			}
			if(month == 0 && dayOfMonth == 1){
				isHoliday = true;
			}
			// currentMonth is passed so the cell can tell days of the shown month from the
			// spill-over days of neighbouring months.
			cell.setDate(year,month,dayOfMonth, isToday, isHoliday,currentMonth,dayOfWeek);
			cellCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}    

	@Override
	public final void initialize(Context context ) {
		// When loginType is "1", the host context from SkinManager replaces the given one for the
		// skin lookups below.
		if("1".equals(AppSettings.getInstance().loginType)){
			context = SkinManager.getInstance().getHostContext();
		}else{
			context=context;
		}
		
		// Each call names a skin resource and its type: the title background, then the confirm
		// button's drawable and text colour.
		applySkinStyle(context, titleLayout, "xct_lthj_skin_draw_title_back", "drawable", 0);
		
		applySkinStyle(context, confirmButton, "xct_lthj_skin_button", "drawable", 0);
		applySkinStyle(context, confirmButton, "xct_lthj_skin_color_font_button_comm", "color", 1);
	}  

	@Override
	//点击左右按钮切换上一月/下一月，点击完成返回结果
	public void onClick(View v) {
		if(v == leftButton){
				// Stepping back from January wraps to December of the previous year.
				currentMonth--;
				if(currentMonth==-1){
					currentMonth=11;
					currentYear--;
				}				
				// The day is set to 1 before month and year. Otherwise a grid-start day such as 31
				// would overflow into the following month when the new month is shorter.
				displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
				displayCalendar.set(Calendar.MONTH,currentMonth);
				displayCalendar.set(Calendar.YEAR, currentYear);
				alignToWeekStart();
				showTitle(currentMonth,currentYear);
				for (int i=0;i<cells.size();i++) {
				((CalendarDayView)cells.get(i)).postInvalidate();
				}
				// The stored cell is a reused grid view, so it is highlighted only while the shown
				// year and month equal the strings saved with it.
				if(selections.size()>0){
					if((currentYear+"").equals(((Map)selections.get(0)).get("year"))&&((currentMonth+1)+"").equals(((Map)selections.get(0)).get("month"))){
						((CalendarDayView)((Map)selections.get(0)).get("cell")).setSelected(true);
					}else{
						((CalendarDayView)((Map)selections.get(0)).get("cell")).setSelected(false);				
					}	
				}
		}else if(v == rightButton){
				currentMonth++;
				// Stepping past December wraps to January of the next year.
				if(currentMonth==12){
					currentMonth=0;
					currentYear++;
				}				
				// Same order as for the left arrow: day first, then month and year.
				displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
				displayCalendar.set(Calendar.MONTH,currentMonth);
				displayCalendar.set(Calendar.YEAR, currentYear);
				alignToWeekStart();
				showTitle(currentMonth,currentYear);
				for (int i=0;i<cells.size();i++) {
				((CalendarDayView)cells.get(i)).postInvalidate();
				}
				if(selections.size()>0){
					if((currentYear+"").equals(((Map)selections.get(0)).get("year"))&&((currentMonth+1)+"").equals(((Map)selections.get(0)).get("month"))){
						((CalendarDayView)((Map)selections.get(0)).get("cell")).setSelected(true);
					}else{
						((CalendarDayView)((Map)selections.get(0)).get("cell")).setSelected(false);				
					}				
				}

		}else if(v == confirmButton){
				// Returns result code 100 with no intent data.
				setResult(100);
				finish(); 
		}
	} 
 
	// 初始化日历界面,显示AppSettings中日期所在的月份
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before alignToWeekStart runs so that the first refreshCells highlights the picked
		// date.
		pendingSelect=true;
		// The launching intent is expected to carry extras that include "key".
		extraKey=(String)this.getIntent().getExtras().get("key");
		cellWidth=	AppSettings.getInstance().screenWidth/7;		
		// pickedDate must hold three hyphen-separated integers: year, 1-based month and day. The
		// month is reduced by one for Calendar, so 3 becomes MONTH 2.
		String[] result=AppSettings.getInstance().pickedDate.split("-");
		startCalendar.set(Calendar.YEAR,Integer.parseInt(result[0]));
		startCalendar.set(Calendar.MONTH,Integer.parseInt(result[1])-1);
		startCalendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(result[2]));
		// displayCalendar gets the same date so that alignToWeekStart can read the picked day
		// before moving to the 1st.
		displayCalendar.set(Calendar.YEAR,Integer.parseInt(result[0]));
		displayCalendar.set(Calendar.MONTH,Integer.parseInt(result[1])-1);
		displayCalendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(result[2]));
		startYear=startCalendar.get(Calendar.YEAR);
		startMonth=startCalendar.get(Calendar.MONTH);
		startDay=startCalendar.get(Calendar.DATE);
		int layout = getResourceId("xct_lthj_data_portrait", "layout");
		setContentView(layout);
		
		int id = getResourceId("xct_lthj_mt_id_title_rlayout", "id");
		titleLayout = (MTTitleRLayout)findViewById(id);
		titleLayout.setMainTitleText("自定义时间");
		titleLayout.showRightButton();
		confirmButton = titleLayout.getRightButton();
		confirmButton.setText("完成");
		confirmButton.setOnClickListener(this);		
		
		id = getResourceId("xct_lthj_data_btCenter", "id");
		centerText = (TextView)findViewById(id);
		// Uses the same format as showTitle, built from the parsed start date.
		centerText.setText((startYear)+"年"+padTwoDigits((startMonth+1))+"月");
		
		id = getResourceId("xct_lthj_data_btnLeft", "id");
		leftButton = (ImageView)findViewById(id);
		id = getResourceId("xct_lthj_data_btRight", "id");
		rightButton = (ImageView)findViewById(id);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		id = getResourceId("xct_lthj_theWholeLinearLayout", "id");
		wholeLayout = (LinearLayout)this.findViewById(id);
		// Existing children are removed, and the calendar block is inserted at index 0 below.
		wholeLayout.removeAllViews();
		activityManager=this.getLocalActivityManager();

		LinearLayout inner = wholeLayout;
		LinearLayout outer = createRow(1);
		outer.setPadding(0, 0, 0, 0);
		
		// 数据中的表头部分    	
		LinearLayout toplayout = createRow(0);		
		
		// 数据部分
		detailLayout = createRow(1);
		detailLayout.setPadding(0, 0, 0, 0);
		// Relies on cellWidth having been set earlier in this method.
		buildCells(detailLayout);
		
		// toplayout is added empty, above the grid rows.
		outer.addView(toplayout);
		outer.addView(detailLayout);
		inner.addView(outer,0);			
		
		// Must follow buildCells, because refreshCells fills the cells list and does nothing while
		// that list is empty.
		alignToWeekStart();
		initialize(SkinManager.getInstance().getSkinContext());
	}

}
