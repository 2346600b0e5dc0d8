package unnamed;

// Owner type of ExitAction4: no behaviour of its own.
final class ExitDialog {
}
