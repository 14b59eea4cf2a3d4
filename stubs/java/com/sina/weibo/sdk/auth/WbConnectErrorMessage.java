// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served by any reachable registry): Weibo is not installed here, so sign-in and sharing report that through the callbacks.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
