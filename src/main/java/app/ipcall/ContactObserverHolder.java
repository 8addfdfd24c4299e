/*
 * Watches the contacts provider and, once changes stop arriving, tells the rest of the app to
 * reload local contacts through a local "refresh_local_contact" broadcast. The observer only
 * reschedules message 1002 on refreshHandler, and that handler sends the broadcast.
 * registerContactObserver leaves the actual registration to ContactObserverRegistrar, which waits
 * for the contacts permission.
 */
package app.ipcall;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import application.AppContext;

public class ContactObserverHolder {
   public static final String TAG = "V";
   /**
    * Created with the looper of the thread that first loads this class, and it acts only on
    * message 1002.
    */
   public static Handler refreshHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         if (msg.what == 1002) {
            LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(new Intent("refresh_local_contact"));
         }

      }
   };
   // debounce contact changes: refresh 3s after the last change
   public static ContentObserver contactObserver = new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange) {
         ContactObserverHolder.refreshHandler.removeMessages(1002);
         ContactObserverHolder.refreshHandler.sendEmptyMessageDelayed(1002, 3000L);
      }
   };

   /**
    * The new Handler binds to the calling thread's looper, so this must be called from a thread
    * that has one.
    */
   public static void registerContactObserver() {
      Handler handler = new Handler();
      handler.post(new ContactObserverRegistrar(handler));
   }
}
