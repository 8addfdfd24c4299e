/*
 * Nests a listener whose implementers report whether the scanner list was updated.
 */
package com.meldenix.amoffice.utils.scanner;

public interface ScannerCallbacks {
	
	public interface ScannersListener {

		boolean scannersListHasBeenUpdated();

	}
}
