// Stand-in for the host platform's part, not the platform.
package kd.bos.servicehelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

/**
 * Serves rows from an in-memory map that seed fills from a JSON file, not a database; load ignores
 * selectProperties, integers load as long, decimals as text, and loadSingleFromCache reads no
 * cache.
 */
public class BusinessDataServiceHelper {
    private static final Map<String, DynamicObjectCollection> DATA = new HashMap<>();

    public static void seed(String file) throws IOException {
        DATA.clear();
        new ObjectMapper().readTree(new File(file)).properties()
            .forEach(e -> DATA.put(e.getKey(), (DynamicObjectCollection) read(e.getValue())));
    }

    private static Object read(JsonNode node) {
        if (node.isObject()) {
            DynamicObject object = new DynamicObject();
            node.properties().forEach(e -> object.set(e.getKey(), read(e.getValue())));
            return object;
        }
        if (node.isArray()) {
            DynamicObjectCollection collection = new DynamicObjectCollection();
            node.forEach(n -> collection.add((DynamicObject) read(n)));
            return collection;
        }
        return node.isIntegralNumber() ? (Object) node.longValue() : node.isBoolean() ? (Object) node.booleanValue()
            : node.isNull() ? null : node.asText();
    }

    public static DynamicObjectCollection rows(String entity) {
        return DATA.computeIfAbsent(entity, k -> new DynamicObjectCollection());
    }

    public static DynamicObject[] load(String entity, String selectProperties, QFilter[] filters) {
        return rows(entity).stream().filter(r -> Arrays.stream(filters).allMatch(f -> f.test(r)))
            .toArray(DynamicObject[]::new);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        DynamicObject[] rows = load(entity, null, new QFilter[] {new QFilter("id", "=", pk)});
        return rows.length == 0 ? null : rows[0];
    }

    public static DynamicObject loadSingleFromCache(Object pk, String entity) {
        return loadSingle(pk, entity);
    }
}
