/*
 * Registers the shared contact observer on the contacts URI, including URIs below it, as soon as
 * READ_CONTACTS is granted. Until then it reposts itself every second on the handler it was given.
 */
package app.ipcall;

import android.os.Handler;
import android.provider.ContactsContract;

import com.meltara.ipcall.base.permission.PermissionActivity;

import application.AppContext;

public final class ContactObserverRegistrar implements Runnable {
   public final Handler handler;

   public ContactObserverRegistrar(Handler handler) {
      this.handler = handler;
   }

   @Override
   public void run() {
      // Only the permission ends the polling, so while the permission is denied this runnable
      // keeps reposting every second.
      if (PermissionActivity.hasPermission("android.permission.READ_CONTACTS")) {
         AppContext.application.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, ContactObserverHolder.contactObserver);
         AppLog.debug(ContactObserverHolder.TAG, "PhoneContentObserver  permission ok");
      } else {
         // retry until the contacts permission is granted
         this.handler.postDelayed(this, 1000L);
         AppLog.error(ContactObserverHolder.TAG, "PhoneContentObserver no permission");
      }

   }
}
