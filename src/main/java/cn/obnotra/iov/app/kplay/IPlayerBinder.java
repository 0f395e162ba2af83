/*
 * Binder contract through which the app drives the music play service. Through it the app starts,
 * resumes, pauses and stops playback, queries state and position, and shuts the service down.
 * Proxy, used on the app side, writes each call's arguments into a Parcel and reads any result
 * from the reply; Stub, extended by the service, reads them back in the same order in onTransact
 * and dispatches to its own methods. init comes first, since it hands over the IKPlayerCallback
 * that receives play events. MusicInfo uses IKPlayerCallback's presence-flag encoding, and a Track
 * is sent as only its id, title and download URL.
 */
package cn.obnotra.iov.app.kplay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * The music play service as the app calls it (binder interface in the form aidl generates).
 */
public interface IPlayerBinder extends IInterface {

    /**
     * Registers the app's callback and the current user.
     */
    void init(IKPlayerCallback callback, String userId) throws RemoteException;

    /**
     * @param track    the Ximalaya track of the item, or null
     * @param duration position to start from
     */
    void startMediaPlay(MusicInfo musicInfo, Track track, int duration) throws RemoteException;

    /**
     * Resumes the last item at its last position.
     */
    void resumeMediaPlay() throws RemoteException;

    void pause() throws RemoteException;

    void stopPlay() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isPause() throws RemoteException;

    /**
     * Whether musicInfo is the item being played right now.
     */
    boolean isActPlaying(MusicInfo musicInfo) throws RemoteException;

    MusicInfo getCurrentPlay() throws RemoteException;

    long getPlayCurrPositon(String id) throws RemoteException;

    /**
     * Stops playing and stops the service.
     */
    void killSelf() throws RemoteException;

    abstract class Stub extends Binder implements IPlayerBinder {
        private static final String DESCRIPTOR = "cn.obnotra.iov.app.kplay.IPlayerBinder";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION. onTransact treats every code
         * between TRANSACTION_init and TRANSACTION_killSelf as one of its own methods. A new
         * method must therefore take the next code and become the new upper bound.
         */
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startMediaPlay = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_resumeMediaPlay = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopPlay = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isPause = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isActPlaying = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getCurrentPlay = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getPlayCurrPositon = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_killSelf = IBinder.FIRST_CALL_TRANSACTION + 10;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPlayerBinder) {
                return (IPlayerBinder) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Handled before the range check and enforceInterface, which apply only to this
            // interface's own codes.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's default handling and skip the
            // token check below.
            if (code < TRANSACTION_init || code > TRANSACTION_killSelf) {
                return super.onTransact(code, data, reply, flags);
            }
            // One token check covers every case below. It throws SecurityException when the
            // proxy's token differs.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_init:
                    // The callback arrives as a binder and is wrapped by
                    // IKPlayerCallback.Stub.asInterface; a null binder gives a null callback. The
                    // binder is read before the user id, the order Proxy.init writes them.
                    init(IKPlayerCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_startMediaPlay: {
                    // Read order must mirror Proxy.startMediaPlay: MusicInfo, then the track flag
                    // with id, title and URL, then the start position.
                    MusicInfo musicInfo = readMusicInfo(data);
                    Track track = null;
                    if (data.readInt() != 0) {
                        // The service builds a new Track holding only data id, title and download
                        // URL. Other fields of the caller's Track do not cross the binder.
                        track = new Track();
                        track.setDataId(data.readLong());
                        track.setTrackTitle(data.readString());
                        track.setDownloadUrl(data.readString());
                    }
                    // The last int, the start position, is read after the optional track fields.
                    startMediaPlay(musicInfo, track, data.readInt());
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_resumeMediaPlay:
                    resumeMediaPlay();
                    reply.writeNoException();
                    break;
                case TRANSACTION_pause:
                    pause();
                    reply.writeNoException();
                    break;
                case TRANSACTION_stopPlay:
                    stopPlay();
                    reply.writeNoException();
                    break;
                case TRANSACTION_isPlaying: {
                    boolean result = isPlaying();
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0, which callBoolean reads back.
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case TRANSACTION_isPause: {
                    boolean result = isPause();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case TRANSACTION_isActPlaying: {
                    boolean result = isActPlaying(readMusicInfo(data));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    break;
                }
                case TRANSACTION_getCurrentPlay: {
                    MusicInfo result = getCurrentPlay();
                    reply.writeNoException();
                    // Reuses the presence-flag encoding, so a null current item becomes a single
                    // 0.
                    IKPlayerCallback.Stub.writeMusicInfo(reply, result);
                    break;
                }
                case TRANSACTION_getPlayCurrPositon: {
                    long result = getPlayCurrPositon(data.readString());
                    reply.writeNoException();
                    reply.writeLong(result);
                    break;
                }
                case TRANSACTION_killSelf:
                    killSelf();
                    reply.writeNoException();
                    break;
            }
            // Every code in range ends here, so each case above must already have written its
            // reply.
            return true;
        }

        /**
         * Counterpart of IKPlayerCallback.Stub.writeMusicInfo; a 0 flag gives null.
         */
        static MusicInfo readMusicInfo(Parcel parcel) {
            return parcel.readInt() != 0 ? MusicInfo.CREATOR.createFromParcel(parcel) : null;
        }

        private static class Proxy implements IPlayerBinder {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends one call; the reply is read by the caller while it is still open.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                // On success the reply stays open and the caller must recycle it. On failure it is
                // recycled here before the exception propagates, so callers never hold a reply
                // after an exception.
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    // Turns an exception written by the remote side into one thrown here.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    // data is recycled here in every case, so callers hand it over and must not
                    // touch it after call.
                    data.recycle();
                }
            }

            /**
             * Every outgoing parcel starts with the interface token that onTransact checks.
             */
            private Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void init(IKPlayerCallback callback, String userId) throws RemoteException {
                Parcel data = obtain();
                // Only the callback's binder is sent; a null callback is written as a null binder.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                data.writeString(userId);
                // The reply of a void call carries nothing beyond the exception status, so it is
                // recycled at once.
                call(TRANSACTION_init, data).recycle();
            }

            @Override
            public void startMediaPlay(MusicInfo musicInfo, Track track, int duration) throws RemoteException {
                Parcel data = obtain();
                IKPlayerCallback.Stub.writeMusicInfo(data, musicInfo);
                // Writes flag 1 followed by id, title and download URL, or flag 0 alone for null,
                // mirroring the stub.
                if (track != null) {
                    data.writeInt(1);
                    data.writeLong(track.getDataId());
                    data.writeString(track.getTrackTitle());
                    data.writeString(track.getDownloadUrl());
                } else {
                    data.writeInt(0);
                }
                // The start position goes last, after the optional track fields.
                data.writeInt(duration);
                call(TRANSACTION_startMediaPlay, data).recycle();
            }

            @Override
            public void resumeMediaPlay() throws RemoteException {
                call(TRANSACTION_resumeMediaPlay, obtain()).recycle();
            }

            @Override
            public void pause() throws RemoteException {
                call(TRANSACTION_pause, obtain()).recycle();
            }

            @Override
            public void stopPlay() throws RemoteException {
                call(TRANSACTION_stopPlay, obtain()).recycle();
            }

            private boolean callBoolean(int code, Parcel data) throws RemoteException {
                // Reads one int from the reply; any nonzero value means true.
                Parcel reply = call(code, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    // The reply is recycled even when reading from it fails.
                    reply.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                return callBoolean(TRANSACTION_isPlaying, obtain());
            }

            @Override
            public boolean isPause() throws RemoteException {
                return callBoolean(TRANSACTION_isPause, obtain());
            }

            @Override
            public boolean isActPlaying(MusicInfo musicInfo) throws RemoteException {
                Parcel data = obtain();
                IKPlayerCallback.Stub.writeMusicInfo(data, musicInfo);
                return callBoolean(TRANSACTION_isActPlaying, data);
            }

            @Override
            public MusicInfo getCurrentPlay() throws RemoteException {
                Parcel reply = call(TRANSACTION_getCurrentPlay, obtain());
                try {
                    return readMusicInfo(reply);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public long getPlayCurrPositon(String id) throws RemoteException {
                Parcel data = obtain();
                data.writeString(id);
                // The reply holds the position as a single long.
                Parcel reply = call(TRANSACTION_getPlayCurrPositon, data);
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void killSelf() throws RemoteException {
                call(TRANSACTION_killSelf, obtain()).recycle();
            }
        }
    }
}
