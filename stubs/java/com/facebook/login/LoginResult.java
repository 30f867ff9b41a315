/* Stand-in for the Facebook SDK's login result: the login's token is the current AccessToken. */
package com.facebook.login;

public class LoginResult {
    LoginResult() {
    }
}
