package com.belvilix.wecsee.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belvilix.R;
import com.belvilix.wecsee.MainActivity;
import com.belvilix.wecsee.WelcomeActivity;
import com.belvilix.wecsee.activities.userinfo.LoginActivity;
import com.belvilix.wecsee.activities.userinfo.SelectCountryActivity;
import com.ralrilor.netlib.config.AccountConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start routes as WelcomeActivity says: privacy consent, then country; login once a region is
 * chosen; the main screen with a saved login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {

    @Before
    public void setUp() throws Exception {
        Account.start();
    }

    @After
    public void tearDown() {
        Account.stop();
    }

    private Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belvilix");
        // The manifest's launcher activity must be WelcomeActivity for these routes to apply.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        return AppStart.open(launch);
    }

    @Test
    public void freshInstallAsksPrivacyThenCountry() throws Exception {
        Activity welcome = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Account.start cleared consent, so the privacy dialog shows on launch.
        assertTrue(privacy.isShowing());
        AppStart.click(privacy.getWindow().getDecorView(), R.id.agree);
        // Consent is saved before the country screen is started.
        assertTrue(AccountConfig.getServiceAgreementPrivacy());
        assertEquals(SelectCountryActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void declinedPrivacyClosesTheApp() throws Exception {
        Activity welcome = launch();
        AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.disagree);
        assertTrue(welcome.isFinishing());
        // Declining leaves consent unset as false and only closes the welcome screen.
        assertEquals(false, AccountConfig.getServiceAgreementPrivacy());
    }

    @Test
    public void regionChosenWithoutLoginGoesToLogin() throws Exception {
        // A region without a saved login leads to login.
        AccountConfig.setTmsAddress("127.0.0.1");
        launch();
        assertEquals(LoginActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstStartGuideGoesAwayWithItsButton() throws Exception {
        Account.signIn(AppStart.ACCOUNT, AppStart.PASSWORD, AppStart.DEVICE);
        Activity main = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TextView gotIt = main.findViewById(R.id.iv_hud_right);
        assertTrue(gotIt.isShown() && gotIt.getText().length() > 0);
        AppStart.click(main.getWindow().getDecorView(), R.id.iv_hud_right);
        // The guide's button is removed from the screen, not merely hidden.
        assertNull(main.findViewById(R.id.iv_hud_right));
    }

    @Test
    public void savedLoginGoesToMain() throws Exception {
        AccountConfig.setTmsAddress("127.0.0.1");
        // A saved password with a region is enough to go straight to the main screen.
        AccountConfig.setUserLoginPassword("secret1");
        launch();
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }
}
