/*
 * Drives the two ad helpers against ad SDK classes whose load and show call their listeners at
 * once, and checks the order of messages each helper logs under its tag.
 */
package io.virtualapp.adimpl;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects the messages logged under the tag in the order they were written.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void adsWallLoadsAndShowsAndShowBeforeLoadIsAnError() {
        AdswallAds ads = new AdswallAds();
        // Showing before any load makes the ad wall report onError, so the error is logged first.
        ads.onClickAdsWallShow(context);
        ads.onClickAdsWallLoad(context);
        ads.onClickAdsWallShow(context);
        assertEquals(asList("==onError==", "==clickAdsWallAds==", "==onLoaded==", "==onShow=="),
                logged(AdswallAds.TAG));
    }

    @Test
    public void deskIconAdShowsAsSoonAsItArrives() {
        DkIconAds ads = new DkIconAds();
        // Each click logs the load, then the receipt and the exposure, so the ad is shown as soon
        // as it arrives for either placement.
        ads.onClickDeskIconAd(context, AdDefine.PLM_IC_INSIDE);
        ads.onClickDeskIconAd(context, AdDefine.PLM_NATIVE);
        assertEquals(asList("==loadAD==", "==onADReceive==", "==onADExposure==",
                "==loadAD==", "==onADReceive==", "==onADExposure=="), logged(DkIconAds.TAG));
    }
}
