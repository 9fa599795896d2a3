/*
 * Debug screen for the per-user SQLite database. On creation it logs two things for the fixed
 * userId: the path of the database opened through UserDBHelper, and the path Android reports for
 * "<userId>_users.db". It then lists a databases directory. A button deletes a differently named
 * database and logs whether the deletion succeeded.
 */
package com.obdario.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.common.db.UserDBHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;
import com.obdario.R;

import java.io.File;

public class DebugAppDBTestActivity extends BaseActivity {
    private String userId = "12950015343166";
    private TextView statusText;

    private void deleteNamedDatabase(String databaseName) {
        // deleteDatabase returns false when no database of that name exists, so the logged result
        // tells a real deletion apart from a no-op.
        boolean result = deleteDatabase(databaseName);
        StringBuilder msg = new StringBuilder("删除数据:").append(result);
        AppLogs.e("DebugAppDBTestActivity", msg.toString());
    }

    private void logDatabasePaths(String databaseName) {
        StringBuilder msg3 = new StringBuilder("PATH:");
        // getWritableDatabase opens the database, and may create it, just so its path can be
        // logged.
        msg3.append(UserDBHelper.getInstant(this, userId).getWritableDatabase().getPath());
        AppLogs.e("DebugAppDBTestActivity", msg3.toString());
        // getDatabasePath only builds the expected file location; it does not check that the file
        // exists.
        File databaseFile = getDatabasePath(databaseName);
        StringBuilder msg4 = new StringBuilder("getDatabasePath():");
        msg4.append(databaseFile);
        AppLogs.e("DebugAppDBTestActivity", msg4.toString());
        FileUtil.listImageNames("/data/user/0/com.obdario/databases/");
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(2131494860);

        this.statusText = (TextView) findViewById(2131303942);

        findViewById(R.id.btnDBDel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteNamedDatabase("1000000000_users.db");
            }
        });

        // The name uses the same userId field passed to UserDBHelper, so the two logged paths can
        // be compared side by side.
        logDatabasePaths(userId + "_users.db");
    }
}
