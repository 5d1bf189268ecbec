/*
 * Lets the export task list download the file package of one completed task. btn_download checks
 * that exactly one row is selected, reloads that task from fea_export_task, requires status C and
 * runs the file check on its entries before handing the key to ExportTaskDownTask. A close with
 * action id taskcloseback is handled as on the edit form, downloading the returned downUrl once
 * the reported task has ended.
 */
package kd.fi.fea.export;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.exception.KDBizException;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fea.opservice.export.task.TaskFileUtil;

/**
 * 导出任务列表插件。
 */
public class ExportTaskListPlugin extends AbstractListPlugin {
    private static Log logger = LogFactory.getLog(ExportTaskListPlugin.class);

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String key = evt.getItemKey();
        IListView view = (IListView)this.getView();
        if ("btn_download".equals(key)) {
            // 校验：只能选择一行数据进行操作
            ListSelectedRowCollection selectedRows = view.getSelectedRows();
            // Zero selected rows and more than one selected row raise the same message, so the
            // download always acts on a single task.
            if (selectedRows.size() <= 0) {
                throw new KDBizException(ResManager.loadKDString("选中一行进行下载。", "ExportTaskListPlugin_0", "fi-fea-formplugin"));
            }
            if (selectedRows.size() > 1) {
                throw new KDBizException(ResManager.loadKDString("选中一行进行下载。", "ExportTaskListPlugin_0", "fi-fea-formplugin"));
            }
            Object pkValue = selectedRows.getPrimaryKeyValues()[0];
            // The task is reloaded rather than read from the list row, so a task deleted since the
            // list was shown is caught by the null check.
            DynamicObject exportTask = BusinessDataServiceHelper.loadSingle(pkValue, "fea_export_task");
            if (exportTask == null) {
                throw new KDBizException(ResManager.loadKDString("导出任务不存在或已被删除。", "ExportTaskListPlugin_1", "fi-fea-formplugin"));
            }
            String taskStatus = exportTask.getString("taskstatus");
            // Only the task-level status is checked here; the files of the individual entries are
            // checked next.
            if (!"C".equals(taskStatus)) {
                throw new KDBizException(ResManager.loadKDString("已完成的任务才能下载导出文件。", "ExportTaskListPlugin_2", "fi-fea-formplugin"));
            }

            // 校验：任务下的文件均存在且未过期
            DynamicObjectCollection taskEntry = exportTask.getDynamicObjectCollection("taskentry");
            // TaskFileUtil checks the reloaded entries, and then a null entry set is passed as in
            // the edit form's whole-task download, with the key left unconverted rather than
            // turned into a string.
            TaskFileUtil.checkFileExistsByTime(taskEntry);

            // 创建并分派数据包下载任务
            ExportTaskDownTask.createAndDispatchTask(pkValue, null, this, this.getView());
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        super.closedCallBack(evt);
        if ("taskcloseback".equals(evt.getActionId())) {
            // 取回调数据
            Object returnData = evt.getReturnData();
            // An empty return carries no task info, so nothing is downloaded.
            if (returnData == null) {
                return;
            }
            taskcloseback(returnData);
        }

    }

    private void taskcloseback(Object returnData) {
        Map<String, Object> result = (Map<String, Object>)returnData;
        if (!result.containsKey("taskinfo")) {
            return;
        }
        String taskInfoStr = (String)result.get("taskinfo");
        if (StringUtils.isNotBlank(taskInfoStr)) {
            TaskInfo taskInfo = SerializationUtils.fromJsonString(taskInfoStr, TaskInfo.class);
            // A task that has not ended leaves the view untouched; once it has ended, its JSON
            // data must hold downUrl for the download.
            if (taskInfo.isTaskEnd()) {
                String data = taskInfo.getData();
                Map<String, String> downData = SerializationUtils.fromJsonString(data, Map.class);
                String downUrl = downData.get("downUrl");
                this.getView().download(downUrl);
            }
        }
    }
}
