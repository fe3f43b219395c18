/*
 * Holds an immutable color and size, set through a generic builder whose type parameter is the
 * concrete builder. Because of this, color() and size() return the subclass builder, so a chain
 * can go on with subclass setters. builder() returns a private concrete builder, and any value
 * never set stays 0.
 */
package vn.com.renvaro.customer.ui.progressbar;

public class BaseItem {

    private final int color;
    private final float size;
    protected BaseItem(Builder<?> builder) {
        this.color = builder.color;
        this.size = builder.size;
    }

    public static Builder<?> builder() {
        return new Builder2();
    }

    public abstract static class Builder<T extends Builder<T>> {
        private int color;
        private float size;

        public T color(int color) {
            this.color = color;
            return self();
        }

        public T size(float size) {
            this.size = size;
            return self();
        }

        public BaseItem build() {
            return new BaseItem(this);
        }

        protected abstract T self();
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    private static class Builder2 extends Builder<Builder2> {
        @Override
        protected Builder2 self() {
            return this;
        }
    }
}
