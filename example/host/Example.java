// Example host: does the host platform's part from the command line (opens a form with its plug-in, fires one action).
package host;

import java.io.File;
import java.io.IOException;

import kd.bos.form.IFormView;
import kd.bos.list.IListView;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fea.datastructure.DataStructureListPlugin;
import kd.fi.fea.export.ExportTaskEditPlugin;
import kd.fi.fea.export.ExportTaskListPlugin;

public class Example {
    /** Arguments: DATA FORM[:PK] [ACTION KEY] [SELECTION]. */
    public static void main(String[] args) throws IOException {
        seed(args[0]);
        String[] form = args[1].split(":");
        IFormView view = open(form[0], form.length > 1 ? Long.valueOf(form[1]) : null);
        if (args.length > 3) {
            act(view, args[2], args[3], args.length > 4 ? args[4] : "");
        }
    }

    /** Seeds the data; the file service keeps its files beside the data file. */
    public static void seed(String data) throws IOException {
        BusinessDataServiceHelper.seed(data);
        System.setProperty("fileservice.root", new File(data).getAbsoluteFile().getParent());
    }

    public static IFormView open(String formId, Object pk) {
        IFormView view = "fea_export_task".equals(formId) ? new IFormView(formId, formId, new ExportTaskEditPlugin())
            : "bos_list".equals(formId) ? new IListView(formId, "fea_export_task", new ExportTaskListPlugin(), "taskstatus")
            : new IListView(formId, "fea_element", new DataStructureListPlugin(), "number", "name", "entitydesc");
        view.open(pk);
        return view;
    }

    /** ACTION is click, item or link; SELECTION holds list keys or 0-based entry rows, comma-separated. */
    public static void act(IFormView view, String action, String key, String selection) {
        for (String selected : selection.split(",")) {
            if (!selected.isEmpty()) {
                view.selection.add(Long.valueOf(selected));
            }
        }
        if ("click".equals(action)) {
            view.click(key);
        } else if ("item".equals(action)) {
            view.itemClick(key);
        } else {
            ((IListView) view).link(Long.valueOf(key));
        }
    }
}
