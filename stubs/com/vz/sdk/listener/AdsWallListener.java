// Stand-in for the outside ad SDK (no registry serves it): only what this project calls.
package com.vz.sdk.listener;

public interface AdsWallListener {
    void onLoaded();

    void onError(int code);

    void onShow();

    void onClosed();
}
