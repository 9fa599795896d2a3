/*
 * Submits car verification in the background. Before the request is sent, each picture whose url
 * is a local path is uploaded to OSS, and the url is overwritten in the request with the object
 * key. The request is then sent with ApiRequests.authCar, and a 200 body is parsed into BaseBean.
 * Any failed upload returns null and skips the request. A failed request, any other status or an
 * empty body also yields null.
 */
package com.obdario.me.asynctask.auth

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.obdario.me.model.request.kt.AuthCarRequest
import com.obdario.network.api.ApiRequests

class CarAuthTask(iAscTaskCallBack: AsyncTaskCallback<BaseBean>, var request: AuthCarRequest) :
    BaseAsyncTask<String, Int, BaseBean>(iAscTaskCallBack) {

    override fun doInBackground(vararg ps: String): BaseBean? {
        var baseBean: BaseBean? = null
        var callbackInfo: String = ""
        if (com.rensavio.obdario.commonlibrary.utils.ListUtils.isNotEmpty(request.pic)) {

            // Local pictures are uploaded first and replaced by their OSS keys
            request.pic?.forEach {
                var url = it.url
                if (url == null) {
                    url = ""
                }
                // A url starting with "http" is taken as already remote and kept as is; anything
                // else is treated as a local file path to upload.
                if (!url.startsWith("http")) {
                    url = uploadToOss(url)
                    if (url == null) {
                        url = ""
                    }
                    if (!com.misalia.StringUtils2.isEmpty(url)) {
                        it.url = url
                    } else {
                        // forEach is inline, so this return leaves doInBackground itself with
                        // null. Pictures handled earlier in the loop keep their new keys in the
                        // request.
                        return null
                    }
                }
            }
        }

        val response = ApiRequests.authCar(request)
        if (response.requestStatus && response.statusCode == 200) {
            callbackInfo = response.serverCallBackInfo
        }
        if (com.misalia.StringUtils2.isNotEmpty(callbackInfo)) {
            val parser = GsonParser()
            baseBean = parser.parse<BaseBean>(callbackInfo, BaseBean::class.java)
        }
        return baseBean
    }

    // Returns the OSS object key of the uploaded file, or null if the upload failed
    private fun uploadToOss(path: String): String? {
        // Covers a picture whose url was null, because it was turned into an empty string above;
        // the null result then aborts the whole submission.
        if (com.misalia.StringUtils2.isEmpty(path)) {
            return null
        }
        val objectKey = AliOssHelper.getInstance().buildObjectKey("user", path)
        val url = AliOssHelper.getInstance().uploadImage("type_user", objectKey, path)
        // The object key, not the upload's returned value, goes back into the request.
        return if (!com.misalia.StringUtils2.isEmpty(url)) objectKey else null
    }
}
