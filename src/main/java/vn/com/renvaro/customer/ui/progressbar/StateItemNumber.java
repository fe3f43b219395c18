/*
 * Adds a number to BaseItem's color and size, set only through the builder. The builder extends
 * BaseItem.Builder with itself as the type, so number, color and size chain in any order and
 * build() returns a StateItemNumber. A number that is never set stays 0.
 */
package vn.com.renvaro.customer.ui.progressbar;

public class StateItemNumber extends BaseItem {

    private int number;
    protected StateItemNumber(Builder<?> builder) {
        super(builder);
        this.number = builder.number;
    }

    public static Builder<?> builder() {
        return new Builder2();
    }

    public abstract static class Builder<T extends Builder<T>> extends BaseItem.Builder<T> {
        private int number;

        public T number(int number) {
            this.number = number;
            return self();
        }

        public StateItemNumber build() {
            return new StateItemNumber(this);
        }
    }

    public int getNumber() {
        return number;
    }

    private static class Builder2 extends Builder<Builder2> {
        @Override
        protected Builder2 self() {
            return this;
        }
    }
}
