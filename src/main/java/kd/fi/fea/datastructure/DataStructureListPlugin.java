/*
 * Drives a tree list of data structure records. It swaps in DataStructureListProvider so that rows
 * get entity names, hides the standard new, edit and delete buttons, and routes its own clicknew,
 * clickdelete and btnreturndata controls. New records, and hyperlink edits in the fea_structure_f7
 * list, open the fea_datastructure form modally with the call_back_add_new callback;
 * closedCallBack then refreshes the list and clears the selection. Deletion runs the delete
 * operation on fea_element for the selected keys, and returnData hands the selected rows back to
 * the parent view before closing it.
 */
package kd.fi.fea.datastructure;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractTreeListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;

/**
 * 数据结构界面插件。
 */
public class DataStructureListPlugin extends AbstractTreeListPlugin {

    /** 返回数据 */
    private static final String BTN_RETURN_DATA = "btnreturndata";
    /**
     * Keys of the custom controls wired in registerListener and matched in click; the callback id
     * is the one showFormView sets on the modal form.
     */
    private static final String CLICK_NEW = "clicknew";
    private static final String CLICK_DELETE = "clickdelete";
    private static final String CALL_BACK_ADD_NEW = "call_back_add_new";
    private static final String BILL_LIST_AP = "billlistap";
    private static final String FEA_STRUCTURE_F7 = "fea_structure_f7";
    private static final String BOS_TEMPLATE_TREE_LIST = "bos_templatetreelist";
    /** 包含下级 */
    private static final String BTN_IS_CONTAIN_LOWER = "iscontainlower";

    @Override
    public void initialize() {
        // The standard list buttons are hidden because new and delete go through the custom
        // clicknew and clickdelete controls.
        getView().setVisible(Boolean.FALSE, new String[] {BTN_IS_CONTAIN_LOWER, "btndel", "btnedit", "btnnew"});
    }

    /**
     * 设置列表数据提供者。
     */
    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // The base provider setup runs first and its provider is then replaced, so every page the
        // list loads comes through DataStructureListProvider, which fills entitydesc.
        super.beforeCreateListDataProvider(args);
        args.setListDataProvider(new DataStructureListProvider());
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
    }

    /**
     * 添加点击事件。
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        this.addClickListeners(CLICK_NEW, CLICK_DELETE, BTN_RETURN_DATA); // 传入对应控件的 key，为其添加点击事件
    }

    /**
     * 按钮的点击事件。
     */
    @Override
    public void click(EventObject evt) {
        super.click(evt);
        // Keys other than the three tested below fall through with no action.
        Control control = (Control) evt.getSource();
        String key = control.getKey();

        // 绑定具体按钮。
        if (CLICK_NEW.equals(key)) {
            // Zero is the marker for a new record: showFormView then opens the form in ADDNEW
            // status with no primary key.
            showFormView(0);
        } else if (CLICK_DELETE.equals(key)) {
            deleteElement();
        } else if (BTN_RETURN_DATA.equals(key)) {
            returnData();
        }
    }

    /**
     * 设置过滤。
     */
    @Override
    public void setFilter(SetFilterEvent e) {
        IFormView view = getView();
        // The same plugin serves several list forms, so the form id decides the filter; any form
        // other than bos_templatetreelist gets no custom filter from here.
        String formId = view.getFormShowParameter().getFormId(); // 获取当前表单标识

        // 模板树形列表中只显示公共数据
        if (BOS_TEMPLATE_TREE_LIST.equals(formId)) {
            QFilter filter = new QFilter("iscommon", "=", Boolean.TRUE); // 自定义 过滤条件
            e.addCustomQFilter(filter);
        }
    }

    /**
     * 关闭后的回调事件。
     */
    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        super.closedCallBack(evt);

        // Every close is refreshed, whatever its action id, so the list shows records added or
        // edited in the modal form.
        refreshData();
    }

    /**
     * 列表超链接点击事件。
     */
    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        HyperLinkClickEvent hyperLinkClickEvent = args.getHyperLinkClickEvent();
        BillList list = (BillList) hyperLinkClickEvent.getSource();
        IListView view = (IListView) list.getView();
        String formId = view.getFormShowParameter().getFormId();

        // 仅在 F7 列表中自行打开详情页
        if (FEA_STRUCTURE_F7.equals(formId)) {
            args.setCancel(true); // 设置列表超链不打开
            // The focused row's primary key is cast straight to long, so it has to be a Long; it
            // is then used to open that record in EDIT status.
            long id = (long) ((IListView) this.getView()).getFocusRowPkId(); // 获取数据的 Id 后跳转。
            showFormView(id);
        }
    }

    /**
     * 返回数据。
     */
    private void returnData() {
        IListView listView = (IListView) getView();
        ListSelectedRowCollection collection = new ListSelectedRowCollection(); // 新建一个集合
        // When the list has no rows at all, the empty collection made above is returned instead of
        // the selection, so the parent still receives a non-null collection.
        if (!listView.getCurrentListAllRowCollection().isEmpty()) { // 对列表中所有行数据进行判空
            collection = listView.getSelectedRows(); // 获取列表中选择的行数据
        }
        this.getView().returnDataToParent(collection);// 将选择的行数据返回父界面
        this.getView().close();// 关闭当前页面
    }

    /**
     * 显示详情页。
     */
    private void showFormView(long id) {
        BillShowParameter param = new BillShowParameter(); // 用于弹出 界面。
        param.setFormId("fea_datastructure");
        param.getOpenStyle().setShowType(ShowType.Modal); // 模态弹出
        param.setCloseCallBack(new CloseCallBack(this, CALL_BACK_ADD_NEW)); // 关闭后回调

        // Any non-zero id opens that record for editing; billListHyperLinkClick passes the focused
        // row key, while click passes 0.
        if (id != 0) {
            param.setPkId(id); // 设置数据 。
            param.setStatus(OperationStatus.EDIT); // 操作状态 编辑
        } else {
            param.setStatus(OperationStatus.ADDNEW);
        }
        this.getView().showForm(param); // 弹出。
    }

    /**
     * 删除数据元素。
     */
    private void deleteElement() {
        IListView view = (IListView) getView();
        ListSelectedRowCollection selectedRows = view.getSelectedRows();
        // An empty selection stops here with a business error, before any operation is run.
        if (selectedRows.isEmpty()) {
            throw new KDBizException(ResManager.loadKDString("请选择要删除的数据", "DataStructureListPlugin_0", "fi-fea-formplugin"));
        }
        List<Object> deletePk = new ArrayList<>();
        for (ListSelectedRow row : selectedRows) {
            Object pkValue = row.getPrimaryKeyValue();
            deletePk.add(pkValue);
        }
        OperationResult result =
            OperationServiceHelper.executeOperate("delete", "fea_element", deletePk.toArray(), null);
        if (result.isSuccess()) {
            this.getView()
                .showSuccessNotification(
                    ResManager.loadKDString("删除成功。", "DataStructureListPlugin_1", "fi-fea-formplugin"));
            // After a success the list is reloaded and the selection cleared, so the deleted keys
            // no longer stay selected.
            view.refresh();
            BillList billList = (BillList)this.getControl(BILL_LIST_AP);
            billList.clearSelection();
            return;
        }
        // Any unsuccessful result, whatever its cause, is reported with the message that the
        // element is in use.
        throw new KDBizException(ResManager.loadKDString("数据元素已被使用，无法删除。", "DataStructureListPlugin_2", "fi-fea-formplugin"));
    }

    /**
     * 响应关闭 回调，用于弹窗、单据关闭时的刷新
     */
    private void refreshData() {
        IListView listView = (IListView) getView();
        BillList billList = (BillList)this.getControl(BILL_LIST_AP);
        // The list is refreshed before the selection on the billlistap control is cleared.
        listView.refresh();
        billList.clearSelection();
    }
}
