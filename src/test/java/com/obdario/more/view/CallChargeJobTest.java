package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.match.activity.GirlOnlineAcitivity;
import com.obdario.standin.BackendTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The job "call prices": the online page's charge button (as the link obdario://callcharge) opens CallChargeSetActivity, which loads the
 * choices through the old client (HttpInterfaceUri: http://setting.chatapp.example/callcharge.php,
 * reaching the stand-in as this JVM's HTTP proxy) and, on leaving, saves the ticked one
 * (setcallcharge.php); the stand-in keeps it on the account and lists it as chosen next time.
 */
public class CallChargeJobTest extends BackendTestBase {

    private String[] account;

    @Before
    public void signIn() throws Exception {
        account = signedInAccount(nextMobile("136"), "定价的人", "2");
        useSession(account);
    }

    @Test
    public void theTickedChargeIsSavedAndShownNextTime() throws Exception {
        CallChargeSetActivity page = openFromTheOnlinePage();
        assertEquals("免费", checkedRow(page));

        choose(page, "30金币/分钟");
        leave(page);
        waitUntil(() -> "2".equals(serverChoice()), "the charge saved on the server");

        CallChargeSetActivity reopened = openFromTheOnlinePage();
        // the rows kept from the last visit may show before the server's answer ticks the saved one
        waitUntil(() -> "30金币/分钟".equals(checkedRow(reopened)), "the saved charge ticked");
        page = reopened;
        choose(page, "10金币/分钟");
        choose(page, "60金币/分钟");
        leave(page);
        waitUntil(() -> "3".equals(serverChoice()), "the last ticked charge saved");
    }

    /** A second tap unticks the charge: leaving with none ticked saves the free one. */
    @Test
    public void untickingTheChargeSavesFree() throws Exception {
        CallChargeSetActivity page = openFromTheOnlinePage();
        choose(page, "10金币/分钟");
        leave(page);
        waitUntil(() -> "1".equals(serverChoice()), "the charge saved on the server");

        page = openFromTheOnlinePage();
        choose(page, "10金币/分钟");
        leave(page);
        waitUntil(() -> "0".equals(serverChoice()), "the free charge saved");
    }

    // ---- helpers ----

    /**
     * The screen as the online page's charge button (btn_charge_set) starts it, once the server's
     * rows show.
     */
    private CallChargeSetActivity openFromTheOnlinePage() throws Exception {
        GirlOnlineAcitivity online = Robolectric.buildActivity(GirlOnlineAcitivity.class).setup().get();
        assertTrue(online.findViewById(R.id.btn_charge_set).performClick());
        Intent started = waitForStart(CallChargeSetActivity.class);
        ActivityController<CallChargeSetActivity> controller = Robolectric.buildActivity(CallChargeSetActivity.class, started).setup();
        CallChargeSetActivity page = controller.get();
        waitUntil(() -> list(page).getAdapter().getCount() == 4 && rowText(page, 3).equals("60金币/分钟"), "the four charges");
        return page;
    }

    private static ListView list(CallChargeSetActivity page) {
        return page.findViewById(R.id.lv_call_charge_set);
    }

    private String rowText(CallChargeSetActivity page, int position) {
        CheckedTextView row = (CheckedTextView) list(page).getAdapter().getView(position, null, list(page));
        return String.valueOf(row.getText());
    }

    private String checkedRow(CallChargeSetActivity page) {
        for (int i = 0; i < list(page).getAdapter().getCount(); i++) {
            CheckedTextView row = (CheckedTextView) list(page).getAdapter().getView(i, null, list(page));
            if (row.isChecked()) {
                return String.valueOf(row.getText());
            }
        }
        return null;
    }

    private void choose(CallChargeSetActivity page, String name) {
        for (int i = 0; i < list(page).getAdapter().getCount(); i++) {
            if (rowText(page, i).equals(name)) {
                list(page).performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The back button of the title bar: it saves the ticked charge and closes the screen. */
    private void leave(CallChargeSetActivity page) {
        assertTrue(page.findViewById(R.id.leftButton).performClick());
        assertTrue(page.isFinishing());
    }

    private String serverChoice() {
        try {
            JSONArray rows = request(account, "setting/callcharge").getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if ("2".equals(row.getString("selected"))) {
                    return row.getString("cid");
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
