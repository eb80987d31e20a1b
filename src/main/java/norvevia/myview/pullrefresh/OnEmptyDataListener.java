package norvevia.myview.pullrefresh;

/**
 * Called from ScrollOverListView.setAdapter when the new adapter reports zero items.
 */
public interface OnEmptyDataListener{
	/**
	 * called when an adapter without items is set
	 */
	void onEmptyData();
}
