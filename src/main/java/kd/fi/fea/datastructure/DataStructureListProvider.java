/*
 * Extends the list data provider so that each page of data structure rows carries a readable
 * entity name. setListFields makes sure the entity field is queried. getData then looks up the
 * names of the page's entity numbers in bos_entityobject with one load and writes each name into
 * entitydesc.
 */
package kd.fi.fea.datastructure;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListField;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DataStructureListProvider extends ListDataProvider {

    @Override
    public void setListFields(List<ListField> listFields) {
        super.setListFields(listFields);
        // 补充数据实体的 number(用于查询名称), 如果已有，则不补充。
        Set<String> fields = new HashSet<>(listFields.size());
        for (ListField listField : listFields) {
            fields.add(listField.getFieldName());
        }
        // Field names are compared exactly, so entity is appended only when no list field already
        // uses that name.
        if (!fields.contains("entity")) {
            ListField listField = new ListField("entity");
            listField.setFieldName("entity");
            listFields.add(listField);
        }
    }

    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection datas = super.getData(start, limit);
        Set<String> entityKeys = new HashSet<>();
        boolean containsDisplayProp = false;
        for (DynamicObject data : datas) {
            if (data.containsProperty("entitydesc")) {
                containsDisplayProp = true;
            }
            String entity = data.getString("entity");
            entityKeys.add(entity);
        }
        // The lookup runs only when some row has an entitydesc property; a page whose rows all
        // lack it is returned as loaded.
        if (containsDisplayProp) {
            DynamicObject[] load =
                BusinessDataServiceHelper.load("bos_entityobject", "number,name", new QFilter[] {new QFilter("number", "in", entityKeys)});
            Map<String, String> entityNameMap =
                Arrays.stream(load).collect(Collectors.toMap(d -> d.getString("number"), d -> d.getString("name")));
            for (DynamicObject data : datas) {
                String entity = data.getString("entity");
                if (data.containsProperty("entitydesc")) {
                    String name = entityNameMap.get(entity);
                    data.set("entitydesc", name);
                }
            }
        }
        return datas;
    }

}
