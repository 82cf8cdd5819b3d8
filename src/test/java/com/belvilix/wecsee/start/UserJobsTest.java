/*
 * Robolectric tests that walk the app's account jobs as a user would: sign-up, password and code
 * login, password reset and change, log-out, name and avatar edits, and the settings screens.
 * Before each test setUp calls Account.start and keeps the base address it returns, and tearDown
 * calls Account.stop. Screens are opened from intents with AppStart.open, driven by typing into
 * fields and clicking views by id, and followed through the intent each step starts next
 * (AppStart.nextStarted). Results that Robolectric does not deliver on its own, such as a picker's
 * or the sign-up screen's, are fed in with receiveResult. Replies that arrive later are awaited
 * with AppStart.waitFor. Assertions read back AccountConfig, UserConfig, toasts, dialogs and the
 * verification codes CloudServer records.
 */
package com.belvilix.wecsee.start;

import static com.belvilix.wecsee.start.AppStart.ACCOUNT;
import static com.belvilix.wecsee.start.AppStart.DEVICE;
import static com.belvilix.wecsee.start.AppStart.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilix.R;
import com.belvilix.server.CloudServer;
import com.belvilix.wecsee.MainActivity;
import com.belvilix.wecsee.activities.other.AboutUsActivity;
import com.belvilix.wecsee.activities.other.AppSettingActivity;
import com.belvilix.wecsee.activities.other.SelectLanguageActivity;
import com.belvilix.wecsee.activities.userinfo.LoginActivity;
import com.belvilix.wecsee.activities.userinfo.LoginVerifyCodeActivity;
import com.belvilix.wecsee.activities.userinfo.ModifyPasswordActivity;
import com.belvilix.wecsee.activities.userinfo.NewPasswordActivity;
import com.belvilix.wecsee.activities.userinfo.SelectCountryActivity;
import com.belvilix.wecsee.activities.userinfo.UserInfoActivity;
import com.belvilix.wecsee.activities.userinfo.VerifyPasswordActivity;
import com.belvilix.wecsee.common.keyborder.VirtualKeyboardView;
import com.belvilix.wecsee.fragments.AlbumDialogFragment;
import com.belvilix.wecsee.model.UserConfig;
import com.bumptech.glide.Glide;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;

/**
 * The account jobs as a user does them, screen to cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * The opaque colour every test photo is filled with (red 51, green 102, blue 204); isPhoto
     * compares a decoded pixel against it channel by channel.
     */
    private static final int PHOTO = 0xff3366cc;
    /**
     * Base address from Account.start; the country test expects the selected address to be this
     * plus "api2/".
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        server = Account.start();
        // FileProvider keeps its roots in a static cache; each test has its own storage folder
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        Account.stop();
    }

    /**
     * extra is read as one key followed by its value, for example VerifyPasswordActivity.ACCOUNT
     * and ACCOUNT; no extra gives a plain intent.
     */
    private static Activity open(Class<? extends Activity> type, String... extra) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extra.length > 0) {
            intent.putExtra(extra[0], extra[1]);
        }
        return AppStart.open(intent);
    }

    /**
     * The text is set directly, with no key events, the same way for any EditText id.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The view is looked up by id in the activity's whole window, so views outside the content
     * layout can be reached too.
     */
    private static void click(Activity activity, int id) {
        AppStart.click(activity.getWindow().getDecorView(), id);
    }

    /**
     * Presses OK on the dialog shown last; it has to be called after the dialog is up, since
     * getLatestDialog gives null before any dialog is shown.
     */
    private static void confirm() {
        AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
    }

    /**
     * Checks only the class name of the next started activity, not its extras or flags.
     */
    private static void assertNext(Class<? extends Activity> expected) throws InterruptedException {
        assertEquals(expected.getName(), AppStart.nextStarted().getComponent().getClassName());
    }

    /**
     * Logs in straight through RequestManager3 with account type "01", the password kind, leaving
     * the screens aside, so a test can see which password the server now accepts; the first value
     * Account.call returns is the answer code, 200 or CloudServer.WRONG_PASSWORD.
     */
    private static int logIn(String password) throws InterruptedException {
        return (int) Account.call(l -> RequestManager3.getInstance().login("01", ACCOUNT, password, l))[0];
    }

    @Test
    public void selectCountryPointsTheAppAtItsServer() throws Exception {
        Activity country = open(SelectCountryActivity.class);
        RecyclerView list = country.findViewById(R.id.recyclerView);
        // The list fills only after the country reply arrives, so the first row can't be clicked
        // before.
        AppStart.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Lets the main looper run the click's posted work, which brings up the confirmation
        // dialog that confirm presses.
        AppStart.idle();
        confirm();
        assertNext(LoginActivity.class);
        assertEquals("127.0.0.1", AccountConfig.getTmsAddress());
        assertEquals(server + "api2/", AccountConfig.getUserSelectAddress());
    }

    @Test
    public void logInWithPassword() throws Exception {
        Account.signIn(ACCOUNT, PASSWORD, DEVICE);
        assertTrue(AccountConfig.getLogoIn());
        assertEquals(ACCOUNT, AccountConfig.getUserLoginAddress());
    }

    @Test
    public void anAccountWithoutAtIsMaskedOnTheMeTab() throws Exception {
        // "annsmith" has no '@', and the Me tab shows it as "an****th": its first two and last two
        // letters kept and the four between them as stars.
        Account.signIn("annsmith", PASSWORD, null);
        Activity main = open(MainActivity.class);
        assertEquals("an****th", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void signUpLogsTheNewAccountIn() throws Exception {
        Account.chooseRegion();
        Activity login = open(LoginActivity.class);
        // LoginActivity starts RegisterActivity for a result with its REGISTER request code.
        click(login, R.id.tv_register);
        Activity register = AppStart.open(AppStart.nextStarted());
        type(register, R.id.et_account, ACCOUNT);
        click(register, R.id.tv_getVerifyCode);
        // The code is sent by an HTTP call that finishes later; CloudServer.sentCode stays null
        // until the server has stored it.
        AppStart.waitFor(() -> CloudServer.sentCode(ACCOUNT) != null);
        type(register, R.id.et_code, CloudServer.sentCode(ACCOUNT));
        type(register, R.id.et_password, PASSWORD);
        click(register, R.id.btn_register);
        // RegisterActivity finishes itself only after the server accepts the sign-up, and its
        // result is set by then.
        AppStart.waitFor(register::isFinishing);
        Account.bind(ACCOUNT, PASSWORD, DEVICE);   // a doorbell on the account; the app's own login below ends this session
        // Robolectric does not hand a finished activity's result back, so it is passed in here;
        // with RESULT_OK LoginActivity fills both fields from AccountConfig and clicks its own
        // login button.
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        Intent next = AppStart.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = AppStart.open(next);
        // The device name shows only once the main screen has the device list of the new login, so
        // this waits for it.
        AppStart.waitFor(() -> AppStart.texts(main.getWindow().getDecorView()).contains(DEVICE));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() throws Exception {
        Account.register(ACCOUNT, PASSWORD, null);
        Account.chooseRegion();
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_account, ACCOUNT);
        // The password passes the login screen's empty checks, so the request reaches the server
        // and is refused there.
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.btn_login);
        AppStart.waitFor(() -> dialogShows(login.getString(R.string.error_wrong_password)));
        assertFalse(AccountConfig.getLogoIn());
        // A refused login has to leave the login screen open for another try.
        assertFalse(login.isFinishing());
    }

    /**
     * True only while the latest dialog is up and some text in its view tree equals the given one.
     */
    private static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    @Test
    public void logInWithCode() throws Exception {
        Account.register(ACCOUNT, PASSWORD, null);
        Account.chooseRegion();
        // LoginActivity has to be open first: it registers the receiver for the VERIFYCODE_LOGIN
        // broadcast that carries the code login's reply.
        open(LoginActivity.class);
        Activity code = open(LoginVerifyCodeActivity.class);
        type(code, R.id.et_print_name, ACCOUNT);
        click(code, R.id.tv_getVerifyCode);
        AppStart.waitFor(() -> CloudServer.sentCode(ACCOUNT) != null);
        // The agreement box is ticked, or no code login request is sent.
        click(code, R.id.cbAgree);
        // A code that can't be the sent one: "111111" if "000000" was sent, otherwise "000000".
        type(code, R.id.et_print_identify, "000000".equals(CloudServer.sentCode(ACCOUNT)) ? "111111" : "000000");
        click(code, R.id.btn_login);
        AppStart.waitFor(() -> dialogShows(code.getString(R.string.error_wrong_code)));
        type(code, R.id.et_print_identify, CloudServer.sentCode(ACCOUNT));
        click(code, R.id.btn_login);
        // The main screen is started by LoginActivity after the broadcast reply has been saved.
        assertNext(MainActivity.class);
        assertTrue(AccountConfig.getLogoIn());
    }

    @Test
    public void forgotPasswordIsResetWithACode() throws Exception {
        Account.register(ACCOUNT, PASSWORD, null);
        Account.chooseRegion();
        Activity verify = open(VerifyPasswordActivity.class, VerifyPasswordActivity.ACCOUNT, ACCOUNT);
        // The screen asks for a code by itself when it opens, so the test only waits for it.
        AppStart.waitFor(() -> CloudServer.sentCode(ACCOUNT) != null);
        VirtualKeyboardView keyboard = verify.findViewById(R.id.virtualKeyboardView);
        GridView keys = keyboard.getGridView();
        // Each digit of the sent code is entered by clicking its key: the loop finds the key whose
        // "name" equals the digit and clicks the grid item at that position; for "407211" the
        // first click is on the key named "4".
        for (char digit : CloudServer.sentCode(ACCOUNT).toCharArray()) {
            int i = 0;
            for (Map<String, String> key : keyboard.getValueList()) {
                if (String.valueOf(digit).equals(key.get("name"))) {
                    break;
                }
                i++;
            }
            keys.performItemClick(null, i, i);
        }
        // No confirm button is pressed: the last digit alone has to lead on to
        // NewPasswordActivity.
        Intent next = AppStart.nextStarted();
        assertEquals(NewPasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity reset = AppStart.open(next);
        // Only the confirmation field is filled before OK.
        type(reset, R.id.et_sure_password, "newpass1");
        click(reset, R.id.btn_ok);
        assertNext(LoginActivity.class);
        // After the reset the server must refuse the old password and accept the new one.
        assertEquals(CloudServer.WRONG_PASSWORD, logIn(PASSWORD));
        assertEquals(200, logIn("newpass1"));
    }

    @Test
    public void changePassword() throws Exception {
        Account.signIn(ACCOUNT, PASSWORD, null);
        Activity modify = open(ModifyPasswordActivity.class);
        type(modify, R.id.et_print_old, PASSWORD);
        type(modify, R.id.et_print_password, "changed1");
        type(modify, R.id.et_sure_password, "changed1");
        click(modify, R.id.btn_ok);
        // After the change the app returns to the login screen and is logged out; the server then
        // accepts only the new password.
        assertNext(LoginActivity.class);
        assertFalse(AccountConfig.getLogoIn());
        assertEquals(200, logIn("changed1"));
    }

    @Test
    public void changePasswordNeedsTheSameConfirmation() throws Exception {
        Account.signIn(ACCOUNT, PASSWORD, null);
        Activity modify = open(ModifyPasswordActivity.class);
        type(modify, R.id.et_print_old, PASSWORD);
        type(modify, R.id.et_print_password, "changed1");
        type(modify, R.id.et_sure_password, "changed2");
        click(modify, R.id.btn_ok);
        // The mismatch is caught on the screen with a toast, and the old password still logs in,
        // so nothing changed on the server.
        assertEquals(modify.getString(R.string.password_is_not_the_same), ShadowToast.getTextOfLatestToast());
        assertEquals(200, logIn(PASSWORD));
    }

    @Test
    public void logOut() throws Exception {
        Account.signIn(ACCOUNT, PASSWORD, DEVICE);
        Activity main = open(MainActivity.class);
        click(main, R.id.uiv_out);
        confirm();
        // The log-out finishes asynchronously, so the test waits for the login flag to clear
        // before checking the next screen.
        AppStart.waitFor(() -> !AccountConfig.getLogoIn());
        assertNext(LoginActivity.class);
        // The saved password is cleared, so no later screen can log in again with it.
        assertEquals("", AccountConfig.getUserLoginPassword());
    }

    @Test
    public void clearingLocalDataEmptiesThePictureCache() throws Exception {
        Glide.tearDown();                               // an earlier test's Glide holds that test's folders
        Account.signIn(ACCOUNT, PASSWORD, null);
        Activity main = open(MainActivity.class);
        // A file placed in Glide's photo cache folder, to check that clearing local data reaches
        // that folder.
        File picture = new File(Glide.getPhotoCacheDir(main), "old.0");
        picture.getParentFile().mkdirs();
        assertTrue(picture.createNewFile());
        click(main, R.id.userItemClearLocatCoach);
        confirm();
        // The deletion ends after the dialog closes, so this waits for the file to go.
        AppStart.waitFor(() -> !picture.exists());
    }

    @Test
    public void newUserNameSurvivesLogOutAndLogIn() throws Exception {
        Account.signIn(ACCOUNT, PASSWORD, null);
        Activity info = open(UserInfoActivity.class);
        click(info, R.id.icv_user_nick);
        // The name editor opens inside the activity's own window, so it is found through the decor
        // view.
        View edit = info.getWindow().getDecorView().findViewById(R.id.et_info);
        ((EditText) edit).setText("Ann Smith");
        // The OK button is searched only beside the field, in its parent, so no other btn_ok on
        // the screen is pressed.
        AppStart.click((View) edit.getParent(), R.id.btn_ok);
        AppStart.waitFor(() -> "Ann Smith".equals(AccountConfig.getUserLoginName()));

        Activity main = open(MainActivity.class);
        click(main, R.id.uiv_out);
        confirm();
        AppStart.waitFor(() -> !AccountConfig.getLogoIn());
        assertNext(LoginActivity.class);
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_account, ACCOUNT);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        assertNext(MainActivity.class);
        Activity again = open(MainActivity.class);
        // The name has to come back after a full log-out and a new login, so it can't rest on the
        // session that set it.
        assertEquals("Ann Smith", ((TextView) again.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void aboutChecksForANewVersion() throws Exception {
        Activity about = open(AboutUsActivity.class);
        // The version text is the version_name string filled with "1.0".
        assertEquals(about.getString(R.string.version_name, "1.0"), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        click(about, R.id.uiv_check_update);
        // Checking for an update ends in the not_need_update toast.
        assertEquals(about.getString(R.string.not_need_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageIsSavedAndTheAppRestarts() throws Exception {
        Activity language = open(SelectLanguageActivity.class);
        RecyclerView list = language.findViewById(R.id.recyclerView);
        // The row at index 4 is the one whose choice is saved as "ru".
        list.getChildAt(4).performClick();
        AppStart.idle();
        assertEquals("ru", AccountConfig.getAppLanguage());
        // Choosing a language restarts the app on MainActivity.
        assertNext(MainActivity.class);
    }

    @Test
    public void appSettingsClearTheCache() throws Exception {
        Activity settings = open(AppSettingActivity.class);
        File cached = new File(settings.getCacheDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        click(settings, R.id.viewClearCache);
        confirm();
        // The file is checked at once after confirming, so the cache folder has to be emptied
        // before confirm returns.
        assertFalse(cached.exists());
    }

    /** a one-colour JPEG written where the Uri points, as a camera or a photo app leaves it */
    private static void writePhoto(Uri uri) throws Exception {
        // Written through the ContentResolver, so the same code fills a camera's output Uri and a
        // FileProvider Uri; closing the stream leaves a complete file before the app reads it.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            photo.eraseColor(PHOTO);
            // JPEG is lossy, so decoded pixels only come near PHOTO, which is why isPhoto allows a
            // margin.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** a photo as a photo app hands it out: a content:// Uri whose provider names no file (no _data column) */
    private static Uri pickedPhoto() throws Exception {
        File file = File.createTempFile("shot", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.ylst.wecsee.fileProvider", file);
        writePhoto(uri);
        return uri;
    }

    private static boolean isPhoto(Bitmap bitmap) {
        // Only the centre pixel is read, so a scaled or cropped copy of the photo still matches.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel may differ by at most 11: a pixel of (55, 100, 200) against (51, 102, 204)
        // matches.
        return Math.abs(Color.red(pixel) - Color.red(PHOTO)) < 12 && Math.abs(Color.green(pixel) - Color.green(PHOTO)) < 12
                && Math.abs(Color.blue(pixel) - Color.blue(PHOTO)) < 12;
    }

    /** the user info screen after a tap on the head icon, the camera permission granted: the picker it started */
    private static Intent tapHeadIcon(Activity info) {
        click(info, R.id.ci_headIcon);
        // The activity started by the tap is the chooser; the camera test reads its capture intent
        // from EXTRA_INITIAL_INTENTS.
        return shadowOf(info).getNextStartedActivity();
    }

    /** the head icon shows the photo, and the account keeps it for the Me tab */
    private static void assertAvatar(Activity info, Uri photo) throws InterruptedException {
        ImageView head = info.findViewById(R.id.ci_headIcon);
        // The picture loads later, so this waits until the head icon holds a bitmap of the photo's
        // colour.
        AppStart.waitFor(() -> head.getDrawable() instanceof BitmapDrawable && isPhoto(((BitmapDrawable) head.getDrawable()).getBitmap()));
        // The current account's UserConfig entry must keep the photo's Uri string as its head
        // icon.
        assertEquals(photo.toString(), UserConfig.getInstance().queryUserConfig(AccountConfig.getUserAccount()).getHeadIcon());
    }

    @Test
    public void avatarIsTakenWithTheCamera() throws Exception {
        Account.signIn(ACCOUNT, PASSWORD, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity info = open(UserInfoActivity.class);
        Intent chooser = tapHeadIcon(info);
        // The first initial intent of the chooser is the capture intent, and EXTRA_OUTPUT names
        // where the app expects the photo.
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(photo);
        // A camera returns an empty intent, so the app has to read the photo from its own output
        // Uri.
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertAvatar(info, photo);
    }

    @Test
    public void avatarIsPickedFromThePhotos() throws Exception {
        pickAvatarFromThePhotos();
    }

    @Test
    public void anAvatarChangeLeavesAnotherAccountsPicture() throws Exception {
        // Signing in with another account first gives that account a UserConfig entry, whose head
        // icon has to stay "" afterwards.
        Account.signIn("bob@example.com", PASSWORD, null);       // an earlier user of this phone
        pickAvatarFromThePhotos();
        assertEquals("", UserConfig.getInstance().queryUserConfig("bob@example.com").getHeadIcon());
    }

    /** the account signs in and picks its avatar from the photos on the user info screen */
    private static void pickAvatarFromThePhotos() throws Exception {
        Account.signIn(ACCOUNT, PASSWORD, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity info = open(UserInfoActivity.class);
        Intent chooser = tapHeadIcon(info);
        Uri photo = pickedPhoto();
        // A photo app returns the picked Uri as the result intent's data.
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertAvatar(info, photo);
    }

    /** the settings screen with the default picture switched on and the picture sheet opened from it */
    private static AlbumDialogFragment openPictureSheet(FragmentActivity settings) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The default picture switch has to be on before its set button opens the picture sheet.
        click(settings, R.id.cb_homepageShowDefaultImage);
        click(settings, R.id.setDefaultHomepageShowDefaultImage);
        // The sheet is found by its "album" tag; this gives null if no sheet is shown.
        return (AlbumDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("album");
    }

    /** the settings keep a readable picture as the default one, and offer to delete it */
    private static void assertDefaultPicture(Activity settings) {
        // Runs the main looper one simulated second, so the picture saved after the result is on
        // disk before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap shown = BitmapFactory.decodeFile(AccountConfig.getDefeaultImageHomePath());
        assertTrue(shown != null && isPhoto(shown));
        // A saved default picture has to show the delete button as well.
        assertTrue(settings.findViewById(R.id.deleteDefaultHomepageShowDefaultImage).isShown());
    }

    @Test
    public void defaultPictureIsTakenWithTheCamera() throws Exception {
        FragmentActivity settings = (FragmentActivity) open(AppSettingActivity.class);
        AlbumDialogFragment sheet = openPictureSheet(settings);
        AppStart.click(sheet.getView(), R.id.butCamera);
        Intent camera = shadowOf(settings).getNextStartedActivity();
        writePhoto(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera's result carries no data; the app reads the photo from the EXTRA_OUTPUT Uri
        // written above.
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
        assertDefaultPicture(settings);
    }

    @Test
    public void defaultPictureIsPickedFromThePhotos() throws Exception {
        FragmentActivity settings = (FragmentActivity) open(AppSettingActivity.class);
        AlbumDialogFragment sheet = openPictureSheet(settings);
        AppStart.click(sheet.getView(), R.id.butAlbum);
        Intent picker = shadowOf(settings).getNextStartedActivity();
        // The album button must open a GET_CONTENT picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pickedPhoto()));
        assertDefaultPicture(settings);
    }

    @Test
    public void backingOutOfTheRingtonePickerKeepsTheRing() throws Exception {
        Activity settings = open(AppSettingActivity.class);
        click(settings, R.id.uiv_bell);
        Intent picker = shadowOf(settings).getNextStartedActivity();
        // Backing out of the picker gives RESULT_CANCELED, which must leave the rings as they
        // were, empty here.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_CANCELED, new Intent());
        assertTrue(AccountConfig.getUserCheckRings().isEmpty());
    }
}
