/*
 * Tests the export task edit and list plug-ins through Example. Each test reseeds
 * example/data.json, which also points the file service at example/, and empties the recorded
 * message queues. Toolbar actions run on a freshly opened view with its opening lines dropped. A
 * download is checked by opening the zip the job wrote and listing its entry names, and a retry by
 * the JSON messages published to fi.fea.task_queue.
 */
package kd.fi.fea.export;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Example;
import kd.bos.form.IFormView;
import kd.bos.mq.MQFactory;

class ExportTaskPluginTest {

    @BeforeEach
    void seed() throws IOException {
        Example.seed("example/data.json");
        MQFactory.QUEUES.clear();
    }

    /**
     * form is FORM or FORM:PK, as in Example.main. selection lists 0-based entry rows for the edit
     * form, or task keys for bos_list.
     */
    private static List<String> act(String form, String key, String selection) {
        String[] formAndPk = form.split(":");
        IFormView view = Example.open(formAndPk[0], formAndPk.length > 1 ? Long.valueOf(formAndPk[1]) : null);
        view.lines.clear();
        Example.act(view, "item", key, selection);
        return view.lines;
    }

    private static List<String> downloaded(List<String> lines) throws IOException {
        // The second printed line must start with "download " (9 characters) and then
        // download/fea_export_ (20 more), 29 in all.
        assertEquals("download download/fea_export_", lines.get(1).substring(0, 29));
        List<String> names = new ArrayList<>();
        // substring(9) drops the "download " prefix, and the zip is read under example/, the file
        // service root set by seed.
        try (ZipFile zip = new ZipFile("example/" + lines.get(1).substring(9))) {
            zip.stream().map(ZipEntry::getName).forEach(names::add);
        }
        return names;
    }

    @Test
    void openNamesEntriesAndMarksTimeout() {
        // Task 2 opens with two entries, and only the second is marked filetimeout=true. Loading
        // it leaves the data unchanged.
        List<String> lines = Example.open("fea_export_task", 2L).lines;
        assertTrue(lines.get(0).endsWith("standardentrytext=科目余额表, filetimeout=false}"));
        assertTrue(lines.get(1).endsWith("standardentrytext=记账凭证, filetimeout=true}"));
        assertEquals("dataChanged false", lines.get(2));
    }

    @Test
    void totalDownloadPackagesAllFiles() throws IOException {
        // With no selection, total download packs both subtask files of task 1 in entry order.
        assertEquals(asList("101.xml", "102.xml"), downloaded(act("fea_export_task:1", "bar_totaldown", "")));
    }

    @Test
    void downloadPackagesSelectedFiles() throws IOException {
        // Selecting entry row 1 (0-based) picks only the second subtask, so the zip holds 102.xml
        // alone.
        assertEquals(asList("102.xml"), downloaded(act("fea_export_task:1", "bar_download", "1")));
    }

    @Test
    void retryPublishesOneMessagePerSubtask() {
        act("fea_export_task:1", "bar_retry", "0,1");
        String message = "{\"periodType\":1,\"endPeriod\":202612,\"beginPeriod\":202601,\"subTask\":101,\"planId\":1,"
            + "\"encoding\":\"UTF-8\",\"exportId\":1,\"fileType\":\"XML\",\"retry\":true,\"bookType\":1}";
        // Each selected row publishes one message, and the two differ only in subTask. The JSON
        // key order is part of the comparison.
        assertEquals(asList(message, message.replace("101", "102")), MQFactory.QUEUES.get("fi.fea.task_queue"));
    }

    @Test
    void listDownloadPackagesTask() throws IOException {
        // From the list, selecting task key 1 packs all of that task's files, just like total
        // download on the form.
        assertEquals(asList("101.xml", "102.xml"), downloaded(act("bos_list", "btn_download", "1")));
    }

    @Test
    void editPluginChecks() {
        assertEquals(asList("error 第2行任务文件已过期，请重新导出。"), act("fea_export_task:2", "bar_totaldown", ""));
        assertEquals(asList("error 至少选中一行下载。"), act("fea_export_task:1", "bar_download", ""));
        assertEquals(asList("error 未完成的任务不能选择下载。"), act("fea_export_task:3", "bar_download", "0"));
        assertEquals(asList("error 第2行任务文件已过期，请重新导出。"), act("fea_export_task:2", "bar_download", "0,1"));
        assertEquals(asList("error 至少选中一行执行。"), act("fea_export_task:1", "bar_retry", ""));
        assertEquals(asList("error 等待和执行中的任务不能重新开始。"), act("fea_export_task:3", "bar_retry", "1"));
        // None of the refused actions published anything, so no queue was ever recorded.
        assertEquals(null, MQFactory.QUEUES.get("fi.fea.task_queue"));
    }

    @Test
    void listPluginChecks() {
        assertEquals(asList("error 选中一行进行下载。"), act("bos_list", "btn_download", "1,2"));
        assertEquals(asList("error 导出任务不存在或已被删除。"), act("bos_list", "btn_download", "9"));
        assertEquals(asList("error 已完成的任务才能下载导出文件。"), act("bos_list", "btn_download", "3"));
        // Task 3's first row is unfinished, so total download stops at row 1 before any expiry is
        // checked.
        assertEquals(asList("error 第1行任务未完成，文件不存在。"), act("fea_export_task:3", "bar_totaldown", ""));
    }
}
