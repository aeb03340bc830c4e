// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a config spec backed by a night-config TOML file.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LogManager.getLogger();

    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> value : values) value.spec = this;
    }

    /** Stand-in extra: reads the file, writes it back in spec order with defaults, comments and corrections when any differ; then every value answers from it. */
    public void load(Path file) {
        CommentedConfig read = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
        CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        boolean changed = !Files.exists(file);
        for (ConfigValue<?> value : values) {
            Object raw = read.get(value.path);
            Object fixed = raw == null ? value.def : value.correct(raw);
            if (raw != null && !fixed.equals(raw)) {
                LOGGER.warn("Incorrect key {} in {} was corrected from {} to {}", String.join(".", value.path), file, raw, fixed);
            }
            changed |= !fixed.equals(raw) || !Objects.equals(value.comment, read.getComment(value.path));
            cfg.set(value.path, fixed);
            cfg.setComment(value.path, value.comment);
        }
        if (changed) {
            file.toAbsolutePath().getParent().toFile().mkdirs();
            cfg.save();
        }
        config = cfg;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        public Builder comment(String... lines) {
            comment.addAll(Arrays.asList(lines));
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path(path), defaultValue, o -> o != null && defaultValue.getClass().isAssignableFrom(o.getClass())));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // Always this form; Forge writes "> min" when max is Integer.MAX_VALUE and "< max"
            // when min is Integer.MIN_VALUE.
            comment.add("Range: " + min + " ~ " + max);
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            // A list with any bad element falls back to the whole default; Forge instead drops the
            // bad elements and uses the default only if none remain.
            return add(new ConfigValue<List<? extends T>>(path(path), defaultValue,
                    o -> o instanceof List && ((List<?>) o).stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private List<String> path(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return full;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment.isEmpty() ? null : String.join("\n", comment);
            comment.clear();
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T def;
        private final Predicate<Object> validator;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T def, Predicate<Object> validator) {
            this.path = path;
            this.def = def;
            this.validator = validator;
        }

        Object correct(Object raw) {
            return validator.test(raw) ? raw : def;
        }

        /** The default until the spec is loaded, then the file's (corrected) value. */
        @SuppressWarnings("unchecked")
        public T get() {
            return spec == null || spec.config == null ? def : (T) spec.config.get(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) {
            super(path, def, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int def, int min, int max) {
            super(path, def, null);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) { // like Forge: out of range is clamped, a non-integer gets the default
            return raw instanceof Integer ? Math.max(min, Math.min(max, (Integer) raw)) : def;
        }
    }
}
