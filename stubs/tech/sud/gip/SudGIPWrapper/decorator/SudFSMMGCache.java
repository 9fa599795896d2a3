// Stand-in for the SUD mini-game SDK (a game engine: it loads no game).
package tech.sud.gip.SudGIPWrapper.decorator;

public class SudFSMMGCache {
    /** Whether the user has joined the game; no game runs, so nobody has. */
    public boolean playerIsIn(String userId) {
        return false;
    }
}
