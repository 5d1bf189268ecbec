// Stand-in for the host platform's part, not the platform.
package kd.bos.form;

public class IClientViewProxy {
    private final int[] selectedRows;

    public IClientViewProxy(int[] selectedRows) {
        this.selectedRows = selectedRows;
    }

    public EntryState getEntryState(String entryKey) {
        return new EntryState(selectedRows);
    }
}
