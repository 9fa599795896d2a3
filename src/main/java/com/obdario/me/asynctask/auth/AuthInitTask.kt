/*
 * Asks the server in the background to start verification for the given source. On a successful
 * request with status 200, the response body is parsed with the inherited parser into
 * AuthInitResult. A failed request, any other status or an empty body returns null instead.
 */
package com.obdario.me.asynctask.auth

import com.misalia.StringUtils2
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.obdario.me.model.result.kt.AuthInitResult
import com.obdario.network.api.ApiRequests

class AuthInitTask(iAscTaskCallBack: AsyncTaskCallback<AuthInitResult>, comefrom: String) :
        BaseAsyncTask<String, Int, AuthInitResult>(iAscTaskCallBack) {
    private var from: String = comefrom

    override fun doInBackground(vararg ps: String): AuthInitResult? {
        var callbackInfo: String = ""
        val response = ApiRequests.initVerify(from)
        if (response.requestStatus && response.statusCode == 200) {
            callbackInfo = response.serverCallBackInfo
        }
        // callbackInfo stays empty unless the status check above passed, so this one test covers
        // every failure case.
        return if (StringUtils2.isEmpty(callbackInfo)) {
            null
        } else {
            parser.parse(callbackInfo, AuthInitResult::class.java)
        }
    }
}
