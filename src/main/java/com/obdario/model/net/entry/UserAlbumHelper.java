/*
 * Syncs a user's photo album between the server, a local album table and image files on disk. List
 * replies, either XML nodes or a JSON "photos" array, become DragUserAlbumInfo items. Each item is
 * written to DB_UserAlbum, and the ids of all valid entries are passed on to
 * DB_UserAlbum.dataSyscAlbumListToDelete. Other methods download and cache photos, and edit
 * descriptions, unlock photos, praise or tread, report, delete and upload. The local table is
 * updated only after the server reports success. Each request method returns an EventArges whose
 * sender flag marks success and whose arguments carry a message, status or parsed data.
 */
package com.obdario.model.net.entry;

import android.graphics.Bitmap;

import com.obdario.control.CallBack.EventArges;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.List_HashMap;
import com.obdario.control.util.OperateXml;
import com.obdario.control.util.Size;
import com.obdario.control.util.StringUtil;
import com.obdario.model.database.DB_UserAlbum;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.FileDownloader;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.common.util.OperateJson;
import com.obdario.model.net.parser.ParseUserAlbum;
import com.obdario.user.biz.UserBiz;
import com.obdario.view.ViewConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

/**
 * 接口 相册调用
 */
public class UserAlbumHelper {


    public int UpdateModel = 0;
    public Object m_Tag1 = null;

    String m_rensavioName = null;

    /**
     * 相册图片尺寸，取屏幕短边，限制在960到1280之间
     *
     * @return
     */
    public static int getAlbumImageSize() {
        // Takes the shorter screen side and clamps it. A 720x1280 screen gives 720, raised to 960.
        // A 1080x1920 screen keeps 1080. A 1440x2560 screen gives 1440, lowered to 1280.
        int size = (ViewConfig.screenWidth > ViewConfig.screenHeight) ? ViewConfig.screenHeight : ViewConfig.screenWidth;
        if (size <= 960) {
            size = 960;
        } else if (size > 1280) {
            size = 1280;
        }
        return size;
    }

    /**
     * 解析相册的XML格式为Albums数据
     *
     * @param rensavioName
     * @param list
     * @param picList
     * @param albumsClass
     */
    @SuppressWarnings("unchecked")
    static <T> void getUserAlbumListExplain(String rensavioName, Object list, List<Node> picList, Class<T> albumsClass) {
        // Only an exact ArrayList gets the list branch; any other object, including an ArrayList
        // subclass, is cast to List_HashMap keyed by photo id.
        boolean isList = list.getClass().equals(ArrayList.class);

        StringBuilder sbDelete = new StringBuilder();

        // ordIndex advances for every node, skipped ones too, so m_ord is the position in the
        // reply. With ids 5, 0, 7, photo 5 gets 0 and photo 7 gets 2.
        int ordIndex = 0;
        for (Node item : picList) {
            DragUserAlbumInfo info = new DragUserAlbumInfo();
            // A missing or non-numeric id becomes 0 and the node is skipped.
            info.m_id = StringUtil.StringToLong(OperateXml.getNodeAttribute(item, "id"), 0L);
            if (info.m_id > 0) {
                info.m_ord = ordIndex;
                info.m_treadCount = StringUtil.StringToInt(OperateXml.getNodeAttribute(item, "egg"), 0);
                info.m_praiseCount = StringUtil.StringToInt(OperateXml.getNodeAttribute(item, "praise"), 0);

                info.m_icoNetWorkUrl = OperateXml.getNodeAttribute(item, "thumb");
                info.m_imageNetWorkUrl = OperateXml.getNodeAttribute(item, "large");
                info.m_desc = OperateXml.getNodeAttribute(item, "desc");

                info.m_rensavioName = rensavioName;
                // An item reaches the caller's collection only when the database write returns
                // true. Its id is still added to the sync list whatever the write returns.
                if (DB_UserAlbum.EditAlbumInfoByUpdateInfo(info)) {
                    if (isList) {
                        ((ArrayList<T>) list).add((T) info);
                    } else {
                        ((List_HashMap<Long, T>) list).put(info.m_id, (T) info);
                    }
                }

                if (sbDelete.length() > 0) {
                    sbDelete.append(",");
                }
                // Builds a comma-separated id list, for example "5,7" after ids 5 and 7.
                sbDelete.append(info.m_id);
            }
            ordIndex++;
        }

        if (sbDelete.length() > 0) {
            // When no node had a positive id the sync call is skipped, so the stored rows for this
            // owner are not touched.
            DB_UserAlbum.dataSyscAlbumListToDelete(rensavioName, sbDelete.toString());
        }
    }

    /**
     * 解析JSON格式为Albums数据
     *
     * @param rensavioName
     * @param list
     * @param array
     * @param albumsClass
     * @throws JSONException
     */
    @SuppressWarnings("unchecked")
    static <T> void getUserAlbumExplain(String rensavioName, Object list, JSONArray array, Class<T> albumsClass) throws JSONException {
        // Unlike the XML version, list is always cast to List_HashMap, so callers must pass one.
        StringBuilder sbDelete = new StringBuilder();

        int ordIndex = 0;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = (JSONObject) array.get(i);
            DragUserAlbumInfo info = new DragUserAlbumInfo();
            // getInt and getString throw JSONException on a missing key. The exception leaves this
            // method, and entries already put into the map stay there.
            info.m_id = object.getInt("id");
            if (info.m_id > 0) {
                info.m_ord = ordIndex;
                info.m_treadCount = Long.parseLong(object.getString("egg"));
                info.m_praiseCount = Long.parseLong(object.getString("praise"));

                info.m_icoNetWorkUrl = object.getString("thumb");
                info.m_imageNetWorkUrl = object.getString("large");
                // The JSON reply names the text field "description", while the XML reply uses
                // "desc".
                info.m_desc = object.getString("description");

                info.m_rensavioName = rensavioName;
                if (DB_UserAlbum.EditAlbumInfoByUpdateInfo(info)) {
                    ((List_HashMap<Long, T>) list).put(info.m_id, (T) info);
                }

                if (sbDelete.length() > 0) {
                    sbDelete.append(",");
                }
                sbDelete.append(info.m_id);
            }
            ordIndex++;
        }

        if (sbDelete.length() > 0) {
            DB_UserAlbum.dataSyscAlbumListToDelete(rensavioName, sbDelete.toString());
        }
    }

    /**
     * 获取用户相册，从网络获取
     *
     * @param friendName
     * @return EventArges<Boolean, Object> 失败会返回错误String
     */
    @SuppressWarnings("unchecked")
    public static EventArges getUserAlbumList(String friendName) {
        // No HTTP status code check here. Success rests only on the explained result value, and
        // the list is parsed from the raw reply, not from m_msg.
        EventArges<Boolean, Object> eventArge = new EventArges<Boolean, Object>(false);
        HttpNet.RequestCallBackInfo backInfo = HttpInterfaceUri.getUserAlbumList(friendName);
        if (backInfo.RequestStatus) {
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(backInfo.ServerCallBackInfo, 0);
            if (exInfo.m_resultValue == 0) {
                eventArge.setSender(true);
                ArrayList<DragUserAlbumInfo> backList = ParseUserAlbum.getUserAlbumList(backInfo.ServerCallBackInfo, friendName);
                eventArge.setEventAges(backList);
            } else {
                eventArge.setEventAges(exInfo.m_msg);
            }
        } else {
            eventArge.setEventAges(backInfo.ServerCallBackInfo);
        }
        return eventArge;
    }

    /**
     * 获取用户相册，从网络获取，解析JSON
     *
     * @param albumsClass 只能是HashMap
     * @param friendName
     * @return EventArges<Boolean, Object> 失败会返回错误String
     */
    @SuppressWarnings("unchecked")
    public static <T> EventArges getUserAlbumList(Class<T> albumsClass, String friendName) {
        EventArges<Boolean, Object> eventArge = new EventArges<Boolean, Object>(false);
        // backList stays null when the reply text is null or parsing throws before it is created.
        // Sender is still true in those cases, so callers must handle a null argument.
        List_HashMap<Long, T> backList = null;
        HttpNet.RequestCallBackInfo backInfo = HttpInterfaceUri.getUserAlbumList(friendName);
        if (backInfo.RequestStatus) {
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(backInfo.ServerCallBackInfo, 0);
            if (exInfo.m_resultValue == 0) {
                eventArge.setSender(true);

                String result = backInfo.ServerCallBackInfo;

                if (result != null) {
                    JSONObject jsonObject = OperateJson.ReadJsonString(result, false);
                    if (jsonObject == null) {
                        // An unreadable reply is reported as a failure.
                        eventArge.setSender(false);
                        return eventArge;
                    }
                    try {
                        // getJSONArray throws when "photos" is missing. The catch below then keeps
                        // whatever backList holds, which may be null or partly filled.
                        JSONArray array = jsonObject.getJSONArray("photos");
                        if (array != null) {
                            backList = new List_HashMap<Long, T>(array.length());
                            getUserAlbumExplain(friendName, backList, array, albumsClass);
                        }
                    } catch (Exception e) {
                        AppLogs.PrintException(e);
                    }
                }
                eventArge.setEventAges(backList);
            } else {
                eventArge.setEventAges(exInfo.m_msg);
            }
        } else {
            eventArge.setEventAges(backInfo.ServerCallBackInfo);
        }
        return eventArge;
    }



    /**
     * 检查相册相关资源
     *
     * @param rensavioName
     * @param imageId
     * @param icoNetworkUrl
     * @return
     */
    public static boolean checkUserAlbum(String rensavioName, long imageId, String icoNetworkUrl) {
        // Uses the thumbnail variant (isBigImage false).
        return checkUserAlbum(rensavioName, imageId, icoNetworkUrl, false);
    }

    /**
     * 检查相册相关资源
     *
     * @param rensavioName
     * @param imageId
     * @param imageUrl
     * @param isBigImage
     * @return
     */
    public static boolean checkUserAlbum(String rensavioName, long imageId, String imageUrl, boolean isBigImage) {
        boolean IsOk = false;

        // 取得图片名称
        String fileName = MediaManager.getFileNameNotExt(imageUrl);
        // An image URL without a usable file name returns false before any disk or network work.
        if (fileName.equals("") || fileName == null) {
            return IsOk;
        }

        // 检测图片是否存在,不存在则下载
        String UserImagePath = MediaManager.UserFileSearch(rensavioName, MediaManager.FileType.Album, fileName, isBigImage);
        // A null path means no cached file exists for this owner, type, name and size, so the
        // image is downloaded.
        if (UserImagePath == null) {
            FileDownloader filder = new FileDownloader();
            filder.setDownFileUrl(imageUrl);
            Bitmap bitmap = filder.downImage_NoThread();
            if (bitmap != null && !bitmap.isRecycled()) {
                // 保存
                String bigmapFileUrl = MediaManager.CreateUserFilePath(rensavioName, MediaManager.FileType.Album, fileName, isBigImage);
                // The table's file name is updated only for thumbnails. true marks a freshly
                // downloaded file, false at the later branch one already on disk.
                if (MediaManager.SaveImage(bitmap, bigmapFileUrl, 0)) {
                    if (!isBigImage) {
                        DB_UserAlbum.SetAlbumInfoFileName(imageId, fileName, true);
                    }
                    IsOk = true;
                }

                try {
                    // The bitmap is recycled whether or not saving succeeded, which frees its
                    // pixel memory once it has been written.
                    bitmap.recycle();
                } catch (Exception e) {
                    AppLogs.PrintException(e);
                }
            }
        } else {
            IsOk = true;
            if (!isBigImage) {
                DB_UserAlbum.SetAlbumInfoFileName(imageId, fileName, false);
            }
        }

        return IsOk;
    }


    /**
     * 编辑相册信息
     */

    public static EventArges EditUserAlbumDesc(long imageId, String desc, int isPrivate) {
        // Sender stays false and the argument stays null when the result value is non-zero or the
        // reply lacks status, price or content.
        EventArges<Boolean, Object> event = new EventArges<Boolean, Object>(false);
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.UserAlbumImage_Edit_Desc(imageId, desc, isPrivate);
        if (info.RequestStatus) {
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(info.ServerCallBackInfo, 0);
            if (exInfo.m_resultValue == 0) {
                JSONObject jsonObject = OperateJson
                        .ReadJsonString(exInfo.m_msg, false);
                //更新本地数据库
                try {
                    String status = jsonObject.getString("status");
                    String price = jsonObject.getString("price");
                    String content = jsonObject.getString("content");//提示内容

                    // The local row takes the status and price the server returns, not the values
                    // sent in the request.
                    DB_UserAlbum.SetAlbumInfoDesc(imageId, price, status);
                    event.setEventAges(status);
                    event.setOtherEventAges(content);
                    event.setSender(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            event.setEventAges(info.ServerCallBackInfo);
        }

        return event;

    }

    /**
     * 解锁相册
     * "errno": 0=成功 其他失败
     * "content": 返回消息内容
     */

    public static EventArges unlockUserAlbumDesc(String userid, long imageId) {
        EventArges<Boolean, Object> event = new EventArges<Boolean, Object>(false);
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.unlockUserAlbumImage(userid, imageId);
        if (info.RequestStatus) {
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(info.ServerCallBackInfo, 0);
            // Continues whenever the message is non-empty, whatever the explained result value.
            // Success is judged by the errno inside the reply instead.
            if (!StringUtil.stringEmpty(exInfo.m_msg)) {
                JSONObject jsonObject = OperateJson
                        .ReadJsonString(exInfo.m_msg, false);
                try {
                    int errno = jsonObject.getInt("errno");
                    String content = jsonObject.getString("content");
                    /**
                     * 本地修改对应AlbumId的状态
                     */
                    if (errno == 0) {
                        // errno 0 marks the photo unlocked locally, with status "1" and an empty
                        // price.
                        DB_UserAlbum.SetAlbumInfoDesc(imageId, "", "1");
                    }
                    event.setEventAges(errno);
                    event.setOtherEventAges(content);
                    // Sender true only means the reply was parsed; callers must read the errno
                    // argument to know whether the unlock worked.
                    event.setSender(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On request failure the reply goes into the other argument, not the main one as in
            // the rest of this class.
            event.setOtherEventAges(info.ServerCallBackInfo);
        }

        return event;

    }

    /**
     * 编辑相册人气
     */

    public static EventArges EditUserAlbumPopularity(long imageId, long count, long myCount, boolean Praise, String userid) {
        EventArges<Boolean, Object> event = new EventArges<Boolean, Object>(false);
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.UserAlbumImage_Edit_Popularity(imageId, userid, Praise);
        if (info.RequestStatus) {
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(info.ServerCallBackInfo, 0);
            // content is read before the result check, so a failure message from the server also
            // reaches the caller.
            JSONObject object = OperateJson.ReadJsonString(exInfo.m_msg, false);
            try {
                if (object != null) {
                    event.setEventAges(object.getString("content"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLogs.PrintException(e);
            }

            if (exInfo.m_resultValue == 0) {
                // 点赞
                if (Praise) {
                    //头像人气
                    if (imageId == -1) {
                        new UserBiz().updateUserPictrues(userid, String.valueOf(count));
                    } else {
                        DB_UserAlbum.AlbumItemPraiseAdd(imageId, count, myCount);
                    }
                } else {
                    //相册踩
                    DB_UserAlbum.AlbumItemTread(imageId, count, myCount);
                }
                event.setSender(true);
            }
        } else {
            event.setEventAges(info.ServerCallBackInfo);
        }
        return event;
    }

    /**
     * 举报相册
     */

    public static EventArges complainUserPhonos(Long imageId, String type, String content, String userid) {
        EventArges<Boolean, Object> event = new EventArges<Boolean, Object>(false);
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.complainUserPhonos(imageId, type, content, userid);
        if (info.RequestStatus) {
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(info.ServerCallBackInfo, 0);
            if (exInfo.m_resultValue == 0) {
                event.setSender(true);
            }
            try {
                JSONObject object = OperateJson.ReadJsonString(exInfo.m_msg, false);
                if (object != null) {
                    event.setEventAges(object.getString("content"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLogs.PrintException(e);
            }
        } else {
            event.setEventAges(info.ServerCallBackInfo);
        }
        return event;
    }

    /**
     * 删除相册
     */

    public static EventArges deleteUserAlbum(long deleteImageId) {
        EventArges<Boolean, Object> event = new EventArges<Boolean, Object>(false);
        // The delete interface takes a list, so the single id is wrapped in a one-element list.
        ArrayList<Long> list = new ArrayList<Long>(1);
        list.add(deleteImageId);
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.UserAlbumImage_Delete(list);
        if (info.RequestStatus) {
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(info.ServerCallBackInfo, 0);
            event.setEventAges(exInfo.m_msg);
            if (exInfo.m_resultValue == 0) {
                // The local row is removed before the reply is parsed. If content cannot be read,
                // the row is gone but sender stays false.
                DB_UserAlbum.DeleteAlbumInfo(deleteImageId);
                try {
                    JSONObject object = OperateJson.ReadJsonString(exInfo.m_msg, false);
                    if (object != null) {
                        String content = object.getString("content");
                        // On success the argument keeps the explained message and the other
                        // argument gets the server's content text.
                        event.setOtherEventAges(content);
                        event.setSender(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLogs.PrintException(e);
                }
            }
        } else {
            event.setEventAges(info.ServerCallBackInfo);
        }
        return event;
    }

    /**
     * 删除相册图片，不读取返回的提示内容
     */

    public static EventArges editUserAlbum(long deleteImageId) {
        EventArges<Boolean, Object> event = new EventArges<Boolean, Object>(false);
        ArrayList<Long> list = new ArrayList<Long>(1);
        list.add(deleteImageId);
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.UserAlbumImage_Delete(list);
        if (info.RequestStatus) {
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(info.ServerCallBackInfo, 0);
            event.setEventAges(exInfo.m_msg);
            if (exInfo.m_resultValue == 0) {
                DB_UserAlbum.DeleteAlbumInfo(deleteImageId);
                // Same request as deleteUserAlbum, but success depends only on the result value,
                // not on reading content.
                event.setSender(true);
            }
        } else {
            event.setEventAges(info.ServerCallBackInfo);
        }
        return event;
    }

    /**
     * 上传一个图片到相册，成功后把返回的相册信息写入本地数据库
     *
     * @param bigImagePath 上传的文件路径
     * @param desc         描述
     * @param isUpload_me
     * @return
     */
    public static EventArges uploadUserAlbum(String bigImagePath, String desc, boolean isUpload_me) {
        EventArges<Boolean, Object> event = new EventArges<Boolean, Object>(false);
        HttpNet.RequestCallBackInfo info = HttpInterfaceUri.UserAlbumImage_Upload(bigImagePath, desc, isUpload_me);
        if (info.RequestStatus) {
            HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(info.ServerCallBackInfo, 0);

            try {
                // The server's content text is read before the result check, so it is passed back
                // on failure too.
                JSONObject object = OperateJson.ReadJsonString(exInfo.m_msg, false);
                if (object != null) {
                    event.setEventAges(object.getString("content"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppLogs.PrintException(e);
            }

            if (exInfo.m_resultValue == 0) {
                // The new photo's data is parsed from the reply and written to the local table
                // before being returned as the other argument.
                DragUserAlbumInfo m_AlbumInfo = ParseUserAlbum.parseUserAlbumInfo(exInfo.m_msg);

                DB_UserAlbum.EditAlbumInfoByCheckDiskFile(m_AlbumInfo);

                event.setOtherEventAges(m_AlbumInfo);
                event.setSender(true);
            } else {
                // On failure the HTTP status code goes into the other argument.
                event.setOtherEventAges(info.ServerStatusCode);
            }
        } else {
            event.setOtherEventAges(info.ServerStatusCode);
            event.setEventAges(info.ServerCallBackInfo);
        }
        return event;
    }

    /**
     * 重命名大图和保存小图到用户目录中
     *
     * @return
     */
    static boolean RenameBigPhotoSavePhtotToSD(DragUserAlbumInfo m_AlbumInfo, String bigImagePath) {
        boolean IsOk = false;
        String liturl = m_AlbumInfo.m_icoNetWorkUrl;
        // A null, empty or blank thumbnail URL makes the method return false without touching any
        // file.
        if (liturl != null && !"".equals(liturl) && !liturl.trim().equals("")) {
            String litImagePath = MediaManager.getFileNameNotExt(liturl);

            // The large file is named after the thumbnail URL's file name, in the owner's album
            // directory with the big flag set.
            String newPath = MediaManager.CreateUserFilePath(m_AlbumInfo.m_rensavioName, MediaManager.FileType.Album, litImagePath, true);
            File newFile = new File(newPath);

            File file = new File(bigImagePath);

            // 改名字 并复制缩略图
            if (file.renameTo(newFile)) {
                // The thumbnail path uses the same file name without the big flag, so both
                // variants share one name.
                String smallBitmapFile = MediaManager.CreateUserFilePath(m_AlbumInfo.m_rensavioName, MediaManager.FileType.Album, MediaManager.getFileNameNotExt(liturl));

                if (SavePhotoToSD(newPath, smallBitmapFile)) {
                    IsOk = true;
                }
            }
        }
        return IsOk;
    }

    /**
     * 保存150x150的缩略图到SD卡
     *
     * @param BigImagePath
     * @param SmallImagePath
     * @return
     */
    static boolean SavePhotoToSD(String BigImagePath, String SmallImagePath) {
        // Builds the thumbnail from the moved large image at a target size of 150x150.
        return MediaManager.SaveImamgeToNewPath(BigImagePath, SmallImagePath, new Size(150, 150), 0, 100);
    }

}
