// Stand-in for the SUD mini-game SDK (a game engine: it loads no game).
package tech.sud.gip.SudGIPWrapper.model;

public class GameViewInfoModel {
    public GameViewRectModel view_game_rect;

    public static class GameViewRectModel {
    }
}
