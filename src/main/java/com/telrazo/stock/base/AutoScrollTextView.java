/*
 * Draws its text itself and, when the text is wider than the view, shifts it left by half a pixel
 * per frame until the text's right edge meets the view's right edge. Each onDraw measures the text
 * and width again, draws once, then calls invalidate() to ask for the next frame, until stopScroll
 * ends the chain.
 */
package com.telrazo.stock.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可自动滚动的文本
 */
public class AutoScrollTextView extends TextView {

  private static String logTag = AutoScrollTextView.class.getSimpleName();

  /**
   * 文字宽度
   */
  private float textWidth = 0.0F;

  /**
   * 可视区域宽度
   */
  private float viewWidth = 0.0F;

  /**
   * 水平滚动位置
   */
  private float scrollX = 0.0F;

  /**
   * 垂直滚动位置
   */
  private float scrollY;

  /**
   * 基准垂直位置
   */
  private float baseY = 0.0F;

  /**
   * 是否正在滚动
   */
  private boolean scrolling = false;

  /**
   * 字体
   */
  private Paint paint = null;

  /**
   * 文本
   */
  private String text = "";

  public AutoScrollTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * 停止滚动
   */
  private void stopScroll() {
    this.scrolling = false;
    this.invalidate();
  }

  /*
   * (non-Javadoc)
   * @see android.widget.TextView#onDraw(android.graphics.Canvas)
   */
  @Override
  public void onDraw(Canvas canvas) {
    // Measurements are redone on every frame, so a change of text or size takes effect at once.
    paint = getPaint();
    text = getText().toString();
    textWidth = (float) Math.ceil(paint.measureText(text));
    viewWidth = getWidth();
    baseY = getBaseline();
    if (textWidth < viewWidth) // 文字宽度小于可视区域则不水平滚动
    {
      canvas.drawText(text, 0, baseY + scrollY, paint);
      if (scrollY == 0) {
        this.stopScroll();
        return;
      }
      scrollY -= 0.5;
      this.invalidate();
    } else {
      canvas.drawText(text, 0 - scrollX, baseY + scrollY, paint);
      // While scrollY is not zero, the vertical offset is stepped down first; horizontal scrolling
      // waits until scrollY is exactly 0.
      if (scrollY == 0) {
        // textWidth is ceiled and viewWidth is whole, so their difference is a whole number and
        // 0.5 steps land on it exactly. For example, text measuring 250.3 in a 200 px view stops
        // at scrollX 51 after 102 frames.
        if (scrollX == (textWidth - viewWidth)) {
          this.stopScroll();
          return;
        }
        scrollX += 0.5;
        this.invalidate();
      } else {
        scrollY -= 0.5;
        this.invalidate();
      }

    }
    if (!scrolling) {
    }
  }

}
