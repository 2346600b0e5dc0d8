package unnamed;

import java.io.PrintStream;

// Owner type of OutputFlushAction, which nothing creates: the stream it flushes.
final class OutputController {
    PrintStream writer;
}
