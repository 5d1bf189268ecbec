// Stand-in for the host platform's part, not the platform.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Compares string forms; any operator but "in" acts as equality.
 */
public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean test(DynamicObject row) {
        String actual = String.valueOf(row.get(property));
        Collection<?> values = "in".equals(cp) ? (Collection<?>) value : Collections.singleton(value);
        return values.stream().anyMatch(v -> String.valueOf(v).equals(actual));
    }
}
