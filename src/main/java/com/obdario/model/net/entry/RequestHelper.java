package com.obdario.model.net.entry;

import com.obdario.control.task.TaskItem;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class RequestHelper {
    /**
     * Sends a password reset. Primary is true only for transport success, HTTP 200 and errno 0.
     * Tertiary holds the response data, or the raw body when transport fails.
     */
    public static TaskItem sendRequest(String str, String str2, String str3, String str4, String str5) {
        TaskItem taskItem = new TaskItem(false);
        HttpClient.ApiResponse resetPassword = ApiRequests.resetPassword(str, str2, str3, str4, str5);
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
