// Stand-in for the host platform's part, not the platform.
package kd.bos.schedule.api;

import java.util.Map;

public class JobInfo {
    public final String name;
    public final String taskClassname;
    public final Map<String, Object> params;

    public JobInfo(String name, String taskClassname, Map<String, Object> params) {
        this.name = name;
        this.taskClassname = taskClassname;
        this.params = params;
    }
}
