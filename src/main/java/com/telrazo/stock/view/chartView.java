/*
 * Draws an intraday time-share chart for the TechCache that StockClient holds as its current page.
 * The chart has a white price line across 240 slots, a yellow average line for types that are not
 * board one, yellow per-slot volume bars, and a right-hand quote panel. onDraw rebuilds every
 * layout field from the view size on each pass, then calls fillMissing, computeStats, drawFrame
 * and drawChart, draws the header, and calls drawQuotePanel last unless viewMode is 2. priceToY
 * and volumeToY read fields set earlier in that same pass, so that order must be kept. onKeyDown
 * and onTouchEvent change only selectedIndex, selecting and viewMode, then call postInvalidate so
 * that the next onDraw shows the new state.
 */
package com.telrazo.stock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.telrazo.stock.quote.TechCache;
import com.telrazo.stock.base.TextUtil;
import com.telrazo.stock.network.StockClient;
import com.telrazo.stock.activity.R;

/**
 * Apart from stockData and the public mode flags, every layout field is rewritten at the start of
 * each onDraw, so values set from outside between draws do not last.
 */
public class chartView extends View
{
	/**
	 * Taken once in the constructor and shared with StockClient. fillMissing writes into its
	 * matrix in place, so anything else that holds the same TechCache sees the filled values.
	 */
	private TechCache stockData;
	/**
	 * Indexed 0 to 4 by order level. The panel reads it forward for one block and reversed (10-n-1
	 * or 5-n-1) for the other, so each side counts toward the middle.
	 */
	private static String[] circledDigits = new String[] {"①","②","③","④","⑤"};
	
	public int viewWidth = 0;
	private int viewHeight;
	
	/**
	 * Static, so every chartView instance shares it. onDraw resets it to 0 on every pass, so a
	 * value set elsewhere lasts only until the next draw.
	 */
	public static int fontSize = 0; // 行情字体级别
	/**
	 * Also static and reset to 2 in each onDraw. It sizes the labels, axis text and panel text,
	 * while fontSize sets the row height.
	 */
	private static int fontScale; // 非行情字体级别
	private static int scale;
	
	public int topMargin; // 顶部边距
	private int bottomY; // 底线Y坐标
	
	/**
	 * Holds ten times the largest distance in price units from basePrice. computeStats never
	 * leaves it below 10 once data exists, which keeps the division in priceToY away from zero.
	 */
	private int priceRange = 10; // 价格跨度(value*10)
	/**
	 * Largest per-slot volume, found from differences of the cumulative volume column. volumeToY
	 * scales bars against it, and drawChart prints it as the top label of the volume area.
	 */
	private int maxVolume; // 最大单位时间成交量
	
	public boolean selecting = false; // 选时模式, 由键盘或点击进入
	/**
	 * Starts at 240, one past the last slot. onDraw clamps a copy of it into 0..pointCount-1
	 * before use, but the field itself is only changed by key and touch handling.
	 */
	public int selectedIndex = 240;
	
	/**
	 * Set by onDraw only while selecting, covering the header left of the panel. onTouchEvent
	 * treats a tap inside this box as a request to leave selection mode.
	 */
	private int hitX, hitY, hitWidth, hitHeight; // SelectedIndex详细信息区域
	private int plotWidth; // 图表区域宽度(右侧面板的起始X)
	public int chartWidth; // 正文区域宽度
	
	public  int leftX; // 正文区域起始X
	private int panelX;
	public int rightWidth;

	private int priceTop; // 正文价格区域上部Y值 
	private int plotHeight; // 正文区域高度
	private int priceHeight; // 正文价格区域高度
	private int volumeTop; // 成交量区域上部Y值
	private int volumeHeight; // 成交量区域高度
	
	/**
	 * onTouchEvent moves this from 0 to 1 to 2 on taps outside the chart. Mode 2 also drops the
	 * panel width in onDraw, and drawQuotePanel forces it to 1 for board-one types.
	 */
	public  int viewMode = 0; // 行情视图方式 0五档 1数据 2隐藏面板
	public boolean wideLayout = false; // 宽屏幕分割
	
	/**
	 * Compares two values on one scale. Passing 0 as ref colours a signed change by its sign
	 * alone; passing the same value twice always gives white.
	 */
	private static int colorFor( int value , int ref ){
		if(value > ref){
			return 0xFFFF0D0D; // 涨为红色 	
		} else if(value == ref){
			return (0xFFFFFFFF); // 平为白色
		}
		return (0xFF00FF00); // 跌为绿色
	}	
	
	private static StockClient stockManager = StockClient.getInstance();
	
	/**
	 * Reads stockManager.currentPage once. Later changes to currentPage are not seen by this view
	 * until it is created again.
	 */
	public chartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		stockData = stockManager.currentPage;
	}
	
	/**
	 * Needs fillMissing to have run first, because a gap left at zero would drag low to 0 and
	 * widen priceRange. With pointCount 0 or less, nothing runs and maxVolume and priceRange keep
	 * their previous values. The loop starts at 1, so point 0 adds only its price and raw volume.
	 */
	private void computeStats(){ // 获取有关统计数据
		int[][] data = stockData.matrix;
		int num = stockData.pointCount; // 数据数量
		int ref = stockData.basePrice;
		
		if(num>0){			
			int low,high,maxV;
			int i,high2,highIdx,lowIdx;
			high = data[0][0];
			low = data[0][0];
			maxV = data[0][1];

			for(i=1;i<num;i++){
				if(data[i][0]>high){
					high = data[i][0];
				}
				if(data[i][0]<low){
					low = data[i][0];
				}
				// The average column is stored at ten times price scale; +5 then /10 rounds it to
				// the nearest unit, for example 10046 becomes 1005. Averages of zero or less are
				// skipped so that an empty average cannot pull low down to 0.
				if (!TechCache.isBoardOne(stockData.stockType)) { // 均价也计入价格范围
					high2 = (data[i][2]+5)/10;
				 	if(high2>0){
				 		if(high2>high){
				 			high = high2;
				 		}
				 		if(high2<low){
				 			low = high2;
				 		}
				 	}
			 	}
			 	
				// Column 1 is cumulative, so the difference is the volume traded in slot i. maxV
				// was seeded with point 0's raw total, which stands for the first slot's own
				// volume.
				if(data[i][1]-data[i-1][1]>maxV){
					maxV = data[i][1]-data[i-1][1];
				}
			}
			
			// The high and low sit at different ids positions for the two type groups. Folding
			// them in keeps the session extremes on screen even if no sampled point reached them.
			if(TechCache.isBoardOne(stockData.stockType)){
				highIdx = 6;
				lowIdx = 7;
			} else {
				highIdx = 7;
				lowIdx = 8;
			}
			
			if(stockData.ids != null){
				if(stockData.ids[highIdx]>high)high = stockData.ids[highIdx];
				if(stockData.ids[lowIdx]<low)low = stockData.ids[lowIdx];
			}
			
			maxVolume = maxV;	
			// The range is symmetric about basePrice so that the middle line stays at the
			// reference price. For example, ref 1000, high 1030 and low 985 give max(30,15)*10 =
			// 300.
			priceRange = Math.max(Math.abs(high-ref),Math.abs(low-ref)) * 10;
			if(priceRange<10){ // 最小值价格跨度
				priceRange = 10;
			}
		}
	}
	
	/**
	 * Fills the area right of plotWidth from priceTop down to the volume bottom. Board-one types
	 * show totals and up/flat/down counts. Other types show either the order book (viewMode 0) or
	 * quote fields (viewMode 1). wideLayout splits the panel into two columns at width/2. When ids
	 * is null, every field prints "--" in the same place.
	 */
	private void drawQuotePanel( Canvas g, Paint p){ // 右侧行情面板
		int x = plotWidth;
		int y = priceTop;

		// The -1 keeps the right edge of the stroked border inside the view.
		int width = getWidth() - plotWidth - 1;
		
		int height = volumeTop+volumeHeight - priceTop;

		p.setColor(0xFF000000);
		p.setStyle(Paint.Style.FILL);
		g.drawRect(x,y,x+width,y+height,p);
		p.setColor(0xFF800000);
		p.setStyle(Paint.Style.STROKE);

		g.drawRect(x,y,x+width,y+height,p);

		int fh = TextUtil.fontSizeForLevel(fontScale);
		// Moves y from the panel top to the first text baseline, so row k is drawn at y+spH*k.
		y += fh-1;
		
		if(TechCache.isBoardOne(stockData.stockType)){
			// Because this runs on every draw, board-one types always return to mode 1 here. Since
			// onTouchEvent turns 1 into 2 and drawQuotePanel is skipped in mode 2, taps outside
			// the chart toggle these types between 1 and 2.
			viewMode=1;
			
			// Fourteen equal rows; for example, a height of 420 gives spH 30, and the last row
			// starts at y+390.
			int spH = height / 14;
			int i,j;
			
			if(!wideLayout){
				p.setColor(0xFFBBBBBB);
				TextUtil.drawText(g, fontScale, "最新", x+2, y + 2, 20, p);
				TextUtil.drawText(g, fontScale, "涨跌", x+2, y + spH, 20, p);
				TextUtil.drawText(g, fontScale, "涨幅", x+2, y + spH*2, 20, p);
				TextUtil.drawText(g, fontScale, "总额", x+2, y + spH*3, 20, p);
				TextUtil.drawText(g, fontScale, "最高", x+2, y + spH*4, 20, p);
				TextUtil.drawText(g, fontScale, "最低", x+2, y + spH*5, 20, p);
				
				if(stockData.ids != null){
					i = stockData.ids[0];
					j = stockData.ids[4];
					p.setColor(colorFor(i,j));
					// The last price in ids[0] is coloured against ids[4]. The change in ids[1]
					// and the percent in ids[2] are coloured by sign, by passing 0 as the
					// reference.
					TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i, true), x+width,y+2,24,p);
					i = stockData.ids[1];
					p.setColor(colorFor(i,0));
					TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i, false), x+width,y+spH,24,p);
					i = stockData.ids[2];
					p.setColor(colorFor(i,0));
					TextUtil.drawText(g ,fontScale, TextUtil.formatPercent(i, 10000, false), x+width,y+spH*2,24,p);
					
					p.setColor(0xFF54FCFC);
					i = stockData.ids[8];
					TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i, true) + "亿",x+width,y+spH*3,24,p);

					i = stockData.ids[6];
					p.setColor(colorFor(i,j));
					TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i, true), x+width, y+spH*4, 24, p);
					i = stockData.ids[7];
					p.setColor(colorFor(i,j));
					TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i, true), x+width, y+spH*5, 24, p);
				} 
				p.setColor(0xFF800000);
				// The dashed separator sits half a text height below row 5's baseline, so it falls
				// between the price group and the volume group.
				TextUtil.drawDashedLine(g, x, y+spH*5+fh/2, x+width, y+spH*5+fh/2, p);
				// reset clears the colour and style left by the dash drawing, so the next text
				// starts from a default paint.
				p.reset();
				
				p.setColor(0xFFBBBBBB);
				
				TextUtil.drawText(g, fontScale, "总手", x+2, y + spH*6, 20, p);
				TextUtil.drawText(g, fontScale, "委买", x+2, y + spH*7, 20, p);
				TextUtil.drawText(g, fontScale, "委卖", x+2, y + spH*8, 20, p);
				TextUtil.drawText(g, fontScale, "委比", x+2, y + spH*9, 20,p);
				if(stockData.ids != null){
					p.setColor(0xFFFDFD00); // 黄色总手
					TextUtil.drawText(g, fontScale, TextUtil.formatLargeAmount(stockData.ids[3], 8), x+width, y+spH*6, 24, p);
					p.setColor(0xFFFF0D0D); // 红色委买
					j = stockData.ids[9];
					TextUtil.drawText(g, fontScale, j + "",x+width,y+spH*7,24,p);
					j = stockData.ids[10];
					p.setColor(0xFF00FF00);
					TextUtil.drawText(g, fontScale, j + "",x+width,y+spH*8,24,p);
					p.setColor(colorFor(stockData.ids[11], 0));
					TextUtil.drawText(g, fontScale, TextUtil.formatPercent(stockData.ids[11], 10000, false), x+width,y+spH*9,24,p);
					TextUtil.drawText(g, fontScale, stockData.ids[12] + "",x+width,y+spH*10,24,p);
				} else {
					p.setColor(0xFFFDFD00); // 黄色总手
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*6,24,p);
					p.setColor(0xFFFF0D0D); // 红色委买
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*7,24,p);
					p.setColor(0xFF00FF00);
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*8,24,p);
					p.setColor(0xFFFFFFFF);
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*9,24,p);
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*10,24,p);
				}
				
				p.setColor(0xFF800000);
				TextUtil.drawDashedLine(g, x, y+spH*10+fh/2, x+width, y+spH*10+fh/2, p);
				p.reset();
				
				p.setColor(0xFFBBBBBB);
				TextUtil.drawText(g, fontScale, "上涨", x+2, y+spH*11, 20, p);
				TextUtil.drawText(g, fontScale, "平盘", x+2, y+spH*12, 20, p);
				TextUtil.drawText(g, fontScale, "下跌", x+2, y+spH*13, 20, p);
				if(stockData.ids != null){
					p.setColor(0xFFFF0D0D); // 红色 上涨
					j = stockData.ids[13];
					TextUtil.drawText(g, fontScale, j + "",x+width,y+spH*11,24,p);					
					p.setColor(0xFFFFFFFF); // 白 平盘
					j = stockData.ids[14];
					TextUtil.drawText(g, fontScale, j + "",x+width,y+spH*12,24,p);
					j = stockData.ids[15];
					p.setColor(0xFF00FF00);
					TextUtil.drawText(g, fontScale, j + "",x+width,y+spH*13,24,p);
				} else {
					p.setColor(0xFFFF0D0D);
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*11,24,p);
					p.setColor(0xFFFFFFFF);
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*12,24,p);
					p.setColor(0xFF00FF00);
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*13,24,p);
				}
			} else {
				// The wide layout needs only seven rows because labels go in two columns. The left
				// values end at x+width/2 and the right values at x+width.
				spH = height/7;
				
				p.setColor(0xFFBBBBBB);
				TextUtil.drawText(g, fontScale, "最新", x+2, y + 2, 20, p);
				TextUtil.drawText(g, fontScale, "涨跌", x+2, y + spH, 20, p);
				TextUtil.drawText(g, fontScale, "涨幅", x+2, y + spH*2, 20, p);
				TextUtil.drawText(g, fontScale, "总额", x+2, y + spH*3, 20, p);
				TextUtil.drawText(g, fontScale, "总手", x+2, y + spH*4, 20, p);
				TextUtil.drawText(g, fontScale, "委买", x+2, y + spH*5, 20, p);
				TextUtil.drawText(g, fontScale, "委比", x+2, y + spH*6, 20,p);
				
				TextUtil.drawText(g, fontScale, "最高", x+2+width/2, y + 2, 20, p);
				TextUtil.drawText(g, fontScale, "最低", x+2+width/2, y + spH, 20, p);
				TextUtil.drawText(g, fontScale, "上涨", x+2+width/2, y + spH*2, 20, p);
				TextUtil.drawText(g, fontScale, "平盘", x+2+width/2, y + spH*3, 20, p);
				TextUtil.drawText(g, fontScale, "下跌", x+2+width/2, y + spH*4, 20, p);
				TextUtil.drawText(g, fontScale, "委卖", x+2+width/2, y + spH*5, 20, p);
				
				if(stockData.ids != null){
					i = stockData.ids[0];
					j = stockData.ids[4];
					p.setColor(colorFor(i,j));
					TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i, true), x+width/2,y+2,24,p);
					i = stockData.ids[1];
					p.setColor(colorFor(i,0));
					TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i, false), x+width/2,y+spH,24,p);
					i = stockData.ids[2];
					p.setColor(colorFor(i,0));
					TextUtil.drawText(g ,fontScale, TextUtil.formatPercent(i, 10000, false), x+width/2,y+spH*2,24,p);
					p.setColor(0xFF54FCFC);
					i = stockData.ids[8];

					TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i, true) + "亿",x+width/2,y+spH*3,24,p);
					p.setColor(0xFFFDFD00); // 黄色总手
					TextUtil.drawText(g, fontScale, TextUtil.formatLargeAmount(stockData.ids[3], 8), x+width/2, y+spH*4, 24, p);
					
					i = stockData.ids[6];
					p.setColor(colorFor(i,j));
					TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i, true), x+width, y+2, 24, p);
					i = stockData.ids[7];
					p.setColor(colorFor(i,j));
					TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i, true), x+width, y+spH, 24, p);

					j = stockData.ids[13];
					p.setColor(0xFFFF0D0D); // 红色 上涨
					TextUtil.drawText(g, fontScale, j + "",x+width,y+spH*2,24,p);					
					p.setColor(0xFFFFFFFF); // 白 平盘
					j = stockData.ids[14];
					TextUtil.drawText(g, fontScale, j + "",x+width,y+spH*3,24,p);
					j = stockData.ids[15];
					p.setColor(0xFF00FF00);
					TextUtil.drawText(g, fontScale, j + "",x+width,y+spH*4,24,p);

					// In the wide board-one layout, the separator is drawn only inside the ids
					// branch and at row 4.
					p.setColor(0xFF800000);
					TextUtil.drawDashedLine(g, x, y+spH*4+fh/2, x+width, y+spH*4+fh/2, p);
					p.reset();
					
					j = stockData.ids[9];

					p.setColor(0xFFFF0D0D); // 红色委买
					TextUtil.drawText(g, fontScale, j + "",x+width/2,y+spH*5,24,p);
					j = stockData.ids[10];
					p.setColor(0xFF00FF00);
					TextUtil.drawText(g, fontScale, j + "",x+width,y+spH*5,24,p);
					p.setColor(colorFor(stockData.ids[11], 0));
					TextUtil.drawText(g, fontScale, TextUtil.formatPercent(stockData.ids[11], 10000, false), x+width/2,y+spH*6,24,p);
					TextUtil.drawText(g, fontScale, stockData.ids[12] + "",x+width,y+spH*6,24,p);
				} else {
					p.setColor(0xFFFFFFFF);
					TextUtil.drawText(g, fontScale, "--",x+width/2,y+2,24,p);
					p.setColor(0xFFFFFFFF);
					TextUtil.drawText(g, fontScale, "--",x+width/2,y+spH,24,p);
					p.setColor(0xFFFFFFFF);
					TextUtil.drawText(g, fontScale, "--",x+width/2,y+spH*2,24,p);
					p.setColor(0xFF54FCFC);
					TextUtil.drawText(g, fontScale, "--",x+width/2,y+spH*3,24,p);
					p.setColor(0xFFFDFD00);
					TextUtil.drawText(g, fontScale, "--", x+width/2, y+spH*4, 24, p);
					
					p.setColor(0xFFFFFFFF);
					TextUtil.drawText(g, fontScale, "--", x+width, y+2, 24, p);
					p.setColor(0xFFFFFFFF);
					TextUtil.drawText(g, fontScale, "--", x+width, y+spH, 24, p);

					p.setColor(0xFFFF0D0D); // 红色 上涨
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*2,24,p);					
					p.setColor(0xFFFFFFFF); // 白 平盘
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*3,24,p);
					p.setColor(0xFF00FF00);
					TextUtil.drawText(g, fontScale, "--", x+width, y+spH*4, 24, p);
					p.setColor(0xFF800000);
					TextUtil.drawDashedLine(g, x, y+spH*4+fh/2, x+width, y+spH*4+fh/2, p);
					p.reset();
					
					p.setColor(0xFFFF0D0D); // 红色委买
					TextUtil.drawText(g, fontScale, "--",x+width/2,y+spH*5,24,p);

					p.setColor(0xFF00FF00);
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*5,24,p);
					p.setColor(0xFFFFFFFF);
					TextUtil.drawText(g, fontScale, "--",x+width/2,y+spH*6,24,p);
					TextUtil.drawText(g, fontScale, "--", x+width, y+spH*6, 24, p);
				}	
			}
		} else {				
			// Width of one character, used to start the price column just past the circled digit.
			int width2 = TextUtil.measureText(fontScale, "卖");
			// Ten order rows plus one button row. (height-spH)/2 is about five rows, so the lower
			// block starts at the middle of the ten.
			int spH = height/11; // 分成11段，中间空一行
			int j,i;
	
			if(viewMode == 0){
			if(!wideLayout){
				// Alpha 0x20 makes the large 卖 and 买 marks faint watermarks behind the two halves.
				p.setColor(0x20C8C8C8);
				p.setTextSize(64);
				p.setTextAlign(Paint.Align.CENTER);
	
				g.drawText("卖",x+width/2,y+height/4,p);
				g.drawText("买",x+width/2,y+height/4*3,p);
				int fs2 = fontScale;
				
				if(stockData.ids != null){
					j = stockData.ids[5];
					// Each pair holds a price (column 0, formatted and coloured against ids[5])
					// and a plain integer (column 1). Rows 0 to 4 come from ids 28 to 37, and rows
					// 5 to 9 from ids 18 to 27.
					int[][] ary = new int[10][2];
					ary[0][0] = stockData.ids[28];
					ary[0][1] = stockData.ids[29];
					ary[1][0] = stockData.ids[30];
					ary[1][1] = stockData.ids[31];
					ary[2][0] = stockData.ids[32];
					ary[2][1] = stockData.ids[33];
					ary[3][0] = stockData.ids[34];
					ary[3][1] = stockData.ids[35];
					ary[4][0] = stockData.ids[36];
					ary[4][1] = stockData.ids[37];
					
					ary[5][0] = stockData.ids[18];
					ary[5][1] = stockData.ids[19];
					ary[6][0] = stockData.ids[20];
					ary[6][1] = stockData.ids[21];
					ary[7][0] = stockData.ids[22];
					ary[7][1] = stockData.ids[23];
					ary[8][0] = stockData.ids[24];
					ary[8][1] = stockData.ids[25];
					ary[9][0] = stockData.ids[26];
					ary[9][1] = stockData.ids[27];
					
					// n 0 to 4 fill the lower half, from ① at the middle down to ⑤. n 5 to 9 fill
					// the upper half at rows (n-4), from ⑤ at the top down to ① just above the
					// middle line.
					for(int n=0;n<10;n++){
						if(n<5){
							p.setColor(0xFFBBBBBB);
							TextUtil.drawText(g, fs2, circledDigits[n], x+2, (height-spH)/2+y + (n+1)*spH - fh, 20, p); // 圈1-5
							i = ary[n][0];	
							p.setColor(colorFor(i,j));
							TextUtil.drawText(g, fs2, TextUtil.formatValue(stockData.stockType, i, true), x+width2+2,(height-spH)/2+y + (n+1)*spH - fh,20,p);
							p.setColor(0xFFFDFD00);
							i = ary[n][1];
							TextUtil.drawText(g, fs2, Integer.toString(i), x+width,(height-spH)/2+y + (n+1)*spH - fh,24,p);
						} else {
							p.setColor(0xFFBBBBBB);
							TextUtil.drawText(g, fs2, circledDigits[10-n-1], x+2, y + (n-4)*spH - fh, 20, p); // 圈5-1						
							i = ary[n][0];
							p.setColor(colorFor(i,j));
							TextUtil.drawText(g, fs2, TextUtil.formatValue(stockData.stockType, i, true), x+width2+2,y + (n-4)*spH - fh,20,p);
							p.setColor(0xFFFDFD00);
							i = ary[n][1];
							TextUtil.drawText(g, fs2, Integer.toString(i), x+width,y + (n-4)*spH - fh,24,p);
						}
					}	
				} else {
					for(int n=0;n<10;n++){ 
						if(n<5){
							p.setColor(0xFFBBBBBB);
							TextUtil.drawText(g, fs2, circledDigits[n], x+2, (height-spH)/2+y + (n+1)*spH - fh, 20, p); // 圈1-5
							p.setColor(0xFFFFFFFF);
							TextUtil.drawText(g, fs2, "--",x+width2+2,(height-spH)/2+y + (n+1)*spH - fh,20,p);
							p.setColor(0xFFFDFD00);
							TextUtil.drawText(g, fs2, "--",x+width,(height-spH)/2+y + (n+1)*spH - fh,24,p);
						} else {
							p.setColor(0xFFBBBBBB);
							TextUtil.drawText(g, fs2, circledDigits[10-n-1], x+2, y + (n-4)*spH - fh, 20, p); // 圈5-1						
							p.setColor(0xFFFFFFFF);
							TextUtil.drawText(g, fs2, "--",x+width2+2,y + (n-4)*spH - fh,20,p);
							p.setColor(0xFFFDFD00);
							TextUtil.drawText(g, fs2, "--",x+width,y + (n-4)*spH - fh,24,p);
						}
					}					
				}
				p.setColor(0xFF800000);
				// The divider at the midpoint of the ten order rows separates the two watermarked
				// blocks.
				g.drawLine(x, y+(height-spH)/2, x+width, y+(height-spH)/2, p);//空一行
				g.drawLine(x, y+height-spH, x+width, y+height-spH, p); //五档上边线
				// Splits the button strip; the left half is labelled 五档 and the right half 报价.
				g.drawLine(x+width/2,y+height-spH,x+width/2,y+height,p);
				// In mode 0 the left half uses the pressed bitmap with white text and the right
				// half the other bitmap with black text, so the strip reflects the current mode.
				// Taps are not hit-tested against these buttons; onTouchEvent cycles modes on any
				// tap right of the chart.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_five_preeesed);
				RectF oval = new RectF();
				oval.left = x;
				oval.top = y+height-spH;
				oval.right = x+width/2;
				oval.bottom = y+height;
				g.drawBitmap(bitmap, null, oval, p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "五档", x+width/4 , y+height-(spH-fh)/2,17, p);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_min_right);
				oval.left = x+width/2+1;
				oval.top = y+height-spH;
				oval.right = x+width;
				oval.bottom = y+height;
				g.drawBitmap(bitmap, null, oval, p);
				p.setColor(0xFF000000);
				TextUtil.drawText(g, fontScale, "报价", x+width/4*3 , y+height-(spH-fh)/2,17, p);
				
			} else {
				p.setColor(0x20C8C8C8);
				p.setTextSize(64);
				p.setTextAlign(Paint.Align.CENTER);
	
				g.drawText("卖",x+width/4,y+height/2,p);
				g.drawText("买",x+width/4*3,y+height/2,p);
	
				// Five rows per column plus the button row. i is the first baseline, and (n-4)*spH
				// for n of 5 or more lands on the same five rows.
				spH = height/(5+1);
				i = y + spH;
				int fs2 = fontScale;

				if(stockData.ids != null){
					j = stockData.ids[5];
					int[][] ary = new int[10][2];
					ary[0][0] = stockData.ids[28];
					ary[0][1] = stockData.ids[29];
					ary[1][0] = stockData.ids[30];
					ary[1][1] = stockData.ids[31];
					ary[2][0] = stockData.ids[32];
					ary[2][1] = stockData.ids[33];
					ary[3][0] = stockData.ids[34];
					ary[3][1] = stockData.ids[35];
					ary[4][0] = stockData.ids[36];
					ary[4][1] = stockData.ids[37];
					
					ary[5][0] = stockData.ids[18];
					ary[5][1] = stockData.ids[19];
					ary[6][0] = stockData.ids[20];
					ary[6][1] = stockData.ids[21];
					ary[7][0] = stockData.ids[22];
					ary[7][1] = stockData.ids[23];
					ary[8][0] = stockData.ids[24];
					ary[8][1] = stockData.ids[25];
					ary[9][0] = stockData.ids[26];
					ary[9][1] = stockData.ids[27];
								
					// The right column (under 买) shows ary[4] down to ary[0] as ⑤ to ①. The left
					// column (under 卖) shows ary[5] to ary[9] as ⑤ to ①, so both columns read top
					// to bottom in the same order.
					for(int n=0;n<10;n++){
						if(n<5){
							p.setColor(0xFFBBBBBB);
							TextUtil.drawText(g, fs2, circledDigits[5-n-1], x+width/2+2, i+n*spH- fh, 20, p); // 圈5-1
							p.setColor(colorFor(ary[4-n][0],j));
							TextUtil.drawText(g, fs2, TextUtil.formatValue(stockData.stockType, ary[4-n][0], true), x+width/2+width2+2,i+n*spH - fh,20,p);
							p.setColor(0xFFFDFD00);
							TextUtil.drawText(g, fs2, Integer.toString(ary[4-n][1]), x+width,i+n*spH - fh,24,p);
						} else {
							p.setColor(0xFFBBBBBB);
							TextUtil.drawText(g, fs2, circledDigits[10-n-1], x+2, y+ (n-4)*spH - fh, 20, p); // 圈5-1
							p.setColor(colorFor(ary[n][0],j));
							TextUtil.drawText(g, fs2, TextUtil.formatValue(stockData.stockType, ary[n][0], true), x+width2+2,y+ (n-4)*spH - fh,20,p);
							p.setColor(0xFFFDFD00);
							TextUtil.drawText(g, fs2, Integer.toString(ary[n][1]), x+width/2,y+ (n-4)*spH - fh,24,p);
						}
					}	
				} else {
					for(int n=0;n<10;n++){
						if(n<5){
							p.setColor(0xFFBBBBBB);
							TextUtil.drawText(g, fs2, circledDigits[5-n-1], x+width/2+2, i+n*spH- fh, 20, p); // 圈5-1
							p.setColor(0xFFFFFFFF);
							TextUtil.drawText(g, fs2, "--",x+width/2+width2+2,i+n*spH - fh,20,p);
							p.setColor(0xFFFDFD00);
							TextUtil.drawText(g, fs2, "--",x+width,i+n*spH - fh,24,p);
						} else {
							p.setColor(0xFFBBBBBB);
							TextUtil.drawText(g, fs2, circledDigits[10-n-1], x+2, y+ (n-4)*spH - fh, 20, p); // 圈5-1
							p.setColor(0xFFFFFFFF);
							TextUtil.drawText(g, fs2, "--",x+width2+2,y+ (n-4)*spH - fh,20,p);
							p.setColor(0xFFFDFD00);
							TextUtil.drawText(g, fs2, "--",x+width/2,y+ (n-4)*spH - fh,24,p);
						}
					}					
				}
				
				p.setColor(0xFF800000);
				g.drawLine(x, y+height-spH, x+width, y+height-spH, p);
				// The vertical divider starts at y-fh, the panel's top edge before the baseline
				// shift, so it splits the full height.
				g.drawLine(x+width/2,y-fh,x+width/2,y+height,p);
				g.drawLine(x+width/2,y+height-spH,x+width/2,y+height,p);

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_five_preeesed);
				RectF oval = new RectF();
				oval.left = x;
				oval.top = y+height-spH;
				oval.right = x+width/2;
				oval.bottom = y+height;
				g.drawBitmap(bitmap, null, oval, p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "五档", x+width/4 , y+height-(spH-fh)/2,17, p);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_min_right);
				oval.left = x+width/2+1;
				oval.top = y+height-spH;
				oval.right = x+width;
				oval.bottom = y+height;
				g.drawBitmap(bitmap, null, oval, p);
				p.setColor(0xFF000000);
				TextUtil.drawText(g, fontScale, "报价", x+width/4*3 , y+height-(spH-fh)/2,17, p);
			}
			} else if(viewMode==1){
			if(!wideLayout){
			// Thirteen data rows above a button row that takes the last spH.
			spH = height / 14;
			
			p.setColor(0xFFBBBBBB);
			TextUtil.drawText(g, fontScale, "最新", x+2, y + 2, 20, p);
			TextUtil.drawText(g, fontScale, "均价", x+2, y + spH, 20, p);
			TextUtil.drawText(g, fontScale, "涨跌", x+2, y + spH*2, 20, p);
			TextUtil.drawText(g, fontScale, "涨幅", x+2, y + spH*3, 20, p);
			TextUtil.drawText(g, fontScale, "总手", x+2, y + spH*4, 20, p);
			TextUtil.drawText(g, fontScale, "现手", x+2, y + spH*5, 20, p);
			p.setColor(0xFF800000);
			TextUtil.drawDashedLine(g, x, y+spH*5+fh/2, x+width, y+spH*5+fh/2, p);
			p.reset();
			
			p.setColor(0xFFBBBBBB);
			TextUtil.drawText(g, fontScale, "换手", x+2, y + spH*6, 20, p);
			TextUtil.drawText(g, fontScale, "量比", x+2, y + spH*7, 20, p);
			TextUtil.drawText(g, fontScale, "内盘", x+2, y + spH*8, 20, p);
			TextUtil.drawText(g, fontScale, "外盘", x+2, y + spH*9, 20, p);
			p.setColor(0xFF800000);
			TextUtil.drawDashedLine(g, x, y+spH*9+fh/2, x+width, y+spH*9+fh/2, p);
			p.reset();
			
			p.setColor(0xFFBBBBBB);
			TextUtil.drawText(g, fontScale, "开盘", x+2, y + spH*10, 20, p);
			TextUtil.drawText(g, fontScale, "最高", x+2, y + spH*11, 20, p);
			TextUtil.drawText(g, fontScale, "最低", x+2, y + spH*12, 20, p);
			TextUtil.drawText(g, fontScale, "昨收", x+2, y + spH*13, 20, p);
			
			if(stockData.ids != null){
			// ids[5] is the reference for colouring every price in this mode, and it is printed
			// itself as the last row.
			j = stockData.ids[5];
				i = stockData.ids[0];
			p.setColor(colorFor(i,j ));
			TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,true), x+width,y+2,24,p);
				i = stockData.ids[1];
			p.setColor(colorFor(i,j));
			TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,true), x+width,y+spH,24,p);
				i = stockData.ids[2];
			p.setColor(colorFor(i,0));
			TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,false), x+width,y+spH*2,24,p);
				i = stockData.ids[3];
			p.setColor(colorFor(i,0));
			TextUtil.drawText(g ,fontScale, TextUtil.formatPercent(i, 10000, false), x+width,y+spH*3,24,p);
				p.setColor(0xFFFDFD00); // 黄色总手
				TextUtil.drawText(g, fontScale, TextUtil.formatLargeAmount(stockData.ids[4], 8), x+width, y+spH*4, 24, p);
				p.setColor(0xFFFDFD00); // 黄色现手
				TextUtil.drawText(g, fontScale,stockData.ids[10] + "", x+width, y+spH*5, 24, p);
			p.setColor(colorFor(stockData.ids[14], 0));
			TextUtil.drawText(g, fontScale, TextUtil.formatPercent(stockData.ids[14], 10000, false), x+width,y+spH*6,24,p);
				p.setColor(0xFFFDFD00); // 黄色量比
				// Adding 50 before dividing by 100 rounds to the nearest hundred; for example,
				// 12345 gives 123 and 12355 gives 124.
				TextUtil.drawText(g, fontScale, TextUtil.formatDecimal((stockData.ids[11]+50)/100, 2), x+width, y+spH*7, 24, p);
				p.setColor(0xFF00FF00); // 内盘
				TextUtil.drawText(g, fontScale, TextUtil.formatLargeAmount(stockData.ids[13], 8), x+width,y+spH*8,24,p);
				p.setColor(0xFFFF0D0D); // 外盘
				TextUtil.drawText(g, fontScale, TextUtil.formatLargeAmount(stockData.ids[12], 8), x+width,y+spH*9,24,p);
				i = stockData.ids[6];
				p.setColor(colorFor(i,j));
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,true), x+width,y+spH*10,24,p);
				i = stockData.ids[7];
				p.setColor(colorFor(i,j));
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,true), x+width,y+spH*11,24,p);
				i = stockData.ids[8];
				p.setColor(colorFor(i,j));
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,true), x+width,y+spH*12,24,p);
				// colorFor(j,j) always yields white, so the reference price prints neutral.
				p.setColor(colorFor(j,j)); // 昨收
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, j,true), x+width,y+spH*13,24,p);
			} else {
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--", x+width,y+2,24,p);
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--", x+width,y+spH,24,p);
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--", x+width,y+spH*2,24,p);
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--",x+width,y+spH*3,24,p);
				p.setColor(0xFFFDFD00); // 黄色总手
				TextUtil.drawText(g, fontScale, "--", x+width, y+spH*4, 24, p);
				p.setColor(0xFFFDFD00); // 黄色现手
				TextUtil.drawText(g, fontScale, "--", x+width, y+spH*5, 24, p);
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--", x+width,y+spH*6,24,p);
				p.setColor(0xFFFDFD00); // 黄色量比
				TextUtil.drawText(g, fontScale, "--", x+width, y+spH*7, 24, p);
				p.setColor(0xFF00FF00); // 内盘
				TextUtil.drawText(g, fontScale, "--",x+width,y+spH*8,24,p);
				p.setColor(0xFFFF0D0D); // 外盘
				TextUtil.drawText(g, fontScale, "--",x+width,y+spH*9,24,p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "--",x+width,y+spH*10,24,p);
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--",x+width,y+spH*11,24,p);
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--",x+width,y+spH*12,24,p);
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--",x+width,y+spH*13,24,p);
			}
			p.setColor(0xFF800000);
			g.drawLine(x, y+height-spH, x+width, y+height-spH, p); // 上边
			g.drawLine(x+width/2,y+height-spH,x+width/2,y+height,p); // 报价中线
			// Mode 1 swaps the bitmaps compared with mode 0: the left half is unpressed with black
			// text, and the right half pressed with white text.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_min_left);
			RectF oval = new RectF();
			oval.left = x;
			oval.top = y+height-spH;
			oval.right = x+width/2;
			oval.bottom = y+height;
			g.drawBitmap(bitmap, null, oval, p);
			p.setColor(0xFF000000);
			TextUtil.drawText(g, fontScale, "五档", x+width/4 , y+height-(spH-fh)/2,17, p);

			oval.left = x+width/2+1;
			oval.top = y+height-spH;
			oval.right = x+width;
			oval.bottom = y+height;
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_baojia_pressed);
			g.drawBitmap(bitmap, null, oval, p);
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "报价", x+width/4*3 , y+height-(spH-fh)/2,17, p);
			} else { // 宽
				// Same fields as the narrow layout, packed into two columns of seven rows.
				spH = height / 7;
				
				p.setColor(0xFFBBBBBB);
				TextUtil.drawText(g, fontScale, "最新", x+2, y + 2, 20, p);
				TextUtil.drawText(g, fontScale, "均价", x+2, y + spH, 20, p);
				TextUtil.drawText(g, fontScale, "涨跌", x+2, y + spH*2, 20, p);
				TextUtil.drawText(g, fontScale, "涨幅", x+2, y + spH*3, 20, p);
				TextUtil.drawText(g, fontScale, "总手", x+2, y + spH*4, 20, p);
				TextUtil.drawText(g, fontScale, "现手", x+2, y + spH*5, 20, p);
				TextUtil.drawText(g, fontScale, "换手", x+2, y + spH*6, 20, p);
				
				p.setColor(0xFFBBBBBB);
				TextUtil.drawText(g, fontScale, "开盘", x+2+width/2, y + 2, 20, p);
				TextUtil.drawText(g, fontScale, "最高", x+2+width/2, y + spH, 20, p);
				TextUtil.drawText(g, fontScale, "最低", x+2+width/2, y + spH*2, 20, p);
				TextUtil.drawText(g, fontScale, "昨收", x+2+width/2, y + spH*3, 20, p);
				TextUtil.drawText(g, fontScale, "量比", x+2+width/2, y + spH*4, 20, p);
				TextUtil.drawText(g, fontScale, "内盘", x+2+width/2, y + spH*5, 20, p);
				TextUtil.drawText(g, fontScale, "外盘", x+2+width/2, y + spH*6, 20, p);

				if(stockData.ids != null){
				j = stockData.ids[5];
					i = stockData.ids[0];
				p.setColor(colorFor(i,j ));
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,true), x+width/2,y+2,24,p);
					i = stockData.ids[1];
				p.setColor(colorFor(i,j));
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,true), x+width/2,y+spH,24,p);
					i = stockData.ids[2];
				p.setColor(colorFor(i,0));
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,false), x+width/2,y+spH*2,24,p);
					i = stockData.ids[3];
				p.setColor(colorFor(i,0));
				TextUtil.drawText(g ,fontScale, TextUtil.formatPercent(i, 10000, false), x+width/2,y+spH*3,24,p);
					p.setColor(0xFFFDFD00); // 黄色总手
					TextUtil.drawText(g, fontScale, TextUtil.formatLargeAmount(stockData.ids[4], 8), x+width/2, y+spH*4, 24, p);
					p.setColor(0xFFFDFD00); // 黄色现手
					TextUtil.drawText(g, fontScale,stockData.ids[10] + "", x+width/2, y+spH*5, 24, p);
				p.setColor(colorFor(stockData.ids[14], 0));
				TextUtil.drawText(g, fontScale, TextUtil.formatPercent(stockData.ids[14], 10000, false), x+width/2,y+spH*6,24,p);

				
					i = stockData.ids[6];
				p.setColor(colorFor(i,j));
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,true), x+width,y+2,24,p);
					i = stockData.ids[7];
				p.setColor(colorFor(i,j));
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,true), x+width,y+spH,24,p);
					i = stockData.ids[8];
				p.setColor(colorFor(i,j));
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, i,true), x+width,y+spH*2,24,p);
				p.setColor(colorFor(j,j)); // 昨收
				TextUtil.drawText(g, fontScale, TextUtil.formatValue(stockData.stockType, j,true), x+width,y+spH*3,24,p);
					p.setColor(0xFFFDFD00); // 黄色量比
					// Same rounding as the narrow layout: (ids[11]+50)/100.
					TextUtil.drawText(g, fontScale, TextUtil.formatDecimal((stockData.ids[11]+50)/100, 2), x+width, y+spH*4, 24, p);
					p.setColor(0xFF00FF00); // 内盘
					TextUtil.drawText(g, fontScale, TextUtil.formatLargeAmount(stockData.ids[13], 8), x+width,y+spH*5,24,p);
					p.setColor(0xFFFF0D0D); // 外盘
					TextUtil.drawText(g, fontScale, TextUtil.formatLargeAmount(stockData.ids[12], 8), x+width,y+spH*6,24,p);
				} else {
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "--", x+width/2,y+2,24,p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "--", x+width/2,y+spH,24,p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "--", x+width/2,y+spH*2,24,p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "--",x+width/2,y+spH*3,24,p);
					p.setColor(0xFFFDFD00); // 黄色总手
					TextUtil.drawText(g, fontScale, "--", x+width/2, y+spH*4, 24, p);
					p.setColor(0xFFFDFD00); // 黄色现手
					TextUtil.drawText(g, fontScale, "--", x+width/2, y+spH*5, 24, p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "--", x+width/2,y+spH*6,24,p);

				
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "--", x+width,y+2,24,p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "--", x+width,y+spH,24,p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "--", x+width,y+spH*2,24,p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "--",x+width,y+spH*3,24,p);
					p.setColor(0xFFFDFD00); // 黄色量比
					TextUtil.drawText(g, fontScale, "--", x+width, y+spH*4, 24, p);
					p.setColor(0xFF00FF00); // 内盘
					TextUtil.drawText(g, fontScale, "--", x+width, y+spH*5, 24, p);
					p.setColor(0xFFFF0D0D); // 外盘
					TextUtil.drawText(g, fontScale, "--",x+width,y+spH*6,24,p);
				}
				p.setColor(0xFF800000);
				g.drawLine(x, y+height-spH, x+width, y+height-spH, p); // 上边
				g.drawLine(x+width/2,y+height-spH,x+width/2,y+height,p); // 报价中线
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_min_left);
				RectF oval = new RectF();
				oval.left = x;
				oval.top = y+height-spH;
				oval.right = x+width/2;
				oval.bottom = y+height;
				g.drawBitmap(bitmap, null, oval, p);
				p.setColor(0xFF000000);
				TextUtil.drawText(g, fontScale, "五档", x+width/4 , y+height-(spH-fh)/2,17, p);

				oval.left = x+width/2+1;
				oval.top = y+height-spH;
				oval.right = x+width;
				oval.bottom = y+height;
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_baojia_pressed);
				g.drawBitmap(bitmap, null, oval, p);
				p.setColor(0xFFFFFFFF);
				TextUtil.drawText(g, fontScale, "报价", x+width/4*3 , y+height-(spH-fh)/2,17, p);
			}
			}
		}
	}
	
	/**
	 * Rewrites the shared matrix in place. A price <= 0 takes the last valid price, seeded with
	 * basePrice. A cumulative volume that drops takes the last valid total. Example: prices
	 * [0,1000,0,1010] with ref 990 become [990,1000,1000,1010]. Volumes [100,250,0,300] become
	 * [100,250,250,300]. Null or empty data is left alone. Column 2 is never touched.
	 */
	private static void fillMissing( TechCache s ){ // 填充缺失数据
		if (s != null) {
			int count = s.pointCount; // 点数
			if(count>0){
				int[][] data = s.matrix; // [点数][成交价，成交量，均价]
				int ref = s.basePrice; // 基准价
				
				int preVol = 0; // 上一个有效成交量
				int preAvg = ref; // 上一个有效价格
				
				// Safe to repeat on every onDraw: after one pass, prices have no new gaps and
				// volumes never decrease, so a second pass changes nothing.
				for(int i=0;i<count;i++){
					if(data[i][0]<=0){
						data[i][0] = preAvg;
					} else {
						preAvg = data[i][0];
					}

					if(data[i][1]-preVol<0){ 
						data[i][1] = preVol; 
					} else {
						preVol = data[i][1];
					}
				}
			}
		}
	}

	/**
	 * Takes a price scaled by 10 and measures it against basePrice*10 at the vertical middle of the
	 * price area, where priceRange maps to half the height. Example: basePrice 1000, priceRange 500,
	 * p 10500 gives y = middle - (priceHeight/2), the top edge. Results are clamped to the area,
	 * and p <= 0 returns the middle line.
	 */
	private int priceToY( int p ){ // 求价格所在Y位置
		int y, a;
		
		y = priceTop + priceHeight/2;
		// Callers pass the price column times 10, and the average column as stored, so both meet
		// basePrice*10 on one scale.
		a = stockData.basePrice * 10; 
		
		if(p>0 && priceRange!=0){	
			y -= (p-a)*(priceHeight/2)/priceRange;
			if(y<priceTop){
				y = priceTop;
			} else if(y>priceTop+priceHeight){
				y = priceTop+priceHeight;
			}
		}
		
		return y;
	}

	/**
	 * Maps one slot's volume to the top of its bar. maxVolume reaches volumeTop and 0 stays at the
	 * bottom; for example, volumeHeight 200, maxVolume 5000 and v 1250 give bottom-50. A value of
	 * 0 or less, or maxVolume 0, returns the bottom line, so the bar has no length.
	 */
	private int volumeToY( int v ){
		int y, a;
		
		a = maxVolume;
		
		if(v>0 && a != 0){
			y = volumeTop+volumeHeight - v*volumeHeight/a;
			if(y<volumeTop){
				y = volumeTop;
			} else if(y>volumeTop+volumeHeight){
				y = volumeTop+volumeHeight;
			}
		} else {
			y = volumeTop + volumeHeight;
		}
		return y;
	}

	/**
	 * Paints the black header, black bands over the first and third quarters of the price area and
	 * the upper half of the volume area, and dark-red borders with solid half lines and dashed
	 * quarter lines. It then adds the three time labels, the blue 我要提问 box over the right two
	 * thirds of the panel width, and an add or remove bitmap.
	 */
	private void drawFrame( Canvas g, Paint p){ // 画整个框架
		int fs = fontSize;
		int fh = TextUtil.fontSizeForLevel(fs)+2;
		p.setColor(0xFF000000);  // 左上部
		p.setStyle(Paint.Style.FILL);
		g.drawRect(0,topMargin,viewWidth,fh*3,p);

		p.setColor(0xFF000000);
		p.setStyle(Paint.Style.FILL);
		g.drawRect(leftX, priceTop, leftX+chartWidth, priceTop+priceHeight/4, p); 
		g.drawRect(leftX, priceTop+priceHeight/2, leftX+chartWidth, priceTop+priceHeight/4*3, p);
		
		g.drawRect(leftX, volumeTop, leftX+chartWidth, volumeTop+volumeHeight/2, p);

		p.setColor(0xFF000000);
		// Clears the row above the volume area, where onDraw later writes 现手 and 总手, and the row
		// below it, where the time labels go.
		g.drawRect(leftX, volumeTop-fh, leftX+chartWidth, volumeTop, p);
		g.drawRect(0, volumeTop+volumeHeight, viewWidth, volumeTop+volumeHeight+fh, p);

		p.setColor(0xFF800000);
		p.setStyle(Paint.Style.STROKE);
		g.drawRect(leftX, priceTop, leftX+chartWidth, priceTop+priceHeight, p);
		g.drawRect(leftX, volumeTop, leftX+chartWidth, volumeTop+volumeHeight, p); 
		g.drawLine(leftX, priceTop+priceHeight, leftX, volumeTop, p);
		g.drawLine(leftX+chartWidth, priceTop+priceHeight, leftX+chartWidth, volumeTop, p);
		
		g.drawLine(leftX, priceTop+priceHeight/2, leftX+chartWidth, priceTop+priceHeight/2, p);
		g.drawLine(leftX, volumeTop+volumeHeight/2, leftX+chartWidth, volumeTop+volumeHeight/2, p);

		TextUtil.drawDashedLine(g, leftX, priceTop+priceHeight/4, leftX+chartWidth, priceTop+priceHeight/4, p);
		TextUtil.drawDashedLine(g, leftX, priceTop+priceHeight/4*3, leftX+chartWidth, priceTop+priceHeight/4*3, p);
		
		int i;	
		int x, y1, y2;
		
		for(i=0;i<3;i++){
			// i from 0 to 2 gives verticals at one, two and three quarters of chartWidth, matching
			// slots 60, 120 and 180 on the 240-slot scale.
			x = leftX + (i + 1) * chartWidth / 4;
			y1 = priceTop;
			y2 = priceTop+priceHeight;
			TextUtil.drawDashedLine(g, x,y1,x,y2,p); 
			y1 = volumeTop;
			y2 = volumeTop+volumeHeight;
			TextUtil.drawDashedLine(g, x,y1,x,y2,p);
		}	
		p.reset();
		
		// 底部时刻
		p.setColor(0xFFFFFFFF);
		int y = volumeTop+volumeHeight + 1;
		TextUtil.drawText(g, fontScale, "9:30", leftX, y + 12, 20, p );
		TextUtil.drawText(g, fontScale, "13:00", leftX + (chartWidth+1)/2, y + 12, 17, p );
		TextUtil.drawText(g, fontScale, "15:00", leftX + chartWidth, y + 12, 24, p );
		
		RectF oval = new RectF();
		oval.left = panelX + rightWidth/3;
		oval.top = topMargin+fh/2;
		oval.right = panelX+rightWidth-2;
		oval.bottom = oval.top + fh*2;
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(1.5f);
		p.setColor(0xFF0078F8);
		g.drawRoundRect(oval, 4, 4, p);
		p.reset();
		p.setStyle(Paint.Style.STROKE);

		p.setColor(0xFFFFFFFF);

		int th = TextUtil.fontSizeForLevel(fontScale);
		// Centres text vertically in the box: baseline = top + (text height + box height)/2. For
		// example, top 10, box 30 and text 16 give a baseline of 33.
		y = (int)oval.top + (th + (int)(oval.bottom-oval.top))/2;
		
		final String value = "我要提问";
		
		TextUtil.drawText(g, fontScale, value, panelX+rightWidth/3*2, y, 17,p);

		Bitmap bitmap;
		// Picks the bitmap by whether stockData is already among stockManager's pages.
		if(stockManager.indexOfPage(stockData)>=0){
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.delstock);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.addstock);
		}
			
		if(bitmap != null){
			fh = TextUtil.fontSizeForLevel(fontSize) + 2;
			oval.left = panelX-2;
			oval.top = topMargin+fh/2; 
			oval.right = oval.left + fh*2;
			oval.bottom = fh*2 + oval.top;
			g.drawBitmap(bitmap, null, oval, p);
		}
	}

	/**
	 * max is the segment count, min(240, count-1). Slot i sits at leftX + (i*chartWidth+120)/240,
	 * where the +120 rounds to the nearest pixel; for example, chartWidth 480 and i 10 give
	 * leftX+20.
	 */
	private void drawChart( Canvas g, Paint p){ // 画分时线及坐标
		int i, max, intv, x1, x2, y1, y2;
		int count = stockData.pointCount;
		int[][] data = stockData.matrix; // [点数][成交价，成交量，均价]

		max = 240;
		// With count 0, max becomes -1 and the loop is skipped; with count 1 it is 0, and only the
		// bar after the loop is drawn.
		if(max>count-1){
			max = count-1;
		}
		
		for(i=0;i<max;i++){			
			x1 = leftX + (i * chartWidth + 120) / 240;
			x2 = leftX + ((i + 1) * chartWidth + 120) / 240;
			// The price column is multiplied by 10 to match priceToY's scale. The average column
			// below is passed as stored because it is already at that scale.
			intv = priceToY(data[i][0]*10);	
			y1 = intv;
			intv = priceToY(data[i+1][0]*10);	
			y2 = intv;
			p.setColor(0xFFFFFFFF);
			g.drawLine(x1,y1,x2,y2,p);
			if (!TechCache.isBoardOne(stockData.stockType)) { // 均价线
				y1 = priceToY(data[i][2]);
				y2 = priceToY(data[i+1][2]);
				p.setColor(0xFFFDFD00);
				g.drawLine(x1,y1,x2,y2,p);
			}
			if(i>0){
				// The bar height comes from the cumulative difference. The first slot has no
				// predecessor, so its raw total stands in as its own volume.
				intv = volumeToY(data[i][1]-data[i-1][1]);
				y1 = intv;
			} else {
				intv = volumeToY(data[0][1]);
				y1 = intv;
			}
			p.setColor(0xFFFDFD00);
			// Each pass draws only the left end's bar, so the final point needs the extra bar
			// below.
			g.drawLine(x1,y1,x1,volumeTop+volumeHeight,p);
		}
		// The point after the last segment still gets its volume bar.
		if(count>0){
			x1 = leftX + (max * chartWidth + 120) / 240;
			y1 = max>0 ? volumeToY(data[max][1]-data[max-1][1]) : volumeToY(data[0][1]);
			p.setColor(0xFFFDFD00);
			g.drawLine(x1,y1,x1,volumeTop+volumeHeight,p);
		}
		// Price labels step by priceRange/20 from basePrice; for example, basePrice 1000 and
		// priceRange 300 give 1030, 1015, 1000, 985 and 970 from top to bottom.
		String s1 = TextUtil.formatValue(stockData.stockType,stockData.basePrice+priceRange/10,true);
		String s2 = TextUtil.formatValue(stockData.stockType,stockData.basePrice,true);
		String s3 = TextUtil.formatValue(stockData.stockType,stockData.basePrice-priceRange/10,true);
		String s4 = Long.toString(maxVolume);
		p.setColor(0xFFFDFD00);
		TextUtil.drawText(g, fontScale, s4, leftX,volumeTop+12,20,p);
		p.setColor(0xFFFF0D0D);
		TextUtil.drawText(g, fontScale, s1, leftX-1,priceTop+12,20,p); // 上
		
		s1 = TextUtil.formatValue(stockData.stockType,stockData.basePrice+priceRange/2/10,true);
		TextUtil.drawText(g, fontScale, s1, leftX-1,priceTop+12+priceHeight/4,20,p); // 上半
		s1 = TextUtil.formatPercent(priceRange/10, stockData.basePrice, false);
		i = plotWidth;
		TextUtil.drawText(g, fontScale, s1, leftX+i-1,priceTop+12,24,p); // 上

		s1 = TextUtil.formatPercent(priceRange/2/10,stockData.basePrice, false);
		i = plotWidth;
		TextUtil.drawText(g, fontScale, s1, leftX+i-1,priceTop+12+priceHeight/4,24,p); // 上半
		
		if(s2!=null){
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, s2, leftX-1,priceTop+priceHeight/2+6,20,p);
		}
	
		p.setColor(0xFF00FF00);
		TextUtil.drawText(g, fontScale, s3, leftX-1,priceTop+priceHeight,36,p);
		
		s1 = TextUtil.formatValue(stockData.stockType,stockData.basePrice-priceRange/2/10,true);
		TextUtil.drawText(g, fontScale, s1, leftX-1,priceTop+priceHeight/4*3,36,p); // 下半
		s1 = TextUtil.formatPercent(priceRange/10, stockData.basePrice, false);
		i = plotWidth;
		TextUtil.drawText(g, fontScale, s1, leftX+i-1,priceTop+priceHeight,40,p); // 下

		s1 = TextUtil.formatPercent(priceRange/2/10, stockData.basePrice, false);
		i = plotWidth;
		TextUtil.drawText(g, fontScale, s1, leftX+i-1,priceTop+priceHeight/4*3,40,p); // 下半
	}
	
	@Override
	protected void onDraw(Canvas g) {
		super.onDraw(g);
		
		// Asking for focus on every draw keeps key events coming to onKeyDown.
		requestFocus(); 
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		Paint p = new Paint();

		int i,j;
		
		viewWidth = getWidth();
		viewHeight = getHeight();
		fontSize = 0;
		fontScale = 2;
		scale = 1;
		topMargin = 2; // Y起点
		bottomY = viewHeight-2;

		// The panel width comes from the width of a 13-character numeric sample. wideLayout
		// doubles it, and viewMode 2 gives the whole width to the chart.
		int w2 = TextUtil.measureText(fontScale, "8888888888.88") ; // 价格字符宽度		
		
		if(viewMode!=2){
			if(!wideLayout){
				plotWidth = getWidth() - w2;
			} else {
				plotWidth = getWidth() - w2*2;
			}
		} else {
			plotWidth = getWidth();
		}
		
		leftX = 1;
		// chartWidth is plotWidth-2, so the gap i is always 1 and i/2 adds 0; leftX stays 1. For
		// example, plotWidth 400 gives chartWidth 398.
		chartWidth = plotWidth - leftX - 1;
		
		i = plotWidth - chartWidth - leftX; // 起点空隙
		leftX += i>0?i/2:0;
		
		// j is one row height. Three rows of header sit above priceTop.
		j = TextUtil.fontSizeForLevel(fontSize) + 2; // 行高
		i = topMargin + j * 3;
		priceTop = i; // 股价图区域 Y轴起始
		
		// Five rows are reserved: three for the header, one between price and volume, and one for
		// the time labels. For example, height 600 and j 20 give plotHeight 498, volumeHeight 199,
		// priceHeight 298, priceTop 62, volumeTop 381 and a volume bottom of 580.
		plotHeight = bottomY - j * 2 - j * 3;
		volumeHeight = plotHeight * 2 / 5;
		
		priceHeight = plotHeight - volumeHeight - 1;
		volumeTop = priceTop + priceHeight + 1 + j; // 成交量区域 Y轴起始

		if(!wideLayout){
			panelX = getWidth() - w2;
			rightWidth = w2;
		} else {
			panelX = getWidth() - w2*2;
			rightWidth = w2*2;			
		}
			
		// fillMissing must come before computeStats, and both before any drawing, because the draw
		// methods read priceRange, maxVolume and the filled matrix.
		fillMissing(stockData);
		computeStats();
		drawFrame(g,p);
		drawChart(g,p);
		
		int x, y, y1, index, lastIndex;
		String value,text;
		
		index = selectedIndex;
		
		// With no points, the same header and volume-row positions get "--", so the layout does
		// not jump once data arrives.
		if (stockData.pointCount <= 0) {
			int rh = TextUtil.fontSizeForLevel(fontSize)+2; // 行高
			y = topMargin + rh * 2;
			p.setColor(0xFFFFFFFF);
			p.setAntiAlias(true);
			p.setTextSize(24);
			p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			p.setTextAlign(Paint.Align.CENTER);

			g.drawText("--",(viewWidth-rightWidth)/4+2,y-4,p); // 现价
			p.setAntiAlias(false);

			y += rh-2;
			p.setColor(0xFFFFFFFF);
			i = TextUtil.measureTextWithPaint(fontScale, "--" + " ", p);
			TextUtil.drawText(g, fontScale, "--", i + 4, y, 24, p);
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--", (viewWidth-rightWidth)/2+2-5, y, 24, p);
			p.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			y = topMargin + rh;
			p.setColor(0xFFBBBBBB);

			TextUtil.drawText(g, fontScale, "均价:", (viewWidth-rightWidth)/2+2+5, y, 20, p);
			
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--", viewWidth-rightWidth+2-10, y, 24, p);
			y += rh * 2 - 6;
			p.setColor(0xFFBBBBBB);
			TextUtil.drawText(g, fontScale, "时间:", (viewWidth-rightWidth)/2+2+5,y,20,p);
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "--", viewWidth-rightWidth+2-10, y, 24, p);

			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "现手:", 2, volumeTop-1, 20, p);
			p.setColor(0xFFFFFFFF);
			i = TextUtil.measureText(fontScale, "现手:"); // 手宽
			TextUtil.drawText(g, fontScale, "--",i+2, volumeTop-1, 20, p);

			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "总手:", chartWidth/2+2, volumeTop-1, 20, p);
			p.setColor(0xFFFFFFFF);
			j = TextUtil.measureText(fontScale, "总手:");
			TextUtil.drawText(g, fontScale, "--",chartWidth/2+2+j, volumeTop-1, 20, p);
			
		} else {		
			// Clamps only the local copy; for example, the initial 240 with 120 points shows point
			// 119, while selectedIndex stays 240.
			if(index<0){
				index = 0;
			} else if(index>=stockData.pointCount){
				index = stockData.pointCount - 1;
			}
			
			lastIndex = stockData.pointCount - 1; // 最后一个数据
			
			int fh;
			int[] ary = stockData.matrix[index];
		
			// The previous cumulative total turns the selected point's total into its own slot
			// volume below.
			int prevVolume = 0; // 上一点的累计成交量
			if(index>0){
				prevVolume = stockData.matrix[index-1][1];
			}
			
			boolean boardOne = TechCache.isBoardOne(stockData.stockType);
			
			y = topMargin; 
			int rh = (TextUtil.fontSizeForLevel(fontSize)+2); // 行高
			int h3 = y + rh * 2; // 第一行下边
			if(ary!=null){
				p.setColor(colorFor(ary[0],stockData.basePrice));
				value = TextUtil.formatValue(stockData.stockType, ary[0], true);
			} else {
				p.setColor(0xFFFFFFFF);
				value = "--";
			}
		
			p.setAntiAlias(true);
			p.setTextSize(24);
			p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			p.setTextAlign(Paint.Align.CENTER);
			// The current price is centred at a quarter of the width left of the panel.
			g.drawText(value,(viewWidth-rightWidth)/4+2,h3-4,p); // 现价
			p.setAntiAlias(false);

			h3 += rh-2;
			if(ary!=null){
				p.setColor(colorFor(ary[0],stockData.basePrice));

				text = TextUtil.formatValue(stockData.stockType,ary[0]-stockData.basePrice,false); // 正负
			} else {
				p.setColor(0xFFFFFFFF);
				text = "--";
			}
			fh = TextUtil.measureTextWithPaint(fontScale, text + " ", p); // 左侧宽度
			
			fh += 4; // 留白
			TextUtil.drawText(g, fontScale, text, fh, h3, 24, p);

			if(ary!=null){
				i = ary[0]-stockData.basePrice;
				// 求涨跌的百分率
				j = i>0?stockData.basePrice:-stockData.basePrice;
				// A basePrice of 0 shows 0% rather than dividing by zero.
				if(stockData.basePrice==0){
					j = 0;
				} else {
					// Rounds i*10000/basePrice half away from zero: adding ±basePrice to the doubled
					// numerator before halving gives that rounding. Example: i=7, basePrice=3 gives
					// (140000+3)/6 = 23333. The long keeps i*20000 from overflowing int.
					j = (int)(((long)i * 10000L * 2L + j) / (stockData.basePrice * 2));
				}
				p.setColor(colorFor(j,0));
				value = TextUtil.formatPercent(j, 10000, false);
			} else {
				p.setColor(0xFFFFFFFF);
				value = "--";
			}
			TextUtil.drawText(g, fontScale, value,(viewWidth-rightWidth)/2+2-5, h3, 24, p);
		
			p.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			y = topMargin + rh;
			p.setColor(0xFFBBBBBB);

			TextUtil.drawText(g, fontScale, "均价:", (viewWidth-rightWidth)/2+2+5, y, 20, p);

			if(ary!=null && !boardOne){
				// Same rounding from the ten-times scale as in computeStats. Board-one types print
				// "--" here because they keep no average.
				i = (ary[2]+5)/10; // 均价
				p.setColor(colorFor(i,stockData.basePrice));
				value = TextUtil.formatValue(stockData.stockType, i, true);
			} else {
				p.setColor(0xFFFFFFFF);
				value = "--";
			}
						
			TextUtil.drawText(g, fontScale, value, viewWidth-rightWidth+2-10, y, 24, p); // 均价
			fh = 6; // 留白
			y += rh * 2 - fh;

			p.setColor(0xFFBBBBBB);
			TextUtil.drawText(g, fontScale, "时间:", (viewWidth-rightWidth)/2+2+5, y, 20, p);
			
			// The time shows the selected slot while selecting and the last point otherwise, so
			// the header matches the marker.
			if(selecting){
				value = TextUtil.formatTime(index);
			} else {
				value = TextUtil.formatTime(lastIndex);
			}
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, value, viewWidth-rightWidth+2-10, y, 24, p);

			p.setColor(0xFFFFFFFF);

			fh = 2;
			TextUtil.drawText(g, fontScale, "现手:", fh, volumeTop-1, 20, p);
			p.setColor(0xFFFDFD00);
			if(ary!=null){
				i = ary[1] - prevVolume;
				text = TextUtil.formatWithUnit(i,8);
			} else {
				p.setColor(0xFFFFFFFF);
				text = "--";
			}
			j = TextUtil.measureText(fontScale, "现手:"); // 手宽
			TextUtil.drawText(g, fontScale, text,fh+j, volumeTop-1, 20, p);
		
			p.setColor(0xFFFFFFFF);
			TextUtil.drawText(g, fontScale, "总手:", fh+chartWidth/2, volumeTop-1, 20, p);
			p.setColor(0xFFFDFD00);
			if(ary!=null){
				i = ary[1];
				text = TextUtil.formatWithUnit(i,8);
			} else {
				p.setColor(0xFFFFFFFF);
				text = "--";
			}
			j = TextUtil.measureText(fontScale, "总手:");
			TextUtil.drawText(g, fontScale, text,fh+chartWidth/2+j, volumeTop-1, 20, p);

			// 选择显示时间的箱形标记
			if(selecting){
				// The header area left of the panel becomes the box that onTouchEvent checks to
				// end selection.
				hitX = 0; hitY = topMargin; hitWidth = viewWidth - rightWidth; hitHeight = rh * 3;
				if(ary!=null){ // 标记线
					// Uses the same slot formula as drawChart, so the marker lines pass through
					// the drawn point.
					x = leftX + (index * chartWidth + 120) / 240;
					p.setColor(0xFFBBBBBB);
					g.drawLine(x, priceTop + 1, x, priceTop + priceHeight -1, p); // 上线
					g.drawLine(x, volumeTop + 1, x, volumeTop + volumeHeight - 1, p); // 下线
					value = TextUtil.formatTime(index);

					// 时间文本框宽度
					fh = TextUtil.measureText(fontScale, value);
					
					h3 = volumeTop + volumeHeight + 1;
					p.setColor(0xFFBBBBBB);
					p.setStyle(Paint.Style.FILL);
					// Centres the time box on the marker, then clamps it inside the chart; for
					// example, x 5 and width 40 give -15, which becomes leftX+1.
					j = x-fh/2;
					if(j<leftX+1){ 
						j = leftX+1;
					}
					if(j>leftX+chartWidth-fh){
						j = leftX+chartWidth-fh;
					}

					RectF oval;
					
					oval = new RectF();
					oval.left = j;
					oval.top = h3;
					oval.right = oval.left + fh;
					oval.bottom = oval.top + rh;
					g.drawRoundRect(oval, 4, 4, p); //rect fill
	
					p.setColor(0xFF000000);
					p.setStyle(Paint.Style.STROKE);
					TextUtil.drawText(g, fontScale, value, (int)oval.left,(int)oval.bottom-2,20,p);
	
					// 价格水平标记线
					p.setColor(0xFFBBBBBB);
					// The horizontal marker goes through the selected price at the same scale as
					// the chart line.
					y1 = priceToY(ary[0]*10);
					g.drawLine(leftX,y1, leftX+chartWidth,y1, p); // 水平线
	
					value = TextUtil.formatValue(stockData.stockType, ary[0], true);
					fh = TextUtil.measureText(fontScale, value);
					
					p.setColor(0xFFBBBBBB);
					p.setStyle(Paint.Style.FILL);
					oval = new RectF();
					oval.left = leftX+1;
					oval.top = y1 - rh/2;
					oval.right = oval.left + fh;
					oval.bottom = oval.top + rh;
					g.drawRoundRect(oval, 4, 4, p); //rect fill
	
					p.setColor(0xFF000000);
					p.setStyle(Paint.Style.STROKE);
					TextUtil.drawText(g, fontScale, value, (int)oval.left,(int)oval.bottom-2,20,p);
				}
			}
		}
		
		// Drawn last so that the panel's filled background covers anything drawn into its area
		// earlier.
		if(viewMode!=2){  
			this.drawQuotePanel(g, p);
		}
	}

	/**
	 * Left and right step by one and up and down by ten, all wrapping at the ends. For example,
	 * with 120 points, up at 5 goes to 0 and up at 0 goes to 119, while down at 115 goes to 119
	 * and down at 119 goes to 0. Handled keys still return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if(stockData == null ||stockData.matrix==null){
			return false;
		}
		
		int count = stockData.pointCount;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(selectedIndex>0) {
				selectedIndex--;
			} else {
				// From the initial 240 with 120 points, right goes to 0 because 240 is not below
				// 119, while left goes to 239 and is clamped only at draw time.
				selectedIndex = count-1;
			}
			
			selecting = true;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(selectedIndex<count-1){
				selectedIndex++;
			} else {
				selectedIndex = 0;
			}
			selecting = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if(selectedIndex>=10){
				selectedIndex -= 10;
			} else if(selectedIndex>0){
				selectedIndex=0;
			} else {
			 	selectedIndex = count-1;	
			}
			selecting = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(selectedIndex<count-10){
				selectedIndex += 10;
			} else if(selectedIndex<count-1){
				selectedIndex = count-1;
			} else {
				selectedIndex = 0;	
			}
			selecting = true;
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		
		this.postInvalidate();
		return false;
	}

	/**
	 * A tap inside the header box while selecting ends selection. Otherwise, a tap below the
	 * header and inside the chart selects the nearest slot, and a tap beside the chart cycles
	 * viewMode from 0 to 1 to 2; mode 2 stays until a chart tap near the end resets it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		if(selecting && x >= hitX && x <= hitX + hitWidth && y >= hitY && y <= hitY + hitHeight)  { 
			selecting = false;
			this.postInvalidate();
		} else {
			// Taps in the three header rows do nothing unless they end a selection.
			if (y >= topMargin + (TextUtil.fontSizeForLevel(fontSize) + 2) * 3 ) {
				if(x>=leftX && x<=leftX+chartWidth){
					if(stockData == null || stockData.matrix==null || stockData.pointCount <= 0){
						return false;
					} 

					// Inverts drawChart's slot formula, with chartWidth/2 for rounding; for
					// example, chartWidth 480 and an offset of 21 give (5040+240)/480 = 11.
					int xpos = (x - leftX) * 240 + chartWidth / 2;
					int index = xpos / chartWidth;
					
					if(index>=stockData.pointCount){
						index = stockData.pointCount - 1;
					}
					// In mode 2, selecting one of the last 20 points brings the panel back in mode
					// 0.
					if(index>=stockData.pointCount-20 && viewMode==2){
						viewMode=0;
					}
					
					if(!selecting || selectedIndex!=index){
						selecting = true;
						selectedIndex = index;
					} 
				} else {
					if(viewMode == 1){
						viewMode = 2;
					} else if(viewMode == 0){
						viewMode = 1;
					}
				}
			}
			// Redraws even when nothing changed, such as on a tap in the header.
			this.postInvalidate();
		}		
		return false;
	}

}
