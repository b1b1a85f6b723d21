// Stand-in for the outside ad SDK (no registry serves it): no network and no real ads; it only
// tells its listener what a load and a show would lead to.
package com.vz.ads;

import android.content.Context;

import com.vz.sdk.listener.AdsWallListener;

public class AdsWall {
    /** The code passed to onError when show runs before any load. */
    public static final int ERROR_NOT_LOADED = 1;

    private final AdsWallListener listener;
    private boolean loaded;

    public AdsWall(Context context, int count, int placementId, AdsWallListener listener) {
        this.listener = listener;
    }

    public void load() {
        loaded = true;
        listener.onLoaded();
    }

    public void show() {
        if (loaded) {
            listener.onShow();
        } else {
            listener.onError(ERROR_NOT_LOADED);
        }
    }
}
