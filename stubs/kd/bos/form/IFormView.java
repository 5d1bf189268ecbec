// Stand-in for the host platform's part, not the platform.
package kd.bos.form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class IFormView {
    public final List<String> lines = new ArrayList<>();
    public final List<Long> selection = new ArrayList<>();
    protected final AbstractFormPlugin plugin;
    protected final String entity;
    private final FormShowParameter formShowParameter = new FormShowParameter();
    private final Set<String> clickKeys = new HashSet<>();
    private IDataModel model;

    public IFormView(String formId, String entity, AbstractFormPlugin plugin) {
        formShowParameter.setFormId(formId);
        this.entity = entity;
        this.plugin = plugin;
        plugin.setView(this);
    }

    public void open(Object pk) {
        act(() -> {
            plugin.initialize();
            plugin.registerListener(new EventObject(this));
            plugin.preOpenForm(new PreOpenFormEventArgs());
            load(pk);
        });
    }

    protected void load(Object pk) {
        model = new IDataModel(BusinessDataServiceHelper.loadSingle(pk, entity));
        plugin.beforeBindData(new EventObject(this));
        for (Object value : model.getDataEntity().values()) {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(row -> out("entry " + row));
            }
        }
        out("dataChanged " + model.isDataChanged());
    }

    public void click(String key) {
        if (clickKeys.contains(key)) {
            act(() -> plugin.click(new EventObject(getControl(key))));
        }
    }

    /**
     * Fires for any item key, registered or not, whereas the platform dispatches only from
     * toolbars the plugin listens to.
     */
    public void itemClick(String key) {
        act(() -> plugin.itemClick(new ItemClickEvent(this, key)));
    }

    protected void act(Runnable action) {
        try {
            action.run();
        } catch (KDBizException e) {
            out("error " + e.getMessage());
        }
    }

    public void out(String line) {
        System.out.println(line);
        lines.add(line);
    }

    public void addClickListeners(String... keys) {
        clickKeys.addAll(Arrays.asList(keys));
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public IDataModel getModel() {
        return model;
    }

    public Control getControl(String key) {
        return new Control(key);
    }

    /**
     * Always casts an IClientViewProxy built from the selection, so any other type throws
     * ClassCastException.
     */
    public <T> T getService(Class<T> type) {
        return type.cast(new IClientViewProxy(selection.stream().mapToInt(Long::intValue).toArray()));
    }

    public void setVisible(Boolean visible, String... keys) {
        out((visible ? "show " : "hide ") + Arrays.toString(keys));
    }

    /**
     * Calls closedCallBack at once with null return data, whereas the platform calls back when the
     * shown form closes.
     */
    public void showForm(FormShowParameter parameter) {
        out("showForm " + parameter);
        CloseCallBack callBack = parameter.getCloseCallBack();
        callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(this, callBack.getActionId(), null));
    }

    public void showSuccessNotification(String message) {
        out("success " + message);
    }

    public void returnDataToParent(Object data) {
        out("return " + data);
    }

    public void close() {
        out("close");
    }

    public void download(String url) {
        out("download " + url);
    }
}
