/*
 * When run, flushes the writer held by the owning OutputController.
 */
package unnamed;

final class OutputFlushAction implements Action {

    private OutputController owner;

    OutputFlushAction(OutputController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.writer.flush();
    }
}
