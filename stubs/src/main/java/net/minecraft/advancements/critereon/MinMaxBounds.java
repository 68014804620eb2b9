// Stand-in for Minecraft's MinMaxBounds: an optional lower and upper bound, both inclusive.
package net.minecraft.advancements.critereon;

/**
 * Ints and Doubles have public constructors here, while Minecraft makes them private and builds
 * bounds through factories such as between.
 */
public abstract class MinMaxBounds<T extends Number> {
    protected final T min, max;
    protected MinMaxBounds(T min, T max) { this.min = min; this.max = max; }

    protected boolean within(double v) {
        return (min == null || min.doubleValue() <= v) && (max == null || v <= max.doubleValue());
    }

    public static class Ints extends MinMaxBounds<Integer> {
        public Ints(Integer min, Integer max) { super(min, max); }
        public boolean m_55390_(int v) { return within(v); }
    }

    public static class Doubles extends MinMaxBounds<Double> {
        public Doubles(Double min, Double max) { super(min, max); }
        public boolean m_154810_(double v) { return within(v); }
    }
}
