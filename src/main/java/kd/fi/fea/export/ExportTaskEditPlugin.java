/*
 * Backs the export task form. Before binding, it fills each task entry row with its standard entry
 * file name, flags completed rows whose file has expired, and then clears the changed flag.
 * Toolbar items start a whole-task download, a download of selected completed rows, or a retry
 * that publishes one message per selected row to fi.fea.task_queue. Downloads are handed to
 * ExportTaskDownTask with this plugin and view. A close with action id taskcloseback reads the
 * returned task info and, once that task has ended, downloads its downUrl.
 */
package kd.fi.fea.export;

import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.service.KDDateUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fea.enums.standard.FileTypeEnum;
import kd.fi.fea.opservice.export.task.TaskFileUtil;

/**
 * 导出任务界面插件。
 */
public class ExportTaskEditPlugin extends AbstractFormPlugin {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Both toolbars are listened to so that their items reach itemClick.
        this.addItemClickListeners("toolbarap");
        this.addItemClickListeners("advcontoolbarap");
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);

        IDataModel model = this.getModel();
        DynamicObject exportPlan = (DynamicObject)model.getValue("exportplan");

        long groupId = exportPlan.getLong("group_id");
        // The export plan's group id is the key of the fea_standard record whose standardentry
        // rows give the file names; that record is read from cache.
        DynamicObject standardGroup = BusinessDataServiceHelper.loadSingleFromCache(groupId, "fea_standard");

        // 准备标准分录 ID 与文件名的映射
        DynamicObjectCollection standardEntries = standardGroup.getDynamicObjectCollection("standardentry");
        // The map is sized to the entry count with load factor 1, so it holds every entry without
        // resizing.
        Map<Long, String> entryNameMap = new HashMap<>(standardEntries.size(), 1);
        for (DynamicObject entry : standardEntries) {
            String fileName = entry.getString("filename");
            entryNameMap.put((Long)entry.getPkValue(), fileName);
        }
        Date now = KDDateUtils.now();

        DynamicObjectCollection taskEntry = model.getEntryEntity("taskentry");
        for (DynamicObject task : taskEntry) {
            long standardEntry = task.getLong("standardentry");
            // A row whose standard entry is not in the group gets a null text.
            String fileName = entryNameMap.get(standardEntry);
            task.set("standardentrytext", fileName);

            String status = task.getString("subtaskstatus");
            // Only completed rows (status C) get a timeout flag; other rows keep whatever
            // filetimeout they already had.
            if (!"C".equals(status)) {
                continue;
            }
            Date expireTime = task.getDate("fileexpiretime");
            // The boundary counts as expired: with an expiry of 10:00 and now exactly 10:00,
            // before is false and filetimeout becomes true; a missing expiry time means the file
            // never expires.
            if (expireTime == null || now.before(expireTime)) {
                // 未超时时间
                task.set("filetimeout", false);
            } else {
                task.set("filetimeout", true);
            }
        }

        // 插件修改分录内容后，清除数据已改变标记
        this.getModel().setDataChanged(false);
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String itemkey = evt.getItemKey();
        IDataModel model = this.getModel();

        if ("bar_totaldown".equals(itemkey)) {
            Object exportId = model.getDataEntity().getPkValue();

            // 整体下载（检测文件是否存在）
            DynamicObjectCollection taskEntry = this.getModel().getDataEntity().getDynamicObjectCollection("taskentry");
            // All task entries are checked by TaskFileUtil before dispatch; the export id is then
            // passed as a string with a null entry set, unlike the row download, which passes a
            // set of entry keys.
            TaskFileUtil.checkFileExistsByTime(taskEntry);
            ExportTaskDownTask.createAndDispatchTask(exportId.toString(), null, this, this.getView());
        } else if ("bar_download".equals(itemkey)) {
            // 子任务下载
            entryDownload(model);
        } else if ("bar_retry".equals(itemkey)) {
            // 重新生成
            entryRetryTask(model);
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        super.closedCallBack(evt);
        // Closes with other action ids are ignored, and a close with no return data ends here.
        if ("taskcloseback".equals(evt.getActionId())) {
            Object returnData = evt.getReturnData();
            if (returnData == null) {
                return;
            }
            taskcloseback(returnData);
        }
    }

    private void taskcloseback(Object returnData) {
        Map<String, Object> result = (Map<String, Object>)returnData;
        // The return data is cast to a map without a check; a map lacking taskinfo, or one whose
        // taskinfo is blank, leads to no download.
        if (!result.containsKey("taskinfo")) {
            return;
        }
        String taskInfoStr = (String)result.get("taskinfo");
        if (StringUtils.isNotBlank(taskInfoStr)) {
            TaskInfo taskInfo = SerializationUtils.fromJsonString(taskInfoStr, TaskInfo.class);
            // Nothing is downloaded until the deserialized task reports that it has ended; its
            // data is then parsed as JSON and its downUrl is passed to the view's download.
            if (taskInfo.isTaskEnd()) {
                String data = taskInfo.getData();
                Map<String, String> downData = SerializationUtils.fromJsonString(data, Map.class);
                String downUrl = downData.get("downUrl");
                this.getView().download(downUrl);
            }
        }
    }

    private void entryRetryTask(IDataModel model) {
        DynamicObject exportTask = model.getDataEntity();
        IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);
        // Selected row indexes come from the client entry state of taskentry and are used as
        // positions in the model's taskentry collection below.
        int[] rowIndexs = proxy.getEntryState("taskentry").getSelectedRows();
        if (rowIndexs.length <= 0) {
            throw new KDBizException(ResManager.loadKDString("至少选中一行执行。", "ExportTaskEditPlugin_4", "fi-fea-formplugin"));
        }

        // 校验：等待和执行中的任务不能重试
        DynamicObjectCollection taskEntry = model.getEntryEntity("taskentry");
        for (int index : rowIndexs) {
            DynamicObject task = taskEntry.get(index);
            String status = task.getString("subtaskstatus");
            // Per the message, A and B are the waiting and running states; a single such row
            // rejects the whole retry before any message is sent.
            if ("A".equals(status) || "B".equals(status)) {
                throw new KDBizException(ResManager.loadKDString("等待和执行中的任务不能重新开始。", "ExportTaskEditPlugin_3",
                    "fi-fea-formplugin", index + 1));
            }
        }

        Long planId = exportTask.getLong("exportplan_id");
        DynamicObject exportPlan = BusinessDataServiceHelper.loadSingle(planId, "fea_plan");
        DynamicObject group = BusinessDataServiceHelper.loadSingle(exportPlan.get("group_id"), "fea_standard");

        // One body map is shared by every message: the export-level keys are set once here, and
        // only subTask changes per row.
        Map<String, Object> publishBody = new HashMap<>(16);
        publishBody.put("exportId", exportTask.getPkValue());
        publishBody.put("planId", planId);
        // 期间类型
        publishBody.put("periodType", exportTask.getLong("periodtype_id"));
        // 账套类型
        publishBody.put("bookType", exportTask.getLong("book_id"));
        // XML编码
        publishBody.put("encoding", group.getString("xmlencoding"));
        // 文件类型
        publishBody.put("fileType", FileTypeEnum.getName(group.getString("filetype")));
        // 开始期间
        publishBody.put("beginPeriod", exportTask.getLong("beginperiod_id"));
        // 结束期间
        publishBody.put("endPeriod", exportTask.getLong("endperiod_id"));
        MessagePublisher pub = MQFactory.get().createSimplePublisher("fi", "fi.fea.task_queue");

        // The publisher is closed in finally, so it is released even when a publish throws partway
        // through the selected rows.
        try {
            for (int index : rowIndexs) {
                DynamicObject task = taskEntry.get(index);
                // 子任务
                publishBody.put("subTask", task.getPkValue());
                publishBody.put("retry", true);

                pub.publish(publishBody);
            }
        } finally {
            pub.close();
        }
    }

    private void entryDownload(IDataModel model) {
        IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);
        int[] rowIndexs = proxy.getEntryState("taskentry").getSelectedRows();
        if (rowIndexs.length <= 0) {
            throw new KDBizException(ResManager.loadKDString("至少选中一行下载。", "ExportTaskEditPlugin_0", "fi-fea-formplugin"));
        }

        DynamicObjectCollection taskEntry = model.getEntryEntity("taskentry");
        Date now = KDDateUtils.now();
        Set<Object> entryIdSet = new HashSet<>(rowIndexs.length);
        for (int index : rowIndexs) {
            DynamicObject entry = taskEntry.get(index);
            Object entryPk = entry.getPkValue();

            String status = entry.getString("subtaskstatus");
            // Any selected row not in status C aborts the whole download.
            if (!"C".equals(status)) {
                throw new KDBizException(ResManager.loadKDString("未完成的任务不能选择下载。", "ExportTaskEditPlugin_2", "fi-fea-formplugin", index + 1));
            }
            Date expireTime = entry.getDate("fileexpiretime");
            // This uses the same boundary as beforeBindData, so an expiry at or before now rejects
            // the row; the message shows index + 1, so index 0 reads as row 1.
            if (expireTime != null && !now.before(expireTime)) {
                throw new KDBizException(
                    ResManager.loadKDString("第%s行任务文件已过期，请重新导出。", "ExportTaskEditPlugin_1", "fi-fea-formplugin", index + 1));
            }
            entryIdSet.add(entryPk);
        }

        // Every key in the set belongs to a selected row that has passed both checks above.
        ExportTaskDownTask.createAndDispatchTask(this.getModel().getDataEntity().getPkValue(), entryIdSet, this, this.getView());
    }
}
