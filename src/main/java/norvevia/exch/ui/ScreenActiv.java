/*
 * Shows a filter screen that takes option lists for sort rule, balance type and manual/auto mode,
 * plus a date setting, through intent extras. It lets the user pick one item per list and a date
 * range, then returns the choices to the caller. onCreate reads the extras, marks each list's
 * current choice with the arrow icon (falling back to the first row) and wires adapters and
 * listeners. Touching a date field opens DataActiv, whose pick comes back through
 * AppSettings.pickedDate into onActivityResult; that method keeps the range no later than today
 * and no longer than 30 days. The done button packs the selection maps and both date texts into a
 * bundle and finishes with result code 100.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.norvevia.account.AppSettings;
import com.norvevia.account.TextUtil;
import norvevia.adapter.StockListAdapter;
import norvevia.myview.MTTitleRLayout;
import norvevia.skin.MainActivity;
import norvevia.skin.SkinManager;
import norvevia.util.DialogHelper;
import norvevia.util.LthjArrayList;

public class ScreenActiv extends MainActivity
implements View.OnClickListener, View.OnTouchListener {
    private Button doneButton;
    private Button confirmExchButton;

    /**
     * Shows the key entry of the current sort selection; onCreate fills it from the row carrying
     * the arrow icon.
     */
    TextView sortTextView;

    // balance type and combo text
    TextView balanceTextView;

    /**
     * Holds the manual/auto section; onCreate hides it when the manualAuto extra is missing or
     * empty.
     */
    private LinearLayout manualSwitchLayout;

    //手动信息内容
    private ListView manualList;
    private ScrollView manualScrollview;
    
    // sort type layout and its label
    private RelativeLayout sortLayout;
    private TextView sortTitleView;
    // sort type list
    private ListView leftList;
    
    // balance type layout and its label
    private RelativeLayout balanceTypeLayout;
    private TextView balanceTitleView;
    // balance type list
    private ListView rightList;
    /**
     * Read from the sDateType extra in onCreate and written back under the same key by the done
     * button.
     */
    String dateType = null;                 // 日期类型
    /**
     * The map currently chosen in the balance type list. The done button sends each non-null
     * selection map back in a one-item list; null means that list never arrived.
     */
    Map incomeSelection = null;
    Map manualSelection = null;
    Map sortSelection = null;
    String todayDate;
    // date related controls
    RadioButton todayButton;
    RadioButton oneWeekButton;
    RadioButton oneMonthButton;
    RadioButton customButton;
    EditText startDateEdit;
    EditText endDateEdit;
    
    // state controls
    boolean sortExpanded;
    boolean balanceExpanded;
    
    // container for sort type list and balance type list
    LinearLayout sortHideLayout;
    LinearLayout balanceHideLayout;
    
    // expand "more" button in each filter type
    ImageView sortArrow;
    ImageView balanceArrow;
    
    // map keys of a filter item's text and icon
    public static final String[] mapKeys = new String[] { "key", "imgResId" };
    
    private DialogHelper toastHelper;
    
    /**
     * Icon placed on the chosen row of a list, while rows that are not chosen carry emptyResId.
     * findArrowIndex uses it to find which row was chosen.
     */
    public final static int arrowResId = getResourceId("xct_lthj_screen_arrow", "drawable");
    public final static int emptyResId = getResourceId("xct_lthj_empty", "drawable");
    private MTTitleRLayout titleLayout;
    // filter item text view and icon view correspoding view id.
    private static int[] rowViewIds = new int[] { 
    	getResourceId("xct_lthj_screen_RadioText", "id"), 
    	getResourceId("xct_lthj_screen_radio1", "id") };
    
    /**
     * Returns the index of the first map whose imgResId entry equals arrowResId. It returns -1 for
     * a null or empty list, or when no row carries the arrow. The entry is unboxed before the
     * compare, so each map is expected to hold an Integer under that key.
     */
    private static int findArrowIndex(List selectionList) {
    	if(selectionList != null){
    		int totalCount = selectionList.size();
    		if(totalCount > 0) {
	    		for (int i = 0; i < totalCount; i++) {
	    			Map m = (Map)selectionList.get(i);
	    			if((Integer)m.get(mapKeys[1]) == arrowResId) {
	    				return i;
	    			}
	    		}
    		}
    	}
    	return -1;
    }
    
    /**
     * 返回当前时间yyyy-mm-dd
     */
    public static String getTodayDate(){
		// Pads month and day to two digits by checking their string length, so month 3 becomes
		// "03" while 11 stays "11". Calendar.MONTH counts from zero, hence the +1.
		Calendar c = Calendar.getInstance();
		int yearOfC = c.get(Calendar.YEAR);
		int monthOfC = c.get(Calendar.MONTH) + 1;
		int dateOfC = c.get(Calendar.DAY_OF_MONTH);
		String curMonth = "";
		String curDay = "";
		if(String.valueOf(monthOfC).length() == 1) {
			curMonth = "0" + monthOfC;
		} else {
			curMonth = String.valueOf(monthOfC);
		}
		if(String.valueOf(dateOfC).length() == 1) {
			curDay = "0" + dateOfC;
		} else {
			curDay = String.valueOf(dateOfC);
		}
    	StringBuffer todayDate = new StringBuffer();
    	todayDate.append(String.valueOf(yearOfC)).append("-").append(curMonth).
    			append("-").append(curDay);
    	return todayDate.toString();
    }

    /**
     * 调节listview列表高度
     * @param list
     */
    private void fitListHeight(ListView list) {
        // Adds up each row's measured height under an unspecified measure spec and writes the
        // total into the list's layout height. The whole list then shows at full length inside its
        // scrolling parent. With no adapter the height is left as it is.
        Adapter adapter = list.getAdapter();
     	if(adapter != null){
     		int totalHeight = 0;
     		for (int i = 0; i<adapter.getCount(); i++) {
     			View listItem = adapter.getView(i, null, rightList);
     			listItem.measure(0, 0);
     			totalHeight += listItem.getMeasuredHeight();
     		}
     		ViewGroup.LayoutParams params = list.getLayoutParams();
     		params.height = totalHeight;
     		list.invalidate();
     	}
     }       

    /**
     * 手动自动根据数值，判断手动栏是否显示列表
     * 
     *  @param map
     */
     private void updateScrollVisibility(Map map){
    	 // A true "auto" entry hides the manual list. A missing entry counts as false and shows
    	 // the list.
    	 boolean state;
    	 Object object = map.get("auto");
    	 if(object != null){
    		 state = (Boolean)object;
    	 } else {
    		 state = false;
    	 }
    	 if(state){
    		 manualScrollview.setVisibility(View.GONE);
    	 } else {
    		 manualScrollview.setVisibility(View.VISIBLE);
    	 }
     }

    // puts the arrow icon on the item at position and the empty icon on all others
    static boolean markSelectedItem(List list, int position) {
        // Returns true only when the list is non-null and non-empty. A position outside 0..size-1
        // leaves every row with the empty icon.
        boolean marked = false;
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    Map map = (Map) list.get(i);
                    map.get(mapKeys[1]);
                    if (i == position) {
                        map.put(mapKeys[1], arrowResId);
                    } else {
                        map.put(mapKeys[1], emptyResId);
                    }
                }
                marked = true;
            }
        }
        return marked;
    }

    /**
     * Static entry points that give a holder of a ScreenActiv access to its private manual-list
     * visibility and to both date fields.
     */
    static void refreshScrollVisibility(ScreenActiv activity, Map map) {
        activity.updateScrollVisibility(map);
    }

    static void setDateEditable(ScreenActiv activity, boolean enabled) {
        activity.startDateEdit.setEnabled(enabled);
        activity.endDateEdit.setEnabled(enabled);
    }
    
	// synchronize data with owned activity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent intent) {
	
	    super.onActivityResult(requestCode, resultCode, intent);
	    
	    // Formatting the current time and parsing it back gives today at 00:00. Later comparisons
	    // therefore treat any time today as not in the future.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate = new Date(System.currentTimeMillis());
		String currentDateStr = formatter.format(currentDate);
		try {
			currentDate = formatter.parse(currentDateStr);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
	    // DataActiv answers 200 or 300 only when a day was picked; backing out leaves the date as is.
	    if (requestCode == 200 && resultCode == 200) {
	    	// The date picked in DataActiv is read from AppSettings.pickedDate, not from the
	    	// result intent.
	    	startDateEdit.setText(AppSettings.getInstance().pickedDate);
	    	try {
				// A start date after today is reset to today. Otherwise the end is pulled in to
				// start plus 30 days (2592000000 ms) when the span is longer, so an end 40 days
				// after the start becomes 30 days after it. When the end lies before the start, it
				// is set equal to the start; the second condition reduces to dateSpan < 0.
				Date startDate = formatter.parse(startDateEdit.getText().toString());
				if(currentDate.getTime() < startDate.getTime()) {
				   DialogHelper.showToast(ScreenActiv.this,"所选日期超出当前日期");
				   startDateEdit.setText(currentDateStr);
				} else {
					Date endDate = formatter.parse(endDateEdit.getText().toString());
						long dateSpan = endDate.getTime() - startDate.getTime();
						if(dateSpan > 2592000000L) {
					   		Date newEDate = new Date((startDate.getTime() + 2592000000L));
					   		String endDateStr = formatter.format(newEDate);
					   		endDateEdit.setText(endDateStr);
						} else if((dateSpan < 0 || dateSpan > 2592000000L)
								&& dateSpan < 0) {
					   		endDateEdit.setText(startDateEdit.getText());
						}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    } else if (requestCode == 300 && resultCode == 300) {
	    	// Runs only when the start field holds text, because every check here measures from
	    	// the start date.
	    	if(!"".equals(startDateEdit.getText().toString()) && 
	    			startDateEdit.getText().toString() != null) {
				try {
					// Both dates get a 00:00:00 time, so their difference is a whole number of
					// days in milliseconds.
					final String SDateStr = startDateEdit.getText().toString() + " 00:00:00";
	        		final String EDateStr = AppSettings.getInstance().pickedDate + " 00:00:00";
	        		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        		long SDateLong = dateFormat.parse(SDateStr).getTime();
	        		long EDateLong = dateFormat.parse(EDateStr).getTime();
	        		long timeSpan = EDateLong - SDateLong;
	        		// A picked end after today becomes either start plus 30 days or today,
	        		// whichever is earlier, and a toast is shown.
	        		if(EDateLong > currentDate.getTime()) {
						if((SDateLong + 2592000000L) > currentDate.getTime()) {
							endDateEdit.setText(currentDateStr);
						} else {
			        		Date EDate = new Date(SDateLong + 2592000000L);
			        		String EDateStr2 = formatter.format(EDate);
			        		endDateEdit.setText(EDateStr2);
						}
						DialogHelper.showToast(ScreenActiv.this,"所选日期超出当前日期");
	        		} else if(EDateLong < SDateLong) {
	        			// An end before the start is replaced by the start date.
	        			DialogHelper.showToast(ScreenActiv.this,"所选日期早于起始日期");
	        			endDateEdit.setText(startDateEdit.getText());
	        		} else {
	        			// The pick lies within today and not before the start. A span over 30 days
	        			// is cut back to start plus 30 days with a toast, so a pick 35 days after
	        			// the start ends 30 days after it. Otherwise the pick is kept, reformatted
	        			// as yyyy-MM-dd.
	        			if(timeSpan > 2592000000L) {
	        				DialogHelper.showToast(ScreenActiv.this,"所选日期间隔超过30天");
	                		Date EDate = new Date(SDateLong + 2592000000L);
	                		String EDateStr2 = formatter.format(EDate);
	                		endDateEdit.setText(EDateStr2);
	        			} else {
		            		Date EDate = new Date(EDateLong);
		            		String EDateStr2 = formatter.format(EDate);
		            		endDateEdit.setText(EDateStr2);
	        			}
	        		}
				} catch (ParseException e) {
					e.printStackTrace();
				}
	    	}
	    }
	}
    
	// Click the listener object
	@Override
	public void onClick(View view) {
		Intent intent = null;
		// Toggle the display state of the drop-down box, modify the icon displayed
	    if (view == sortLayout) {
	    	// Opening shows the hidden list container and focuses its list. The arrow icon is
	    	// chosen from the old state, so it points down after opening and right after closing,
	    	// and the flag flips last.
	    	if(!sortExpanded) {
		    	// Display
	    		sortHideLayout.setVisibility(View.VISIBLE);
	    		leftList.requestFocus();
	    	} else {
		    	// Hide
	    		sortHideLayout.setVisibility(View.GONE);
	    	}
	    	int arrowsId = (!sortExpanded) ? 
	    			getResourceId("xct_lthj_arrows_below", "drawable") 
	    			: getResourceId("xct_lthj_arrows_right", "drawable");
	    	sortArrow.setImageResource(arrowsId);
	    	sortExpanded = !sortExpanded;
	    } else if (view == balanceTypeLayout) {
	    	// Same toggle as the sort section, applied to the balance type container and arrow.
	    	if(!balanceExpanded) {
		    	// Display
	    		balanceHideLayout.setVisibility(View.VISIBLE);
	    		rightList.requestFocus();
	    	} else {
		    	// Hide
	    		balanceHideLayout.setVisibility(View.GONE);
	    	}
	    	int arrowsId = (!balanceExpanded) ? 
	    			getResourceId("xct_lthj_arrows_below", "drawable") 
	    			: getResourceId("xct_lthj_arrows_right", "drawable");
	    	balanceArrow.setImageResource(arrowsId);
	    	balanceExpanded = !balanceExpanded;
	    } else if (view == doneButton) {
			// Each non-null selection goes back as a one-item LthjArrayList under the key it
			// arrived under, together with the date type and the text of both date fields.
			// setResult with 100 followed by finish hands this bundle to the caller.
			intent = new Intent();
			Bundle b = new Bundle();
			if (sortSelection != null) {
				LthjArrayList sList = new LthjArrayList((byte) 0);
				sList.add(sortSelection);
				b.putParcelable("sortType", sList);
			}
			if (incomeSelection != null) {
				LthjArrayList iList = new LthjArrayList((byte) 0);
				iList.add(incomeSelection);
				b.putParcelable("incomeType", iList);
			}
			if (manualSelection != null) {
				LthjArrayList mList = new LthjArrayList((byte) 0);
				mList.add(manualSelection);
				b.putParcelable("manualAuto", mList);
			}
			// The dates are sent as the fields show them; any clamping has already been applied in
			// onActivityResult.
			b.putString("sDateType", dateType);
			b.putString("mdStartDate", startDateEdit.getText().toString());
			b.putString("mdEndDate", endDateEdit.getText().toString());

			intent.putExtras(b);
			setResult(100, intent);
			finish();
		}
	}
		
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removed title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		toastHelper = new DialogHelper(ScreenActiv.this);
        // The no-title request above must come before setContentView, because Android refuses
        // window features once content has been added.
        setContentView(getResourceId("xct_lthj_screen_portrait", "layout"));
        
        sortExpanded = false;
        balanceExpanded = false;

        // The title's right button serves as the done button that returns the selections.
        titleLayout = (MTTitleRLayout)findViewById(getResourceId("xct_lthj_mt_id_title_rlayout", "id"));
        titleLayout.setMainTitleText("筛选");
        doneButton = titleLayout.getRightButton();
        doneButton.setOnClickListener(this);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setText("完成");

      //获取现在此刻日期
		Calendar c = Calendar.getInstance();
		int yearOfC = c.get(Calendar.YEAR);
		int monthOfC = c.get(Calendar.MONTH) + 1;
		int dateOfC = c.get(Calendar.DAY_OF_MONTH);
		todayDate = TextUtil.padNumber(2, yearOfC) + "-" + 
				TextUtil.padNumber(2, monthOfC) + "-" + 
				TextUtil.padNumber(2, dateOfC);
		AppSettings appSettings = AppSettings.getInstance();
		// onActivityResult reads pickedDate as the picked date. It starts as today.
		appSettings.pickedDate = todayDate;
        
        manualSwitchLayout = (LinearLayout)findViewById(getResourceId("xct_lthj_screen_manualautomatic_switch_layout", "id"));
        manualList = (ListView)findViewById(getResourceId("xct_lthj_MyListView", "id"));
        manualScrollview = (ScrollView)findViewById(getResourceId("xct_lthj_screen_manual_scrollview", "id"));
        sortLayout = (RelativeLayout)findViewById(getResourceId("xct_lthj_screen_sort_layout", "id"));
        sortTitleView = (TextView)findViewById(getResourceId("xct_lthj_screen_sort_key", "id"));
        sortTextView = (TextView)findViewById(getResourceId("xct_lthj_screen_sort_text", "id"));
        balanceTypeLayout = (RelativeLayout)findViewById(getResourceId("xct_lthj_screen_balanceType_layout", "id"));
        balanceTitleView = (TextView)findViewById(getResourceId("xct_lthj_screen_balanceType_key", "id"));
        balanceTextView = (TextView)findViewById(getResourceId("xct_lthj_screen_balanceType_text", "id"));
        
        // Date control Settings       
        oneWeekButton = (RadioButton)findViewById(getResourceId("xct_lthj_oneWeek", "id"));
        oneMonthButton = (RadioButton)findViewById(getResourceId("xct_lthj_oneMonth", "id"));
        customButton = (RadioButton)findViewById(getResourceId("xct_lthj_custom", "id"));
        todayButton = (RadioButton)findViewById(getResourceId("xct_lthj_today", "id"));
        // Listeners for the date range options
        todayButton.setOnCheckedChangeListener(new DateRangeCheckListener(this));
        oneWeekButton.setOnCheckedChangeListener(new DateRangeCheckListener(this));
        oneMonthButton.setOnCheckedChangeListener(new DateRangeCheckListener(this));
        customButton.setOnCheckedChangeListener(new DateRangeCheckListener(this));
        startDateEdit = (EditText)findViewById(getResourceId("xct_lthj_StarDateET", "id"));
        // TYPE_NULL keeps the soft keyboard away, so dates arrive only through DataActiv, which
        // onTouch opens.
        startDateEdit.setInputType(InputType.TYPE_NULL);
        startDateEdit.setOnLongClickListener(new ScreenLongClickConsumer(ScreenActiv.this));
        startDateEdit.setOnTouchListener(this);
        endDateEdit = (EditText)findViewById(getResourceId("xct_lthj_EndDateET", "id"));
        endDateEdit.setInputType(InputType.TYPE_NULL);
        endDateEdit.setOnLongClickListener(new ScreenLongClickConsumerAlt(ScreenActiv.this));
        endDateEdit.setOnTouchListener(this);
        confirmExchButton = (Button)findViewById(getResourceId("xct_lthj_confirmexch", "id"));
        confirmExchButton.setOnClickListener(this);
        confirmExchButton.setVisibility(View.GONE);
        
        sortHideLayout = (LinearLayout)findViewById(getResourceId("xct_lthj_screen_sort_hide_layout", "id"));
        balanceHideLayout = (LinearLayout)findViewById(getResourceId("xct_lthj_screen_balanceType_hide_layout", "id"));
       
        sortArrow = (ImageView)findViewById(getResourceId("xct_lthj_screen_sortArrows", "id"));
        balanceArrow = (ImageView)findViewById(getResourceId("xct_lthj_screen_balanceTypeArrows", "id"));
               
        // used to display sorting rule
        leftList = (ListView)findViewById(getResourceId("xct_lthj_MyListViewL", "id"));
        
        // used to display balance type
        rightList = (ListView)findViewById(getResourceId("xct_lthj_MyListViewR", "id"));

        // The start date defaults to the first day of the current month, with a one-digit month
        // padded to two digits.
        Calendar calendar = Calendar.getInstance();
    	int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		if(String.valueOf(curMonth).length() == 1) {
			startDateEdit.setText(String.valueOf(curYear) + "-0" + 
					String.valueOf(curMonth) + "-" + "01");
		} else {
    		startDateEdit.setText(String.valueOf(curYear) + "-" + 
    				String.valueOf(curMonth) + "-" + "01");
		}
		// Custom is checked first as the default, and a recognised sDateType then clicks its own
		// radio button.
		customButton.setChecked(true);
        
        Intent intent = getIntent();
        if (intent != null) {
        	Bundle b = intent.getExtras();
        	if (b != null) {
	     
        		// 获取日期类型
        		dateType = b.getString("sDateType");
        		String monthStart = "";
        		String monthEnd = "";
        		// An unknown or null sDateType leaves the custom default in place. For
        		// MyDefinition the fields are enabled, and the saved start and end replace the
        		// defaults only when both are present.
        		if(dateType != null) {
        			if("Month".equals(dateType)) {
        				// performClick checks the radio button, so its change listener runs as if
        				// the user had tapped it.
        				oneMonthButton.performClick();
        			} else if("Week".equals(dateType)) {
        				oneWeekButton.performClick();
        			} else if("MyDefinition".equals(dateType)) {
            			customButton.performClick();
        				startDateEdit.setEnabled(true);
    					endDateEdit.setEnabled(true);
        				monthStart = b.getString("mdStartDate");
        				monthEnd = b.getString("mdEndDate");
        				if(monthStart != null && monthEnd != null) {
        					startDateEdit.setText(monthStart);
        					endDateEdit.setText(monthEnd);
        				}
        			} else if("Today".equals(dateType)) {
        				todayButton.performClick();
        			}
        		}
        		// Gets manual automatic list data
				LthjArrayList manualAutoList = 
					(LthjArrayList) b.getParcelable("manualAuto");
				// With no manual/auto data the switch section is hidden. Otherwise the row
				// carrying the arrow becomes the selection; if no row has it, the first row gets
				// the arrow and becomes the selection.
				if (manualAutoList != null && manualAutoList.size() > 0) {
					// Data is passed to display
					manualSwitchLayout.setVisibility(View.VISIBLE);
		    		int aInd = findArrowIndex(manualAutoList);
		    		Map mmap = null;
		    		if(aInd == -1) {
		    			mmap = (Map) manualAutoList.get(0);
		    			mmap.put(mapKeys[1], arrowResId);
		    		} else {
		    			mmap = (Map) manualAutoList.get(aInd);
		    		}
		    		manualSelection = mmap;
		    		if(mmap != null){
		    			//根据当前选项，判断下手动数据列表是否显示
		    			updateScrollVisibility(mmap);
		        		StockListAdapter manualAdapter = 
		        			new StockListAdapter(ScreenActiv.this, manualAutoList, 
		        					getResourceId("xct_lthj_screen_items2", "layout"),
		        					mapKeys, rowViewIds);
		        		manualList.setAdapter(manualAdapter);
		        		// Called after setAdapter, because it measures the rows the adapter
		        		// produces.
		        		fitListHeight(manualList);
		        		manualList.setOnItemClickListener(new ScreenSelectItemClickListener(ScreenActiv.this));
		    		}
				} else {
					manualSwitchLayout.setVisibility(View.GONE);
				}
	           
	            String sortTitle = b.getString("sortTitle");
	            if (TextUtils.isEmpty(sortTitle)) {
	            	sortTitleView.setText("");
	            } else {
	            	sortTitleView.setText(sortTitle);
	            }
                // get sort rule list
                LthjArrayList sortList = (LthjArrayList) b.getParcelable("sortType");
                // An empty or missing sort list hides the section's parent and drops the click
                // listener. A single rule keeps the section visible but opens no dropdown, since
                // there is nothing else to pick.
                if (sortList != null && sortList.size() > 0) {
                	// Data is passed to display it
                	((View)sortHideLayout.getParent()).setVisibility(View.VISIBLE);
                	int sInd = findArrowIndex(sortList);
                	if(sInd == -1) {
	                	sortSelection = (Map) sortList.get(0);
	                	sortSelection.put(mapKeys[1], arrowResId);
                	} else {
                		sortSelection = (Map) sortList.get(sInd);
                	}
                	// One Data not allow to display dropdown
                	if (sortList.size() == 1) {
                		sortLayout.setOnClickListener(null);
                	} else {
                		sortLayout.setOnClickListener(this);
                	}
            		// The section text shows the chosen rule's key entry, so a selection map
            		// without that entry would fail here.
            		sortTextView.setText(sortSelection.get(mapKeys[0]).toString());
            		StockListAdapter sortAdapter = 
            			new StockListAdapter(ScreenActiv.this, sortList, 
            					getResourceId("xct_lthj_screen_items", "layout"), 
            					mapKeys, rowViewIds);
            		leftList.setAdapter(sortAdapter);
            		fitListHeight(leftList);
            		// add listener to view
            		leftList.setOnItemClickListener(new ScreenToggleItemClickListener(ScreenActiv.this));
                } else {
                	// Data is not displayed
	            	sortLayout.setOnClickListener(null);
	            	((View)sortHideLayout.getParent()).setVisibility(View.GONE);
                }
                
                
                String incomeTitle = b.getString("incomeTitle");
                if (TextUtils.isEmpty(incomeTitle)) {
                	balanceTitleView.setText("");
                } else {
                	balanceTitleView.setText(incomeTitle);
                }
                
                // get balance type list
                LthjArrayList incomeList = (LthjArrayList) b.getParcelable("incomeType");
                // Balance types follow the same rules as the sort list: a fallback to the first
                // row, no dropdown for a single item, and a hidden section when the list is empty.
                if (incomeList != null && incomeList.size() > 0) {
                	// Data is passed to display it
                	((View)balanceHideLayout.getParent()).setVisibility(View.VISIBLE);
                   	int bInd = findArrowIndex(incomeList);
	                if(bInd == -1) {
	                	incomeSelection = (Map) incomeList.get(0);
	                	incomeSelection.put(mapKeys[1], arrowResId);
	                	balanceTextView.setText(incomeSelection.get(mapKeys[0]).toString());
	                } else {
                		incomeSelection = (Map) incomeList.get(bInd);
                		balanceTextView.setText(incomeSelection.get(mapKeys[0]).toString());
	                }
	                if (incomeList.size() == 1) {
	                	balanceTypeLayout.setOnClickListener(null);
	                } else {
	                	balanceTypeLayout.setOnClickListener(this);
	                }
	                StockListAdapter balanceTypeAdapter = 
	                	new StockListAdapter(ScreenActiv.this, incomeList, 
	                			getResourceId("xct_lthj_screen_items", "layout"), 
	                			mapKeys, rowViewIds);                	                	
	                rightList.setAdapter(balanceTypeAdapter);
	                fitListHeight(rightList);
	                // 添加事件处理
	                rightList.setOnItemClickListener(new ScreenExpandItemClickListener(ScreenActiv.this));
                } else {
                	// Data is not displayed
                	balanceTypeLayout.setOnClickListener(null);
                	((View)balanceHideLayout.getParent()).setVisibility(View.GONE);
                }           
                b.clear();
            }
            // The today option is offered only when the caller sets isFromQueryActivity.
            if(getIntent().getBooleanExtra("isFromQueryActivity", false)) {
    			todayButton.setVisibility(View.VISIBLE);
    		} else {
    			todayButton.setVisibility(View.GONE);
    		}
        }
        
        // The skin is applied last, once titleLayout and doneButton have been found.
        Context skinContext = SkinManager.getInstance().getSkinContext();
        initialize(skinContext);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// On ACTION_DOWN a date field opens DataActiv, with key start and request 200 or key end
		// and request 300, which onActivityResult matches. Returning true for every event consumes
		// the touch, so the field gets no normal editing behaviour.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.requestFocus();
			if(view == startDateEdit || view == endDateEdit) {
				if(view.getId() == getResourceId("xct_lthj_StarDateET", "id")) {
					Intent intent = new Intent();
					intent.setClass(ScreenActiv.this, DataActiv.class);
					intent.putExtra("key", "start");
		            startActivityForResult(intent, 200);
				} else if(view.getId() == getResourceId("xct_lthj_EndDateET", "id")) {
					Intent intent = new Intent();
					intent.setClass(ScreenActiv.this, DataActiv.class);
					intent.putExtra("key", "end");
		            startActivityForResult(intent, 300);
				}
			}
			break;
		default:
			break;
    	}
		return true;
	}

    /**
     * 使用皮肤设置按钮和标题
     */
	@Override
	public final void initialize(Context skinContext) {
		
		// Login type "1" swaps in the host context, so the title and the done button take their
		// skin from it rather than from the passed context. applySkinStyle receives resource names
		// to look up in whichever context is chosen.
		String skName = AppSettings.getInstance().loginType;
		if ("1".equals(skName)) {
			skinContext = SkinManager.getInstance().getHostContext();
		}
		//标题皮肤更换
		applySkinStyle(skinContext, titleLayout, 
				"xct_lthj_skin_draw_title_back", "drawable", 0);

		//完成按钮皮肤更换
		applySkinStyle(skinContext, doneButton, 
				"xct_lthj_skin_button", "drawable", 0);
	}
}
