/*
 * Holds one int constant, set once in a static initializer when the class loads.
 */
package ids;

public final class ResourceIds {

    public static final int view_tree_saved_state_registry_owner;

    static {
        view_tree_saved_state_registry_owner = 2131362686;
    }
}
