package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream handed to BitmapFactory.decodeStream: skip() keeps going until it has skipped the
 * bytes asked for or the stream ends, since a single skip of a file stream may stop short.
 */
public final class WrappedInputStream extends FilterInputStream {

    public WrappedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long total = 0L;
        while (total < n) {
            long skipped = in.skip(n - total);
            if (skipped == 0L) {
                if (read() < 0) break;
                skipped = 1L;
            }
            total += skipped;
        }
        return total;
    }
}
