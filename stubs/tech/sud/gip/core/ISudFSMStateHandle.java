// Stand-in for the SUD mini-game SDK (a game engine: it loads no game).
package tech.sud.gip.core;

public interface ISudFSMStateHandle {
}
