/*
 * Holds HTTP method names as string constants, to pass wherever a method string is expected.
 */
package com.cyberia.platform.kkwdglobal.network;

public interface RequestMethod {

    String POST = "POST";
    String GET = "GET";
}
