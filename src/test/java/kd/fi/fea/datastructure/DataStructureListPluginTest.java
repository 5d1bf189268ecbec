/*
 * Drives the data element list plug-in through Example on the forms fea_structure_f7 and
 * bos_templatetreelist, reseeding example/data.json before each test. Each test compares the lines
 * the view printed, in order, with the expected output of opening, new, delete, return and
 * hyperlink actions.
 */
package kd.fi.fea.datastructure;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Example;
import kd.bos.form.IFormView;

class DataStructureListPluginTest {
    /**
     * These are the exact printed lines of the three seeded fea_element rows. The third shows
     * entitydesc as null.
     */
    private static final String ROW1 = "row {id=1, number=E001, name=凭证头, entitydesc=凭证, entity=gl_voucher}";
    private static final String ROW2 = "row {id=2, number=E002, name=科目, entitydesc=会计科目, entity=bd_accountview}";
    private static final String ROW3 = "row {id=3, number=E003, name=自定义, entitydesc=null, entity=fea_custom}";

    @BeforeEach
    void seed() throws IOException {
        Example.seed("example/data.json");
    }

    /**
     * Opens a fresh view without a pk and clears the opening output, so only the action's own
     * lines are returned. selection holds comma-separated list keys.
     */
    private static List<String> act(String formId, String action, String key, String selection) {
        IFormView view = Example.open(formId, null);
        view.lines.clear();
        Example.act(view, action, key, selection);
        return view.lines;
    }

    @Test
    void openHidesButtonsAndNamesEntities() {
        assertEquals(asList("hide [iscontainlower, btndel, btnedit, btnnew]", ROW1, ROW2, ROW3),
            Example.open("fea_structure_f7", null).lines);
        assertEquals(asList(ROW1, ROW3), Example.open("bos_templatetreelist", null).lines.subList(1, 3));
    }

    @Test
    void clickNewShowsAddNewThenRefreshes() {
        assertEquals(asList("showForm fea_datastructure Modal ADDNEW null", ROW1, ROW2, ROW3, "clearSelection"),
            act("fea_structure_f7", "click", "clicknew", ""));
    }

    @Test
    void clickDeleteRemovesSelectedRows() {
        // A successful delete reports success, reloads the list, which now holds only ROW3, and
        // then clears the selection.
        assertEquals(asList("success 删除成功。", ROW3, "clearSelection"),
            act("fea_structure_f7", "click", "clickdelete", "1,2"));
        assertEquals(asList("error 请选择要删除的数据"), act("fea_structure_f7", "click", "clickdelete", ""));
        // A selection that includes key 3 is refused as a whole, even though key 9 is also in it.
        assertEquals(asList("error 数据元素已被使用，无法删除。"), act("fea_structure_f7", "click", "clickdelete", "3,9"));
        // A freshly opened view still lists ROW3 after the deletes, so the delete of keys 1 and 2
        // was kept in the seeded data and the refused one changed nothing.
        assertEquals(asList(ROW3), Example.open("fea_structure_f7", null).lines.subList(1, 2));
    }

    @Test
    void returnDataReturnsSelectedRows() {
        // The selected keys are returned as a list in selection order, and then the view closes.
        assertEquals(asList("return [1, 3]", "close"), act("fea_structure_f7", "click", "btnreturndata", "1,3"));
    }

    @Test
    void hyperLinkShowsEditOnlyOnF7() {
        assertEquals("showForm fea_datastructure Modal EDIT 2", act("fea_structure_f7", "link", "2", "").get(0));
        // On bos_templatetreelist the link only opens the element by its key and shows no modal
        // edit form.
        assertEquals(asList("open fea_element 2"), act("bos_templatetreelist", "link", "2", ""));
    }
}
