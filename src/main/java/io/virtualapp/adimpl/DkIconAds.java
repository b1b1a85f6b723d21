/*
 * Loads a desktop icon ad and shows it as soon as it arrives. One instance is made on the first
 * call, given the listener, and reused for every later load.
 */
package io.virtualapp.adimpl;

import android.content.Context;
import android.util.Log;

import com.vz.ads.DeskIconAd;
import com.vz.sdk.listener.DeskIconAdListener;

public class DkIconAds {

    public static final String TAG = "DkIconAds";

    private DeskIconAd deskIconAD;

    private DeskIconAdListener deskIconADListener = new DeskIconAdListener() {

        @Override
        public void onReceive() {
            Log.d(TAG, "==onADReceive==");
            // deskIconAD is assigned before this listener is attached, so it is non-null here. The
            // other callbacks only log.
            deskIconAD.show();
        }

        @Override
        public void onExposure() {
            Log.d(TAG, "==onADExposure==");
        }

        @Override
        public void onClicked() {
            Log.d(TAG, "==onADClicked==");
        }

        @Override
        public void onNoAs(int errCode) {
            Log.d(TAG, "==onNoAD==");
        }
    };

    /**
     * context and adId take effect only on the first call; later calls reload the existing ad with
     * its original ID.
     */
    public void onClickDeskIconAd(Context context,int adId) {
        if (deskIconAD == null) {
            deskIconAD = new DeskIconAd(context, adId);
            deskIconAD.setListener(deskIconADListener);
        }
        Log.d(TAG, "==loadAD==");
        deskIconAD.load();
    }
}
