// Stand-in for the Weibo SDK's WebpageObject: a web page part of a Weibo message (the app sends it empty).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
