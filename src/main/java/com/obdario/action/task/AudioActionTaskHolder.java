package com.obdario.action.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.marriage.task.ActionTask;

/**
 * An action a link asks for on a marriage post (marriage_action.php): the target post, the
 * action's code, id and value, and the channel it came from (sent as the scene), in the order
 * that ActionTask sends them. The callback gets the answer's bean, or the error.
 */
public class AudioActionTaskHolder extends ActionTask {

    public AudioActionTaskHolder(AsyncTaskCallback<ActionBean> asyncTaskCallback, String targetId, String actionCode, String actionId, String actionVal, String channel) {
        super(asyncTaskCallback, targetId, actionCode, actionId, actionVal, channel);
    }
}
