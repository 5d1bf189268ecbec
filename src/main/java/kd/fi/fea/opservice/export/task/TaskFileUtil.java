/*
 * Checks that every subtask row of an export task has a downloadable file. Rows are checked in
 * order, and the first failing row stops the check with a KDBizException that names its 1-based
 * row number; an unfinished row is reported before its expiry is looked at.
 */
package kd.fi.fea.opservice.export.task;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.service.KDDateUtils;

/**
 * 导出任务文件工具。
 */
public class TaskFileUtil {

    /**
     * 校验任务下的文件均存在且未过期：子任务已完成("C")，且未到文件过期时间（为空则不过期）。
     */
    public static void checkFileExistsByTime(DynamicObjectCollection taskEntry) {
        Date now = KDDateUtils.now();
        for (int index = 0; index < taskEntry.size(); index++) {
            DynamicObject entry = taskEntry.get(index);
            if (!"C".equals(entry.getString("subtaskstatus"))) {
                throw new KDBizException(
                    ResManager.loadKDString("第%s行任务未完成，文件不存在。", "TaskFileUtil_0", "fi-fea-formplugin", index + 1));
            }
            Date expireTime = entry.getDate("fileexpiretime");
            // A file counts as expired from the very instant now reaches fileexpiretime, so an
            // expiry of 10:00 already fails at 10:00. A null time never expires.
            if (expireTime != null && !now.before(expireTime)) {
                throw new KDBizException(
                    ResManager.loadKDString("第%s行任务文件已过期，请重新导出。", "TaskFileUtil_1", "fi-fea-formplugin", index + 1));
            }
        }
    }
}
