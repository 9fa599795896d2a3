// Stand-in for the SUD mini-game SDK (a game engine: it loads no game).
package tech.sud.gip.SudGIPWrapper.decorator;

public class SudFSMMGCache {
    public Object playerIsIn(String a0) {
        return null;
    }
}
