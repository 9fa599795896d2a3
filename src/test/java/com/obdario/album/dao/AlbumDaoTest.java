package com.obdario.album.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obdario.control.init.AppContextHolder;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The album photos kept on the phone: read back per user in album order, synced to the server's ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumDaoTest {

    @Before
    public void setUp() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
    }

    private static UserAlbumInfo photo(long id, int ord, String userId, String album) {
        UserAlbumInfo info = new UserAlbumInfo();
        info.m_id = id;
        info.m_ord = ord;
        info.userid = userId;
        info.m_rensavioName = album;
        info.m_imageNetWorkUrl = "https://img.obdario.test/" + id + ".jpg";
        return info;
    }

    @Test
    public void photosComeBackPerUserInAlbumOrderAndFollowTheServerIds() {
        AlbumDao.save(photo(7, 1, "1001", "a1001"));
        AlbumDao.save(photo(5, 0, "1001", "a1001"));
        AlbumDao.save(photo(9, 2, "1001", "a1001"));
        AlbumDao.save(photo(3, 0, "2002", "a2002"));

        ArrayList<DragUserAlbumInfo> mine = AlbumDao.queryList(DragUserAlbumInfo.class, "a1001");
        assertEquals(3, mine.size());
        assertEquals(5, mine.get(0).m_id);
        assertEquals(7, mine.get(1).m_id);
        assertEquals("https://img.obdario.test/9.jpg", mine.get(2).m_imageNetWorkUrl);

        // The album answer now lists 5 and 9 only: 7 was removed on the server.
        AlbumDao.syncAlbumIds("a1001", "5,9");
        ArrayList<UserAlbumInfo> synced = AlbumDao.queryByUserId(UserAlbumInfo.class, "a1001");
        assertEquals(2, synced.size());
        assertEquals(9, synced.get(1).m_id);

        AlbumDao.updateShareCount(9, "4");
        assertEquals("4", AlbumDao.queryList(UserAlbumInfo.class, "a1001").get(1).share);

        AlbumDao.deleteByUserId("a1001");
        assertTrue(AlbumDao.queryList(UserAlbumInfo.class, "a1001").isEmpty());
        assertEquals(1, AlbumDao.queryList(UserAlbumInfo.class, "a2002").size());
    }

    @Test
    public void onlyPhotosWithAnIdAndAnImageAreShown() {
        assertTrue(AlbumDao.shouldShow(photo(5, 0, "1001", "a1001")));
        UserAlbumInfo noImage = photo(6, 0, "1001", "a1001");
        noImage.m_imageNetWorkUrl = null;
        assertFalse(AlbumDao.shouldShow(noImage));
        assertFalse(AlbumDao.shouldShow(photo(-1, 0, "1001", "a1001")));
    }
}
