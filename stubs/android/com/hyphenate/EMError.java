// Stand-in for the Hyphenate IM SDK (com.hyphenate) EMError: the error codes the app tells apart.
package com.hyphenate;

public class EMError {
    /** The account was removed on the server. */
    public static final int USER_REMOVED = 207;
    /** The account logged in on another device. */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
