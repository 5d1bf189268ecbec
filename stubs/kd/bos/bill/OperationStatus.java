// Stand-in for the host platform's part, not the platform.
package kd.bos.bill;

public enum OperationStatus {
    ADDNEW, EDIT
}
