/*
 * Checks under Robolectric that the resource APK copied out of the assets by
 * AssetsUtl.initResourceApk can be loaded through ReflectResource. A layout inflated from that APK
 * must carry the APK's own strings and drawables. It also checks that ReadConfig reads an app's
 * channel from an assets XML only for an app id the file lists. The first test sets
 * ReflectResource's APK path, package name and debug flag before it calls getInstance.
 */
package com.sy.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sy.sdk.resloader.ReadConfig;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.AssetsUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceApkTest {

    @Test
    public void layoutFromCopiedApkResolvesItsOwnStringsAndDrawables() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String cachePath = activity.getFilesDir().getAbsolutePath() + "/SYSDK/Resource/";
        // toBlocking().single() blocks until the copy finishes and requires exactly one emitted
        // value, which must be true.
        assertTrue(AssetsUtl.initResourceApk(activity, cachePath).toBlocking().single());
        // cachePath already ends in "/", so this path holds a doubled slash, which the file system
        // reads as a single one.
        ReflectResource.setBTWResDexpath(cachePath + "/SYSdkResources.apk");
        ReflectResource.setBTWResPackageName("com.sysdk.resources");
        ReflectResource.setSourceDebug(false);

        ReflectResource resource = ReflectResource.getInstance(activity);
        View page = resource.getLayoutView("fragment_alipay_wechat_pay");
        TextView qr = (TextView) resource.getWidgetView(page, "id_alipay_wechat_qr");
        assertFalse(resource.getString("pay_qr").isEmpty());
        // The TextView's text must equal the string looked up by name, so the inflated layout
        // resolved its string reference to that same value.
        assertEquals(resource.getString("pay_qr"), qr.getText().toString());
        assertNotNull(qr.getBackground());
        assertNotNull(resource.getDrawable("shape_cut_radius"));
    }

    @Test
    public void configGivesChannelOnlyForItsAppId() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Only app id 1001 yields a config, with channel "1"; an unlisted app id and a missing
        // file both give null rather than throwing.
        assertEquals("1", ReadConfig.initConfigModle(activity, "SdkConfig.xml", "1001").getChannelID());
        assertNull(ReadConfig.initConfigModle(activity, "SdkConfig.xml", "2002"));
        assertNull(ReadConfig.initConfigModle(activity, "NoSuchConfig.xml", "1001"));
    }
}
