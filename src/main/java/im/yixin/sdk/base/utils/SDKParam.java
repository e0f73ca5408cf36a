/*
 * A Serializable key-value bag backed by a HashMap, used to pass loosely typed parameters. Callers
 * read values through get with a default, and the generic type comes from that default.
 */
package im.yixin.sdk.base.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据封装，弱类型
 */
public class SDKParam implements Serializable {

    /**
     * getData exposes this live map, so changes made through it change this SDKParam.
     */
    private Map<String, Object> data = new HashMap<String, Object>();

    public Map<String, Object> getData() {
        return data;
    }

    public SDKParam() {
    }

    /**
     * The copy constructor copies entries only, so the values are shared with the source. A null
     * or empty source gives an empty bag.
     */
    public SDKParam(SDKParam params) {
        if (params != null && !params.isEmpty()) {
            this.data.putAll(params.data);
        }
    }

    public SDKParam(String key, Object value) {
        this.data.put(key, value);
    }

    public boolean isEmpty() {
        return this.data.isEmpty();
    }

    public boolean contains(String key) {
        return this.data.containsKey(key);
    }

    public SDKParam put(String key, Object value) {
        this.data.put(key, value);
        return this;
    }

    public SDKParam putAll(Map<String, Object> params) {
        this.data.putAll(params);
        return this;
    }

    /**
     * The map is created at construction, so this normally returns the map's entry iterator rather
     * than null.
     */
    public Iterator<Map.Entry<String, Object>> iterator() {
        if (this.data != null) {
            return this.data.entrySet().iterator();
        }
        return null;
    }

    public <T> T get(String key, T def) {
        Object ret = this.data.get(key);
        if (ret == null) {
            return def;
        } else {
            // This cast is unchecked. A wrong T fails with ClassCastException at the caller's
            // assignment, not here. A key stored with a null value also returns def.
            return (T) ret;
        }
    }

    public String toString() {
        return this.data.toString();
    }

    public static <T> T get(SDKParam params, String key, T def) {
        // A null-tolerant form: get(null, "k", 5) returns 5.
        return params == null ? def : params.get(key, def);
    }

    public void remove(String key){
        this.data.remove(key);
    }

}
