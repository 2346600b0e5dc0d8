package unnamed;

// Owner type of LoadFarmMapAction: no behaviour of its own.
final class ExitDialog {
}
