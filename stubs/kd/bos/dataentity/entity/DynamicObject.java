// Stand-in for the host platform's part, not the platform.
package kd.bos.dataentity.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

public class DynamicObject extends LinkedHashMap<String, Object> {

    @Override
    public Object get(Object key) {
        String name = key.toString();
        if (containsKey(name) || !name.endsWith("_id")) {
            return super.get(name);
        }
        DynamicObject ref = (DynamicObject) super.get(name.substring(0, name.length() - 3));
        return ref == null ? null : ref.getPkValue();
    }

    public void set(String name, Object value) {
        put(name, value);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0 : ((Number) value).longValue();
    }

    public Date getDate(String name) {
        Object value = get(name);
        try {
            return value instanceof String ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) value) : (Date) value;
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Object getPkValue() {
        return get("id");
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    public boolean containsProperty(String name) {
        return containsKey(name);
    }
}
