// Host stand-in: the console output, teed into a capture that the in-process API reads.
package host;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

final class Out {
    private static final ByteArrayOutputStream CAPTURE = new ByteArrayOutputStream();
    private static PrintStream realOut;
    private static PrintStream realErr;

    private Out() {
    }

    /** Starts a fresh capture: System.out and System.err print as before and into the capture. */
    static synchronized void install() {
        synchronized (CAPTURE) {
            CAPTURE.reset();
        }
        if (realOut == null) {
            realOut = System.out;
            realErr = System.err;
            System.setOut(tee(realOut));
            System.setErr(tee(realErr));
        }
    }

    static synchronized void restore() {
        if (realOut != null) {
            System.out.flush();
            System.err.flush();
            System.setOut(realOut);
            System.setErr(realErr);
            realOut = null;
            realErr = null;
        }
    }

    private static PrintStream tee(PrintStream real) {
        return new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                real.write(b, off, len);
                real.flush();
                synchronized (CAPTURE) {
                    CAPTURE.write(b, off, len);
                }
            }
        }, true, StandardCharsets.UTF_8);
    }

    static int mark() {
        synchronized (CAPTURE) {
            return CAPTURE.size();
        }
    }

    static String since(int mark) {
        synchronized (CAPTURE) {
            byte[] all = CAPTURE.toByteArray();
            return new String(all, Math.min(mark, all.length), Math.max(0, all.length - mark), StandardCharsets.UTF_8);
        }
    }
}
