package norvevia.adapter;

/**
 * MapSimpleAdapter skips setting row values while isBindingLocked returns true.
 */
public interface BindingGate {
    boolean isBindingLocked();
}
