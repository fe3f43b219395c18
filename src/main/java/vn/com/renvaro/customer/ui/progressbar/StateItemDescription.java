/*
 * Adds an immutable text label to BaseItem's color and size. Its builder extends BaseItem.Builder,
 * so color, size and text can be chained in any order and build() returns a StateItemDescription.
 * text stays null if it is never set.
 */
package vn.com.renvaro.customer.ui.progressbar;

public class StateItemDescription extends BaseItem {

    private final String text;
    protected StateItemDescription(Builder<?> builder) {
        super(builder);
        this.text = builder.text;
    }

    public static Builder<?> builder() {
        return new Builder2();
    }

    public abstract static class Builder<T extends Builder<T>> extends BaseItem.Builder<T> {
        private String text;

        public T text(String text) {
            this.text = text;
            return self();
        }

        public StateItemDescription build() {
            return new StateItemDescription(this);
        }
    }

    public String getText() {
        return text;
    }

    private static class Builder2 extends Builder<Builder2> {
        @Override
        protected Builder2 self() {
            return this;
        }
    }
}
