// Stand-in for the host platform's part, not the platform.
package kd.bos.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListDataProvider;

/**
 * Load takes the data provider the plugin supplies in beforeCreateListDataProvider and its
 * filters, and refresh prints only the first 100 rows; link fires the hyperlink event and prints
 * an open unless cancelled. getControl returns a new BillList for any key.
 */
public class IListView extends IFormView {
    private final List<ListField> listFields = new ArrayList<>();
    private final AbstractListPlugin listPlugin;
    private ListDataProvider provider;
    private DynamicObjectCollection page;
    private Object focusRowPkId;

    public IListView(String formId, String entity, AbstractListPlugin plugin, String... columns) {
        super(formId, entity, plugin);
        this.listPlugin = plugin;
        for (String column : columns) {
            listFields.add(new ListField(column));
        }
    }

    @Override
    protected void load(Object pk) {
        BeforeCreateListDataProviderArgs args = new BeforeCreateListDataProviderArgs();
        listPlugin.beforeCreateListDataProvider(args);
        SetFilterEvent filterEvent = new SetFilterEvent();
        listPlugin.setFilter(filterEvent);
        provider = args.getListDataProvider();
        provider.setQuery(entity, filterEvent.getQFilters());
        provider.setListFields(listFields);
        refresh();
    }

    public void refresh() {
        page = provider.getData(0, 100);
        page.forEach(row -> out("row " + row));
    }

    public void link(Object pk) {
        focusRowPkId = pk;
        HyperLinkClickArgs args = new HyperLinkClickArgs(new HyperLinkClickEvent(getControl("billlistap")));
        act(() -> listPlugin.billListHyperLinkClick(args));
        if (!args.isCancel()) {
            out("open " + entity + " " + pk);
        }
    }

    public Object getFocusRowPkId() {
        return focusRowPkId;
    }

    public ListSelectedRowCollection getSelectedRows() {
        return rows(selection);
    }

    public ListSelectedRowCollection getCurrentListAllRowCollection() {
        List<Object> pks = new ArrayList<>();
        page.forEach(row -> pks.add(row.getPkValue()));
        return rows(pks);
    }

    private static ListSelectedRowCollection rows(Collection<?> pks) {
        ListSelectedRowCollection rows = new ListSelectedRowCollection();
        pks.forEach(pk -> rows.add(new ListSelectedRow(pk)));
        return rows;
    }

    @Override
    public Control getControl(String key) {
        return new BillList(key, this);
    }
}
