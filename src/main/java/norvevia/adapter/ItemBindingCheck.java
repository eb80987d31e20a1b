/*
 * Declares one boolean query, shouldSkipBinding, which MapListAdapter2 asks, when a condition is
 * set, before binding each view.
 */
package norvevia.adapter;

public interface ItemBindingCheck {

	boolean shouldSkipBinding();

}
