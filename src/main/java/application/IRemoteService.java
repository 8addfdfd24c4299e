/*
 * Binder interface of the IP-call keep-alive service (IpCallRemoteService), written as the aidl
 * tool generates it from:
 *   interface IRemoteService {
 *       int getStatus();
 *       String getClassName();
 *       void handleEvent(int type, long evenId, boolean shouldReply, float id, double src, String ext);
 *   }
 */
package application;

public interface IRemoteService extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements application.IRemoteService
  {
    /**
     * Token that every call writes first and the receiving side checks; both ends must use the
     * same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.meltara.ipcall.IRemoteService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering the local interface lets queryLocalInterface find this object when a caller is
      // in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an application.IRemoteService interface,
     * generating a proxy if needed.
     */
    public static application.IRemoteService asInterface(android.os.IBinder obj)
    {
      // A null binder yields null, so callers must handle a missing service.
      if ((obj==null)) {
        return null;
      }
      // In the same process the stub itself is returned and its methods run as direct calls, with
      // no parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof application.IRemoteService))) {
        return ((application.IRemoteService)iin);
      }
      // In another process, calls go through a Proxy that marshals each argument into a Parcel.
      return new application.IRemoteService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers the framework's descriptor query without an interface check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getStatus:
        {
          // enforceInterface throws if the caller's token does not match DESCRIPTOR, so mismatched
          // interfaces are rejected before any work runs.
          data.enforceInterface(descriptor);
          int _result = this.getStatus();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getClassName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getClassName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_handleEvent:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // Arguments must be read in exactly the order and types that Proxy.handleEvent writes
          // them; any change on one side must be mirrored on the other.
          _arg0 = data.readInt();
          long _arg1;
          _arg1 = data.readLong();
          boolean _arg2;
          // The boolean travels as an int: any nonzero value reads as true, and the proxy writes 1
          // or 0.
          _arg2 = (0!=data.readInt());
          float _arg3;
          _arg3 = data.readFloat();
          double _arg4;
          _arg4 = data.readDouble();
          java.lang.String _arg5;
          _arg5 = data.readString();
          this.handleEvent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          // A void method still writes a no-exception header so the proxy's readException
          // succeeds.
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes fall back to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements application.IRemoteService
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public int getStatus() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A flags value of 0 makes this a two-way call: the caller blocks until the service has
          // filled the reply.
          mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
          // Rethrows on the caller's side any exception the service reported through
          // writeException, before the result is read.
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          // The finally block returns both parcels to the pool, even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getClassName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getClassName, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void handleEvent(int type, long evenId, boolean shouldReply, float id, double src, java.lang.String ext) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          _data.writeLong(evenId);
          _data.writeInt(((shouldReply)?(1):(0)));
          _data.writeFloat(id);
          _data.writeDouble(src);
          _data.writeString(ext);
          // handleEvent is also two-way, so the caller waits for the service even though nothing
          // is returned.
          mRemote.transact(Stub.TRANSACTION_handleEvent, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes are assigned in declaration order from FIRST_CALL_TRANSACTION; Stub and Proxy share
     * them, so reordering them changes which method a call reaches.
     */
    static final int TRANSACTION_getStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getClassName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_handleEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  /**
   * Implementations run on the service side when reached through onTransact, and on the caller's
   * thread when the stub is local.
   */
  public int getStatus() throws android.os.RemoteException;
  public java.lang.String getClassName() throws android.os.RemoteException;
  public void handleEvent(int type, long evenId, boolean shouldReply, float id, double src, java.lang.String ext) throws android.os.RemoteException;
}
