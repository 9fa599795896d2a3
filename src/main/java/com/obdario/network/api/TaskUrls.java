/*
 * Builds the task page address on the activity subdomain of the base domain.
 */
package com.obdario.network.api;

public class TaskUrls {
    public static String getTaskUrl() { return "https://activity." + ApiRequests.getBaseDomain() + "/task.php"; }
}
