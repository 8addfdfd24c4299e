/*
 * Lets binder calls carry request and reply parcels larger than one transaction allows by cutting
 * them into chunks moved through a helper binder called a porter. The client-side
 * BeyondProxy.transact hands a pooled PorterBinder to the remote side. A small request goes out
 * with the porter appended. A large one is replaced by a code-1 call whose chunks the server pulls
 * back through Proxy.readData. The server-side onTransact rebuilds the request, runs the
 * subclass's onTrans, and pushes any oversized reply to the porter with Proxy.writeReply. The
 * client then swaps that reply in. ParcelWriter does the chunking on both paths.
 */
package com.meltara.zh.sdk.im.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.LinkedList;

abstract class BeyondBinder extends Binder {

    /**
     * Largest parcel size, 819200 bytes, sent in one round; each chunk holds at most 819196 bytes
     * of the source parcel.
     */
    private static final int MAX_ONCE_TRANS_SIZE = 800 * 1024;

    private static final int TRANSACTION_beyondTrans = 1;

    /**
     * Subclass codes start at 2, because IBinder.FIRST_CALL_TRANSACTION is 1, so they never
     * collide with TRANSACTION_beyondTrans.
     */
    protected static final int FIRST_CALL_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 1;

    @Override
    protected final boolean onTransact(int code, @NonNull Parcel data, Parcel reply, int flags) throws RemoteException {


        PorterBinder.Proxy beyondProxy = null;
        // Chunked request: the incoming parcel holds only the porter binder and the real code, and
        // the arguments are pulled from the porter into the emptied data parcel.
        if (code == TRANSACTION_beyondTrans) {

            beyondProxy = new PorterBinder.Proxy(data.readStrongBinder());

            code = data.readInt();

            data.setDataSize(0);
            data.setDataPosition(0);

            // reply serves as scratch space for each pulled chunk, so it is emptied afterwards
            // before onTrans writes the real answer.
            beyondProxy.readData(data, reply);

            reply.setDataSize(0);
            reply.setDataPosition(0);

        }

        boolean b = onTrans(code, data, reply, flags);
        if (b) {

            // An oversized reply is pushed to the porter in chunks instead of being returned
            // directly.
            if (reply.dataSize() > MAX_ONCE_TRANS_SIZE) {

                if (beyondProxy == null) {
                    // In a direct call the client appended the porter binder after the arguments,
                    // so it is read where onTrans stopped reading; without one the large reply is
                    // returned unchanged.
                    IBinder beyondBinder = data.readStrongBinder();
                    if (beyondBinder == null) {
                        return true;
                    }

                    beyondProxy = new PorterBinder.Proxy(beyondBinder);
                }

                beyondProxy.writeReply(reply);
                // The real reply now sits in the porter's mReply, which the client swaps in, so
                // the binder reply itself is sent back empty.
                reply.setDataSize(0);
            }
            return true;
        }

        return super.onTransact(code, data, reply, flags);
    }

    protected abstract boolean onTrans(int code, @NonNull Parcel data, Parcel reply, int flags) throws RemoteException;


    /**
     * Pool of idle porters shared by all threads; hirePorter takes one or creates one when the
     * pool is empty, and firePorter returns it.
     */
    private static final LinkedList<PorterBinder> porters = new LinkedList<>();
    private static final int MAX_PORTER_COUNT = 10;

    private static PorterBinder hirePorter() {

        PorterBinder porterBinder;
        synchronized (porters) {
            porterBinder = porters.poll();
        }
        if (porterBinder != null) {
            return porterBinder;
        }

        porterBinder = new PorterBinder();
        return porterBinder;
    }

    private static void firePorter(PorterBinder porter) {

        porter.mWriter = null;
        if (porter.mReply != null) {
            porter.mReply.recycle();
            porter.mReply = null;
        }

        synchronized (porters) {

            // Porters beyond ten are not kept; they are left for garbage collection once the call
            // ends.
            if (porters.size() < MAX_PORTER_COUNT) {
                porters.addLast(porter);
            }

        }


    }


    /**
     * Local binder handed to the remote side; it serves request chunks from mWriter and gathers
     * reply chunks into mReply during a single call.
     */
    private static class PorterBinder extends Binder {

        private static final int TRANSACTION_readData = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_writeReply = IBinder.FIRST_CALL_TRANSACTION + 1;


        private ParcelWriter mWriter = null;
        private Parcel mReply = null;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_readData: {

                    // Each readData round sends the next request chunk; once the writer reports
                    // the last one it is dropped, so later rounds write nothing.
                    if (mWriter != null) {
                        if (mWriter.writeNext(reply)) {
                            mWriter = null;
                        }
                    }
                    return true;
                }
                case TRANSACTION_writeReply: {

                    int position;
                    // The first reply chunk creates the gathering parcel; later chunks append from
                    // where the previous one left the position.
                    if (mReply == null) {
                        mReply = Parcel.obtain();
                        position = 0;
                    } else {
                        position = mReply.dataPosition();
                    }

                    byte[] bs = data.createByteArray();
                    if (bs != null) {

                        // The chunk's length prefix is overwritten with the int sent after it,
                        // restoring the source bytes. The position is then moved past both, e.g.
                        // from 0 to 819196 for a full chunk.
                        mReply.writeByteArray(bs, 0, bs.length);

                        mReply.setDataPosition(position);

                        mReply.writeInt(data.readInt());
                        position += Integer.BYTES;

                        position += bs.length;

                        mReply.setDataPosition(position);

                    } else {
                        // A null array marks the tail of the reply, which is at most one int.
                        mReply.writeInt(data.readInt());
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);

        }

        static class Proxy {

            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            /**
             * Rebuilds the request in data, chunk by chunk, using the same length-prefix swap as
             * the reply side. It stops at the first chunk shorter than a full one: for 2,000,000
             * bytes, after payloads of 819192, 819192 and 361604.
             */
            void readData(Parcel data, Parcel reply) throws RemoteException {

                Parcel cache = Parcel.obtain();
                try {
                    int position = 0;
                    while (true) {

                        binder.transact(TRANSACTION_readData, cache, reply, 0);
                        byte[] bs = reply.createByteArray();

                        if (bs == null) {
                            data.writeInt(reply.readInt());
                            break;
                        }

                        data.writeByteArray(bs, 0, bs.length);

                        data.setDataPosition(position);

                        data.writeInt(reply.readInt());

                        // A full chunk carries MAX_ONCE_TRANS_SIZE - 8 payload bytes; anything
                        // shorter can only be the last chunk.
                        if (bs.length < MAX_ONCE_TRANS_SIZE - 8) {
                            break;
                        }

                        // Moves past the restored int and the payload so the next chunk lands
                        // right after this one.
                        position += bs.length + Integer.BYTES;

                        data.setDataPosition(position);

                        reply.setDataPosition(0);
                        reply.setDataSize(0);
                    }

                    data.setDataPosition(0);
                } finally {
                    cache.recycle();
                }
            }

            /**
             * Sends the reply to the porter in as many TRANSACTION_writeReply calls as
             * ParcelWriter needs. Each round clears data for reuse, and cache only receives the
             * empty answers.
             */
            void writeReply(Parcel reply) throws RemoteException {

                reply.setDataPosition(0);

                Parcel data = Parcel.obtain();
                Parcel cache = Parcel.obtain();

                try {

                    ParcelWriter writer = new ParcelWriter(reply);

                    while (true) {

                        boolean finished = writer.writeNext(data);

                        binder.transact(TRANSACTION_writeReply, data, cache, 0);

                        data.setDataPosition(0);
                        data.setDataSize(0);
                        if (finished) {
                            break;
                        }
                    }

                } finally {
                    data.recycle();
                    cache.recycle();
                }

            }
        }

    }

    /**
     * Cuts a parcel into chunks. Each chunk's first int is replaced by the length of the bytes
     * after it, so the chunk can be read as one byte array. The replaced int travels separately as
     * the key.
     */
    private static class ParcelWriter {

        ParcelWriter(Parcel data) {
            data.setDataPosition(0);
            mData = data;
            left = data.dataSize();
        }

        private Parcel mData;
        private int left;
        private int position = 0;

        boolean writeNext(Parcel parcel) {
            if (mData == null) {
                parcel.writeByteArray(null, 0, 0);
                return true;
            }

            // Four bytes or fewer remain: a null array signals the end, followed by the last int
            // if there is one.
            if (left <= Integer.BYTES) {
                parcel.writeByteArray(null, 0, 0);
                if (left > 0) {
                    parcel.writeInt(mData.readInt());
                }
                mData = null;
                return true;
            }

            // A chunk covers at most 819196 bytes, e.g. 2,000,000 bytes give 819196, 819196 and
            // 361608.
            int thisSize = left > MAX_ONCE_TRANS_SIZE - Integer.BYTES ? MAX_ONCE_TRANS_SIZE - Integer.BYTES : left;

            // The source parcel is modified in place here, so it must not be read again after
            // being chunked.
            int key = mData.readInt();

            mData.setDataPosition(position);
            mData.writeInt(thisSize - Integer.BYTES);


            mData.setDataPosition(position);
            byte[] bs = mData.createByteArray();

            parcel.writeByteArray(bs, 0, bs.length);
            parcel.writeInt(key);

            // Position advances only while bytes remain; reaching zero ends the writer after this
            // chunk.
            left -= thisSize;
            if (left > 0) {
                position += thisSize;
                return false;
            }
            mData = null;
            return true;
        }
    }

    /**
     * Client-side caller. transact may recycle the reply parcel it is given and return another, so
     * callers must use and recycle the returned parcel.
     */
    protected static class BeyondProxy {

        protected IBinder mRemote;

        protected BeyondProxy(IBinder remote) {
            mRemote = remote;
        }

        @NonNull
        protected Parcel transact(int code, Parcel data, @NonNull Parcel reply, int flag) throws RemoteException {

            PorterBinder porter;

            porter = hirePorter();

            try {

                // 数据过大时分段传输
                if (data.dataSize() > MAX_ONCE_TRANS_SIZE - 24) {

                    // Requests over 819176 bytes are not sent; the writer keeps the caller's
                    // parcel, which the caller still owns, and a small parcel with the porter and
                    // real code goes instead.
                    porter.mWriter = new ParcelWriter(data);

                    data = Parcel.obtain();
                    try {

                        data.writeStrongBinder(porter);
                        data.writeInt(code);


                        mRemote.transact(TRANSACTION_beyondTrans, data, reply, flag);
                    } finally {
                        data.recycle();
                    }
                } else {
                    // Appended after the arguments so the server can find the porter if its reply
                    // turns out oversized.
                    data.writeStrongBinder(porter);

                    mRemote.transact(code, data, reply, flag);
                }

                // The server pushed a large reply into the porter, so the caller's reply is
                // recycled and the gathered one, rewound, is returned in its place.
                if (porter.mReply != null) {
                    reply.recycle();
                    reply = porter.mReply;
                    porter.mReply = null;

                    reply.setDataPosition(0);
                }

            } finally {

                firePorter(porter);
            }
            return reply;
        }
    }


}
