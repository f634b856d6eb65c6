/*
 * Drives the app's start, home, login, order, settings and repayment-methods screens through
 * Robolectric. Each test builds activities, taps their views and waits on the shared LoanServer
 * through the base class's await helpers. Server state is prepared directly with call and loginAs
 * or with LoanServer setters. Tests that change a server setting restore it in finally, so later
 * tests see the usual values. The "app" and "user" preferences carry state between screens: store
 * and agreed write them before an activity starts, and prefs reads them afterwards. Each test logs
 * in with its own phone number, so users and orders left on the shared server do not collide.
 */
package com.dalvevex.taiguo.taiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.activity.InputLoginPhone_Activity;
import com.dalvevex.taiguo.taiguo.activity.RenZheng_Activity;
import com.dalvevex.taiguo.taiguo.activity.RepayMoneyTypes_Activity;
import com.dalvevex.taiguo.taiguo.activity.Setting_Activity;
import com.dalvevex.taiguo.taiguo.activity.Start_Activity;
import com.dalvevex.taiguo.taiguo.activity.Web_Activity;
import com.dalvevex.taiguo.taiguo.fragment.MainTab;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.facebook.login.LoginStandIn;
import com.google.gson.JsonObject;
import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.permissions.PermissionsUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import loanserver.LoanServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Start to home: open the app, agreement and permissions, home mode 1, choosing and doing
 * a login (SMS code, Facebook), making an order, reject and close, the repayment-methods page,
 * settings and log out. Each job runs from the app's own screens against the loan server stand-in;
 * phones start with 0814.
 */
@RunWith(RobolectricTestRunner.class)
public class StartToHomeJobsTest extends ServerTestBase {

    /**
     * The six permissions the first run must request. Tests that need location grant all of them
     * up front, so no prompt is shown.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * The current test's Robolectric application; prefs and store read and write its preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openApp_reportsFirstRunAndFetchesHomeStyleThenOpensMainTab() {
        // The count is compared to a baseline because the server is shared and earlier tests may
        // already have reported app opens.
        int opened = SERVER.openAppCount();
        Activity first = Robolectric.buildActivity(Start_Activity.class).setup().get();
        // With nothing stored yet, this first run reports exactly one app open.
        await("open_app_num on the first run", () -> SERVER.openAppCount() == opened + 1);
        // Advances the looper clock by 2 seconds, enough for the splash's delayed start of MainTab
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainTab.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Logged in with an order in verification while the stored style is stale: home_type
        // replaces it, and a run after the agreement reports no app open.
        String token = loginAs("0814000001");
        // make_order gives this user an order in verification. The await below then expects the
        // server's home_type, 2, to replace the stale stored 1.
        call(token, "make_order", "intention_borrow_amount", "1000", "intention_borrow_days", "7");
        store("home_style", "1");
        int before = SERVER.openAppCount();
        Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        // Polls the stored preference, because the answer arrives off the main thread and is
        // stored only once its callback runs.
        await("home_type stored as home_style", () -> "2".equals(prefs("app").get("home_style", "")));
        // The count is unchanged because loginAs already stored home_dilog 1, so this run counts
        // as after the agreement.
        assertEquals(before, SERVER.openAppCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainTab.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openApp_leftWithinTwoSecondsOpensNothingAndALateFailureShowsNoDialog() throws Exception {
        // open_app_num is a static field the app reads for each request. The saved value is
        // restored in finally; otherwise later tests would aim at a closed port.
        String saved = RequestUrl.open_app_num;
        ActivityController<Start_Activity> splash;
        // open_app_num waits on a server that takes the connection and never answers; the user
        // leaves, then the server goes away and the request fails.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            RequestUrl.open_app_num = "http://127.0.0.1:" + silent.getLocalPort() + "/open_app_num";
            splash = Robolectric.buildActivity(Start_Activity.class).setup();
            // Back is pressed before the 2-second delay has passed.
            splash.get().onBackPressed();
        } finally {
            RequestUrl.open_app_num = saved;
        }
        // settle waits until the failed open_app_num call has finished and its callback has run,
        // so any dialog it posted would be visible by now.
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        // The splash is destroyed before the clock moves on, so the check below covers a start
        // that was scheduled earlier and would fire later.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Null means no activity at all was started, neither MainTab nor anything else.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void firstRun_agreementNeedsTickThenPermissionsAndPermanentDenialOffersSettings() {
        // With nothing stored, MainTab shows the agreement before anything else.
        MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
        Dialog agreement = awaitDialog("Before you start");
        // Agreeing without the tick only shows the no_agree toast; the dialog stays and no
        // permission is requested yet.
        agreement.findViewById(R.id.id_agree).performClick();
        assertEquals(app.getString(R.string.no_agree), ShadowToast.getTextOfLatestToast());
        assertTrue(agreement.isShowing());
        assertNull(shadowOf(main).getLastRequestedPermission());

        // The click ticks the box. Agree then closes the dialog, stores home_dilog 1 and requests
        // the permissions.
        agreement.<TextView>findViewById(R.id.id_check).performClick();
        agreement.findViewById(R.id.id_agree).performClick();
        assertFalse(agreement.isShowing());
        assertEquals(1, prefs("app").get("home_dilog", 0));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // containsAll lets extra permissions, or a different order, still pass.
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(PERMISSIONS)));

        // Denied without "ask again": fenmiframe's PermissionDialog offers the settings page.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The denial is fed back directly, because Robolectric shows no system permission prompt.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        Dialog settings = awaitDialog(app.getString(R.string.permission_setting_tips));
        ((android.support.v7.app.AlertDialog) settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // Skips any activities started earlier until the app-details settings intent is found,
        // which must carry OPEN_SETINT_CODE as its request code.
        while (opened != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(opened.intent.getAction())) {
            opened = shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull(opened);
        assertEquals(PermissionsUtils.OPEN_SETINT_CODE, opened.requestCode);

        // A second start: no agreement, the permissions are asked at once.
        int shown = ShadowDialog.getShownDialogs().size();
        // home_dilog is 1 now, so this start skips the agreement. Only dialogs shown from here on
        // are checked, by taking the slice after the earlier count.
        MainTab again = Robolectric.buildActivity(MainTab.class).setup().get();
        TextView max = again.findViewById(R.id.id_max_money);
        // Waiting for the product gives the startup dialogs time to appear before they are checked
        // for the agreement text.
        await("the product", () -> max.getText().toString().equals("5000"));
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(texts(d.getWindow().getDecorView()).contains("Before you start"));
        }
        assertNotNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void homeMode1_fillsProductOffersNewVersionAndPreselectsFirstTermWhenLoggedIn() {
        // agreed skips the agreement dialog, so the update dialog is the one awaited.
        agreed();
        // The server now reports version 2, newer than the app, which brings up the update dialog.
        // finally puts it back to 1.
        SERVER.setVersion("2");
        try {
            MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
            Dialog update = awaitDialog("A new version is available.");
            assertEquals("1000", this.<TextView>view(main, R.id.id_min_money).getText().toString());
            assertEquals("5000", this.<TextView>view(main, R.id.id_max_money).getText().toString());
            assertEquals("7 days\n14 days\n", texts(main.findViewById(R.id.id_item_time_lay)));
            SeekBar bar = view(main, R.id.id_seekbar3);
            TextView amount = view(main, R.id.id_choice_money);
            // The three asserts fit amount = 1000 + progress × 40 over the 1000–5000 range, so
            // progress 25 gives 1000 + 1000 = 2000.
            bar.setProgress(25);
            assertEquals("2000", amount.getText().toString());
            bar.setProgress(100);
            assertEquals("5000", amount.getText().toString());
            bar.setProgress(0);
            assertEquals("1000", amount.getText().toString());

            // Update opens the server's download URL as an ACTION_VIEW intent and finishes
            // MainTab.
            update.findViewById(R.id.id_update).performClick();
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(SERVER.baseUrl() + "download", download.getDataString());
            assertTrue(main.isFinishing());
        } finally {
            SERVER.setVersion("1");
        }

        // Logged in: home_data fills the same, and the first term is chosen without a tap.
        String token = loginAs("0814000003");
        // A new MainTab, now logged in, fills the product from home_data instead.
        MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
        TextView max = view(main, R.id.id_max_money);
        await("home_data", () -> max.getText().toString().equals("5000"));
        // Apply is tapped without touching the slider or the terms. The order must still carry
        // 1000 and 7, the minimum amount and the first term.
        main.findViewById(R.id.id_replay).performClick();
        awaitStarted(main, RenZheng_Activity.class);
        // The new order is read back through home_data.
        JsonObject order = call(token, "home_data", "index_no", "2");
        assertEquals("1000", order.get("borrow_amount").getAsString());
        assertEquals("7", order.get("borrow_days").getAsString());
    }

    @Test
    public void homeMode1_aReloadWithANewSmallestAmountPutsTheSliderAndTheOrderOnIt() {
        agreed();
        // The controller is kept so that pause().resume() can reload the same home in place.
        ActivityController<MainTab> home = Robolectric.buildActivity(MainTab.class).setup();
        TextView min = view(home.get(), R.id.id_min_money);
        TextView amount = view(home.get(), R.id.id_choice_money);
        SeekBar bar = view(home.get(), R.id.id_seekbar3);
        await("the product", () -> min.getText().toString().equals("1000"));
        try {
            // Progress 50 gives 3000 on the old range. After the reload, the amount must move to
            // the new minimum instead of keeping that slider position.
            bar.setProgress(50);
            SERVER.setMinAmount(2000);
            // Resuming while logged out reloads the product from unlogin_home.
            home.pause().resume();
            await("unlogin_home's new minimum", () -> min.getText().toString().equals("2000"));
            assertEquals("2000", amount.getText().toString());

            bar.setProgress(50);
            // In the second round the reload runs logged in, through home_data, with the slider
            // again moved off the minimum first.
            SERVER.setMinAmount(1500);
            String token = loginAs("0814000011");
            home.pause().resume();
            await("home_data's new minimum", () -> min.getText().toString().equals("1500"));
            assertEquals("1500", amount.getText().toString());
            home.get().findViewById(R.id.id_replay).performClick();
            awaitStarted(home.get(), RenZheng_Activity.class);
            // The order itself carries the reloaded minimum, 1500, not the amount from the earlier
            // slider position.
            assertEquals("1500", call(token, "home_data", "index_no", "2").get("borrow_amount").getAsString());
        } finally {
            // Puts LoanServer's usual minimum back for later tests.
            SERVER.setMinAmount(LoanServer.MIN_AMOUNT);
        }
    }

    @Test
    public void chooseLogin_type2OpensPhoneLoginOtherwiseFacebookFromHomeAndUserTab() {
        agreed();
        // With login type 2, the value restored in finally, Apply opens the phone login screen.
        MainTab main = loadedHome();
        main.findViewById(R.id.id_replay).performClick();
        awaitStarted(main, InputLoginPhone_Activity.class);

        SERVER.setLoginType("1");
        try {
            // Switches to the user tab. Its login button with type 1 must bring up the dialog
            // showing LoginStandIn.MESSAGE.
            main.findViewById(R.id.id_tab_me).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.id_login).performClick();
            awaitDialog(LoginStandIn.MESSAGE);
        } finally {
            SERVER.setLoginType("2");
        }
    }

    @Test
    public void smsLogin_wrongCodeStoresNothingRightCodeLogsInWithStoredLocation() {
        agreed();
        // Granted up front so MainTab reads the last known location without prompting.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.75);
        here.setLongitude(100.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityController<MainTab> home = Robolectric.buildActivity(MainTab.class).setup();
        MainTab main = home.get();
        // weidu and jindu take the latitude and longitude set above, stored as strings.
        await("the location stored after the permissions", () -> "13.75".equals(prefs("app").get("weidu", "")));
        assertEquals("100.5", prefs("app").get("jindu", ""));
        main.findViewById(R.id.id_replay).performClick();
        Intent loginIntent = awaitStarted(main, InputLoginPhone_Activity.class);

        // The home is paused while the login screen covers it, and resumed later to check that it
        // reloads.
        home.pause();
        InputLoginPhone_Activity login = Robolectric.buildActivity(InputLoginPhone_Activity.class, loginIntent).setup().get();
        String phone = "0814000005";
        this.<EditText>view(login, R.id.id_phone).setText(phone);
        login.findViewById(R.id.id_get_code).performClick();
        // Waiting for the toast ensures the server has made the code before lastSmsCode reads it.
        await("the code sent", () -> app.getString(R.string.login_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        String code = SERVER.lastSmsCode(phone);
        // Produces a wrong code whatever the real one is: 1111 when the code is 0000, otherwise
        // 0000.
        this.<EditText>view(login, R.id.id_code).setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.id_login).performClick();
        awaitDialog("The verification code is wrong.");
        // A wrong code stores no token and leaves the screen open.
        assertEquals("", prefs("user").get("token", ""));
        assertFalse(login.isFinishing());

        String url = RequestUrl.phone_code_login; // a dropped connection ends the waiting
        // The request is aimed at a port with no listener; finally restores the address.
        RequestUrl.phone_code_login = unreachable("phone_code_login");
        try {
            login.findViewById(R.id.id_login).performClick();
            // The loading dialog must be up right after the tap, before any idling. It must then
            // go away once the refused connection fails.
            assertNotNull(showing("Loading..."));
            await("the waiting to end", () -> showing("Loading...") == null);
        } finally {
            RequestUrl.phone_code_login = url;
        }

        // With the right code, the login screen finishes and stores the token, user_id and
        // home_style 1.
        this.<EditText>view(login, R.id.id_code).setText(code);
        login.findViewById(R.id.id_login).performClick();
        await("the login", login::isFinishing);
        assertFalse(((String) prefs("user").get("token", "")).isEmpty());
        assertFalse(((String) prefs("user").get("user_id", "")).isEmpty());
        assertEquals("1", prefs("app").get("home_style", ""));

        // Back on the home, which reloads logged in: Apply now makes an order.
        home.resume();
        TextView max = view(main, R.id.id_max_money);
        // Clearing the text makes the await prove a fresh fill by home_data, not the value left
        // over from unlogin_home.
        max.setText("");
        await("home_data", () -> max.getText().toString().equals("5000"));
        main.findViewById(R.id.id_replay).performClick();
        awaitStarted(main, RenZheng_Activity.class);
    }

    @Test
    public void facebookLogin_storesSessionAndReloadsTheHomeLoggedIn() {
        agreed();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The location is stored directly instead of through the location service.
        store("weidu", "13.75", "jindu", "100.5");
        MainTab main = loadedHome();
        String phone = "0814000006";
        // Login type 1 sends Apply to the Facebook path. The type goes back to 2 once the dialog
        // has appeared.
        SERVER.setLoginType("1");
        Dialog facebook;
        try {
            main.findViewById(R.id.id_replay).performClick();
            facebook = awaitDialog(LoginStandIn.MESSAGE);
        } finally {
            SERVER.setLoginType("2");
        }
        TextView max = view(main, R.id.id_max_money);
        // Cleared so the await below proves a new fill after the login, not the earlier one.
        max.setText("");
        // The dialog's edit field takes the phone; the positive button completes the login with
        // it.
        facebook.<EditText>findViewById(android.R.id.edit).setText(phone);
        ((android.app.AlertDialog) facebook).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("facebook_login", () -> !"".equals(prefs("user").get("token", "")));
        // The server now has a user for this phone, created through facebook_login.
        assertTrue(SERVER.hasUser(phone));
        assertFalse(((String) prefs("user").get("user_id", "")).isEmpty());
        assertEquals("1", prefs("app").get("home_style", ""));

        // setLoginStatus("1") reloaded the home in place with the token: Apply makes an order.
        await("home_data", () -> max.getText().toString().equals("5000"));
        main.findViewById(R.id.id_replay).performClick();
        awaitStarted(main, RenZheng_Activity.class);
    }

    @Test
    public void makeOrder_chosenAmountAndTermOpenVerificationWithTheNewVerifyId() {
        // The user is logged in before the home starts, so loadedHome fills the product through
        // home_data.
        String token = loginAs("0814000007");
        MainTab main = loadedHome();
        // Progress 25 gives 2000, and the second term row is 14 days, as the order then shows.
        this.<SeekBar>view(main, R.id.id_seekbar3).setProgress(25);
        android.view.ViewGroup terms = view(main, R.id.id_item_time_lay);
        terms.getChildAt(1).performClick();
        main.findViewById(R.id.id_replay).performClick();
        Intent verify = awaitStarted(main, RenZheng_Activity.class);

        JsonObject order = call(token, "home_data", "index_no", "2");
        // The verification screen must receive the order's user_verify_id in its verify_id extra.
        assertEquals(order.get("user_verify_id").getAsString(), verify.getStringExtra("verify_id"));
        assertEquals("2000", order.get("borrow_amount").getAsString());
        assertEquals("14", order.get("borrow_days").getAsString());
    }

    @Test
    public void makeOrder_refusedShowsTheServersMessageAndApplyWorksAgain() {
        String token = loginAs("0814000009");
        // With an order already open, a new order from the app is refused.
        call(token, "make_order", "intention_borrow_amount", "1000", "intention_borrow_days", "7");
        MainTab main = loadedHome();
        // Two rounds show that Apply works again after a refusal. The size check makes sure a new
        // dialog appeared, not the one from the first round.
        for (int tap = 1; tap <= 2; tap++) {
            int shown = ShadowDialog.getShownDialogs().size();
            main.findViewById(R.id.id_replay).performClick();
            await("the refusal", () -> ShadowDialog.getShownDialogs().size() > shown
                    && showing("You already have a loan application in progress.") != null);
            // Dismissed so the next round's showing can only find the new dialog.
            showing("You already have a loan application in progress.").dismiss();
        }
        Intent next;
        // Drains every started intent; none may be for the verification screen.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent() != null && RenZheng_Activity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void rejectAndClose_failDialogOpensLoanMarketRefuseDialogClosesAndReopensHome() {
        String phone = "0814000008";
        String token = loginAs(phone);
        call(token, "make_order", "intention_borrow_amount", "1000", "intention_borrow_days", "7");
        // closeOrder and rejectUser give the home two dialogs to show. market is the URL the fail
        // dialog must open.
        SERVER.closeOrder(phone, "Your application was closed.");
        String market = SERVER.baseUrl() + "help";
        SERVER.rejectUser(phone, "Not approved this time.", market);

        MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
        Dialog fail = awaitDialog("Not approved this time.");
        Dialog refuse = awaitDialog("Your application was closed.");
        // The fail dialog's button starts Web_Activity with market in its url extra.
        fail.findViewById(R.id.id_determine).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Web_Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(market, web.getStringExtra("url"));

        // The refuse dialog's button restarts MainTab with FLAG_ACTIVITY_CLEAR_TOP and finishes
        // this one.
        refuse.findViewById(R.id.id_query).performClick();
        Intent again = awaitStarted(main, MainTab.class);
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        // Afterwards the server's close_show for this user reads 0.
        assertEquals("0", call(token, "home_data", "index_no", "1").get("close_show").getAsString());
    }

    @Test
    public void repaymentMethods_homeLinkOpensThePage() {
        agreed();
        MainTab main = loadedHome();
        // The link starts the page straight away, so the intent is read without waiting.
        main.findViewById(R.id.id_loog_repay_type).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RepayMoneyTypes_Activity.class.getName(), next.getComponent().getClassName());
        // Built from the same intent to check its text.
        Activity page = Robolectric.buildActivity(RepayMoneyTypes_Activity.class, next).setup().get();
        assertTrue(texts(page.getWindow().getDecorView()).contains("1. Bank transfer"));
    }

    @Test
    public void settings_logOutClearsTheSessionAndTheNextHomeIsLoggedOut() {
        // Logged in, so the user tab offers the settings button.
        loginAs("0814000010");
        ActivityController<MainTab> home = Robolectric.buildActivity(MainTab.class).setup();
        MainTab main = home.get();
        main.findViewById(R.id.id_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.id_setting).performClick();
        Intent next = awaitStarted(main, Setting_Activity.class);

        home.pause();
        Setting_Activity setting = Robolectric.buildActivity(Setting_Activity.class, next).setup().get();
        // Log out finishes settings, shows the unlogin toast and empties the whole user
        // preferences file. It leaves home_style at 1 in app.
        setting.findViewById(R.id.id_unlogin).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(app.getString(R.string.unlogin), ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("1", prefs("app").get("home_style", ""));

        home.resume();
        // Resuming and going back to the home tab reloads the home logged out, through
        // unlogin_home.
        main.findViewById(R.id.id_tab_home).performClick();
        // The null check lets the wait continue while id_max_money is not in the layout yet.
        await("unlogin_home", () -> main.findViewById(R.id.id_max_money) != null
                && this.<TextView>view(main, R.id.id_max_money).getText().toString().equals("5000"));
        main.findViewById(R.id.id_replay).performClick();
        // Without a token, Apply leads to the phone login again.
        awaitStarted(main, InputLoginPhone_Activity.class);
    }

    // ---------------------------------------------------------------- helpers

    private SharePreferenceUtils prefs(String name) {
        // Builds a new wrapper on each call over the named preferences file.
        return new SharePreferenceUtils(app, name);
    }

    /** Stores keys and values in the "app" preferences. */
    private void store(Object... keyValues) {
        // Keys and values alternate. Values keep the type they are given, so home_dilog is stored
        // as the int 1 that later reads with an int default find.
        SharePreferenceUtils p = prefs("app");
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put((String) keyValues[i], keyValues[i + 1]);
        }
        p.save();
    }

    /** The agreement was accepted on an earlier run. */
    private void agreed() {
        // Stores the same int 1 that accepting the agreement stores, so MainTab skips the
        // agreement dialog.
        store("home_dilog", 1);
    }

    private MainTab loadedHome() {
        // Waits until the maximum 5000 shows, whether the home loaded logged in or logged out.
        MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
        TextView max = view(main, R.id.id_max_money);
        await("the home's product", () -> max.getText().toString().equals("5000"));
        return main;
    }

    @SuppressWarnings("unchecked")
    private <V extends android.view.View> V view(Activity activity, int id) {
        // The cast is unchecked, so a wrong type fails with ClassCastException where the caller
        // assigns the result.
        return (V) activity.findViewById(id);
    }

    private static Dialog showing(String text) {
        // Returns the oldest showing dialog whose visible text contains text; containment, not
        // equality, is checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    private static Dialog awaitDialog(String text) {
        Dialog[] found = new Dialog[1];
        // The assignment inside the lambda keeps the dialog found by the last successful poll.
        await("a dialog showing " + text, () -> (found[0] = showing(text)) != null);
        return found[0];
    }
}
