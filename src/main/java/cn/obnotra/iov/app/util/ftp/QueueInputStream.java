/*
 * An InputStream over a single byte array supplied by write, with reads waiting on this object's
 * monitor. write replaces the array without resetting the read offset. close wakes one waiting
 * reader.
 */
package cn.obnotra.iov.app.util.ftp;

import java.io.IOException;
import java.io.InputStream;

public class QueueInputStream extends InputStream {

    private enum State {OPEN, CLOSED}

    ;
    private State state_ = State.OPEN;

    private byte[] mData = null;
    private int mOff = 0;

    public synchronized void write(byte[] data) {
        mData = data;
        notify();
    }

    /**
     * Waits while the stream is open and returns -1 once close is called; bytes given to write are
     * delivered only by the array read.
     */
    public synchronized int read() throws IOException {
        try {
            while (state_ == State.OPEN) {
                wait();
            }
            return -1;
        } catch (InterruptedException e) {
            throw new IOException("Interrupted");
        }
    }

    public synchronized void close() {
        if (state_ == State.OPEN) {
            state_ = State.CLOSED;
            notify();
        }
    }

    public synchronized int read(byte[] b, int off, int len) throws IOException {
        try {
            while (state_ == State.OPEN && mData == null) {
                wait();
            }
            // Returns -1 once closed or after the offset passes the end; otherwise len is trimmed
            // to what remains, e.g. a 10-byte array at offset 8 with len 4 copies 2.
            if (state_ == State.CLOSED || mOff > mData.length - 1) {
                return -1;
            } else {
                if (mOff + len > mData.length) {
                    len = mData.length - mOff;
                }
                if (len > 0) {
                    System.arraycopy(mData, mOff, b, off, len);
                    mOff += len;
                }
            }
            return len;
        } catch (InterruptedException e) {
            throw new IOException("Interrupted");
        }
    }


}
