// Stand-in for the SUD mini-game SDK (a game engine: it loads no game).
package tech.sud.gip.SudGIPWrapper.state;

public class SudGIPMGState {
    public static class MGCommonAddItemBtn {
        public String cmd;
    }

    public static class MGCommonGameCreateOrder {
        public String cmd;
        public String toUid;
        public long value;
        public String payload;
    }

    public static class MGCommonGameSettle {
    }

    public static class MGCommonGameState {
        public int gameState;
    }

    public static class MGCommonGameUiCustomConfig {
    }

    public static class MGCommonKeyWordToHit {
        public String word;
    }

    public static class MGCommonSelfClickGamePlayerIcon {
        public String uid;
    }

    public static class MGCommonSelfClickJoinBtn {
        public int seatIndex;
    }
}
