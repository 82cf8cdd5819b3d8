package com.belvilix.wecsee.lock;

import static com.belvilix.wecsee.lock.LockTestSupport.clickDialog;
import static com.belvilix.wecsee.lock.LockTestSupport.clickRow;
import static com.belvilix.wecsee.lock.LockTestSupport.connect;
import static com.belvilix.wecsee.lock.LockTestSupport.dialogText;
import static com.belvilix.wecsee.lock.LockTestSupport.disconnect;
import static com.belvilix.wecsee.lock.LockTestSupport.enterPin;
import static com.belvilix.wecsee.lock.LockTestSupport.first;
import static com.belvilix.wecsee.lock.LockTestSupport.PIN;
import static com.belvilix.wecsee.lock.LockTestSupport.open;
import static com.belvilix.wecsee.lock.LockTestSupport.pickTime;
import static com.belvilix.wecsee.lock.LockTestSupport.rows;
import static com.belvilix.wecsee.lock.LockTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bean.LockUser;
import com.application.commands.LockHelper;
import com.application.commands.NativeCommands;
import com.belvilix.R;
import com.belvilix.wecsee.activities.notify.AddLockTypeActivity;
import com.belvilix.wecsee.activities.notify.AddLockUserActivity;
import com.belvilix.wecsee.activities.notify.LockUserDetaileActivity;
import com.belvilix.wecsee.activities.notify.LockUserListActivity;
import com.belvilix.wecsee.activities.notify.LockUserManagerAddActivity;
import com.belvilix.wecsee.activities.notify.LockUserManagerDeleteActivity;
import com.belvilix.wecsee.activities.notify.OpenLockWeekActivity;
import com.belvilix.wecsee.activities.notify.UpdateUserNameActivity;
import com.belvilix.wecsee.bean.LockUserBean;
import com.belvilix.wecsee.common.views.UserItemView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Lock users: added through the add screens, listed, renamed, updated and deleted on the lock. */
@RunWith(RobolectricTestRunner.class)
public class LockUsersTest {

    private int session;

    @Before
    public void setUp() throws Exception {
        session = connect();
    }

    @After
    public void tearDown() throws Exception {
        // Removes every name these tests add, each with a fresh key from getRandomDigit. Kim and
        // Lee are deleted by their own test.
        for (String name : new String[]{"Lia", "Nia", "Mo", "Ned", "Bob", "Zed"})
            first(LockHelper.instance().deteleUserInfornation(session, first(LockHelper.instance().getRandomDigit(session, PIN)), name));
        disconnect(session);
    }

    private void addOnLock(String name) throws Exception {
        // Each command that changes users takes a key obtained with the admin PIN just before it.
        String key = first(LockHelper.instance().getRandomDigit(session, PIN));
        first(LockHelper.instance().addUserLock(name, key, "", "2401011200-9912312359", "ffffff", "fe", "01", session));
    }

    /** Opens the user list and waits for the named user's row; returns its position. */
    private int listed(LockUserListActivity list, String name) throws Exception {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        int[] at = {-1};
        waitFor(() -> {
            // Rescans all rows on each poll, and the last row with the name wins. The wait fails
            // if the name never appears.
            for (int i = 0; i < rows(rows).size(); i++)
                if (name.equals(LockTestSupport.<LockUserBean>rows(rows).get(i).userName)) at[0] = i;
            return at[0] >= 0;
        });
        return at[0];
    }

    private LockUserBean onLock(String name) throws Exception {
        // A freshly opened list reads the users from the lock, so this checks the lock rather than
        // an earlier screen.
        LockUserListActivity list = open(LockUserListActivity.class, new Intent().putExtra("session", session));
        return LockTestSupport.<LockUserBean>rows(list.findViewById(R.id.recyclerView)).get(listed(list, name));
    }

    /** Opens the detail screen of a listed user as the list screen does. */
    private LockUserDetaileActivity detail(String name) throws Exception {
        LockUserListActivity list = open(LockUserListActivity.class, new Intent().putExtra("session", session));
        clickRow(list.findViewById(R.id.recyclerView), listed(list, name), 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);                  // a phone parcels the extras: all must serialize
        parcel.recycle();
        return open(LockUserDetaileActivity.class, next);
    }

    /** Adds a lock user through the add screens: the kind's row, the form, the admin PIN. */
    private static Intent started(Activity from, int view, Class<?> screen) {
        from.findViewById(view).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails unless the click started exactly the expected screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Intent finish(AddLockTypeActivity form, String name) {
        ((EditText) form.findViewById(R.id.etName)).setText(name);
        // The PIN pad appears after the finish click, so the PIN is typed second. The form's
        // result intent is what the add screen gets back.
        form.findViewById(R.id.btnFinish).performClick();
        enterPin(PIN);
        return shadowOf(form).getResultIntent();
    }

    @Test
    public void passwordUserIsAddedFromTheListAndListed() throws Exception {
        LockUserListActivity list = open(LockUserListActivity.class, new Intent().putExtra("session", session));
        Intent toAdd = started(list, R.id.ll_right_title, AddLockUserActivity.class);
        AddLockUserActivity add = open(AddLockUserActivity.class, toAdd);
        Intent next = started(add, R.id.itemViewAddPwd, AddLockTypeActivity.class);
        // Delivers the form's result to the add screen as if the form had returned.
        shadowOf(add).receiveResult(next, Activity.RESULT_OK, finish(open(AddLockTypeActivity.class, next), "Lia"));
        waitFor(() -> dialogText().contains(add.getString(R.string.lock_add_config_successful)));
        clickDialog(add.getString(R.string.sure));
        // Confirming the success dialog closes the add screen.
        assertTrue(add.isFinishing());

        // The list reloads on a cancelled result too, which is how Lia shows up.
        shadowOf(list).receiveResult(toAdd, Activity.RESULT_CANCELED, null);
        LockUserBean lia = LockTestSupport.<LockUserBean>rows(list.findViewById(R.id.recyclerView)).get(listed(list, "Lia"));
        // With no end picked, the user gets the 2099-12-31 23:59 end.
        assertEquals("2099-12-31 23:59", lia.endTime);
    }

    @Test
    public void passwordWithUserCodeIsIssued() throws Exception {
        AddLockUserActivity add = open(AddLockUserActivity.class, new Intent().putExtra("session", session));
        Intent next = started(add, R.id.itemViewAddPwd, AddLockTypeActivity.class);
        AddLockTypeActivity form = open(AddLockTypeActivity.class, next);
        ((CheckBox) form.findViewById(R.id.checkboxPwd)).setChecked(true);
        ((EditText) form.findViewById(R.id.etPwd)).setText("654321");
        // With a user code set, success reads as the issue text, not the config text.
        shadowOf(add).receiveResult(next, Activity.RESULT_OK, finish(form, "Nia"));
        waitFor(() -> dialogText().contains(add.getString(R.string.lock_add_issue_successful)));
        onLock("Nia");
    }

    @Test
    public void timeLimitedCardUserKeepsItsDaysAndWindow() throws Exception {
        AddLockUserActivity add = open(AddLockUserActivity.class, new Intent().putExtra("session", session));
        Intent next = started(add, R.id.itemViewAddCard, AddLockTypeActivity.class);
        AddLockTypeActivity form = open(AddLockTypeActivity.class, next);
        Intent days = started(form, R.id.uivWeek, OpenLockWeekActivity.class);
        OpenLockWeekActivity week = open(OpenLockWeekActivity.class, days);
        clickRow(week.findViewById(R.id.recyclerView), 1, R.id.imageView); // Monday
        clickRow(week.findViewById(R.id.recyclerView), 3, R.id.imageView); // Wednesday
        week.findViewById(R.id.butRight).performClick();
        // The chosen days come back to the form, which then shows them as custom.
        shadowOf(form).receiveResult(days, Activity.RESULT_OK, shadowOf(week).getResultIntent());
        assertEquals(form.getString(R.string.lock_add_custom), ((UserItemView) form.findViewById(R.id.uivWeek)).getRightContext());
        form.findViewById(R.id.uivStartDate).performClick();
        // Month 0 is January and 11 is December, hence 01 and 12 in the checks below.
        pickTime(2030, 0, 1, 8, 0);
        form.findViewById(R.id.uivEndDate).performClick();
        pickTime(2030, 11, 31, 18, 30);
        shadowOf(add).receiveResult(next, Activity.RESULT_OK, finish(form, "Mo"));
        waitFor(() -> dialogText().contains(add.getString(R.string.lock_add_config_successful)));

        LockUserBean mo = onLock("Mo");
        assertEquals("2030-01-01 08:00", mo.startTime);
        assertEquals("2030-12-31 18:30", mo.endTime);
        // 0A is 2 + 8, which is bits 1 and 3, matching the two rows clicked.
        assertEquals("0A", mo.weekTime);
    }

    @Test
    public void userIsRenamedThenUpdated() throws Exception {
        addOnLock("Ned");
        LockUserDetaileActivity detail = detail("Ned");
        Intent req = started(detail, R.id.uivUserName, UpdateUserNameActivity.class);
        UpdateUserNameActivity rename = open(UpdateUserNameActivity.class, req);
        ((EditText) rename.findViewById(R.id.etName)).setText("Bob");
        rename.findViewById(R.id.btnOk).performClick();
        enterPin(PIN);
        shadowOf(detail).receiveResult(req, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        waitFor(detail::isFinishing);
        // A rename ends the detail screen with code 1; the update below ends it with 1111.
        assertEquals(1, shadowOf(detail).getResultCode());
        onLock("Bob");

        LockUserDetaileActivity bob = detail("Bob");
        Intent edit = started(bob, R.id.btnUpdate, AddLockTypeActivity.class);
        AddLockTypeActivity form = open(AddLockTypeActivity.class, edit);
        // In edit mode the name cannot be changed.
        assertFalse(form.findViewById(R.id.etName).isFocusable());
        form.findViewById(R.id.uivEndDate).performClick();
        // Month 5 is June.
        pickTime(2031, 5, 30, 12, 0);
        form.findViewById(R.id.btnFinish).performClick();
        enterPin(PIN);
        shadowOf(bob).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitFor(bob::isFinishing);
        assertEquals(1111, shadowOf(bob).getResultCode());
        assertEquals("2031-06-30 12:00", onLock("Bob").endTime);
    }

    private static void confirmDelete(LockUserDetaileActivity detail, String pin) {
        detail.findViewById(R.id.butDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        enterPin(pin);
    }

    @Test
    public void wrongAdminPinIsRefused() throws Exception {
        addOnLock("Zed");
        LockUserDetaileActivity detail = detail("Zed");
        // 654321 is not the admin PIN.
        confirmDelete(detail, "654321");
        waitFor(() -> detail.getString(R.string.lock_user_sure_detele_faile).equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete leaves the screen open and the user on the lock.
        assertFalse(detail.isFinishing());
        onLock("Zed");
    }

    @Test
    public void deletedUserIsGoneAndThenRefused() throws Exception {
        addOnLock("Zed");
        LockUserDetaileActivity detail = detail("Zed");
        confirmDelete(detail, PIN);
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // the lock no longer knows the user: deleting or renaming it again is refused
        LockUserDetaileActivity again = open(LockUserDetaileActivity.class, detail.getIntent());
        // Reopened with the same intent, the screen still names the deleted user.
        confirmDelete(again, PIN);
        waitFor(() -> again.getString(R.string.lock_user_sure_detele_faile).equals(ShadowToast.getTextOfLatestToast()));
        Intent req = started(again, R.id.uivUserName, UpdateUserNameActivity.class);
        // Delivers the rename result directly, with a new name and the right PIN. The lock still
        // refuses it because the user is gone.
        shadowOf(again).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("TITLE", "Abe").putExtra("PWD", PIN));
        waitFor(() -> again.getString(R.string.lock_user_name_update_faile).equals(ShadowToast.getTextOfLatestToast()));
        // The name row keeps the old name after the refusal.
        assertEquals("Zed", ((UserItemView) again.findViewById(R.id.uivUserName)).getRightContext());
        assertFalse(again.isFinishing());
    }

    private LockUserManagerAddActivity register(String devType, String name) {
        LockUserManagerAddActivity add = open(LockUserManagerAddActivity.class, new Intent()
                .putExtra(LockUserManagerAddActivity.LOCK_USER_MANAGER_SESSION, session).putExtra(LockUserManagerAddActivity.DEV_TYPE, devType));
        ((EditText) add.findViewById(R.id.et_print_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_print_password)).setText("654321");
        ((EditText) add.findViewById(R.id.et_print_unlock_password)).setText(PIN);
        add.findViewById(R.id.btn_ok).performClick();
        return add;
    }

    @Test
    public void usersRegisteredOnTheLockAreDeletedFromTheDeleteScreen() throws Exception {
        // Type 03 answers with success, while type 02 answers with lock_user_success.
        LockUserManagerAddActivity plain = register("03", "Kim");
        waitFor(() -> dialogText().contains(plain.getString(R.string.success)));
        clickDialog(plain.getString(R.string.sure));
        assertTrue(plain.isFinishing());
        LockUserManagerAddActivity hashed = register("02", "Lee");
        waitFor(() -> dialogText().contains(hashed.getString(R.string.lock_user_success)));
        // the same name twice is refused by the lock
        LockUserManagerAddActivity twice = register("03", "Kim");
        waitFor(() -> dialogText().contains(twice.getString(R.string.fail)));
        // both are in the lock's user list by name
        onLock("Kim");
        onLock("Lee");

        LockUserManagerDeleteActivity delete = open(LockUserManagerDeleteActivity.class,
                new Intent().putExtra(LockUserManagerDeleteActivity.LOCK_USER_MANAGER_SESSION, session));
        RecyclerView users = delete.findViewById(R.id.rv_lock_user_delete);
        // Lee appearing is taken as the list having loaded.
        waitFor(() -> LockTestSupport.<LockUser>rows(users).stream().anyMatch(u -> u.getName().equals("Lee")));
        for (String name : new String[]{"Kim", "Lee"}) {
            List<LockUser> shown = rows(users);
            // Positions shift after each deletion, so the row is looked up again every round.
            int at = shown.indexOf(shown.stream().filter(u -> u.getName().equals(name)).findFirst().get());
            clickRow(users, at, R.id.iv_delete);
            clickDialog(delete.getString(R.string.sure));
            waitFor(() -> LockTestSupport.<LockUser>rows(users).stream().noneMatch(u -> u.getName().equals(name)));
        }
        // Asked directly once Kim is deleted, the lock answers "1".
        assertEquals("1", first(NativeCommands.instance().sendCommand('R', "Kim", session)));
    }

    @Test
    public void addFormRefusesBadInput() throws Exception {
        AddLockTypeActivity form = open(AddLockTypeActivity.class, new Intent().putExtra("TYPE", true));
        EditText name = form.findViewById(R.id.etName);
        for (String bad : new String[]{"A", "Annie"}) {
            name.setText(bad);
            // A 1- or 5-character name keeps finish disabled, while a 3-character one enables it.
            assertFalse(bad, form.findViewById(R.id.btnFinish).isClickable());
        }
        name.setText("Ann");
        assertTrue(form.findViewById(R.id.btnFinish).isClickable());
        ((CheckBox) form.findViewById(R.id.checkboxPwd)).setChecked(true);
        EditText code = form.findViewById(R.id.etPwd);
        // A code that is too short and one that starts with 0 are each refused with their own
        // toast.
        String[][] refused = {{"123", form.getString(R.string.lock_user_pwd_hint)}, {"012345", form.getString(R.string.lock_pwd_not_zore)}};
        for (String[] r : refused) {
            code.setText(r[0]);
            form.findViewById(R.id.btnFinish).performClick();
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            // A refused code never brings up the PIN popup.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        }
        // a start after the end is refused and the start stays
        form.findViewById(R.id.uivEndDate).performClick();
        // The end is set first so the start picked next falls after it.
        pickTime(2030, 0, 1, 0, 0);
        String start = ((UserItemView) form.findViewById(R.id.uivStartDate)).getRightContext();
        form.findViewById(R.id.uivStartDate).performClick();
        pickTime(2031, 0, 1, 0, 0);
        assertEquals(form.getString(R.string.lock_select_time_faile), ShadowToast.getTextOfLatestToast());
        assertEquals(start, ((UserItemView) form.findViewById(R.id.uivStartDate)).getRightContext());
    }
}
