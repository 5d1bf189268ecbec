// Stand-in for the host platform's part, not the platform.
package kd.bos.form;

public enum ShowType {
    Modal
}
