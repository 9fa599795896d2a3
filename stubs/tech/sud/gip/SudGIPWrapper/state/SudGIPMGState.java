// Stand-in for the SUD mini-game SDK (a game engine: it loads no game).
package tech.sud.gip.SudGIPWrapper.state;

public class SudGIPMGState {
    public static class MGCommonAddItemBtn {
    }

    public static class MGCommonGameCreateOrder {
    }

    public static class MGCommonGameSettle {
    }

    public static class MGCommonGameState {
    }

    public static class MGCommonGameUiCustomConfig {
    }

    public static class MGCommonKeyWordToHit {
    }

    public static class MGCommonSelfClickGamePlayerIcon {
    }

    public static class MGCommonSelfClickJoinBtn {
    }
}
