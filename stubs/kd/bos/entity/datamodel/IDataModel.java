// Stand-in for the host platform's part, not the platform.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class IDataModel {
    private final DynamicObject dataEntity;
    private String saved;

    public IDataModel(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
        this.saved = dataEntity.toString();
    }

    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public DynamicObjectCollection getEntryEntity(String key) {
        return dataEntity.getDynamicObjectCollection(key);
    }

    public void setDataChanged(boolean changed) {
        saved = changed ? null : dataEntity.toString();
    }

    public boolean isDataChanged() {
        return !dataEntity.toString().equals(saved);
    }
}
