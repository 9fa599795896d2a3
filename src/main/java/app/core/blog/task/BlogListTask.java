package app.core.blog.task;

import com.obdario.dynamic.asynctask.GetBlogListAsynctask;
import com.obdario.nearby.interfaces.IAscTaskCallBack;

import java.util.Map;

import app.core.task.listener.ItemActionListener;

/**
 * A page of a user's blogs (GetBlogListAsynctask): the six params are userid, gettype, andsex,
 * start, limit and timestamp. The answer reaches the listener's onTaskFinished with task id 0,
 * the server's text under "resultStr" ("" on failure) and getIndex under "getIndex".
 */
public class BlogListTask extends GetBlogListAsynctask {

    public BlogListTask(ItemActionListener listener, String getIndex) {
        super(toCallBack(listener), getIndex);
    }

    private static IAscTaskCallBack toCallBack(final ItemActionListener listener) {
        if (listener == null) {
            return null;
        }
        return new IAscTaskCallBack() {
            @Override
            public void dobeforeAscTask(int taskID, Map<String, Object> data) {
                listener.onTaskStarted(taskID, data);
            }

            @Override
            public void doInAscTask(int taskID, Map<String, Object> data) {
                listener.onTaskUpdate(taskID, data);
            }

            @Override
            public void doAfterAscTask(int taskID, Map<String, Object> data) {
                listener.onTaskFinished(taskID, data);
            }

            @Override
            public void doWhenCancelAscTask(int taskID, Map<String, Object> data) {
                listener.onTaskCancelled(taskID, data);
            }
        };
    }
}
