/*
 * Wraps a single ad wall object. Both public methods build it lazily with the ad wall placement
 * ID, then load or show it. A fixed listener only logs the callbacks.
 */
package io.virtualapp.adimpl;

import android.content.Context;
import android.util.Log;

import com.vz.ads.AdsWall;
import com.vz.sdk.listener.AdsWallListener;

public class AdswallAds {

    public static final String TAG = "AdswallAds";

    private AdsWall adsWall;

    /**
     * The callbacks change no state, so load results and errors are only visible in the log.
     */
    private AdsWallListener listener = new AdsWallListener() {
        @Override
        public void onLoaded() {
            Log.d(TAG, "==onLoaded==");
        }

        @Override
        public void onError(int code) {
            Log.d(TAG, "==onError==");
        }

        @Override
        public void onShow() {
            Log.d(TAG, "==onShow==");
        }

        @Override
        public void onClosed() {
            Log.d(TAG, "==onClosed==");
        }

    };

    public void onClickAdsWallLoad(Context context) {
        Log.d(TAG, "==clickAdsWallAds==");
        if (adsWall == null)
            adsWall = new AdsWall(context, 10, AdDefine.PLM_AW_INSIDE, listener);
        adsWall.load();
    }

    /**
     * Builds the wall if load was never called, so show can run first. The Context from whichever
     * method runs first is the one kept.
     */
    public void onClickAdsWallShow(Context context) {
        if (adsWall == null)
            adsWall = new AdsWall(context, 10, AdDefine.PLM_AW_INSIDE, listener);
        adsWall.show();
    }
}
