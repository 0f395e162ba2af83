/*
 * Binder contract through which the music play service pushes play events back to the app. Stub is
 * the receiving side: the app extends it, and onTransact unpacks each incoming call and invokes
 * the matching method. Proxy is the sending side, returned by asInterface when the binder is
 * remote; it writes the arguments into a Parcel in the same order Stub reads them. writeMusicInfo
 * is shared with IPlayerBinder, so both interfaces encode a MusicInfo the same way.
 */
package cn.obnotra.iov.app.kplay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.obnotra.iov.app.kplay.model.MusicInfo;

/**
 * Callback from the music play service to the app (binder interface in the form aidl generates).
 */
public interface IKPlayerCallback extends IInterface {

    /**
     * @param playState 1 playing, 2 paused, 3 stopped, 4 failed
     */
    void onPlayChange(MusicInfo musicInfo, int playState) throws RemoteException;

    void onCompletion(MusicInfo musicInfo) throws RemoteException;

    abstract class Stub extends Binder implements IKPlayerCallback {
        /**
         * Interface token written by the proxy and checked by the stub. Both ends must use the
         * same string, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "cn.obnotra.iov.app.kplay.IKPlayerCallback";
        /**
         * Codes identify methods on the wire. Both ends must agree on them, so changing one side
         * alone sends calls to the wrong method.
         */
        static final int TRANSACTION_onPlayChange = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCompletion = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it when caller
            // and callee share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IKPlayerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process returns the object itself, and calls then go directly
            // without parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IKPlayerCallback) {
                return (IKPlayerCallback) iin;
            }
            // Otherwise calls are marshalled through a new Proxy over the remote binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query without reading any arguments.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPlayChange: {
                    // Throws SecurityException when the token at the head of data differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks presence: 0 means null, anything else means a MusicInfo
                    // follows, as writeMusicInfo writes it.
                    MusicInfo musicInfo = data.readInt() != 0 ? MusicInfo.CREATOR.createFromParcel(data) : null;
                    int playState = data.readInt();
                    onPlayChange(musicInfo, playState);
                    // Marks the reply as successful, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCompletion: {
                    data.enforceInterface(DESCRIPTOR);
                    MusicInfo musicInfo = data.readInt() != 0 ? MusicInfo.CREATOR.createFromParcel(data) : null;
                    onCompletion(musicInfo);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IKPlayerCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onPlayChange(MusicInfo musicInfo, int playState) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeMusicInfo(data, musicInfo);
                    data.writeInt(playState);
                    mRemote.transact(TRANSACTION_onPlayChange, data, reply, 0);
                    // Rethrows here any exception the stub wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCompletion(MusicInfo musicInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeMusicInfo(data, musicInfo);
                    mRemote.transact(TRANSACTION_onCompletion, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Writes a presence flag before the object so that null can cross the binder. Readers must
         * check the flag before calling MusicInfo.CREATOR, as onTransact here and
         * IPlayerBinder.Stub.readMusicInfo do.
         */
        static void writeMusicInfo(Parcel data, MusicInfo musicInfo) {
            if (musicInfo != null) {
                data.writeInt(1);
                musicInfo.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }
    }
}
