/*
 * Collects name/value pairs for page navigation through a fluent builder. build() starts an empty
 * list, each put appends a pair and returns the same builder, and create() hands back the
 * collected list.
 */
package im.yixin.sdk.base.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转参数的构建
 */
public class ParamUtils {

    /**
     * Pairs stay in insertion order, and put never replaces an existing name, so a repeated name
     * appears twice.
     */
    private final List<NameValue> nameValues = new ArrayList<NameValue>();

    private ParamUtils() {
    }

    public static ParamUtils build() {
        return new ParamUtils();
    }

    public ParamUtils put(String name, String value) {
        nameValues.add(new NameValue(name, value));
        return this;
    }

    /**
     * Returns the builder's own list rather than a copy, so later put calls on the same builder
     * also show up in it.
     */
    public List<NameValue> create() {
        return nameValues;
    }

    public static class NameValue {
        public final String name;
        public final String value;

        public NameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
