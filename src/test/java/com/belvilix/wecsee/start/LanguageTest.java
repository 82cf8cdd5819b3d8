package com.belvilix.wecsee.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilix.R;
import com.belvilix.wecsee.MainActivity;
import com.belvilix.wecsee.activities.other.AppSettingActivity;
import com.belvilix.wecsee.activities.other.SelectLanguageActivity;
import com.belvilix.wecsee.activities.userinfo.LoginActivity;
import com.ralrilor.netlib.config.AccountConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The language a user picks in the app's settings shows on the main screen and in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    /** the code saved, its row in SelectLanguageActivity's list, the main screen's "Me" tab, the settings' title */
    private static final Object[][] CHOICES = {
            {"zh", 1, "我的", "本地设置"},
            {"zh-hant", 2, "我的", "本機設定"},
            {"ja", 5, "マイページ", "ローカル設定"},
            {"de", 11, "Ich", "Lokale Einstellungen"},
            {"en", 3, "Me", "Local settings"},
            {"", 0, "Me", "Local settings"}, // the system's language, English here
    };

    @Before
    public void setUp() throws Exception {
        Account.start();
    }

    @After
    public void tearDown() {
        Account.stop();
    }

    private static Activity next(Class<? extends Activity> expected) throws Exception {
        Intent started = AppStart.nextStarted();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return AppStart.open(started);
    }

    /** the main screen's Me tab → local settings */
    private static Activity settings(Activity main) throws Exception {
        // The Me tab first, then its local settings entry.
        AppStart.click(main.getWindow().getDecorView(), R.id.tab_user);
        AppStart.click(main.getWindow().getDecorView(), R.id.uiv_local_setting);
        return next(AppSettingActivity.class);
    }

    private static List<String> texts(Activity activity) {
        return AppStart.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void theChosenLanguageShows() throws Exception {
        Account.signIn(AppStart.ACCOUNT, AppStart.PASSWORD, AppStart.DEVICE);
        Activity main = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The choices run in a row on one session; each starts from the language the one before
        // left, and "" comes last.
        for (Object[] choice : CHOICES) {
            Activity settings = settings(main);
            AppStart.click(settings.getWindow().getDecorView(), R.id.uiv_language);
            RecyclerView list = next(SelectLanguageActivity.class).findViewById(R.id.recyclerView);
            int row = (Integer) choice[1];
            // A row that is not laid out has no view holder, so the list is scrolled to it first.
            list.scrollToPosition(row);
            AppStart.idle();
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            AppStart.idle();
            // The code is saved as soon as the row is clicked.
            assertEquals(choice[0], AccountConfig.getAppLanguage());

            // Picking a language starts MainActivity anew, so main now refers to that new screen.
            main = next(MainActivity.class);
            // An effectively final copy for the lambda, since main changes on each pass.
            Activity shown = main;
            AppStart.waitFor(() -> texts(shown).contains(AppStart.DEVICE));
            // On failure the message lists every text that was shown.
            assertTrue(texts(main).toString(), texts(main).contains(choice[2]));
            settings = settings(main);
            assertTrue(texts(settings).toString(), texts(settings).contains(choice[3]));
        }
    }

    /** an account the cloud does not know is told so in the language picked (not_register_de: German itself) */
    @Test
    public void anUnknownAccountIsToldInThePickedLanguage() throws Exception {
        // Set before the login screen opens, so it is built in German; this account is never
        // registered.
        AccountConfig.setAppLanguage("de");
        // Points the login request at CloudServer's address.
        Account.chooseRegion();
        Activity login = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_account)).setText("nobody@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText(AppStart.PASSWORD);
        AppStart.click(login.getWindow().getDecorView(), R.id.btn_login);
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppStart.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Dieses Konto ist nicht registriert"));
    }
}
