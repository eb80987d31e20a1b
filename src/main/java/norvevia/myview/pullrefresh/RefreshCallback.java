/*
 * Single-method callback contract: onRefresh takes no arguments and returns nothing.
 */
package norvevia.myview.pullrefresh;

public interface RefreshCallback {

	void onRefresh();
}
