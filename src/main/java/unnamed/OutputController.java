package unnamed;

import java.io.PrintStream;

// The stream that OutputFlushAction flushes.
final class OutputController {
    /**
     * Null until assigned, so there is no stream to flush before that.
     */
    PrintStream writer;
}
