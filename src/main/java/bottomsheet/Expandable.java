package bottomsheet;

/**
 * ExpandableHelper casts an Expandable to View, so implementors must be Views.
 */
public interface Expandable {

    /**
     * @return whether the view is expanded
     */
    boolean isExpanded();
}
