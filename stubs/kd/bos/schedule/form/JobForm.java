// Stand-in for the host platform's part, not the platform.
package kd.bos.schedule.form;

import java.util.Collections;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;

/**
 * Runs the task in this thread, then passes its custom data as JSON straight to the close
 * callback.
 */
public class JobForm {
    public static void dispatch(JobFormInfo info, IFormView view) {
        view.out("job " + info.jobInfo.name);
        AbstractTask task;
        try {
            task = (AbstractTask) Class.forName(info.jobInfo.taskClassname).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        task.execute(new RequestContext(), info.jobInfo.params);
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.taskEnd = true;
        taskInfo.data = SerializationUtils.toJsonString(task.customData);
        CloseCallBack callBack = info.closeCallBack;
        callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(view, callBack.getActionId(),
            Collections.singletonMap("taskinfo", SerializationUtils.toJsonString(taskInfo))));
    }
}
