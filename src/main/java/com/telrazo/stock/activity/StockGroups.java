/*
 * Shows the sector blocks in MyApp.config.blocks as a twelve-column list with sortable header
 * buttons. buildRows turns each block into twelve text cells and twelve colors, then into row maps
 * keyed by columnKeys. showList hands those rows, with a copy of the colors, to a
 * SimpleStockListAdapter on the slidable list. When no blocks are cached, requestData starts a
 * StockGroupsRefreshTask thread instead, guarded by a network check and the shared connecting
 * flag. The sort column and direction live in static fields, and MyApp.sessionValid is raised
 * while this screen is live and cleared by the back key.
 */
package com.telrazo.stock.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrazo.stock.base.BaseActivity;
import com.telrazo.stock.base.SimpleStockListAdapter;
import com.telrazo.stock.base.TextUtil;
import com.telrazo.ui.component.AlwaysMarqueeTextView;
import com.telrazo.ui.component.SimpleListAdapter;
import com.telrazo.ui.component.SlidableListView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockGroups extends BaseActivity
  implements AbsListView.OnScrollListener
{
  /**
   * Replaces slot 0 of the header labels read from resources.
   */
  private static String blockNameLabel = "板块名称";
  static byte initialSortOrder = 1;
  static byte initialSortType = 1;
  /**
   * A sortOrder of 0 shows the ascending arrow and 1 shows the descending arrow, on the column
   * chosen by sortType (see updateSortButtons). Being static, both values outlive any single
   * instance of this activity.
   */
  static byte sortOrder = 0;
  static byte sortType = 1;
  private SimpleStockListAdapter adapter;
  public Button averagePriceButton;
  public Button capitalButton;

  /**
   * A grid of block count by 12 holding cell text, filled by buildRows, or null when there are no
   * blocks.
   */
  private String[][] cellText;
  private int[] columnIds;
  private String[] columnKeys;
  /**
   * Has the same shape as cellText and holds one color int per cell; copyCellColors passes its
   * rows to the adapter.
   */
  private int[][] colorCodes;
  public Button fuduButton;
  /**
   * Receives message 0 at the end of each onCreate.
   */
  Handler dataHandler = new StockGroupsQuoteHandler(this);
  /**
   * firstVisible and visibleEnd are written by onScroll and read by onScrollStateChanged to decide
   * when to reload.
   */
  private int firstVisible;
  private String[] headerLabels;
  private SlidableListView listView;

  @SuppressWarnings("rawtypes")
  private List rowData;

  @SuppressWarnings("rawtypes")
  private List rows;

  public Button riseButton;
  public Button stockCountButton;

  /**
   * One instance serves all six sortable header buttons.
   */
  private View.OnClickListener sortClickListener = new StockGroupsTabClickListener(this);

  private AlwaysMarqueeTextView titleText;
  TextView summaryText1;
  TextView summaryText2;
  TextView summaryText3;
  TextView summaryText4;

  /**
   * Receives message 272 after each configuration change.
   */
  Handler uiHandler = new StockGroupsHandler(this);

  /** The thread that runs the current sector request. */
  Thread loaderThread;

  /**
   * These are the header cell ids passed to addItem. columnIds holds the same ids with indices 3
   * and 4 swapped, so header label 3 goes to cell_5ad while data column 3 goes to cell_5ab.
   */
  private int[] viewIds;
  private int visibleEnd;
  public Button volumeButton;

  final void showTitle()
  {
    this.titleText.setText("行业板块");
  }

  // Copies the color rows into a fresh array sized to the current row count.
  private int[][] copyCellColors()
  {
    // rowCount comes from rowData while the source array is colorCodes. buildRows sizes both from
    // the same block count, so they agree after it runs; a longer rowData would make arraycopy
    // throw IndexOutOfBoundsException.
    int rowCount = this.rowData.size();
    int[] dimensions = new int[2];
    dimensions[0] = rowCount;
    dimensions[1] = this.columnKeys.length;
    int[][] colors = (int[][])Array.newInstance(Integer.TYPE, dimensions);
    // arraycopy copies references to the inner int arrays. The returned array therefore shares its
    // rows with colorCodes, and the inner arrays allocated just above are dropped; only the outer
    // array is new.
    System.arraycopy(this.colorCodes, 0, colors, 0, rowCount);
    return colors;
  }

  public final void showList()
  {
    // A null or empty rowData takes the else branch, which detaches and forgets the adapter so
    // that the next call with rows builds a fresh one.
    if ((this.rowData != null) && (this.rowData.size() > 0))
    {
      // A call with no adapter creates and attaches one. Later calls swap in new colors and rows
      // and then notify, so the list keeps its adapter.
      if (this.adapter == null)
      {
        this.adapter = new SimpleStockListAdapter(this, this.rowData, this.columnKeys, this.columnIds, copyCellColors());
        this.listView.setAdapter(this.adapter);
      }
      else
      {
        this.adapter.setColors(copyCellColors());
        this.adapter.setItems(this.rowData);
        this.adapter.notifyDataSetChanged();
      }
      this.listView.setFocusable(true);
      this.listView.setFocusableInTouchMode(true);
      this.listView.requestFocus();
      this.listView.requestFocusFromTouch();
      this.listView.setOnScrollListener(this);
      this.listView.setVisibility(View.VISIBLE);
      // A new click listener is set on every call that has rows, replacing the previous one.
      this.listView.setOnItemClickListener(new StockGroupsItemClickListener(this));
    }
    else
    {
      this.listView.setAdapter((SimpleListAdapter)null);
      this.adapter = null;
    }
  }

  public final void buildRows()
  {
    // All three containers are reset first. A call with no blocks therefore leaves cellText null
    // and then rowData null, which showList treats as an empty list.
    this.cellText = null;
    this.colorCodes = null;
    this.rows = new ArrayList();
    if ((MyApp.config.blocks != null) && (MyApp.config.blocks.length > 0))
    {
      int blockCount = MyApp.config.blocks.length;
      int[] cellDimensions = new int[2];
      cellDimensions[0] = blockCount;
      cellDimensions[1] = 12;
      this.cellText = ((String[][])Array.newInstance(String.class, cellDimensions));
      int[] colorDimensions = new int[2];
      colorDimensions[0] = blockCount;
      colorDimensions[1] = 12;
      this.colorCodes = ((int[][])Array.newInstance(Integer.TYPE, colorDimensions));
      // For each block, columns 0 to 7 come from the block itself and columns 8 to 11 come from
      // its counts array. Column 1 reads codes[12] and column 4 reads codes[21], so each codes
      // array needs at least 22 entries.
      for (int j = 0; j < blockCount; j++)
      {
        this.cellText[j][0] = MyApp.config.blocks[j].name;
        this.colorCodes[j][0] = Color.WHITE;
        this.cellText[j][1] = Integer.toString(MyApp.config.blocks[j].codes[12]);
        this.colorCodes[j][1] = Color.WHITE;
        this.cellText[j][2] = TextUtil.formatValue((byte)19, MyApp.config.blocks[j].codes[7], true);
        // Columns 2, 3 and 4 all take their color from getChangeColor on codes[0] against 0, so
        // they share one color per block.
        this.colorCodes[j][2] = getChangeColor(MyApp.config.blocks[j].codes[0], 0);
        this.cellText[j][3] = TextUtil.formatPercent(MyApp.config.blocks[j].codes[0], 10000, false);
        this.colorCodes[j][3] = getChangeColor(MyApp.config.blocks[j].codes[0], 0);
        this.cellText[j][4] = TextUtil.formatValue((byte)19, MyApp.config.blocks[j].codes[21], false);
        this.colorCodes[j][4] = getChangeColor(MyApp.config.blocks[j].codes[0], 0);
        this.cellText[j][5] = TextUtil.formatLargeAmount(MyApp.config.blocks[j].codes[2], 6);
        // The volume and amount columns use fixed colors, and leader columns 10 and 11 reuse the
        // same two values.
        this.colorCodes[j][5] = -131840;
        this.cellText[j][6] = TextUtil.formatAmount(MyApp.config.blocks[j].codes[3]);
        this.colorCodes[j][6] = -11207428;
        this.cellText[j][7] = MyApp.config.blocks[j].symbol;
        this.colorCodes[j][7] = Color.WHITE;
        int[] counts = MyApp.config.blocks[j].counts;
        // counts needs at least ten entries, because index 9 is read. Its value column is
        // formatted with the block's own leaderType, whereas column 2 uses the fixed type 19.
        if (counts != null)
        {
          byte b = MyApp.config.blocks[j].leaderType;
          this.cellText[j][8] = TextUtil.formatValue(b, counts[0], true);
          this.cellText[j][9] = TextUtil.formatPercent(counts[3], 10000, false);
          this.cellText[j][10] = TextUtil.formatLargeAmount(counts[4], 6);
          this.cellText[j][11] = TextUtil.formatAmount(counts[9]);
          this.colorCodes[j][8] = getChangeColor(counts[0], counts[5]);
          this.colorCodes[j][9] = getChangeColor(counts[0], counts[5]);
          this.colorCodes[j][10] = -131840;
          this.colorCodes[j][11] = -11207428;
        }
        else
        {
          // With no counts, the four leader cells show two dashes; columns 8 and 9 are white and
          // the other two keep their fixed colors.
          this.cellText[j][8] = "--";
          this.cellText[j][9] = "--";
          this.cellText[j][10] = "--";
          this.cellText[j][11] = "--";
          this.colorCodes[j][8] = Color.WHITE;
          this.colorCodes[j][9] = Color.WHITE;
          this.colorCodes[j][10] = -131840;
          this.colorCodes[j][11] = -11207428;
        }
      }
    }
    // For example, three blocks give a 3 by 12 cellText, so this loop makes three maps of twelve
    // entries each. The maps are keyed by columnKeys, which onCreate fills before it calls
    // buildRows.
    if ((this.cellText != null) && (this.cellText.length > 0))
    {
      for (int k = 0; k < this.cellText.length; k++)
      {
        HashMap row = new HashMap();
        for (int m = 0; m < 12; m++)
          row.put(this.columnKeys[m], this.cellText[k][m]);
        // rows starts empty, so adding at index k appends the maps in block order.
        this.rows.add(k, row);
      }
      this.rowData = this.rows;
      return;
    }
    this.rowData = null;
  }

  public final void requestData()
  {
    // Nothing happens when the network check fails or a connection is already marked as in
    // progress; the list then keeps its current contents.
    if ((checkNetwork(this, true)) && (!MyApp.config.connecting))
    {
      // The progress indicator is shown before the thread starts, and loaderThread is overwritten
      // by each new request.
      showProgress();
      this.loaderThread = new Thread(new StockGroupsRefreshTask(this));
      this.loaderThread.start();
    }
  }

  public final void updateSortButtons()
  {
    // The arrow views live in the header row that addItem created, so this method can only run
    // after onCreate has added that row. Sort types 15, 9, 10, 1, 4 and 5 map to the stock count,
    // average price, rise, fudu, volume and capital arrows. For example, sortType 10 with
    // sortOrder 1 shows the rise arrow with sort_desc.
    ImageView stockCountArrow = (ImageView)this.listView.currentItem.contentView.findViewById(R.id.sort15);
    ImageView averagePriceArrow = (ImageView)this.listView.currentItem.contentView.findViewById(R.id.sort9);
    ImageView riseArrow = (ImageView)this.listView.currentItem.contentView.findViewById(R.id.sort10);
    ImageView fuduArrow = (ImageView)this.listView.currentItem.contentView.findViewById(R.id.sort1);
    ImageView volumeArrow = (ImageView)this.listView.currentItem.contentView.findViewById(R.id.sort4);
    ImageView capitalArrow = (ImageView)this.listView.currentItem.contentView.findViewById(R.id.sort5);
    // All six indicators are hidden first, so at most one is
    // shown. A sortType outside 15, 9, 10, 1, 4 and 5 leaves them all hidden.
    stockCountArrow.setVisibility(View.GONE);
    averagePriceArrow.setVisibility(View.GONE);
    riseArrow.setVisibility(View.GONE);
    fuduArrow.setVisibility(View.GONE);
    volumeArrow.setVisibility(View.GONE);
    capitalArrow.setVisibility(View.GONE);
    // A sortOrder other than 0 or 1 also leaves all six arrows hidden.
    if ((sortType == 15) && (sortOrder == 0))
    {
      stockCountArrow.setBackgroundResource(R.drawable.sort_asc);
      stockCountArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 15) && (sortOrder == 1))
    {
      stockCountArrow.setBackgroundResource(R.drawable.sort_desc);
      stockCountArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 9) && (sortOrder == 0))
    {
      averagePriceArrow.setBackgroundResource(R.drawable.sort_asc);
      averagePriceArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 9) && (sortOrder == 1))
    {
      averagePriceArrow.setBackgroundResource(R.drawable.sort_desc);
      averagePriceArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 10) && (sortOrder == 0))
    {
      riseArrow.setBackgroundResource(R.drawable.sort_asc);
      riseArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 10) && (sortOrder == 1))
    {
      riseArrow.setBackgroundResource(R.drawable.sort_desc);
      riseArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 1) && (sortOrder == 0))
    {
      fuduArrow.setBackgroundResource(R.drawable.sort_asc);
      fuduArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 1) && (sortOrder == 1))
    {
      fuduArrow.setBackgroundResource(R.drawable.sort_desc);
      fuduArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 4) && (sortOrder == 0))
    {
      volumeArrow.setBackgroundResource(R.drawable.sort_asc);
      volumeArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 4) && (sortOrder == 1))
    {
      volumeArrow.setBackgroundResource(R.drawable.sort_desc);
      volumeArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 5) && (sortOrder == 0))
    {
      capitalArrow.setBackgroundResource(R.drawable.sort_asc);
      capitalArrow.setVisibility(View.VISIBLE);
    }
    else if ((sortType == 5) && (sortOrder == 1))
    {
      capitalArrow.setBackgroundResource(R.drawable.sort_desc);
      capitalArrow.setVisibility(View.VISIBLE);
    }
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Screen metrics are reread for the new configuration before message 272 is sent to uiHandler.
    readScreenMetrics();
    Message message = new Message();
    message.what = 272;
    this.uiHandler.sendMessage(message);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The no-title feature must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.stockgroups);
    readScreenMetrics();
    // The loading text is set before requestData can run further down this method.
    this.loadingMessage = getResources().getString(R.string.stockGroupsLoading);
    this.titleText = ((AlwaysMarqueeTextView)findViewById(R.id.titleText));
    showTitle();
    Button myStockButton = (Button)findViewById(R.id.stockButton);
    myStockButton.setBackgroundResource(R.drawable.empty_button_background);
    myStockButton.setOnClickListener(new OpenMyStockListener(this));
    ((Button)findViewById(R.id.indexButton)).setBackgroundResource(R.drawable.empty_button_background);
    ((Button)findViewById(R.id.indexButton)).setOnClickListener(new OpenStockIndexListener(this));
    ((Button)findViewById(R.id.rightButton)).setBackgroundResource(R.drawable.group_button_background);
    ((Button)findViewById(R.id.rightButton)).setTextColor(getResources().getColorStateList(R.color.text_color_sel));
    ((Button)findViewById(R.id.rightButton)).setOnClickListener(new NoOpClickListener(this));
    // updateSortButtons and the header button lookups read currentItem.contentView, so they must come
    // after addItem.
    Button rankButton = (Button)findViewById(R.id.stockRankButton);
    rankButton.setBackgroundResource(R.drawable.empty_button_background);
    rankButton.setOnClickListener(new StockGroupsRankClick(this));
    Button moreButton = (Button)findViewById(R.id.moreButton);
    moreButton.setBackgroundResource(R.drawable.empty_button_background);
    moreButton.setOnClickListener(new StockGroupsMoreClick(this));
    this.listView = ((SlidableListView)findViewById(R.id.stock_list));
    this.viewIds = new int[12];
    this.viewIds[0] = R.id.cell_5a4;
    this.viewIds[1] = R.id.cell_5a7;
    this.viewIds[2] = R.id.cell_5a9;
    this.viewIds[3] = R.id.cell_5ad;
    this.viewIds[4] = R.id.cell_5ab;
    this.viewIds[5] = R.id.cell_5af;
    this.viewIds[6] = R.id.cell_5b1;
    this.viewIds[7] = R.id.cell_5b3;
    this.viewIds[8] = R.id.cell_5b5;
    this.viewIds[9] = R.id.cell_5b7;
    this.viewIds[10] = R.id.cell_5b9;
    this.viewIds[11] = R.id.cell_5bb;
    // The header labels come from a resource array with slot 0 replaced. addItem then builds the
    // header row whose contentView the button and arrow lookups below depend on.
    this.headerLabels = getResources().getStringArray(R.array.securitylistheadernames);
    this.headerLabels[0] = blockNameLabel;
    this.listView.addItem(R.layout.stockgroupitemheader, this.viewIds, this.headerLabels);
    this.stockCountButton = ((Button)this.listView.currentItem.contentView.findViewById(R.id.stockcount));
    this.averagePriceButton = ((Button)this.listView.currentItem.contentView.findViewById(R.id.averageprice));
    this.riseButton = ((Button)this.listView.currentItem.contentView.findViewById(R.id.rise));
    this.fuduButton = ((Button)this.listView.currentItem.contentView.findViewById(R.id.fudu));
    this.volumeButton = ((Button)this.listView.currentItem.contentView.findViewById(R.id.volume));
    this.capitalButton = ((Button)this.listView.currentItem.contentView.findViewById(R.id.capital));
    this.stockCountButton.setOnClickListener(this.sortClickListener);
    this.averagePriceButton.setOnClickListener(this.sortClickListener);
    this.riseButton.setOnClickListener(this.sortClickListener);
    this.fuduButton.setOnClickListener(this.sortClickListener);
    this.volumeButton.setOnClickListener(this.sortClickListener);
    this.capitalButton.setOnClickListener(this.sortClickListener);
    // The arrows are set from the static sort state, so a sort chosen in an earlier instance is
    // shown again.
    updateSortButtons();
    // columnKeys[i] names column i of cellText in each row map, and columnIds[i] is the view id
    // passed alongside it to the adapter. Both arrays must be set before buildRows and showList
    // run just below.
    this.columnKeys = new String[12];
    this.columnKeys[0] = "name";
    this.columnKeys[1] = "stockcount";
    this.columnKeys[2] = "averageprice";
    this.columnKeys[3] = "fudu";
    this.columnKeys[4] = "rise";
    this.columnKeys[5] = "volume";
    this.columnKeys[6] = "capital";
    this.columnKeys[7] = "stockname";
    this.columnKeys[8] = "stockclose";
    this.columnKeys[9] = "stockfudu";
    this.columnKeys[10] = "stockvolume";
    this.columnKeys[11] = "stockcapital";
    this.columnIds = new int[12];
    this.columnIds[0] = R.id.cell_5a4;
    this.columnIds[1] = R.id.cell_5a7;
    this.columnIds[2] = R.id.cell_5a9;
    this.columnIds[3] = R.id.cell_5ab;
    this.columnIds[4] = R.id.cell_5ad;
    this.columnIds[5] = R.id.cell_5af;
    this.columnIds[6] = R.id.cell_5b1;
    this.columnIds[7] = R.id.cell_5b3;
    this.columnIds[8] = R.id.cell_5b5;
    this.columnIds[9] = R.id.cell_5b7;
    this.columnIds[10] = R.id.cell_5b9;
    this.columnIds[11] = R.id.cell_5bb;
    // With no cached blocks the data is fetched in the background; otherwise rows are built from
    // the cache right away. If the network check fails on the fetch path, the list stays empty.
    if (MyApp.config.blocks == null)
    {
      requestData();
    }
    else
    {
      showTitle();
      buildRows();
      showList();
    }
    ((Button)findViewById(R.id.favButton)).setOnClickListener(new OpenFindStockListener(this));
    ((Button)findViewById(R.id.clearButton)).setOnClickListener(new ClearStockListener(this));
    ((Button)findViewById(R.id.backButton)).setOnClickListener(new StockGroupsBackKeyListener(this));
    this.summaryText1 = ((TextView)findViewById(R.id.summaryText1));
    this.summaryText2 = ((TextView)findViewById(R.id.summaryText2));
    this.summaryText3 = ((TextView)findViewById(R.id.summaryText3));
    this.summaryText4 = ((TextView)findViewById(R.id.summaryText4));
    // Message 0 goes to dataHandler on every creation, whichever branch ran above.
    Message message = new Message();
    message.what = 0;
    this.dataHandler.sendMessage(message);
    // sessionValid is raised before the periodic refresh thread starts; the back key clears it and
    // onRestart raises it again. A new PeriodicRefreshTask thread is started on every onCreate.
    MyApp.sessionValid = true;
    new Thread(new PeriodicRefreshTask(this)).start();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
      event.getRepeatCount();
    if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
      event.getRepeatCount();
    // The first back press clears sessionValid, finishes this screen and opens StockMain. The
    // method returns false in every case.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    {
      MyApp.sessionValid = false;
      finish();
      startActivityBackward(this, StockMain.class);
    }
    return false;
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  protected void onRestart()
  {
    super.onRestart();
    // Raises the flag again when the activity comes back from being stopped.
    MyApp.sessionValid = true;
  }

  public void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // visibleEnd is one past the last visible position: a first item of 4 with 8 items visible
    // gives 12.
    this.visibleEnd = (firstVisibleItem + visibleItemCount);
    this.firstVisible = firstVisibleItem;
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // With no blocks the count is 0. The condition reduces to three tests: the list is idle, it is
    // at the top, and visibleEnd differs from the block count. For example, 20 blocks with 8
    // visible at the top give visibleEnd 8, so requestData runs. With 5 blocks all on screen,
    // visibleEnd is 5, equal to the count, so nothing reloads.
    int blockCount = MyApp.config.blocks == null ? 0 : MyApp.config.blocks.length;
    // Reload when scrolling stops with the list at its top.
    if (((this.visibleEnd != blockCount) || (scrollState != SCROLL_STATE_IDLE)) && (this.firstVisible == 0) && (scrollState == SCROLL_STATE_IDLE))
      requestData();
  }
}
