/*
 * Keeps MyMarket's buy and sell pages in step with the ViewPager, where page 0 is buy and any
 * other page is sell. While dragging, the loading helper is disabled and cancelled. When the pager
 * settles the helper is re-enabled and a quote is requested for the side on screen, if that side
 * has a code. Selecting a page sets tradeMode and checks the matching tab.
 */
package norvevia.exch.ui;

import android.support.v4.view.ViewPager;

// 页面变化监听器
final class MarketPageChangeListener implements ViewPager.OnPageChangeListener
{
    private MyMarket market;

    MarketPageChangeListener(MyMarket activ)
    {
        market = activ;
    }

    public final void onPageScrollStateChanged(int state)
    {
        // Settling after a swipe: refresh is turned back on, and the quote for the
        // shown page is requested only when that side has a code.
        if(state == ViewPager.SCROLL_STATE_SETTLING)
        {
            market.loadingHelper.setEnabled(true);

            if(market.pager.getCurrentItem() == 0)
            {
                // equalsIgnoreCase against "" works here as a plain empty-string check.
                if(market.buyCode != null && !"".equalsIgnoreCase(market.buyCode))
                {
                    market.requestBuyQuote();
                }
            }
            else
            {
                if(market.sellCode != null && !"".equalsIgnoreCase(market.sellCode))
                {
                    market.requestSellQuote();
                }
            }
        }
        else if(state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            // Dragging disables, cancels and unschedules the helper, so no refresh runs while the
            // user swipes.
            market.loadingHelper.setEnabled(false);
            market.loadingHelper.cancel();
            market.loadingHelper.scheduled = false;
        }
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    public final void onPageSelected(int position)
    {
        if(market.pager.getCurrentItem() == 0)
        {
            market.tradeMode = "newBuy";
            market.buyTab.setChecked(true);
        }
        else
        {
            market.sellTab.setChecked(true);
            market.tradeMode = "newSell";
        }
    }
}
