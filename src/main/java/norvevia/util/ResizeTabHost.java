/*
 * TabHost subclass that can be inflated from XML through its two-argument constructor. Each
 * layout, measure and size-change override passes its arguments straight to TabHost, so it behaves
 * exactly like a plain TabHost.
 */
package norvevia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class ResizeTabHost extends TabHost
{

    public ResizeTabHost(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
