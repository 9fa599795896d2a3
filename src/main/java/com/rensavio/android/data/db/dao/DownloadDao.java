/*
 * Stores one download record per file URL, holding its local file path and download id, in the
 * database named at construction. updateDownload looks up the row through findOneByFileUrl and
 * writes the fields onto it, so an existing row keeps its key and is overwritten rather than
 * duplicated. findByFileUrl is the same lookup under another name. When more than one row shares a
 * URL, the lookup repairs the table as it reads.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DownloadEntityDao;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 下载
 */

public class DownloadDao extends BaseDao<DownloadEntity> {
    private DownloadEntityDao dao;

    public DownloadDao(String dbName) {
        super(dbName);
        dao = daoManager.getSession().getDownloadEntityDao();
    }

    public DownloadEntity findOneByFileUrl(String fileUrl) {
        if (StringUtils2.isEmpty(fileUrl)) {
            return null;
        }
        DownloadEntity rep = null;
        try {
            // unique() throws a DaoException when the URL matches more than one row, and that case
            // is recovered below; any other exception leaves the result null.
            rep = dao.queryBuilder()
                    .where(DownloadEntityDao.Properties.FileUrl.eq(fileUrl))
                    .build()
                    .unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                // Rows come back with the oldest _id first. With rows 5 and 9, the report is sent,
                // row 5 is deleted and row 9 is returned. If only one row matches after the
                // exception, null is returned.
                List<DownloadEntity> reps = dao.queryBuilder().where(DownloadEntityDao.Properties.FileUrl.eq(fileUrl))
                        .orderAsc(DownloadEntityDao.Properties._id)
                        .build()
                        .list();
                if (ListUtils.isNotEmpty(reps)) {
                    if (reps.size() > 1) {
                        BuglyHelper.reportTagged("DBDAO", "GreenDao 查询异常数据: DownloadsDBDao findOneByFileUrl" + reps.size() + "条->{" + fileUrl + "},error:" + e.getLocalizedMessage());
                        dao.deleteByKey(reps.get(0).get_id());
                        rep = reps.get(reps.size() - 1);
                    }
                }
            }
        }
        return rep;
    }

    public DownloadEntity findByFileUrl(String fileUrl) {
        return findOneByFileUrl(fileUrl);
    }

    public void updateDownload(DownloadEntity d) {
        if (d == null) {
            return;
        }
        DownloadEntity dd = findOneByFileUrl(d.getFileUrl());
        if (dd == null) {
            dd = new DownloadEntity();
            Logger.debugTagged("DownloadsDBDao", "新建一条下载记录");
        } else {
            Logger.debugTagged("DownloadsDBDao", "更新一条下载记录");
        }

        // Only these three fields are copied. On a found row its _id stays set, so insertOrReplace
        // overwrites that row. Write failures are reported, not thrown.
        dd.setFilePath(d.getFilePath());
        dd.setFileUrl(d.getFileUrl());
        dd.setDownloadId(d.getDownloadId());
        try {
            dao.insertOrReplace(dd);
        } catch (Exception e) {
            BuglyHelper.reportHint("DownloadsDBDao, updateDownload " + e.getMessage());
        }
    }
}
