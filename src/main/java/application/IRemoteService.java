package application;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meltara.ipcall.service.IpCallRemoteService.ServiceBinder;

public abstract interface IRemoteService
  extends IInterface
{
  public abstract int getValue();
  
  public static abstract class Stub
    extends Binder
    implements IRemoteService
  {
    public Stub()
    {
      attachInterface(this, "com.meltara.ipcall.IRemoteService");
    }
    
    /**
     * Inside the same process this returns the Stub itself, with no parceling. Otherwise calls go
     * through a Proxy, and a null binder gives null.
     */
    public static IRemoteService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.meltara.ipcall.IRemoteService");
      if ((localInterface != null) && ((localInterface instanceof IRemoteService))) {
        return (IRemoteService) localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      switch (code)
      {
      // Codes 1 to 3 must match the codes the Proxy passes to transact.
      case 1:
      {
        data.enforceInterface("com.meltara.ipcall.IRemoteService");
        // This requires the Stub instance to be a ServiceBinder; any other subclass fails here
        // with ClassCastException.
        int i = ((ServiceBinder) this).getValue();
        reply.writeNoException();
        reply.writeInt(i);
        break;
      }
      case 2:
      {
        data.enforceInterface("com.meltara.ipcall.IRemoteService");
        String str = ((ServiceBinder) this).getText();
        reply.writeNoException();
        reply.writeString(str);
        break;
      }
      case 3:
      {
        data.enforceInterface("com.meltara.ipcall.IRemoteService");
        // The read order must match the caller's write order: int, long, boolean written as int,
        // float, double, String.
        int intValue = data.readInt();
        long longValue = data.readLong();
        boolean booleanValue = data.readInt() != 0;
        float floatValue = data.readFloat();
        double doubleValue = data.readDouble();
        String stringValue = data.readString();
        ((ServiceBinder) this).basicTypes(intValue, longValue, booleanValue, floatValue, doubleValue, stringValue);
        reply.writeNoException();
        break;
      }
      case INTERFACE_TRANSACTION:
        reply.writeString("com.meltara.ipcall.IRemoteService");
        break;
      default: 
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }
    
    private static class Proxy
      implements IRemoteService
    {
      public IBinder remote;
      
      public Proxy(IBinder binder)
      {
        this.remote = binder;
      }
      
      public IBinder asBinder()
      {
        return this.remote;
      }
      
      @Override
      public int getValue()
      {
        try
        {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try
          {
            data.writeInterfaceToken("com.meltara.ipcall.IRemoteService");
            this.remote.transact(1, data, reply, 0);
            // A remote exception is rethrown here, before the result is read.
            reply.readException();
            int i = reply.readInt();
            return i;
          }
          finally
          {
            // Both parcels return to the pool even when transact or read fails.
            reply.recycle();
            data.recycle();
          }
        }
        catch (RemoteException e)
        {
          // The RemoteException is thrown unchecked because getValue declares no checked
          // exceptions.
          throw rethrow(e);
        }
      }
      
      // Rethrows a checked exception without declaring it.
      @SuppressWarnings("unchecked")
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
      {
        throw (T) thrown;
      }
    }
  }
}
