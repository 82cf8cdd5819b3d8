package com.belvilix.wecsee.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belvilix.R;
import com.belvilix.wecsee.MainActivity;
import com.belvilix.wecsee.WelcomeActivity;
import com.belvilix.wecsee.activities.VerificationLoginActivity;
import com.belvilix.wecsee.activities.other.AboutUsActivity;
import com.belvilix.wecsee.activities.other.AppSettingActivity;
import com.belvilix.wecsee.activities.other.HelpActivity;
import com.belvilix.wecsee.activities.other.HelpSettingPermissionActivity;
import com.belvilix.wecsee.activities.other.SelectLanguageActivity;
import com.belvilix.wecsee.activities.userinfo.LoginActivity;
import com.belvilix.wecsee.activities.userinfo.LoginVerifyCodeActivity;
import com.belvilix.wecsee.activities.userinfo.ModifyPasswordActivity;
import com.belvilix.wecsee.activities.userinfo.NewPasswordActivity;
import com.belvilix.wecsee.activities.userinfo.SelectCountryActivity;
import com.belvilix.wecsee.activities.userinfo.TermsOfServiceActivity;
import com.belvilix.wecsee.activities.userinfo.UserInfoActivity;
import com.belvilix.wecsee.activities.userinfo.VerifyPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every screen of the account area opens, logged in, with the extras its callers give, and shows
 * its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        Account.start();
    }

    @After
    public void tearDown() {
        Account.stop();
    }

    /**
     * Extras come in key, value pairs: ("account", X) puts one extra; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private Intent intent(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void everyScreenOpens() throws Exception {
        // Several of these screens read the logged-in user, so signing in comes first.
        Account.signIn(AppStart.ACCOUNT, AppStart.PASSWORD, AppStart.DEVICE);
        // Extras are the ones each screen's callers pass; a screen missing one could finish at
        // once.
        Intent[] intents = {intent(WelcomeActivity.class), intent(MainActivity.class), intent(LoginActivity.class),
                intent(VerificationLoginActivity.class, "account", AppStart.ACCOUNT), intent(LoginVerifyCodeActivity.class),
                intent(ModifyPasswordActivity.class), intent(NewPasswordActivity.class, "account", AppStart.ACCOUNT, "verify", "123456"),
                intent(SelectCountryActivity.class), intent(TermsOfServiceActivity.class, "type", TermsOfServiceActivity.PRIVACY),
                intent(UserInfoActivity.class), intent(VerifyPasswordActivity.class, VerifyPasswordActivity.ACCOUNT, AppStart.ACCOUNT),
                intent(AboutUsActivity.class), intent(AppSettingActivity.class), intent(HelpActivity.class),
                intent(HelpSettingPermissionActivity.class), intent(SelectLanguageActivity.class)};
        // Each screen is opened on its own; none is closed between them.
        for (Intent intent : intents) {
            Activity activity = AppStart.open(intent);
            // A screen that finishes at once has refused its extras or the state it found.
            assertFalse(intent.getComponent().getClassName(), activity.isFinishing());
            // The screen must show at least one visible text or hint.
            assertFalse(intent.getComponent().getClassName(), AppStart.texts(activity.getWindow().getDecorView()).isEmpty());
        }
    }

    /** the terms are the maker's web pages; under test the WebView fetches nothing */
    @Test
    public void termsShowTheChosenPage() throws Exception {
        // Needs no login; only the page chosen by the type extra is checked.
        Activity terms = AppStart.open(intent(TermsOfServiceActivity.class, "type", TermsOfServiceActivity.SERVICE_AGREEMENT));
        String url = shadowOf((WebView) terms.findViewById(R.id.wv_terms_of_service)).getLastLoadedUrl();
        // The WebView records the URL it was asked to load though nothing is fetched; only the
        // path is checked, so the host does not matter.
        assertTrue(url, url.endsWith("/en/app/yong-hu-xie-yi.html"));
        // The first text in view order is the screen's title.
        assertEquals(terms.getString(R.string.service_agreement), AppStart.texts(terms.getWindow().getDecorView()).get(0));
    }
}
