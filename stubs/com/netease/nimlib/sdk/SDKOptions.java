// Stand-in for the NIM IM SDK's start options; the app passes none.
package com.netease.nimlib.sdk;

public class SDKOptions {
}
