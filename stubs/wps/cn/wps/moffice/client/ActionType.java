// Stand-in for cn.wps.moffice.client.ActionType (WPS Office enterprise SDK): actions WPS asks the client
// to allow.
package cn.wps.moffice.client;

public enum ActionType { AT_COPY, AT_CUT, AT_PASTE, AT_SAVE, AT_SAVEAS, AT_SHARE, AT_PRINT, AT_MULTIDOCCHANGE, AT_EXPORT_AS_PDF, AT_EDIT_REVISION }
