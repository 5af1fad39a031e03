// Stand-in for the Umeng share SDK (com.umeng.socialize.media.UMImage), which cannot be had
// here. It holds the image resource to go with a share.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image attached to a share, given as a drawable or mipmap resource.
 */
public class UMImage {
    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

}
