package com.branovio.app.andoird.clean.space.ads.internal.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFrequencyBeanTest {

    @Test
    public void parsesFiveFieldsAndSerializesBack() {
        AdFrequencyBean bean = new AdFrequencyBean("1,8,22,1,1");
        assertEquals(1, bean.state);
        assertEquals(8, bean.startHour);
        assertEquals(22, bean.endHour);
        assertEquals("1,8,22,1,1", bean.serialize());
    }

    @Test
    public void wrongCountOrNullTextKeepsDefaults() {
        assertEquals("0,0,24,1,1", new AdFrequencyBean("1,8,22").serialize());
        assertEquals("0,0,24,1,1", new AdFrequencyBean("null").serialize());
    }

    @Test
    public void nonNumberStopsAtThatField() {
        AdFrequencyBean bean = new AdFrequencyBean("2,x,5,1,1");
        assertEquals(2, bean.state);
        assertEquals(0, bean.startHour);
        assertEquals(24, bean.endHour);
    }
}
