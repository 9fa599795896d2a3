/*
 * Sends a password-reset request and wraps the outcome in a TaskItem whose primary flag becomes
 * true only for a successful HTTP 200 reply whose parsed errno is 0. The tertiary slot carries the
 * parsed data on a 200 reply and the raw body otherwise, so callers can show the server's message
 * when the reset fails.
 */
package com.obdario.model.net.entry;

import com.obdario.control.task.TaskItem;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class RequestHelper {
    public static TaskItem sendRequest(String areacode, String mobile, String verifycode, String password, String smstype) {
        TaskItem taskItem = new TaskItem(false);
        HttpClient.ApiResponse resetPassword = ApiRequests.resetPassword(areacode, mobile, verifycode, password, smstype);
        if (resetPassword.success && resetPassword.statusCode == 200) {
            HttpClient.ParsedResult parse = HttpClient.ParsedResult.parse(resetPassword.body, 0);
            taskItem.setTertiary(parse.data);
            if (parse.errno == 0) {
                taskItem.setTertiary(parse.data);
                taskItem.setPrimary(true);
            } else {
                taskItem.setTertiary(parse.data);
            }
        } else {
            taskItem.setTertiary(resetPassword.body);
        }
        return taskItem;
    }
}
