package unnamed;

// One top-up option of the -23 list: label shown in the list, content (SMS text prefix, or a
// link containing "http://"), target (SMS number).
public final class DepositOption {
    public String label;
    public String content;
    public String target;
}
