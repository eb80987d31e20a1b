package com.telrazo.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that always reports itself as focused, so its marquee keeps
 * scrolling.
 */
public class AlwaysMarqueeTextView extends TextView {
  /**
   * Creates a new AlwaysMarqueeTextView with the context and attribute set.
   */
  public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Creates a new AlwaysMarqueeTextView with the context, attribute set, and
   * default style.
   */
  public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean isFocused() {
    // TextView only scrolls a marquee while focused, so reporting focus always keeps it running.
    return true;
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction,
      Rect previouslyFocusedRect) {
    // Focus loss is not passed on, so the marquee is never stopped by blur.
    if (focused) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    // Window focus loss is dropped for the same reason.
    if (hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
    }
  }

}
