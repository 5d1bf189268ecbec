// Stand-in for the host platform's part, not the platform.
package kd.bos.schedule.form;

import kd.bos.form.CloseCallBack;
import kd.bos.schedule.api.JobInfo;

public class JobFormInfo {
    public final JobInfo jobInfo;
    public final CloseCallBack closeCallBack;

    public JobFormInfo(JobInfo jobInfo, CloseCallBack closeCallBack) {
        this.jobInfo = jobInfo;
        this.closeCallBack = closeCallBack;
    }
}
