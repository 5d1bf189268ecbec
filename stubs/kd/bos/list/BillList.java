// Stand-in for the host platform's part, not the platform.
package kd.bos.list;

import kd.bos.form.control.Control;

public class BillList extends Control {
    private final IListView view;

    public BillList(String key, IListView view) {
        super(key);
        this.view = view;
    }

    public IListView getView() {
        return view;
    }

    public void clearSelection() {
        view.selection.clear();
        view.out("clearSelection");
    }
}
