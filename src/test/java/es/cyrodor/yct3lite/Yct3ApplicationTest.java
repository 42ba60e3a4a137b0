package es.cyrodor.yct3lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Yct3ApplicationTest {

    @Test
    public void applicationStartsWithLevel3YctLiteValues() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Yct3Application);
        assertEquals(3, BaseApplication.getLevel());
        assertEquals("YCT", BaseApplication.getExam());
        assertFalse(BaseApplication.isPro());
    }
}
