/*
 * Submits house verification in the background. Each picture with a local path is uploaded to OSS
 * first, and its url in the request is replaced by the object key. The request is then sent
 * through ApiRequests.authHouse, and a 200 body is parsed into BaseBean. A failed upload returns
 * null before any request is made. A failed request, a status other than 200 or an empty body also
 * gives null.
 */
package com.obdario.me.asynctask.auth

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.obdario.me.model.request.kt.AuthHouseRequest
import com.obdario.network.api.ApiRequests

class HouseAuthTask(iAscTaskCallBack: AsyncTaskCallback<BaseBean>, var request: AuthHouseRequest) :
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
                // Only values not starting with "http" are uploaded; remote urls pass through
                // unchanged.
                if (!url.startsWith("http")) {
                    url = uploadToOss(url)
                    if (url == null) {
                        url = ""
                    }
                    if (!com.misalia.StringUtils2.isEmpty(url)) {
                        it.url = url
                    } else {
                        // This is a non-local return from the inline forEach, so the task ends
                        // with null here. Pictures already uploaded keep their keys in the mutated
                        // request.
                        return null
                    }
                }
            }
        }

        val response = ApiRequests.authHouse(request)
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
        // A null url reaches here as an empty string and is rejected, and the caller then treats
        // that as a failed upload.
        if (com.misalia.StringUtils2.isEmpty(path)) {
            return null
        }
        val objectKey = AliOssHelper.getInstance().buildObjectKey("user", path)
        val url = AliOssHelper.getInstance().uploadImage("type_user", objectKey, path)
        // The object key, not the returned upload value, is what the server receives in the
        // picture's url.
        return if (!com.misalia.StringUtils2.isEmpty(url)) objectKey else null
    }
}
