/*
 * Keeps animation zip packages in step with the server list, the per-user ChatDao table and the
 * extracted folders on disk. doInBackground fetches the list with params[0]. If the fetch or the
 * parse gives nothing, it falls back to downloadLocalAnims; otherwise applyServerAnimList records
 * new or re-stamped rows with state 0. Both paths fill a map of FileDownloader objects keyed by
 * local zip path and start only a few of them. Each finished or failed download's callback then
 * starts the next downloader whose state reads 2024. The result string is always empty.
 */
package com.obdario.live.task;

import android.content.Context;

import com.obdario.chat.db.ChatDao;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.parser.ResponseParser;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.dorrerel.tools.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 动画同步
 *
 */
public class AnimSyncTask extends com.obdario.common.asynctask.AsyncTask<String,Integer,String> {
    private Context context;
    /**
     * Monitor shared by every download callback this task creates, so the task maps and DAO
     * updates are changed by one callback at a time.
     */
    private Object lock = new Object();

    public AnimSyncTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String ... params) {
        String res = "";
            HttpClient.ApiResponse apiResponse = ApiRequests.getAnimList(params[0]);
            // res becomes null when the request failed or the status is not 200, so both cases
            // take the blank branch below.
            if (apiResponse.success && apiResponse.statusCode == 200) res = apiResponse.data; else res = null;
            // A blank response (null, empty or whitespace) means the server list is unavailable,
            // so only the locally stored rows are rescanned.
            if (StringUtil2.isBlank(res)) {
                //服务器同步失败，判断本地内容
                downloadLocalAnims();
                return "";
            }
            
            ResponseParser parser = new ResponseParser();
            List<LiveAnimBean> list = parser.parseAnimList(res);
            // A null or empty parsed list also falls back to the local rows instead of clearing
            // them.
            if (list != null && list.size() > 0) {
                applyServerAnimList(list);
            } else {
                downloadLocalAnims();
            }
            return "";
    }

	/**
	 * Queues every stored row with state 0 unconditionally. Gift and car rows with any other state
	 * are queued only when their extracted folder is missing or empty, and other types with a
	 * nonzero state are skipped. It then starts at most three downloaders: i counts 0, 1 and 2,
	 * and the loop breaks when i reaches 3. The rest wait for the callback chain.
	 */
	private void downloadLocalAnims() {
		ConcurrentHashMap<String, FileDownloader> mTask = new ConcurrentHashMap<String, FileDownloader>();
		// Rows are read from the DAO of the currently logged-in user id.
		ChatDao mDao = ChatDao.getInstance(ApplicationBase.getCurrentLoginInfo().getUserid());
		ArrayList<LiveAnimBean> animList = mDao.getAllAnims();
		// Stored list stamp, defaulting to "0"; it is handed to the callbacks so finished rows are
		// written under this stamp.
		String timeStamp = PreferenceUtils.getString("anim_list_time", "0");
		for (LiveAnimBean animBean : animList) {
		    if (animBean.state == 0) {
		        startDownload(mDao, mTask, animBean, timeStamp);
		    } else if ("gift".equals(animBean.type)) {
		        File file = new File(AppStorage.giftSrcGiftsPath+"anim_gift_" + animBean.id);
		        downloadIfMissing(mDao, mTask, animBean, file, timeStamp);
		    } else if ("car".equals(animBean.type)) {
		        File file = new File(AppStorage.giftSrcCarsPath+"anim_car_" + animBean.id);
		        downloadIfMissing(mDao, mTask, animBean, file, timeStamp);
		    } 
		}
		int i = 0;
		for (Map.Entry<String, FileDownloader> entry : mTask.entrySet()) {
		    if(i > 2) {
		        break;
		    }
		    FileDownloader downloader = entry.getValue();
		    downloader.setState(2022);
		    downloader.startDownload();
		    i++;
		}
	}

	private void downloadIfMissing(ChatDao mDao, ConcurrentHashMap<String, FileDownloader> mTask, LiveAnimBean animBean,
			File file, String timeStamp) {
		// Downloads when the path does not exist or is a directory with zero entries. If it exists
		// but listFiles returns null (not a directory, or an I/O error), nothing is queued.
		if(!file.exists() || (file.listFiles()!= null && file.listFiles().length <= 0)){
		    startDownload(mDao, mTask, animBean, timeStamp);
		} 
	}

	/**
	 * Skips server entries lacking anim_zip, id or type. Unknown ids are inserted with state 0
	 * under the current stamp, and known rows whose time_stamp differs are reset to state 0 with
	 * that stamp. The whole table is then rescanned with the same rules as the local path, so rows
	 * absent from the server list can be queued too.
	 */
	private void applyServerAnimList(List<LiveAnimBean> list) {
		ConcurrentHashMap<String, FileDownloader> mTask = new ConcurrentHashMap<String, FileDownloader>();
		ChatDao mDao = ChatDao.getInstance(ApplicationBase.getCurrentLoginInfo().getUserid());
		String timeStamp = PreferenceUtils.getString("anim_list_time", "0");
		for (int i = 0; i < list.size(); i++) {
			LiveAnimBean bean = list.get(i);
			if (StringUtil2.isBlank(bean.anim_zip) || StringUtil2.isBlank(bean.id)|| StringUtil2.isBlank(bean.type)) {
			    continue;
			}
			
			LiveAnimBean animBean = mDao.getAnimById(bean.id);
			if (animBean == null) {
			    if (!StringUtil2.isBlank(bean.id) && !StringUtil2.isBlank(bean.type) && !StringUtil2.isBlank(bean.anim_zip)) {
			        mDao.insertAnim(bean.id, bean.type, bean.anim_zip, timeStamp, 0);
			    }
			} else {
			    if (!timeStamp.equals(animBean.time_stamp)) {
			        mDao.updateAnimState(animBean.id, timeStamp, 0);
			    } 
			}
		}
		ArrayList<LiveAnimBean> animList = mDao.getAllAnims();
		for (LiveAnimBean animBean : animList) {
		    if (animBean.state == 0) {
		        startDownload(mDao, mTask, animBean, timeStamp);
		    } else if ("gift".equals(animBean.type)) {
		        File file = new File(AppStorage.giftSrcGiftsPath+"anim_gift_" + animBean.id);
		        downloadIfMissing(mDao, mTask, animBean, file, timeStamp);
		    } else if ("car".equals(animBean.type)) {
		        File file = new File(AppStorage.giftSrcCarsPath+"anim_car_" + animBean.id);
		        downloadIfMissing(mDao, mTask, animBean, file, timeStamp);
		    }
		}
		// Only one downloader is started here (the loop breaks once i reaches 1); the others are
		// started one by one from the callbacks.
		if (mTask.size() > 0) {
		    int i = 0;
		    for (Map.Entry<String, FileDownloader> entry : mTask.entrySet()) {
		        if(i > 0) {
		            break;
		        }
		        FileDownloader downloader = entry.getValue();
		        downloader.setState(2022);
		        downloader.startDownload();
		        i++;
		    }
		}
	}

	/**
	 * Builds a downloader for bean.anim_zip that saves to giftSrcPath + "anim_gift_" + id + ".zip"
	 * for every type. It keeps the bean as payload and registers it in mTask under its local path
	 * without starting it. The callbacks look up the id they receive in this map.
	 */
	private void startDownload(final ChatDao mDao, final ConcurrentHashMap<String, FileDownloader> mTask, LiveAnimBean bean, final String timeStamp) {
		FileDownloader task = new FileDownloader(bean.anim_zip, new QrCallback() {

		    @Override
		    public void onEvent(String id, int event) {
		        synchronized (lock) {
		            // Only events 0 and 1 are handled. For these the row is deleted from the DAO,
		            // the entry is dropped, and the first waiting downloader with state 2024 is
		            // started.
		            if(event != 0 && event != 1) {
		                return;
		            }
		            FileDownloader fileDownloader = mTask.get(id);
		            // An id no longer in the map, for example one already removed by onData, is
		            // ignored.
		            if (fileDownloader == null) {
		                return;
		            }
		            LiveAnimBean bean = (LiveAnimBean) fileDownloader.getPayload();
		            if (bean != null && !StringUtil2.isBlank(bean.id)) {
		                mDao.deleteAnim(bean.id);
		            }
		            mTask.remove(id);
		            for (Map.Entry<String, FileDownloader> entry : mTask.entrySet()) {
		                FileDownloader downloader = entry.getValue();
		                if (downloader.getState() == 2024) {
		                    downloader.setState(2022);
		                    downloader.startDownload();
		                    break;
		                }
		            }
		        }
		    }

		    @Override
		    public void onData(String id) {
		        synchronized (lock) {
		            // The entry is removed and the next waiting downloader is started before
		            // unzipping, so the next download runs while this archive extracts. The
		            // archive at id is unzipped into the gifts, cars or thumbnail folder by type.
		            // Success sets state 1; failure, or any other type, sets state 0 so a later
		            // sync queues it again.
		            LiveAnimBean bean = (LiveAnimBean) mTask.get(id).getPayload();
		            mTask.remove(id);
		            if (mTask != null && mTask.size() > 0) {
		                for (Map.Entry<String, FileDownloader> entry : mTask.entrySet()) {
		                    FileDownloader downloader = entry.getValue();
		                    if (downloader.getState() == 2024) {
		                        downloader.setState(2022);
		                        downloader.startDownload();
		                        break;
		                    }
		                }
		            }
		            boolean success = false;
		            if ("gift".equals(bean.type)) {
		                success = ZipUtil.upZipFile(new File(id), AppStorage.giftSrcGiftsPath);
		            } else if ("car".equals(bean.type)) {
		                success = ZipUtil.upZipFile(new File(id), AppStorage.giftSrcCarsPath);
		            } else if ("thumbnail_gift".equals(bean.type)) {
		                success = ZipUtil.upZipFile(new File(id), AppStorage.giftSrcThumbnailPath);
		            }
		            if(success) {
		                mDao.updateAnimState(bean.id,timeStamp,1);
		            } else {
		                mDao.updateAnimState(bean.id,timeStamp,0);
		            }
		        }
		    }
		    @Override
		    public void onStatus(int status) {

		    }
		}, false);
		task.setLocalPath(AppStorage.giftSrcPath + "anim_gift_" + bean.id + ".zip");
		task.setPayload(bean);
		mTask.put(task.getLocalPath(), task);
	}


}
