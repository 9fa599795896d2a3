package app.async.api;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 离婚证书：the certificate page of certId (story_cert.php), parsed as a DivorceCertificateBean.
 */
public class DivorceCertificateTask extends BaseAsyncTask<String, Integer, DivorceCertificateBean> {
    /**
     * Taken from the constructor; doInBackground ignores its params.
     */
    private String certId;

    public DivorceCertificateTask(String certId, AsyncTaskCallback<DivorceCertificateBean> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.certId = certId;
    }

    @Override
    protected DivorceCertificateBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse resultJson = ApiRequests.submitStoryCert(certId);
        String responseJson = null;
        // Only a successful call with code 200 yields a body; anything else returns null.
        if (resultJson.success && resultJson.code == 200)
            responseJson = resultJson.data;

        if (!StringUtils2.isEmpty(responseJson)) {
            return gson.fromJson(responseJson, DivorceCertificateBean.class);
        }
        return null;
    }

}
