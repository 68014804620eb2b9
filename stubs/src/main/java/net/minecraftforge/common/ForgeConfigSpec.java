// Stand-in for Forge's ForgeConfigSpec: named values with defaults, grouped by path.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }
    public Map<String, ConfigValue<?>> getValues() { return values; }

    /**
     * get gives the default at once and set only changes memory; in Forge get throws until the
     * config loads.
     */
    public static class ConfigValue<T> {
        private T value;
        ConfigValue(T value) { this.value = value; }
        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) { super(value); }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue v = new BooleanValue(defaultValue);
            values.put(String.join(".", path) + (path.isEmpty() ? "" : ".") + name, v);
            return v;
        }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }
}
