package com.zebra.ASCII_SDK;

/**
 * Which response class a response or its metadata stands for.
 */
public enum RESPONSE_TYPE {
    ATTRIBUTEINFO,
    CAPABILITIES,
    LISTCONNECTIONSRESPONSE,
    REGULATORYCONFIG,
    STATUS,
    SUPPORTEDLINKPROFILES,
    SUPPORTEDREGIONS,
    TAGDATA,
    TAGPROXIMITYPERCENT,
    VERSIONINFO
}
