package vn.com.renvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.models.Service.KZService;

/** The login state, profile, language and cart that both settings classes keep between starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginOnTheStaffSideIsSeenByTheCustomerSide() {
        AppSettings.saveAccessToken(context, "tok-1");
        AppSettings.saveLoginSuccessful(context, true);
        AppSettings.saveProfile(context, "{\"id\":7,\"full_name\":\"Staff One\",\"is_staff\":true,\"perm_fb\":1,"
                + "\"depts\":{\"id\":3,\"name\":\"CS\",\"is_cs\":1}}");

        assertTrue(vn.com.renvaro.customer.AppSettings.hasLogin(context));
        assertEquals("tok-1", vn.com.renvaro.customer.AppSettings.access_token);
        assertEquals("tok-1", vn.com.renvaro.customer.AppSettings.getAccessToken(context));
        assertEquals("Staff One", vn.com.renvaro.customer.AppSettings.getProfile(context).fullName);
        KZuser staff = AppSettings.getProfile(context);
        assertTrue(staff.isStaff());
        assertEquals(3, staff.getDepts().getId());
        assertEquals(1, staff.getPermFb());
    }

    @Test
    public void profileThatDoesNotParseIsNoProfile() {
        assertNull(AppSettings.getProfile(context));
        AppSettings.saveProfile(context, "not json");
        assertNull(AppSettings.getProfile(context));
        assertNull(vn.com.renvaro.customer.AppSettings.getProfile(context).fullName);
    }

    @Test
    public void savedLanguageBecomesTheLocaleOnInit() {
        AppSettings.setLanguage(context, "vi");
        AppSettings.init(context);
        vn.com.renvaro.customer.AppSettings.init(context);
        assertTrue(AppSettings.currentLocaleIsVN());
        assertTrue(vn.com.renvaro.customer.AppSettings.currentLocaleIsVN());
        AppSettings.setLanguage(context, "ko");
        AppSettings.init(context);
        assertFalse(AppSettings.currentLocaleIsVN());
    }

    @Test
    public void cartIsStoredAndReadBack() {
        KZService a = new KZService();
        a.id = 11;
        a.name = "Visa";
        a.serviceCode = "S-11";
        AppSettings.saveUseServiceList(context, Arrays.asList(a));
        AppSettings.init(context);
        assertEquals(1, AppSettings.usedServices.size());
        assertEquals("S-11", AppSettings.usedServices.get(0).serviceCode);
    }
}
