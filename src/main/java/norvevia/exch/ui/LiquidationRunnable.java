/*
 * Tells the activity held by the page listener which tab to show. Index 0 calls onTab1Selected and
 * index 1 calls onTab2Selected, each with the 1-based tab number; any other index does nothing.
 */
package norvevia.exch.ui;

final class LiquidationRunnable implements Runnable {
    private int index;
    private LiquidationPageChangeListener pageListener;

    LiquidationRunnable(LiquidationPageChangeListener liquidationPageChangeListener, int i) {
        this.pageListener = liquidationPageChangeListener;
        this.index = i;
    }

    @Override
    public final void run() {
        if (this.index == 0) {
            this.pageListener.activity.onTab1Selected(this.index + 1);
        } else if (this.index == 1) {
            this.pageListener.activity.onTab2Selected(this.index + 1);
        }
    }
}
