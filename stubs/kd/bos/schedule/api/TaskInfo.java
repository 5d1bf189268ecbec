// Stand-in for the host platform's part, not the platform.
package kd.bos.schedule.api;

public class TaskInfo {
    public boolean taskEnd;
    public String data;

    public boolean isTaskEnd() {
        return taskEnd;
    }

    public String getData() {
        return data;
    }
}
