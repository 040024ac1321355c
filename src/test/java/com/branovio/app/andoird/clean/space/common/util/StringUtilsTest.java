/*
 * With no stored location, LocationInfoBean's readCountry gives the four-letter text "null", while
 * getCountry falls back to the default locale's country.
 */
package com.branovio.app.andoird.clean.space.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.branovio.app.andoird.clean.space.ads.internal.bean.LocationInfoBean;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void noStoredLocationReadsAsTextNullAndFallsBackToTheLocale() {
        LocationInfoBean bean = new LocationInfoBean(ctx);
        // This is a string comparison against the text "null", not a null reference.
        assertEquals("null", bean.readCountry());
        assertEquals(Locale.getDefault().getCountry(), bean.getCountry());
    }
}
