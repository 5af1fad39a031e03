// Stand-in for the Umeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA), which cannot be had
// here. It names the share targets callers list.
package com.umeng.socialize.bean;

/**
 * Share targets.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
