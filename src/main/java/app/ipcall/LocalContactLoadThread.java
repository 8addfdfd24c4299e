/*
 * Background thread that clears and refills the shared contact cache once, and only if
 * READ_CONTACTS is granted.
 */
package app.ipcall;

import android.Manifest;

import app.contact.LocalContactRepository;

import com.meltara.ipcall.base.permission.PermissionActivity;

public class LocalContactLoadThread extends Thread {

    public final LocalContactCache manager;

    public LocalContactLoadThread(LocalContactCache manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        super.run();
        if (PermissionActivity.hasPermission(Manifest.permission.READ_CONTACTS)) {
            // Holds the same monitor as getContacts, so that method cannot refill the list between
            // this clear and addAll.
            synchronized (manager) {
                manager.contacts.clear();
                manager.contacts.addAll(LocalContactRepository.getInstance().queryContacts());
            }
        }
    }
}
