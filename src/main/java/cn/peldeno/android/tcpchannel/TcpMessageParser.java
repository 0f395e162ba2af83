/*
 * Reads a stream of framed messages from a DataEmitter and builds frames in the same layout: a
 * 2-byte header id, a 2-byte content type, a 4-byte message id and a 4-byte body length, all
 * big-endian, followed by the body. Reading is a state machine: mParseStage names the next field,
 * parse asks the reader for exactly that many bytes, and each stage callback decodes its field,
 * advances the stage and calls parse again. Once the body arrives, the frame goes to onMessage and
 * parsing restarts at the header id.
 */
package cn.peldeno.android.tcpchannel;

import cn.obnotra.iov.app.util.Log;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.DataEmitterReader;
import com.koushikdutta.async.callback.DataCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public abstract class TcpMessageParser {
    private static final String TAG = TcpMessageParser.class.getSimpleName();

    private static final int STAGE_HEADER_ID = 0x0001;
    private static final int STAGE_CONTENT_TYPE = 0x0002;
    private static final int STAGE_MSG_ID = 0x0003;
    private static final int STAGE_CONTENT_LENGH = 0x0004;
    private static final int STAGE_CONTENT_BODY = 0x0005;

    private static final int SIZE_HEADER_ID = 2;
    private static final int SIZE_CONTENT_TYPE = 2;
    private static final int SIZE_MSG_ID = 4;
    private static final int SIZE_CONTENT_LENGH = 4;

    /**
     * 12 bytes in total: 2 + 2 + 4 + 4.
     */
    private static final int HEAD_LENGTH = SIZE_HEADER_ID + SIZE_CONTENT_TYPE + SIZE_MSG_ID + SIZE_CONTENT_LENGH;

    private static final short HEADER_ID_MSG = 0x1A20; // msg head: 26 32
    /**
     * The accepted header ids; any other value read in the first stage raises ProtocolError.
     */
    private static final List<Short> HEADER_IDS = Arrays.asList(new Short[]{
            HEADER_ID_MSG,
    });

    private static final short CONTENT_TYPE_JSON = (short) 0x03E9; // content type: 1001
    private static final List<Short> CONTENT_TYPES = Arrays.asList(new Short[]{
            CONTENT_TYPE_JSON,
    });

    /**
     * Fields of the frame being parsed. They are filled in stage order and read together by
     * emitFrame once the body is in.
     */
    private short mHeaderId;
    private short mContentType;
    private int mMsgId;
    private int mContentLengh;
    private byte[] mContentBody = new byte[0];
    private int mParseStage;
    private final DataEmitterReader mReader = new DataEmitterReader();

    /**
     * Sets the reader as the emitter's data callback, then queues the first header-id read.
     */
    public TcpMessageParser(DataEmitter emitter) {
        emitter.setDataCallback(mReader);
        startNewParse();
    }

    void startNewParse() {
        mParseStage = STAGE_HEADER_ID;
        parse();
    }

    void parse() {
        // Only queues a read; the matching stage callback runs once that many bytes are available.
        switch (mParseStage) {
            case STAGE_HEADER_ID:
                mReader.read(SIZE_HEADER_ID, mStageForHeaderId);
                break;
            case STAGE_CONTENT_TYPE:
                mReader.read(SIZE_CONTENT_TYPE, mStageForContentType);
                break;
            case STAGE_MSG_ID:
                mReader.read(SIZE_MSG_ID, mStageForMsgId);
                break;
            case STAGE_CONTENT_LENGH:
                mReader.read(SIZE_CONTENT_LENGH, mStageForContentLength);
                break;
            case STAGE_CONTENT_BODY:
                // The body read uses the length taken from the header, which has already been
                // clamped to be non-negative.
                mReader.read(mContentLengh, mStageForContentBody);
                break;
        }
    }

    final DataCallback mStageForHeaderId = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            try {
                byte[] headerId = new byte[2];
                bb.get(headerId);
                // When the id is rejected, the stage is not advanced, so the following parse reads
                // the next 2 bytes as a header id again.
                parseHeaderId(headerId);
            } catch (ProtocolError error) {
                report(error);
                error.printStackTrace();
            }
            parse();
        }
    };

    private void parseHeaderId(byte[] headerId) throws ProtocolError {
        mHeaderId = ByteParser.getShort(headerId);
        Log.i(TAG, "parseHeaderId:" + mHeaderId);
        if (!HEADER_IDS.contains(mHeaderId)) {
            throw new ProtocolError("Bad HeaderId:" + mHeaderId);
        }
        mParseStage = STAGE_CONTENT_TYPE;
    }

    final DataCallback mStageForContentType = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            try {
                byte[] contentType = new byte[2];
                bb.get(contentType);
                // A rejected type leaves the stage at STAGE_CONTENT_TYPE, so the next 2 bytes are
                // read as a content type.
                parseContentType(contentType);
            } catch (ProtocolError error) {
                report(error);
                error.printStackTrace();
            }
            parse();
        }
    };

    private void parseContentType(byte[] contentType) throws ProtocolError {
        mContentType = ByteParser.getShort(contentType);
        Log.i(TAG, "parseContentType:" + mContentType);
        if (!CONTENT_TYPES.contains(mContentType)) {
            throw new ProtocolError("Bad ContentType:" + mContentType);
        }
        mParseStage = STAGE_MSG_ID;
    }

    final DataCallback mStageForMsgId = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            byte[] msgId = new byte[4];
            bb.get(msgId);
            // Any 4-byte value is accepted as the message id.
            parseMsgId(msgId);
            parse();
        }
    };

    private void parseMsgId(byte[] msgId) {
        mMsgId = ByteParser.getInt(msgId);
        Log.i(TAG, "parseMsgId:" + mMsgId);
        mParseStage = STAGE_CONTENT_LENGH;
    }

    final DataCallback mStageForContentLength = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            byte[] contentLengh = new byte[4];
            bb.get(contentLengh);
            parseContentLength(contentLengh);
            parse();
        }
    };

    private void parseContentLength(byte[] contentLengh) {
        mContentLengh = ByteParser.getInt(contentLengh);
        Log.i(TAG, "parseContentLength:" + mContentLengh);
        // A negative length, such as 0xFFFFFFFF read as -1, becomes 0, so the body read requests
        // no bytes.
        if (mContentLengh < 0) {
            mContentLengh = 0;
        }
        mParseStage = STAGE_CONTENT_BODY;
    }

    final DataCallback mStageForContentBody = new DataCallback() {
        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            assert (bb.remaining() == mContentLengh);
            // A fresh array is allocated for each frame, so the body handed to emitFrame is not
            // overwritten by the next frame.
            mContentBody = new byte[mContentLengh];
            bb.get(mContentBody);

            try {
                emitFrame();
            } catch (IOException e) {
                report(e);
                e.printStackTrace();
            }
            // Parsing restarts even when emitFrame fails, so one bad frame does not stop the ones
            // after it.
            startNewParse();
        }
    };

    /**
     * Thrown for a header id or content type that is not in the accepted lists; the stage
     * callbacks catch it and pass it to report.
     */
    static public class ProtocolError extends IOException {
        public ProtocolError(String reason) {
            super(reason);
        }
    }

    /**
     * Delivers only frames whose header is the message id and whose content is JSON, decoding the
     * body as UTF-8; any other combination produces no callback.
     */
    private void emitFrame() throws IOException {
        short headerId = mHeaderId;
        short contentType = mContentType;
        int msgId = mMsgId;
        byte[] contentBody = mContentBody;

        if (headerId == HEADER_ID_MSG) {
            if (contentType == CONTENT_TYPE_JSON) {
                String contentString = encode(contentBody);
                onMessage(msgId, contentString);
                Log.d(TAG, "contentBody:" + contentString);
            }
        }
    }

    /**
     * For example, msgId 7 with json "{}" yields 14 bytes: 1A 20 03 E9 00 00 00 07 00 00 00 02 7B
     * 7D.
     */
    public byte[] frame(int msgId, String json) {
        return frame(HEADER_ID_MSG, CONTENT_TYPE_JSON, msgId, decode(json));
    }

    private byte[] frame(short headerId, short contentType, int msgId, byte[] content) {
        int contentLength = content != null ? content.length : 0;

        Log.i(TAG, "Creating frame for contentBody: " + contentLength + " headerId: " + headerId + " contentType: " + contentType + " msgId: " + msgId);

        // This is the total frame size, 12 header bytes plus the body, so the backing array
        // returned below is exactly filled.
        int headerSize = HEAD_LENGTH + contentLength;
        ByteBuffer bb = ByteBuffer.allocate(headerSize);
        bb.order(ByteOrder.BIG_ENDIAN);

        bb.putShort(headerId);
        bb.putShort(contentType);
        bb.putInt(msgId);
        bb.putInt(contentLength);
        if (contentLength > 0) {
            bb.put(content);
        }

        byte[] array = bb.array();
        Log.i(TAG, "frame length: " + array.length);
        return array;
    }

    /**
     * UTF-8 is supported on every Java platform, so the checked exception cannot occur and is only
     * rethrown unchecked.
     */
    private static String encode(byte[] buffer) {
        try {
            return new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] decode(String string) {
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Receives the message id and decoded body of each complete JSON message frame.
     */
    protected abstract void onMessage(int msgId, String contentBody);

    /**
     * Receives ProtocolError for rejected header fields, and IOException raised while emitting a
     * frame; parsing continues afterwards.
     */
    protected abstract void report(Exception error);
}
