package com.belvilix.wecsee.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilix.R;
import com.belvilix.server.CloudServer;
import com.belvilix.wecsee.MainActivity;
import com.belvilix.wecsee.activities.userinfo.LoginActivity;
import com.belvilix.wecsee.activities.userinfo.RegisterActivity;
import com.belvilix.wecsee.activities.userinfo.SelectCountryActivity;
import com.ralrilor.netlib.constant.HttpCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start: the manifest's application and LAUNCHER activity with the cloud stand-in on loopback.
 * The app routes on its own; a new user accepts the privacy terms, picks a country, signs up from
 * the login screen (a wrongly typed code is refused, then the right one taken), is logged in (a
 * doorbell was bound to the new account through the library) and reaches the device list. Each
 * screen is printed with its visible texts and drawn to target/screens/NN-Name.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Shared with the other tests, which sign in with the same account and device.
     */
    static final String ACCOUNT = "ann@example.com", PASSWORD = "secret1", DEVICE = "DB0001";
    /**
     * Counts prints across the whole run and numbers the files, so the 3rd print becomes
     * "03-Name.png".
     */
    private static int screens;

    @Before
    public void setUp() throws Exception {
        Account.start();
    }

    @After
    public void tearDown() {
        Account.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belvilix");
        Activity welcome = show(launch);
        // fresh install: the privacy terms come first
        Dialog privacy = ShadowDialog.getLatestDialog();
        // When no dialog is showing, the agree button is looked up in the welcome screen itself.
        print("PrivacyFragment", privacy != null ? privacy.getWindow().getDecorView() : welcome.getWindow().getDecorView());
        click(privacy != null ? privacy.getWindow().getDecorView() : welcome.getWindow().getDecorView(), R.id.agree);

        Activity country = next(SelectCountryActivity.class);
        ViewGroup list = country.findViewById(R.id.recyclerView);
        // The country list fills after the screen opens, so the test waits for its first row.
        waitFor(() -> list.getChildCount() > 0);
        print(country);
        ((EditText) country.findViewById(R.id.et_search)).setText("Germany");
        // Lets the search filter run before the first row is taken as the match.
        idle();
        list.getChildAt(0).performClick();
        idle();
        print("ConfirmCountry", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);

        // a new user signs up; the code typed wrong first is refused
        Activity login = next(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.tv_register);
        Activity register = next(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_account)).setText(ACCOUNT);
        click(register.getWindow().getDecorView(), R.id.tv_getVerifyCode);
        // Waiting for the success toast ensures CloudServer has recorded the code before it is
        // read.
        waitFor(() -> register.getString(R.string.get_verify_code_success).equals(ShadowToast.getTextOfLatestToast()));
        String code = CloudServer.sentCode(ACCOUNT);
        ((EditText) register.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) register.findViewById(R.id.et_password)).setText(PASSWORD);
        print(register);
        click(register.getWindow().getDecorView(), R.id.btn_register);
        // The expected text is the app's own message for CloudServer.WRONG_CODE, so the check
        // holds in any language.
        String refused = HttpCode.getInstance(register).getCodeString(CloudServer.WRONG_CODE);
        // The latest dialog could still be the country confirmation, so both its visibility and
        // its text are checked.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refused));
        print("WrongCode", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
        // A refused code must leave the sign-up screen open so the right code can be typed.
        assertFalse(register.isFinishing());
        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        click(register.getWindow().getDecorView(), R.id.btn_register);
        // Registration succeeded once the screen finishes.
        waitFor(register::isFinishing);

        // the doorbell is bound to the new account through the library; back on the login screen
        // (its result delivered as Android does) the new user is logged in
        Account.bind(ACCOUNT, PASSWORD, DEVICE);
        // Robolectric does not hand a finished activity's result back by itself. The bind above
        // comes first so the device is already in the account when login follows.
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());

        Activity main = next(MainActivity.class);
        // The device list loads in the background, so the test waits until the device id shows.
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(DEVICE));
        print(main);
        // first start: a guide over the list points at the add button; its own button takes it away
        click(main.getWindow().getDecorView(), R.id.iv_hud_right);
        print(main);
        click(main.getWindow().getDecorView(), R.id.ll_right_title);
        // The add button opens a dialog rather than a new activity.
        print("AddDevice", ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** the screen the app started last, built as Android would */
    private Activity next(Class<? extends Activity> expected) throws Exception {
        Intent started = nextStarted();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return show(started);
    }

    private Activity show(Intent intent) throws Exception {
        Activity activity = open(intent);
        print(activity);
        return activity;
    }

    /** waits for the next activity the app starts */
    static Intent nextStarted() throws InterruptedException {
        // A one-slot array lets the lambda keep the intent it took.
        Intent[] started = new Intent[1];
        // permission requests go to the system's permission screen: not one of the app's
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        return started[0];
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must name its component; an implicit intent fails here with a
        // NullPointerException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the tasks posted to the main looper, which Robolectric does not run on its own.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Network replies arrive on other threads, so real time passes: up to 8000 ms, checked
        // every 20 ms after running the main looper.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        // A missing id fails here with an assertion, not with a NullPointerException one line
        // later.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    private void print(Activity activity) throws Exception {
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    public static void print(String name, View root) throws Exception {
        System.out.println("== " + name + " ==");
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        // A view never laid out has size 0, so 1080×1920 is used and the bitmap is never empty.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Uses the size from the layout just done, not the earlier one.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(String.format("target/screens/%02d-%s.png", ++screens, name));
        // Creates target/screens the first time.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden or gone views add nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty field gives its hint instead, so an unfilled form still lists its labels.
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first in view order, so the first entry is the topmost text on the screen.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
