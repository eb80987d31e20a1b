package norvevia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * Every override only delegates to TabHost, so layout, measuring and size changes behave exactly
 * like the base class.
 */
public class ResizeTabHost extends TabHost
{

    public ResizeTabHost(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        super.onLayout(flag, i, j, k, l);
    }

    protected void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
    }

    protected void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
    }
}
