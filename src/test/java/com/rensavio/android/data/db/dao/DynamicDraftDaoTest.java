package com.rensavio.android.data.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.rensavio.android.data.db.DaoManager;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.sdk.app.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A moment being written is kept as one draft row: saved, changed in place, read back, dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicDraftDaoTest {

    @Test
    public void draftIsSavedUpdatedInPlaceAndDeleted() {
        SdkConfig.AppContext = RuntimeEnvironment.getApplication();
        String dbName = "draft_" + System.nanoTime() + ".db";
        DynamicDraftDao dao = new DynamicDraftDao(dbName);
        assertNull(dao.getFirstDraft());

        DynamicDraftEntity draft = new DynamicDraftEntity();
        draft.setDynamicDesc("first words");
        dao.insertDraft(draft);

        DynamicDraftEntity saved = dao.getFirstDraft();
        saved.setVoicePath("/sdcard/v.aac");
        saved.setVoiceTime(12);
        dao.insertDraft(saved);

        // read back from the table, not from the session's cache
        DaoManager.getInstance(SdkConfig.AppContext, dbName).getSession().clear();
        assertEquals(1, dao.listDrafts().size());
        DynamicDraftEntity read = dao.getFirstDraft();
        assertEquals("first words", read.getDynamicDesc());
        assertEquals("/sdcard/v.aac", read.getVoicePath());
        assertEquals(12, read.getVoiceTime());

        assertEquals(0, dao.insertDraft(null));
        assertFalse(dao.deleteDraft(null));
        dao.deleteDraft(read);
        assertNull(dao.getFirstDraft());
    }
}
