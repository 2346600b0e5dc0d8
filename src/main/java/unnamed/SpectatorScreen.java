package unnamed;

// A scene that loads a table map without placing the local avatar on it (the seated players are drawn instead).
interface SpectatorScreen {
}
