/*
 * Module service contract that adds a version string query to module initialisation.
 */
package com.rensavio.obdario.commonlibrary.service;

public interface IDevKitService extends IModuleInitService {
    String getVersion();

}
