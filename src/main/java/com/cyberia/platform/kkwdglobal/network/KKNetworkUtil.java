/*
 * Builds the base HTTPS address for requests by putting the scheme in front of
 * Constants.UX_HOST_ADDRESS.
 */
package com.cyberia.platform.kkwdglobal.network;

import com.cyberia.platform.kkwdglobal.utils.Constants;

public class KKNetworkUtil {

    public static String getJrHostAddress(){
        return "https://" + Constants.UX_HOST_ADDRESS;
    }
}
