// Stand-in for the host platform's part, not the platform.
package kd.bos.servicehelper.operation;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Every operation deletes the rows, only if each pk is found.
 */
public class OperationServiceHelper {
    public static OperationResult executeOperate(String operation, String entity, Object[] pks, Object option) {
        DynamicObject[] rows =
            BusinessDataServiceHelper.load(entity, null, new QFilter[] {new QFilter("id", "in", Arrays.asList(pks))});
        boolean success = rows.length == pks.length;
        if (success) {
            BusinessDataServiceHelper.rows(entity).removeAll(Arrays.asList(rows));
        }
        return new OperationResult(success);
    }
}
