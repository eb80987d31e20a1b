/*
 * Shrinks the font until the text fits. Starting at fitTextSize, it lowers the size by 1 px while
 * the measured text is wider than the view's width minus its padding, and never goes below 9 px.
 * Each new text or width starts again from fitTextSize, so shorter text can grow back.
 */
package com.telrazo.stock.base;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自动大小字体文本
 */
public class FontFitTextView extends TextView {

  /**
   * 最大字体
   */
  private float fitTextSize;

  /**
   * 最小字体
   */
  private float minTextSize;

  /**
   * 度量画笔
   */
  private Paint measurePaint = new Paint();

  public FontFitTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    measurePaint.set(this.getPaint());
    // Sizes under 10 px are treated as unset and replaced with 20.
    this.fitTextSize = this.getTextSize();
    if (fitTextSize < 10) {
      fitTextSize = 20;
    }
    this.minTextSize = 9;
  }

  /**
   * 自动显示完整字体
   */
  private void fitText(String text, int textviewWidth) {
    if (textviewWidth > 0) {
      int availableWidth = textviewWidth - this.getPaddingLeft() - this.getPaddingRight();
      float trySize = fitTextSize;
      measurePaint.setTextSize(trySize);
      while ((trySize > minTextSize) && (measurePaint.measureText(text) > availableWidth)) {
        trySize -= 1;
        // At the floor the loop stops even if the text still overflows.
        if (trySize <= minTextSize) {
          trySize = minTextSize;
          break;
        }
        measurePaint.setTextSize(trySize);
      }
      this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
    }
  }

  /*
   * (non-Javadoc)
   * @see android.widget.TextView#onSizeChanged(int, int, int, int)
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (w != oldw) {
      fitText(this.getText().toString(), w);
    }
  }

  /*
   * (non-Javadoc)
   * @see
   * android.widget.TextView#onTextChanged(java.lang.CharSequence, int, int, int)
   */
  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    // Before layout getWidth() returns 0 and fitText does nothing, so measurePaint is not touched;
    // the first real fit then comes from onSizeChanged.
    fitText(text.toString(), this.getWidth());
  }
}
