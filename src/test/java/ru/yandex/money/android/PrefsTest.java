/*
 * Stores an instance id through one Prefs and reads it back through a second Prefs made on the
 * same application, so the value has to be kept by the app and not only by the first object.
 */
package ru.yandex.money.android;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.drasazo.marketplace.TestShop;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void storedInstanceIdIsReadBack() {
        new Prefs(RuntimeEnvironment.getApplication()).storeInstanceId("instance-7");
        assertEquals("instance-7", new Prefs(RuntimeEnvironment.getApplication()).restoreInstanceId());
    }
}
