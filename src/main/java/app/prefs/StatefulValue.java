package app.prefs;

/**
 * <p>{@link StatefulValue} is for values that can be refreshed.
 * It requires knowing what the latest value was.
 */
public abstract class StatefulValue<T> {

    public String name;

    private T value;

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    /**
     * Call {@link #setValueIfChanged(T newVal)} with result of {@link #computeValue}
     */
    public void refresh() {
        this.setValueIfChanged(computeValue());
    }

    public boolean setValueIfChanged(T newVal) {

        // Null-safe compare: null to null counts as unchanged, and only a real change is stored
        // and reported as true.
        if(value == null ? newVal != null : !value.equals(newVal)) {

            value = newVal;

            return true;
        }

        return false;
    }

    @Override
    public boolean equals(Object another) {

        if(this == another) {

            return true;

        } else if(another == null || this.getClass() != another.getClass()) {

            return false;

        }

        StatefulValue StatefulValue = (StatefulValue) another;
        // name must be non-null here and in hashCode; the current value is part of both, so a
        // refresh changes an instance's hash.
        return this.name.equals(StatefulValue.name) && ((this.value != null)?
                this.value.equals(StatefulValue.value) : (StatefulValue.value == null));
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + ((this.value != null)? this.value.hashCode() :0);
    }

    public abstract T computeValue();
}
