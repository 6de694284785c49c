// Stand-in for the Weibo SDK's BaseMediaObject: common base of the parts of a Weibo message.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
