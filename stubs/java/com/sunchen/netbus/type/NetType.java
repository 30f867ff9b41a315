/* Replacement for the netbus library (not served): the network types. */
package com.sunchen.netbus.type;

public enum NetType {
    WIFI,
    MOBILE,
    NONE
}
