/*
 * Uploads local files through the Alibaba OSS SDK client `c` and builds dated, per-user object
 * keys for them. One shared instance holds the current type, endpoint, bucket and client. Every
 * upload method first calls configureForType under the instance lock and copies the bucket and
 * client it leaves, so the request and its callbacks keep that pair even if another type is
 * configured meanwhile. configureForType takes the endpoint and bucket for a type from the JSON
 * "sts_conf" preference, or from defaults. It gives the client a credential provider that builds a
 * token from getStsInfo each time it is asked. Async uploads report through UploadCallback;
 * synchronous ones return the url or an empty string.
 */
package com.rensavio.obdario.commonlibrary.helper.oss;

import android.text.TextUtils;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.c;
import com.alibaba.sdk.android.oss.common.e.e_2;
import com.alibaba.sdk.android.oss.e.a;
import com.alibaba.sdk.android.oss.e.b;
import com.alibaba.sdk.android.oss.model.d_2;
import com.google.gson.Gson;

import java.util.Calendar;

/**
 * 阿里云OSS上传工具，单例
 */
public class AliOssHelper {

    /**
     * Default endpoint, and also the fallback: configureForType writes this value back when the
     * preference is empty, the type has no entry, or the entry has no endpoint.
     */
    private String endpoint = "oss-cn-shenzhen.aliyuncs.com";// OSS的节点
    /**
     * Public and rewritten by each configureForType, so upload methods copy it inside the lock
     * instead of reading it later.
     */
    public String bucketName = "img1-obdario-mobi";// OSS的bucketName，默认用这个
    /**
     * Type the current client was built for; because ossClient starts null, the first
     * configureForType builds a client even for "type_chat".
     */
    private String ossType = "type_chat";
    /**
     * Null until the first configureForType; replaced, not reused, whenever the type changes.
     */
    private c ossClient;
    /**
     * Shared by the credential provider and configureForType to parse the STS response and the
     * "sts_conf" preference.
     */
    protected Gson gson = new Gson();

    /**
     * volatile so the unlocked first read in getInstance sees a fully constructed object, which
     * double-checked locking needs.
     */
    private volatile static AliOssHelper instance = null;

    /**
     * Looked up again through ARouter on every credential request and read only there.
     */
    private IObdarioModuleSeivice obdarioModuleService;

    /**
     * The outer null check skips the lock once the instance exists; the inner one stops two
     * threads that both saw null from each creating one.
     */
    public static AliOssHelper getInstance() {
        if (instance == null) {
            synchronized (AliOssHelper.class) {
                if (instance == null) {
                    instance = new AliOssHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 配置OSS
     */
    public synchronized void configureForType(String type) {

        // Example: after configureForType("type_blog"), another "type_blog" call keeps the client,
        // while "type_avatar" rebuilds it with that type's bucket and endpoint.
        if (ossClient == null || !ParseUtils.nullToEmpty(ossType).equals(type)) {
            Logger.debugTagged("AliOssHelper", "TYPE==" + type);
            ossType = type;
            // Each rebuild creates a new anonymous provider for the new client; its a() fetches
            // fresh STS data on every call rather than caching a token.
            com.alibaba.sdk.android.oss.common.e.d_2 federationCredentialProvider = new com.alibaba.sdk.android.oss.common.e.d_2() {

                @Override
                public e_2 a() {
                    // Logs the thread because a() waits synchronously for the string returned by
                    // getStsInfo.
                    Logger.debugTagged("AliOssHelper", "OSSFederationToken 主线程3：" + ClickUtils.isMainThread());
                    String AccessKeyId = null;
                    String AccessKeySecret;
                    String SecurityToken;
                    String Expiration;
                    e_2 federationToken = null;
                    try {
                        // If no service is registered under this route, a() returns null and no
                        // token is produced.
                        obdarioModuleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
                        if (null == obdarioModuleService) return null;
                        String result = obdarioModuleService.getStsInfo();
                        // An empty result leaves federationToken null, so a() returns null without
                        // throwing.
                        if (StringUtils2.isNotEmpty(result)) {
                            // Gson fills StsInfo by exact field name, so the JSON under data must
                            // use the keys AccessKeyId, AccessKeySecret, SecurityToken and
                            // Expiration; a missing data object throws here and ends up in the
                            // catch below.
                            StsInfoResult stsInfoResult = gson.fromJson(result, StsInfoResult.class);
                            StsInfo sts = stsInfoResult.data;
                            AccessKeyId = sts.AccessKeyId;
                            AccessKeySecret = sts.AccessKeySecret;
                            SecurityToken = sts.SecurityToken;
                            Expiration = sts.Expiration;
                            // Argument order is key id, secret, security token, then expiration.
                            federationToken = new e_2(AccessKeyId, AccessKeySecret, SecurityToken, Expiration);
                        }
                    } catch (Exception e) {
                        // Any parse or service error is only printed, and the method falls through
                        // to return null.
                        e.printStackTrace();
                    }
                    return federationToken;
                }
            };

            // An empty or absent preference skips parsing and uses the defaults for every type.
            String confStr = PreferenceManager2.getInstance().getString("sts_conf", "");
            if (!TextUtils.isEmpty(confStr)) {
                StsConf conf = gson.fromJson(confStr, StsConf.class);
                StsConf.StsDataConf dataConf = null;
                // Maps each type string to its StsConf entry; any other type leaves dataConf null
                // and gets the defaults.
                if ("type_blog".equals(type)) {
                    dataConf = conf.getBlog();
                } else if ("type_chat".equals(type)) {
                    dataConf = conf.getChat();
                } else if ("type_album".equals(type)) {
                    dataConf = conf.getAlbum();
                } else if ("type_avatar".equals(type)) {
                    dataConf = conf.getAvatar();
                } else if ("type_expression".equals(type)) {
                    dataConf = conf.getExpression();
                } else if ("type_user".equals(type)) {
                    dataConf = conf.getUser();
                } else if ("type_cp".equals(type)) {
                    dataConf = conf.getCp();
                } else if ("type_audioroom".equals(type)) {
                    dataConf = conf.getAudioroom();
                }
                if (null != dataConf) {
                    // Fallback applies per field: an entry with a bucket but no endpoint keeps its
                    // bucket and uses the default endpoint.
                    endpoint = StringUtils2.isEmpty(dataConf.getEndpoint()) ? "oss-cn-shenzhen.aliyuncs.com" : dataConf.getEndpoint();
                    bucketName = StringUtils2.isEmpty(dataConf.getBucketName()) ? "img1-obdario-mobi" : dataConf.getBucketName();
                } else {
                    endpoint = "oss-cn-shenzhen.aliyuncs.com";
                    bucketName = "img1-obdario-mobi";
                }
            } else {
                endpoint = "oss-cn-shenzhen.aliyuncs.com";
                bucketName = "img1-obdario-mobi";
            }
            // Only the endpoint goes to the client; the bucket is not, so each upload passes its
            // copied bucket in the request.
            ossClient = new c(SdkConfig.appContext, endpoint, federationCredentialProvider);
        }
    }

    /**
     * Field names are capitalised to match the JSON keys Gson reads in the provider.
     */
    public static class StsInfo extends BaseBean {
        private static final long serialVersionUID = -3803039767046652400L;
        public String AccessKeyId;
        public String AccessKeySecret;
        public String Expiration;
        public String SecurityToken;
    }

    /** getStsInfo 的返回：data 为临时授权 */
    public static class StsInfoResult extends com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean<StsInfo> {
    }

    /**************************************************组装完整OSS文件key**************************************************/

    /**
     * 组装OSS文件key，格式：type/yyyyMM/dd/HH/摘要(userID+时间戳)+文件后缀
     * <p>
     * type类型：album、avatar等
     */
    /** The same as buildObjectKey. */
    public String getObjectKey(String type, String filename) {
        // Delegates to buildObjectKey with the same arguments.
        return buildObjectKey(type, filename);
    }

    /**
     * Example: type "album", filename "photo.jpg", month index 2, day 5, hour 9 gives
     * "album/<year>03/05/09/<hash(userId+millis)>.jpg".
     */
    public String buildObjectKey(String type, String filename) {
        // Milliseconds joined to the user id make keys for the same user and type differ from one
        // millisecond to the next.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String userID = AppSession.getInstance().getUserId();
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));

        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Pads each part to two digits, e.g. month 3 becomes "03" and 11 stays "11", so keys sort
        // by time.
        String Month = month >= 10 ? String.valueOf(month) : "0" + month;
        String Day = day >= 10 ? String.valueOf(day) : "0" + day;
        String Hour = hour >= 10 ? String.valueOf(hour) : "0" + hour;

        String YearMonth = year + Month;
        Logger.debugTagged("AliOssHelper", "YEAR:" + year + ",Month:" + Month + ",day:" + Day);

        // The suffix runs from the last dot and keeps the dot; a name with no dot gets no suffix.
        int endIndex = filename.lastIndexOf(".");
        String suffix = "";
        if (endIndex > -1) {
            suffix = filename.substring(endIndex);
            // Example: "dir.v2/file" yields ".v2/file"; the slash means the dot was in a
            // directory, so the suffix is dropped and reported.
            if (StringUtils2.isNotEmpty(suffix) && suffix.contains("/")) {
                suffix = "";
                BuglyHelper.reportTagged("文件类型", "后缀异常:" + filename);
            }
        }

        Logger.debugTagged("AliOssHelper", "type:" + suffix);

        // Uses the device's default time zone from Calendar.getInstance, and type is inserted as
        // given as the first path segment.
        String objectKey = type + "/" + YearMonth + "/" + Day + "/" + Hour + "/" + StringUtils2.hash(userID + timeStamp) + suffix;
        return objectKey;
    }

    /**
     * Fixed "blog" prefix for the blog area.
     */
    public String buildBlogKey(String filename) {
        return buildObjectKey("blog", filename);
    }

    /**************************************************上传文件接口**************************************************/

    /**
     * 异步上传文件，结果通过callback返回
     */
    /** The same as uploadFile, under the name the call receiver uses. */
    public void upload(final String type, final String filename, final String filepath, final UploadCallback callback) {
        // Delegates to the four-argument uploadFile unchanged.
        uploadFile(type, filename, filepath, callback);
    }

    /**
     * Asynchronous: the method returns once the request is handed to client.c, and the outcome
     * reaches callback later.
     */
    public void uploadFile(final String type, final String filename, final String filepath, final UploadCallback callback) {
        Logger.debugTagged("AliOssHelper", "准备上传文件名:" + filename + "，filePath:" + filepath);
        // Must run before the request is built, because it sets the bucketName read right after
        // it.
        final String bucket;
        final c client;
        // configureForType is synchronized on this same monitor, so the configuration and both
        // copies happen as one step.
        synchronized (this) {
            configureForType(type);
            bucket = bucketName;
            client = ossClient;
        }

        // The request is built from bucket, filename and filepath in that order; filename is also
        // the name later passed to client.b for the url.
        d_2 upload = new d_2(bucket, filename, filepath);
        // The handler's b() builds the url and calls onSuccess; a() records whichever exception is
        // present and calls onFailure.
        client.c(upload, new a<d_2, com.alibaba.sdk.android.oss.model.e_2>() {

            @Override
            public void b(d_2 request, com.alibaba.sdk.android.oss.model.e_2 result) {
                // Uses the captured bucket and client, not the fields, so a later configureForType
                // cannot change the url for this upload.
                String url = client.b(bucket, filename);
                Logger.debugTagged("AliOssHelper", "UploadSuccess,url:" + url + " ossEndpoint==" + endpoint + " bucketName==" + bucket);

                // callback may be null; the upload still runs and logs, but nobody is told.
                if (null != callback) {
                    callback.onSuccess(url, filepath, filename);
                }
            }

            @Override
            public void a(d_2 request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception may be null; a client exception is only printed locally.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    BuglyHelper.logError("ErrorCode", serviceException.getErrorCode());
                    BuglyHelper.logError("RequestId", serviceException.getRequestId());
                    BuglyHelper.logError("HostId", serviceException.getHostId());
                    BuglyHelper.logError("RawMessage", serviceException.getRawMessage());
                }
                // Reported on every failure; the message carries the client exception's text only
                // when one exists.
                BuglyHelper.reportTagged("阿里云", clientExcepion != null ? "上传失败" + clientExcepion.getMessage() : "上传失败");

                if (null != callback) {
                    callback.onFailure(filepath, filename);
                }
            }
        });
    }

    /**
     * 异步上传文件，可带进度回调
     */
    public void uploadFileWithProgress(final String type, final String filename, final String filepath, final UploadCallback callback, b<d_2> progressListener) {
        // Same flow as the four-argument uploadFile, plus an optional progress listener.
        Logger.debugTagged("AliOssHelper", "准备上传文件名:" + filename + "，filePath:" + filepath);
        final String bucket;
        final c client;
        synchronized (this) {
            configureForType(type);
            bucket = bucketName;
            client = ossClient;
        }

        d_2 upload = new d_2(bucket, filename, filepath);
        // The listener is attached with p() only when given; without it the request is the same as
        // in uploadFile.
        if (progressListener != null)
            upload.p(progressListener);
        client.c(upload, new a<d_2, com.alibaba.sdk.android.oss.model.e_2>() {

            @Override
            public void b(d_2 request, com.alibaba.sdk.android.oss.model.e_2 result) {
                String url = client.b(bucket, filename);
                Logger.debugTagged("AliOssHelper", "UploadSuccess,url:" + url + " ossEndpoint==" + endpoint + " bucketName==" + bucket);

                if (null != callback) {
                    callback.onSuccess(url, filepath, filename);
                }
            }

            @Override
            public void a(d_2 request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    BuglyHelper.logError("ErrorCode", serviceException.getErrorCode());
                    BuglyHelper.logError("RequestId", serviceException.getRequestId());
                    BuglyHelper.logError("HostId", serviceException.getHostId());
                    BuglyHelper.logError("RawMessage", serviceException.getRawMessage());
                }
                BuglyHelper.reportTagged("阿里云", clientExcepion != null ? "上传失败" + clientExcepion.getMessage() : "上传失败");

                if (null != callback) {
                    callback.onFailure(filepath, filename);
                }
            }
        });
    }

    /**
     * 同步上传图片
     *
     * @return 成功返回url，失败返回空字符串
     */
    public String uploadImage(String type, String filename, String filepath) {
        // Synchronous counterpart of uploadFile: it waits for the result of client.a on the
        // calling thread.
        Logger.debugTagged("AliOssHelper", "准备上传图片:" + filename + "，filePath:" + filepath + " bucketName==" + bucketName);
        final String bucket;
        final c client;
        synchronized (this) {
            configureForType(type);
            bucket = bucketName;
            client = ossClient;
        }

        d_2 upload = new d_2(bucket, filename, filepath);
        try {
            com.alibaba.sdk.android.oss.model.b result = client.a(upload);
            Logger.debugTagged("AliOssHelper", "result:" + result);

            // Counts as success only when result is non-null and its d() equals 200; anything else
            // reports and returns "".
            if (null != result && result.d() == 200) {
                String url = client.b(bucket, filename);
                return url;
            } else {
                BuglyHelper.reportTagged("阿里云", "图片上传失败:" + result);
                return "";
            }
        } catch (ClientException e) {
            // Both exception types are only printed, and the method returns "" below.
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 动态区上传视频接口
     *
     * @return 成功返回url，失败返回空字符串
     */
    public String uploadVideo(String type, String filename, String filepath) {
        // Same flow as uploadImage, but a non-200 result is returned as "" without a Bugly report,
        // and exceptions go to Logger.log.
        final String bucket;
        final c client;
        synchronized (this) {
            configureForType(type);
            bucket = bucketName;
            client = ossClient;
        }
        d_2 upload = new d_2(bucket, filename, filepath);
        try {
            com.alibaba.sdk.android.oss.model.b result = client.a(upload);
            Logger.log("AliOssHelper", "动态视频上传", "返回结果:" + result);
            if (null != result && result.d() == 200) {
                String url = client.b(bucket, filename);
                return url;
            } else {
                return "";
            }
        } catch (ClientException e) {
            e.printStackTrace();
            Logger.log("AliOssHelper", "动态视频上传", "ClientException:" + e.getMessage());
        } catch (ServiceException e) {
            e.printStackTrace();
            Logger.log("AliOssHelper", "动态视频上传", "ServiceException:" + e.getMessage());
        }
        return "";
    }

    /**
     * Both methods echo filepath and filename, letting one shared callback match each result to
     * its file.
     */
    public interface UploadCallback {
        void onSuccess(String url, String filepath, String filename);

        void onFailure(String filepath, String filename);
    }

    /** The same as buildObjectKey. */
    public String createObjectName(String type, String filename) {
        // Delegates to buildObjectKey with the same arguments.
        return buildObjectKey(type, filename);
    }

    /**
     * 同步上传文件: uploads on the calling thread, as uploadImage does.
     *
     * @return 成功返回url，失败返回空字符串
     */
    public String uploadFile(String type, String filename, String filepath) {
        // Differs from the async uploadFile only in having no callback argument; it returns the
        // url or "" from uploadImage.
        return uploadImage(type, filename, filepath);
    }
}
