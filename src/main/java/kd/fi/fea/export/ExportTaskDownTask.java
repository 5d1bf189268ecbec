/*
 * Packs an export task's subtask files into one zip inside a background job. createAndDispatchTask
 * puts the task id and an optional set of entry ids into the job parameters. It then dispatches
 * the job with a close callback aimed at the plugin's taskcloseback action. execute reloads the
 * task and streams each chosen entry's file from the attachment file service into an in-memory
 * zip. It uploads that zip under download/ and reports the uploaded path back as custom data keyed
 * downUrl.
 */
package kd.fi.fea.export;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.fileservice.FileItem;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.schedule.form.JobForm;
import kd.bos.schedule.form.JobFormInfo;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 导出任务数据包下载任务。
 */
public class ExportTaskDownTask extends AbstractTask {

    /**
     * 创建并分派数据包下载任务，任务结束后回调插件的 taskcloseback。
     */
    public static void createAndDispatchTask(Object exportId, Set<Object> entryIds, AbstractFormPlugin plugin,
        IFormView view) {
        // Both keys are always put. execute reads entryIds back with an unchecked cast to Set, so
        // any other non-null value fails there.
        Map<String, Object> params = new HashMap<>(2);
        params.put("exportId", exportId);
        // 为空时下载全部子任务文件
        params.put("entryIds", entryIds);

        JobInfo jobInfo = new JobInfo(ResManager.loadKDString("导出任务数据包下载", "ExportTaskDownTask_0", "fi-fea-formplugin"),
            ExportTaskDownTask.class.getName(), params);
        // The callback carries the plugin and the action id taskcloseback, so the plugin's
        // closedCallBack learns that this job ended by checking that id.
        JobForm.dispatch(new JobFormInfo(jobInfo, new CloseCallBack(plugin, "taskcloseback")), view);
    }

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> params) {
        DynamicObject exportTask = BusinessDataServiceHelper.loadSingle(params.get("exportId"), "fea_export_task");
        Set<Object> entryIds = (Set<Object>)params.get("entryIds");
        FileService fileService = FileServiceFactory.getAttachmentFileService();
        // The name comes from the task pk: task 1 gives fea_export_1.zip, uploaded as
        // download/fea_export_1.zip. Each run for the same task reuses this name.
        String fileName = "fea_export_" + exportTask.getPkValue() + ".zip";
        String downUrl;

        // 子任务文件打成一个数据包
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole archive is built in a byte array before upload, so its size is limited by
        // available heap.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (DynamicObject entry : exportTask.getDynamicObjectCollection("taskentry")) {
                // A null set keeps every entry. Otherwise only entries whose pk is in the set are
                // packed, so an empty set yields an archive with no entries.
                if (entryIds != null && !entryIds.contains(entry.getPkValue())) {
                    continue;
                }
                String fileUrl = entry.getString("fileurl");
                // Each entry is named after the last slash of fileurl, so x/101.xml gives 101.xml,
                // and a url without a slash is used whole. Two urls with the same last part make
                // putNextEntry throw a ZipException, which is an IOException and is rethrown
                // below.
                zip.putNextEntry(new ZipEntry(fileUrl.substring(fileUrl.lastIndexOf('/') + 1)));
                try (InputStream in = fileService.getInputStream(fileUrl)) {
                    byte[] buffer = new byte[8192];
                    for (int length; (length = in.read(buffer)) > 0;) {
                        zip.write(buffer, 0, length);
                    }
                }
                zip.closeEntry();
            }
            // finish writes the zip's central directory into out before toByteArray copies it. The
            // try-with-resources close only runs after the upload, so without finish the uploaded
            // bytes would lack the directory.
            zip.finish();
            downUrl = fileService.upload(
                new FileItem(fileName, "download/" + fileName, new ByteArrayInputStream(out.toByteArray())));
        } catch (IOException e) {
            // Any read, zip or upload IOException leaves execute as a KDBizException carrying only
            // the original message.
            throw new KDBizException(e.getMessage());
        }

        Map<String, Object> data = new HashMap<>(1);
        data.put("downUrl", downUrl);
        // The uploaded path, not the bytes, goes back to the dispatching side under the key
        // downUrl.
        this.feedbackCustomdata(data);
    }
}
