// Stand-in for the outside ad SDK (no registry serves it): only what this project calls.
package com.vz.sdk.listener;

public interface DeskIconAdListener {
    void onReceive();

    void onExposure();

    void onClicked();

    void onNoAs(int errCode);
}
