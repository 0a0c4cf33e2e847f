/*
 * Mutable single-slot holder for a LoadingDialogView subtype; clear() resets the slot to null.
 */
package unnamed;

public class ValueHolder<V extends LoadingDialogView> {

    public V value;

    public void clear() {
        value = null;
    }

    public void setValue(V value) {
        this.value = value;
    }

    public V getValue() {
        return this.value;
    }
}
