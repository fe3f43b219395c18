/*
 * Checks that the language saved through the jv settings decides the locale after init. With "vi"
 * saved, both the jv and the customer settings classes report a Vietnamese locale. After "ko" is
 * saved and the jv class is initialised again, the jv class no longer reports one.
 */
package vn.com.renvaro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.com.renvaro.jv.AppSettings;

/** The language that both settings classes keep between starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedLanguageBecomesTheLocaleOnInit() {
        AppSettings.setLanguage(context, "vi");
        AppSettings.init(context);
        // Given the same context, the customer class picks up the language the jv class saved.
        vn.com.renvaro.customer.AppSettings.init(context);
        assertTrue(AppSettings.currentLocaleIsVN());
        assertTrue(vn.com.renvaro.customer.AppSettings.currentLocaleIsVN());
        AppSettings.setLanguage(context, "ko");
        AppSettings.init(context);
        assertFalse(AppSettings.currentLocaleIsVN());
    }
}
