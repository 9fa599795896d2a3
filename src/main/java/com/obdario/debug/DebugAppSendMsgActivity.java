/*
 * Debug screen with two buttons. One passes a fixed encoded payload and three fixed identifiers to
 * AlbumRepository.sendMessage; the other opens DebugAppDBTestActivity.
 */
package com.obdario.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.luck.picture.lib.R;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.view.BaseActivity;

public class DebugAppSendMsgActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(2131494861);

        findViewById(R.id.btnSendMsg).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The payload is joined from four literals, two of which start with a space, so
                // the joined text contains those spaces and is passed to sendMessage as is.
                String result = "eyJ1c2VyRXh0Ijp7InJldHJhY3QiOjAsIm1zZ1RpcHMiOiJ7XG5cbn0ifSwiTG9uIjoxMTYuNjMwOTAwNTQ3NjIzNT" +
                        " MsImlzX2NoYXR0ZXJzIjoiMSIsIm5pY2tuYW1lIjoi6buYIiwiTGF0IjoyMy42NTI4NDIwMDMzMDA1NzcsIk1zZ" +
                        " 1R5cGUiOiJMb25nVGV4dCIsImNtZCI6IkNsaWVudE1zZyIsIk1zZ0lEIjoiMjUzRjJDMjctQjY3NC00OTNDLTg3M" +
                        "jEtNkRCNDA5NUYwQThEIiwiZmlsZWxlbmd0aCI6IjAiLCJNZXNzYWdlIjoi5ZeoIn0=";
                // Every argument is a literal, so each tap sends identical content to the same
                // identifiers.
                AlbumRepository.sendMessage(result, "11350015064860", "16990013231018", "1563889096");
            }
        });

        findViewById(R.id.btnIntentDBTest).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(DebugAppSendMsgActivity.this, DebugAppDBTestActivity.class);
                startActivity(intent);
            }
        });
    }
}
