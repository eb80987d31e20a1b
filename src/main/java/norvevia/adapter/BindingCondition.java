/*
 * Contract that adapters consult before binding each cell.
 */
package norvevia.adapter;

public interface BindingCondition {
	public boolean shouldSkipBinding();
}
