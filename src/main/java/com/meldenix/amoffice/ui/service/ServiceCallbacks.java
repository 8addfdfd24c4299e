/*
 * Callback contract for a service's lifecycle: started, stopped, error and finished.
 */
package com.meldenix.amoffice.ui.service;

public interface ServiceCallbacks {
		void onServiceStarted();

		void onServiceStopped();

		void onServiceError();

		void onServiceFinished();
	}
