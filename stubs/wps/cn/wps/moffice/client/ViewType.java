// Stand-in for cn.wps.moffice.client.ViewType (WPS Office enterprise SDK): views WPS asks the client about.
package cn.wps.moffice.client;

public enum ViewType { VT_FILE_SAVE, VT_FILE_SAVEAS, VT_FILE_PRINT, VT_FILE_ENCRYPT, VT_FILE_SHARE }
