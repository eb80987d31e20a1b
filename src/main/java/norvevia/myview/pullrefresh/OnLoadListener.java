package norvevia.myview.pullrefresh;

public interface OnLoadListener{
	/**
	 * lazy load data
	 */
	void onLoad();
}
