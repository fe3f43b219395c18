package vn.com.renvaro.customer.ui.progressbar;

/**
 * One state of a StateProgressBar: its number circle, its description and whether it is the
 * current state.
 */
public class StateItem {
    private final StateItemNumber number;
    private final StateItemDescription description;
    private final boolean isCurrentState;

    public StateItem(StateItemNumber number, StateItemDescription description, boolean isCurrentState) {
        this.number = number;
        this.description = description;
        this.isCurrentState = isCurrentState;
    }

    public StateItemNumber getNumber() {
        return number;
    }

    public StateItemDescription getDescription() {
        return description;
    }

    public boolean isCurrentState() {
        return isCurrentState;
    }
}
