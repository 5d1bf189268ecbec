// Stand-in for the host platform's part, not the platform.
package kd.bos.mvc.list;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListField;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Each getData call filters rows in memory, then copies rows start to start+limit with only id and
 * the list fields.
 */
public class ListDataProvider {
    private String entity;
    private QFilter[] filters;
    private List<ListField> listFields;

    public void setQuery(String entity, QFilter[] filters) {
        this.entity = entity;
        this.filters = filters;
    }

    public void setListFields(List<ListField> listFields) {
        this.listFields = listFields;
    }

    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObject[] rows = BusinessDataServiceHelper.load(entity, null, filters);
        DynamicObjectCollection page = new DynamicObjectCollection();
        for (int i = start; i < Math.min(rows.length, start + limit); i++) {
            DynamicObject row = new DynamicObject();
            row.set("id", rows[i].getPkValue());
            for (ListField field : listFields) {
                row.set(field.getFieldName(), rows[i].get(field.getFieldName()));
            }
            page.add(row);
        }
        return page;
    }
}
