// Stand-in for Forge's config spec: each value holds its default until set.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    public final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }

        public Builder comment(String... comment) { return this; }

        public <T> ConfigValue<T> define(String path, T defaultValue) { return add(new ConfigValue<>(path, defaultValue)); }

        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, defaultValue)); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path, defaultValue)); }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return add(new DoubleValue(path, defaultValue)); }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(path, defaultValue));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        public final String path;
        private T value;

        ConfigValue(String path, T value) { this.path = path; this.value = value; }

        public T get() { return value; }

        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean value) { super(path, value); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Integer value) { super(path, value); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, Double value) { super(path, value); }
    }
}
