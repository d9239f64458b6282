/* Stand-in for the loader's config spec: a number out of its range is corrected into it. */
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();

    public void load(UnmodifiableConfig config) {
        values.forEach(value -> value.load(config));
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final ModConfigSpec spec = new ModConfigSpec();

        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), name);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue, min, max), name);
        }

        public ModConfigSpec build() {
            return spec;
        }

        private <T extends ConfigValue<?>> T add(T value, String name) {
            value.path.addAll(path);
            value.path.add(name);
            spec.values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path = new ArrayList<>();
        private final Function<Object, T> correct;
        private T value;

        ConfigValue(T defaultValue, Function<Object, T> correct) {
            this.value = defaultValue;
            this.correct = correct;
        }

        public T get() {
            return value;
        }

        void load(UnmodifiableConfig config) {
            value = correct.apply(config.get(path));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, raw -> raw instanceof Boolean set ? set : defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, raw -> raw instanceof Number set ? Math.max(min, Math.min(max, set.doubleValue())) : defaultValue);
        }
    }
}
