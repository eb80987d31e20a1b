/*
 * Declares one boolean query, passes, taking no arguments, for implementers.
 */
package norvevia.adapter;

public interface BindingCheck {
	boolean passes();

}
