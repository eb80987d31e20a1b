/*
 * Empty listener interface with no methods; PullDownFoundationHolder implements it.
 */
package norvevia.myview.pullrefresh;

public interface PullDownListener {
	
}
