// Stand-in for the outside ad SDK (no registry serves it): no network and no real ads; it only
// tells its listener what a load and a show would lead to.
package com.vz.ads;

import android.content.Context;

import com.vz.sdk.listener.DeskIconAdListener;

public class DeskIconAd {
    private DeskIconAdListener listener;

    public DeskIconAd(Context context, int adId) {
    }

    public void setListener(DeskIconAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onReceive();
    }

    public void show() {
        listener.onExposure();
    }
}
