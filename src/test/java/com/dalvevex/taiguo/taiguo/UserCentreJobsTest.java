/*
 * Robolectric tests that drive the user centre against the test server from ServerTestBase. Each
 * test logs a phone in or leaves it logged out, may move its loan forward with server calls, and
 * then openMe() launches Start_Activity, MainTab and its "Me" tab. Taps go through tap(), which
 * waits out the fast-click guard and first drains any earlier started intents, so started() reads
 * only the intent that the last tap produced. refresh() pauses and resumes MainTab to make the tab
 * reload, and await() takes a condition wherever a response updates the views asynchronously. The
 * main and mainTab fields are set only by openMe(), so every helper that reads views needs it to
 * run first.
 */
package com.dalvevex.taiguo.taiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.activity.InputLoginPhone_Activity;
import com.dalvevex.taiguo.taiguo.activity.RenZheng_Activity;
import com.dalvevex.taiguo.taiguo.activity.Signing_Activity;
import com.dalvevex.taiguo.taiguo.activity.Start_Activity;
import com.dalvevex.taiguo.taiguo.activity.UserMessageMsg_Activity;
import com.dalvevex.taiguo.taiguo.activity.UserMessage_Activtiy;
import com.dalvevex.taiguo.taiguo.activity.Web_Activity;
import com.dalvevex.taiguo.taiguo.fragment.HomeFragment;
import com.dalvevex.taiguo.taiguo.fragment.MainTab;
import com.dalvevex.taiguo.taiguo.fragment.UserTab;
import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.Tools;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user centre jobs, each from the app's start: launcher, MainTab, its "Me" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest extends ServerTestBase {

    /**
     * Controller of the MainTab that openMe() built; refresh() drives its lifecycle, so calling
     * refresh() before openMe() throws a NullPointerException.
     */
    private ActivityController<MainTab> mainTab;
    /**
     * The MainTab activity that text(), login(), started() and tap() read views and started
     * intents from.
     */
    private MainTab main;

    @Test
    public void userCentreShowsTheAccountAndItsButtonFollowsTheStatus() {
        String token = loginAs("0847000101");
        openMe("0847000101");
        assertEquals("1", text(R.id.id_message_num)); // the welcome message
        tap(login(R.string.user_ubborrow_button));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof HomeFragment);

        // Kept so the test can check later that the verification screen is opened for this same
        // order.
        String verifyId = call(token, "make_order", "intention_borrow_amount", "3000", "intention_borrow_days", "7")
                .get("user_verify_id").getAsString();
        tap(main.findViewById(R.id.id_tab_me));
        // The tab reloads asynchronously after the order, so the test waits for the status-2 label
        // instead of asserting it at once.
        await("status 2", () -> text(R.id.id_login).equals(str(R.string.user_testing_button)));
        // 2 = the welcome message plus the message for the new order.
        assertEquals("2", text(R.id.id_message_num));
        tap(main.findViewById(R.id.id_login));
        Intent verify = started(RenZheng_Activity.class);
        assertEquals("u", verify.getStringExtra("p_page"));
        assertEquals(verifyId, verify.getStringExtra("verify_id"));

        // Moves the order on to signing, so after the reload the button offers the contract
        // (user_daiqianyue_button).
        call(token, "update_ocr");
        refresh();
        tap(login(R.string.user_daiqianyue_button));
        started(Signing_Activity.class);
    }

    @Test
    public void panelsFollowTheLoanFromReviewToOverdueAndTheBadgeStopsAt99() {
        String phone = "0847000102";
        String token = loginAs(phone);
        // 50 rounds × 2 messages = 100 messages, plus the welcome message and the messages from
        // the calls below, so there are at least 101.
        for (int i = 0; i < 50; i++) { // two messages each: created, cancelled
            call(token, "make_order", "intention_borrow_amount", "1000", "intention_borrow_days", "7");
            call(token, "sign_abandon");
        }
        call(token, "make_order", "intention_borrow_amount", "3000", "intention_borrow_days", "7");
        call(token, "user_idcard_msg", "name", "Somchai Dee", "id_number", "1100700000001");
        call(token, "req_user_msg", "personal_address", "Bangkok");
        call(token, "user_work", "job_company", "Shop");
        call(token, "req_contacts", "contact_phone1", "0811111111");
        call(token, "user_liveness", "liveness_id", "live-1");
        call(token, "sign_confirm", "bankcard_number", "1234567890", "bankcard_bank", "Bangkok Bank",
                "bankcard_holder_name", "Somchai Dee", "bankcard_img", "aW1n");
        call(token, "fengkong");
        // From here the test moves the status itself with SERVER.step; the finally block restores
        // automatic steps, so later tests are not affected.
        SERVER.setAutoSteps(false);
        // Records how far the clock was moved, so the finally block can undo exactly that; if an
        // assertion fails before advanceDays, it stays 0 and the undo does nothing.
        int days = 0;
        try {
            openMe(phone);
            // At least 101 messages, yet the badge reads "99".
            assertEquals("99", text(R.id.id_message_num));
            login(R.string.order_shenheing);

            // Each step changes only the server, so a refresh() must follow before the tab shows
            // the new status.
            SERVER.step(phone);
            refresh();
            login(R.string.user_daifangkuan_button);

            SERVER.step(phone); // paid out: 3000 + 7 days at 1%
            refresh();
            // In status 7 the left panel replaces the centre one, so login(), which needs
            // id_lay_center visible, cannot be used to wait here.
            await("status 7", () -> main.findViewById(R.id.id_lay_left).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, main.findViewById(R.id.id_lay_center).getVisibility());
            // 3000 + 3000 × 1% × 7 = 3000 + 210 = 3210.
            assertEquals("3210", text(R.id.id_repay_money));
            assertEquals("Days: 7 days", text(R.id.id_surpluse_repay_time));

            SERVER.advanceDays(days = 8); // a day and a bit past due: 2 days overdue, late fee 2% a day
            refresh();
            // 3210 + 3000 × 2% × 2 = 3210 + 120 = 3330; the days field now counts overdue days,
            // not the days left.
            await("status 8", () -> text(R.id.id_repay_money).equals("3330"));
            assertEquals("Days: 2 days", text(R.id.id_surpluse_repay_time));
            assertEquals(str(R.string.user_repay_text), text(R.id.id_repay_btn));
        } finally {
            // Sets the clock back by the days applied above.
            SERVER.advanceDays(-days);
            SERVER.setAutoSteps(true);
        }
    }

    @Test
    public void applyWorksAgainWhenTheReviewClosedTheApplication() {
        String phone = "0847000103";
        String token = loginAs(phone);
        call(token, "make_order", "intention_borrow_amount", "2000", "intention_borrow_days", "14");
        call(token, "update_ocr"); // signing without the verification items
        openMe(phone);
        tap(login(R.string.user_daiqianyue_button));
        started(Signing_Activity.class);
        call(token, "sign_confirm", "bankcard_number", "1234567890", "bankcard_bank", "Bangkok Bank",
                "bankcard_holder_name", "Somchai Dee", "bankcard_img", "aW1n");
        call(token, "fengkong");
        refresh();
        login(R.string.order_shenheing); // this read closes the incomplete application
        refresh();
        View apply = login(R.string.user_ubborrow_button); // shown again as before the review
        // Robolectric records which drawable resource the background came from, so the test can
        // check the blue active style.
        assertEquals(R.drawable.view_yj_jb_blue, shadowOf(apply.getBackground()).getCreatedFromResId());
        tap(apply);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof HomeFragment);
    }

    @Test
    public void loggedOutEntriesAskHowToLogIn() {
        openMe(null);
        assertEquals(str(R.string.user_unlogin_top_text), text(R.id.id_user_phone));
        assertEquals(str(R.string.user_login), text(R.id.id_login));
        // With no token, each of these entries must lead to the phone-login screen.
        for (int id : new int[]{R.id.id_login, R.id.id_user_message, R.id.id_my_borrow, R.id.id_contact_me,
                R.id.id_setting, R.id.id_share}) {
            tap(main.findViewById(id));
            // One-element array, because the lambda can only write to an effectively final
            // variable.
            Intent[] next = {null};
            // getNextStartedActivity() removes the intent it returns, so it is stored at once; a
            // second call would return the next intent or null.
            await("login_type", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(InputLoginPhone_Activity.class.getName(), next[0].getComponent().getClassName());
            // Also checks that no "Loading..." dialog stays open after the redirect.
            assertFalse(loadingShown());
        }
    }

    @Test
    public void messagesListOpensAMessagePostsItReadAndTheBadgeGoes() {
        String token = loginAs("0847000104");
        openMe("0847000104");
        tap(main.findViewById(R.id.id_user_message));
        UserMessage_Activtiy list = Robolectric.buildActivity(UserMessage_Activtiy.class,
                started(UserMessage_Activtiy.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.id_recyclerview);
        // One row: the welcome message, the only message of a new account.
        await("message_list", () -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_new_lay).getVisibility());
        // Saved so the detail screen can be checked to show the same time.
        String time = ((TextView) row.findViewById(R.id.id_item_time)).getText().toString();

        tap(row);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(UserMessageMsg_Activity.class.getName(), open.getComponent().getClassName());
        UserMessageMsg_Activity msg = Robolectric.buildActivity(UserMessageMsg_Activity.class, open).setup().get();
        assertEquals(time, ((TextView) msg.findViewById(R.id.id_time)).getText().toString());
        assertEquals("Welcome! Your account has been created.", ((TextView) msg.findViewById(R.id.id_text)).getText().toString());
        // Marking the message read is asynchronous, so the test polls user_index until the server
        // counts 0 unread.
        await("message_read", () -> call(token, "user_index").get("message_nums").getAsString().equals("0"));
        // The list row loses its "new" mark without being rebuilt.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.id_new_lay).getVisibility());

        refresh();
        await("the badge hidden", () -> main.findViewById(R.id.id_read_bj).getVisibility() == View.GONE);
    }

    @Test
    public void shareSendsTheLinkAndHashtagToTheShareSheet() {
        loginAs("0847000105");
        openMe("0847000105");
        tap(main.findViewById(R.id.id_share));
        // The share dialog appears only once share_info has answered.
        await("share_info", () -> ShadowDialog.getLatestDialog().findViewById(R.id.fb_share_button) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        assertFalse(loadingShown());
        tap(share.findViewById(R.id.fb_share_button));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String userId = (String) new SharePreferenceUtils(main, "user").get("user_id", "");
        // The shared text is the server base URL, "share?ref=", the stored user_id, then "
        // #QuickLoan".
        assertEquals(SERVER.baseUrl() + "share?ref=" + userId + " #QuickLoan", send.getStringExtra(Intent.EXTRA_TEXT));
        // The share dialog closes once the share sheet has been opened.
        assertFalse(share.isShowing());
    }

    @Test
    public void contactUsDialsTheServicePhone() {
        loginAs("0847000106");
        openMe("0847000106");
        tap(main.findViewById(R.id.id_contact_me));
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("021234567", ((TextView) call.findViewById(R.id.id_phone_num)).getText().toString());
        tap(call.findViewById(R.id.id_call_phone));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021234567", dial.getDataString());
    }

    @Test
    public void helpAboutAndPrivacyOpenTheServerPages() throws Exception {
        String token = loginAs("0847000107");
        String verifyId = call(token, "make_order", "intention_borrow_amount", "3000", "intention_borrow_days", "7")
                .get("user_verify_id").getAsString();
        openMe("0847000107");
        // Each row holds the entry's view id, its page path below the server base URL, and text
        // that the served page must contain.
        Object[][] pages = {{R.id.id_help, "help", "<h2>Help</h2>"}, {R.id.id_about, "about_me", "<h2>About us</h2>"},
                {R.id.id_privacy, "privacy?user_verify_id=" + verifyId, "applies to the account 0847000107"}};
        for (Object[] page : pages) {
            tap(main.findViewById((Integer) page[0]));
            Intent open = started(Web_Activity.class);
            String url = SERVER.baseUrl() + page[1];
            assertEquals(url, open.getStringExtra("url"));
            // Builds Web_Activity from the intent to check that its WebView really loads the URL
            // it was given.
            Activity web = Robolectric.buildActivity(Web_Activity.class, open).setup().get();
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl());
            // Fetches the same URL directly, so the test also proves the server serves that page;
            // try-with-resources closes the response.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
                assertTrue(response.body().string().contains((String) page[2]));
            }
        }
    }

    @Test
    public void expiredSessionShowsNoMessagesAndClosesTheShareLoading() {
        // Stores a token before the launch, so the first user_index request carries it and the
        // server refuses it.
        SharePreferenceUtils user = new SharePreferenceUtils(RuntimeEnvironment.getApplication(), "user");
        user.put("token", "0847-expired");
        user.save();
        openMe(null);
        // The refused user_index must not leave the loading dialog on screen.
        await("user_index refused", () -> !loadingShown());
        tap(main.findViewById(R.id.id_share));
        await("the refused share_info to close the loading dialog", () -> !loadingShown());

        tap(main.findViewById(R.id.id_user_message));
        Activity list = Robolectric.buildActivity(UserMessage_Activtiy.class, started(UserMessage_Activtiy.class)).setup().get();
        // A refused message_list shows the empty-state image and hides the list.
        await("message_list refused", () -> list.findViewById(R.id.id_null_data_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.id_recyclerview).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Launcher, then MainTab, then its "Me" tab; waits for the user's phone when logged in. */
    private void openMe(String phone) {
        // Launcher first, so the test also covers how the app gets from Start_Activity to MainTab.
        Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        // Advances the main looper by two seconds, so everything Start_Activity schedules for that
        // time runs before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        mainTab = Robolectric.buildActivity(MainTab.class, shadowOf(start).getNextStartedActivity()).setup();
        main = mainTab.get();
        tap(main.findViewById(R.id.id_tab_me));
        // Checks that the tap swapped the content over to the user tab.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof UserTab);
        if (phone != null) {
            // Only with a phone: logged out, the phone field shows the prompt text instead.
            await("user_index", () -> text(R.id.id_user_phone).equals(phone));
        }
    }

    /** The user comes back to the tab: it reloads user_index. */
    private void refresh() {
        // Pausing and then resuming runs MainTab's onPause and onResume, just as leaving the app
        // and coming back would.
        mainTab.pause().resume();
    }

    /** The status button once it shows this label. */
    private View login(int label) {
        // Waits until both the label matches and the centre panel is visible, because the same
        // button stays in the hierarchy while the panel is hidden.
        await(str(label), () -> text(R.id.id_login).equals(str(label))
                && main.findViewById(R.id.id_lay_center).getVisibility() == View.VISIBLE);
        return main.findViewById(R.id.id_login);
    }

    /** A person's tap: a second after the last one (Tools.isFastClick drops quicker ones). */
    private void tap(View view) {
        // Drains and throws away intents started earlier, so a later started() cannot pick up a
        // stale one.
        while (main != null && shadowOf(main).getNextStartedActivity() != null) {
            // only what this tap starts counts
        }
        // 1100 ms, longer than one second, so Tools.isFastClick counts this tap as a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // performClick() returns true only when the view has a click listener, so tapping a dead
        // view fails the test.
        assertTrue(view.performClick());
        // Runs the work the click posted, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started(Class<? extends Activity> screen) {
        // Removes the intent it reads, so each started intent can be checked only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private boolean loadingShown() {
        // A loading dialog is any showing dialog whose id_text reads exactly "Loading...".
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.id_text) != null
                && "Loading...".contentEquals(((TextView) d.findViewById(R.id.id_text)).getText()));
    }

    private String text(int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
