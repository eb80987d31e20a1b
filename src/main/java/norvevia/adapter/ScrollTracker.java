/*
 * Declares one boolean query, isTracking, taking no arguments, for implementers.
 */
package norvevia.adapter;

public interface ScrollTracker {
	boolean isTracking();

}
