package unnamed;

// Owner type of ExitAction4, which nothing creates: no behaviour of its own.
final class ExitDialog {
}
