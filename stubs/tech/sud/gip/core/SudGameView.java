// Stand-in for the SUD mini-game SDK's game view (a game engine: it draws no game). A plain placeholder
// takes the loaded game's place: a solid panel that names the game's number.
package tech.sud.gip.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class SudGameView extends TextView {
    public SudGameView(Context context, long gameId) {
        super(context);
        setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("game " + gameId);
    }
}
