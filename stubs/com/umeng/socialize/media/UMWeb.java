// Stand-in for the Umeng share SDK (not served by any registry here): a shared web page link.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
