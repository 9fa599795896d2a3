package com.obdario.ad.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.obdario.ad.entity.AdInfo;
import com.rensavio.android.data.db.DaoManager;
import com.rensavio.android.sdk.app.config.SdkConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The splash ads kept in the database: an ad is saved once, read back by where it shows with its
 * times and tag, counted as failed, and dropped after its third failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdInfoDaoTest {

    @Test
    public void adIsStoredReadByPlaceAndDroppedAfterThreeFailures() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig.AppContext = app;
        AdInfoDao dao = new AdInfoDao(null, app);

        AdInfo ad = new AdInfo();
        ad.setId("ad7");
        ad.setUrl("https://cdn.obdario.test/ad7.png");
        ad.setShow_front("1");
        ad.setStart_time(1700000000L);
        ad.setEnd_time(1800000000L);
        ad.setAd_tag(2);
        dao.saveAdInfo(ad);
        dao.saveAdInfo(ad); // already there: not stored twice

        List<AdInfo> front = dao.queryAdInfoList("1");
        assertEquals(1, front.size());
        assertEquals("https://cdn.obdario.test/ad7.png", front.get(0).getUrl());
        assertEquals(1800000000L, front.get(0).getEnd_time());
        assertEquals(2, front.get(0).getAd_tag());
        assertEquals(0, dao.queryAdInfoList("0").size());

        for (int i = 0; i < 3; i++) {
            dao.markAdInfoFailed("ad7");
        }
        // read the table, not the session's cache
        DaoManager.getInstance(app, "1000000000_users.db").getSession().clear();
        assertEquals(3, dao.findAdInfoById("ad7").getFailtime());

        dao.clearAdInfo();
        assertNull(dao.findAdInfoById("ad7"));
    }
}
