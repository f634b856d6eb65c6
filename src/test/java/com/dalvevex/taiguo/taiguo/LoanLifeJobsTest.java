/*
 * Works through a loan's life in the app against the shared server. Each test first uses the
 * server's API to put one phone number's order in a known state. It then writes the matching
 * home_style into the app's preferences, builds MainTab or the screen it opens, and drives the
 * real views, dialogs, camera and gallery results. Assertions read both what the screens show and
 * the fields the server last received on an endpoint. Each test uses its own phone number so
 * server state does not carry between tests. The helpers pass the current user's token to later
 * calls in lastToken, and the MainTab controller in homeTab.
 */
package com.dalvevex.taiguo.taiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.activity.BorrowList_Activity;
import com.dalvevex.taiguo.taiguo.activity.RenZheng_Activity;
import com.dalvevex.taiguo.taiguo.activity.RepayMoney_Activity;
import com.dalvevex.taiguo.taiguo.activity.Signing_Activity;
import com.dalvevex.taiguo.taiguo.activity.WebHtml_Activity;
import com.dalvevex.taiguo.taiguo.activity.Web_Activity;
import com.dalvevex.taiguo.taiguo.fragment.HomeFragment;
import com.dalvevex.taiguo.taiguo.fragment.HomeLoadingRepay;
import com.dalvevex.taiguo.taiguo.fragment.HomeRepaying;
import com.dalvevex.taiguo.taiguo.fragment.MainTab;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.google.gson.JsonObject;
import com.norvinor.fenmiframe.SharePreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Loan life: signing, agreement, abandon, risk review, homes 4 and 5, repay by type,
 * extension, online repay page, voucher with QR, my borrow list. Each starts from MainTab (or the
 * screen the app opens from it) with the server put in the job's starting state.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanLifeJobsTest extends ServerTestBase {

    /**
     * Set in setUp before every test; used for strings, permissions and the app preference file.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granting these up front means no runtime permission request stops a screen; the location
        // pair lets the app read the fix set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A fixed last known GPS fix, so the risk review test can expect exactly 13.75,100.5 in
        // register_lat and register_lng.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.75);
        here.setLongitude(100.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    // ------------------------------------------------------------------ signing

    @Test
    public void signingSendsCardBankHolderAndPhotoThenShowsSuccess() {
        String id = signable("0836000001");
        Signing_Activity s = openSigning();
        // The 210 interest belongs to the 3000 baht, 7 day order that signable makes; 3000 plus
        // 210 is the 3210 total seen in later tests.
        assertEquals("210", text(s, R.id.id_interest));
        fillSigning(s, true, true, true, true);
        s.findViewById(R.id.id_sign_btn).performClick();
        // In the confirm dialog id_call_phone confirms, while di_cancel in the same dialog
        // abandons the loan, as abandonCancelsTheLoanAndGoesHome shows.
        clickIn(ShadowDialog.getLatestDialog(), R.id.id_call_phone);
        await("the success dialog", () -> shows(R.id.id_queren));
        // The form fields of the latest sign_confirm request the server received.
        Map<String, String> sent = SERVER.lastParams("sign_confirm");
        assertEquals(id, sent.get("user_verify_id"));
        assertEquals("123456789 Kasikornbank KBANK Somchai Dee", sent.get("bankcard_number") + " " + sent.get("bankcard_bank")
                + " " + sent.get("bankcard_code") + " " + sent.get("bankcard_holder_name"));
        // The photo is sent as text, so only a non-trivial length is checked, not its content.
        assertTrue(sent.get("bankcard_img").length() > 20);
    }

    @Test
    public void signingRefusesEachMissingFieldWithItsOwnMessageAndSendsNothing() {
        String id = signable("0836000002");
        Signing_Activity s = openSigning();
        // Listed in the order the screen checks fields: number, bank, holder, then photo. Values
        // set in earlier rounds stay in the views, so round i has the first i fields and must get
        // message[i].
        int[] message = {R.string.sign_no_bank_num, R.string.sign_no_bank_name, R.string.sign_no_user_name, R.string.camera_image};
        for (int i = 0; i < message.length; i++) { // one more field filled each round, the photo never
            fillSigning(s, i == 1, i == 2, i == 3, false);
            // Remembering the latest dialog lets assertSame prove the click created no new one,
            // i.e. no confirm dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            s.findViewById(R.id.id_sign_btn).performClick();
            assertEquals(app.getString(message[i]), ShadowToast.getTextOfLatestToast());
            assertSame("no confirm dialog", before, ShadowDialog.getLatestDialog());
        }
        Map<String, String> sent = SERVER.lastParams("sign_confirm");
        // An earlier test may have left a sign_confirm for another order, so only a request for
        // this order's id would count as sent.
        assertTrue(sent == null || !id.equals(sent.get("user_verify_id")));
    }

    @Test
    public void signingAndAbandonCloseTheLoadingDialogWhenTheServerCannotBeReached() throws Exception {
        signable("0836000013");
        Signing_Activity s = openSigning();
        fillSigning(s, true, true, true, true);
        // RequestUrl fields are static and shared by every test in the JVM, so the originals are
        // saved here and restored in finally even when an assertion fails.
        String confirm = RequestUrl.sign_confirm, abandon = RequestUrl.sign_abandon;
        RequestUrl.sign_confirm = unreachable("sign_confirm");
        RequestUrl.sign_abandon = unreachable("sign_abandon");
        try {
            // Confirm and abandon are tried on the same screen; each must show the loading dialog
            // and then close it once its request fails.
            for (int button : new int[]{R.id.id_call_phone, R.id.di_cancel}) {
                s.findViewById(R.id.id_sign_btn).performClick();
                clickIn(ShadowDialog.getLatestDialog(), button);
                assertTrue(loading());
                await("the loading dialog to close", () -> !loading());
            }
        } finally {
            RequestUrl.sign_confirm = confirm;
            RequestUrl.sign_abandon = abandon;
        }
        // Neither request reached the server, so the order's status there stays 5 and the signing
        // screen stays open.
        assertTrue(!s.isFinishing() && "5".equals(SERVER.currentStatus("0836000013")));
    }

    @Test
    public void agreementLinkOpensTheServersAgreementPage() throws Exception {
        String id = signable("0836000003");
        Signing_Activity s = openSigning();
        s.findViewById(R.id.id_agreement_msg).performClick();
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(Web_Activity.class.getName(), web.getComponent().getClassName());
        // The page address is the agreement base URL with this order's user_verify_id appended.
        String url = RequestUrl.siging_agreement + id;
        assertEquals(url, web.getStringExtra("url"));
        Web_Activity page = Robolectric.buildActivity(Web_Activity.class, web).setup().get();
        // The shadow WebView only records the URL, so the page text is fetched directly with get
        // below.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());
        assertTrue(get(url).contains("Loan agreement SN")); // a 404 (unknown id) throws here
    }

    @Test
    public void abandonCancelsTheLoanAndGoesHome() {
        signable("0836000004");
        Signing_Activity s = openSigning();
        fillSigning(s, true, true, true, true);
        s.findViewById(R.id.id_sign_btn).performClick();
        clickIn(ShadowDialog.getLatestDialog(), R.id.di_cancel);
        // Abandon finishes the signing screen and starts MainTab; the server status goes to 1 and
        // the stored home_style becomes 1.
        await("back to MainTab", s::isFinishing);
        assertEquals(MainTab.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", SERVER.currentStatus("0836000004"));
        assertEquals("1", appPref("home_style"));
    }

    @Test
    public void riskReviewSendsBlackBoxAndLocationThenWaitsInHomeMode4() {
        String token = loginAs("0836000005");
        // The order is made here, not with signable, because the checklist screen must run before
        // finishItems so the fingerprint is stored first.
        String id = call(token, "make_order", "intention_borrow_amount", "3000", "intention_borrow_days", "7")
                .get("user_verify_id").getAsString();
        // The checklist takes the device fingerprint from the Tongdun stand-in.
        Robolectric.buildActivity(RenZheng_Activity.class, new Intent(app, RenZheng_Activity.class)
                .putExtra("verify_id", id).putExtra("p_page", "u")).setup();
        // Waits until that preference holds a non-empty value; the black_box sent later must equal
        // it.
        await("the Tongdun blackbox", () -> !appPref("tongdun").isEmpty());
        finishItems(token, id);
        Signing_Activity s = openSigning();
        fillSigning(s, true, true, true, true);
        s.findViewById(R.id.id_sign_btn).performClick();
        clickIn(ShadowDialog.getLatestDialog(), R.id.id_call_phone);
        await("the success dialog", () -> shows(R.id.id_queren));
        // Closing the success dialog leads on to the risk review request, fengkong, and then to
        // the under-review dialog awaited next.
        clickIn(ShadowDialog.getLatestDialog(), R.id.id_queren);
        await("the under-review dialog", () -> shows(R.id.id_determine));
        Map<String, String> sent = SERVER.lastParams("fengkong");
        assertEquals(id, sent.get("user_verify_id"));
        assertEquals(appPref("tongdun"), sent.get("black_box"));
        assertEquals("13.75,100.5", sent.get("register_lat") + "," + sent.get("register_lng"));
        // The server status is 3 after review is requested, while the app stores home_style 4 once
        // the dialog closes; the two numberings differ.
        assertEquals("3", SERVER.currentStatus("0836000005"));
        clickIn(ShadowDialog.getLatestDialog(), R.id.id_determine);
        await("back to MainTab", s::isFinishing);
        assertEquals(MainTab.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("4", appPref("home_style"));
    }

    // ------------------------------------------------------------------ homes 4 and 5

    @Test
    public void homeMode4ShowsThePayoutAndA102MovesToTheServersHome() {
        String phone = "0836000006";
        signable(phone);
        // The order is signed through the API, not the screen, so the home style that MainTab
        // reads has to be written by hand.
        signOnServer();
        setHomeStyle("4");
        MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
        assertTrue(home(main) instanceof HomeLoadingRepay);
        await("home_data 4", () -> "Kasikornbank".equals(text(main, R.id.id_loading_home_bank_name)));
        assertEquals("3000", text(main, R.id.id_borrow_money));
        assertEquals("123456789", text(main, R.id.id_loading_home_bank_code));

        SERVER.step(phone); // paid out: the stored style "4" is now stale
        MainTab stale = Robolectric.buildActivity(MainTab.class).setup().get();
        // With a stale style the screen gets a 102 reply, stores the server's style 5, finishes
        // and starts MainTab again; the new one is built from that recorded intent.
        await("the 102 reply", stale::isFinishing);
        assertEquals("5", appPref("home_style"));
        MainTab fresh = Robolectric.buildActivity(MainTab.class, shadowOf(stale).getNextStartedActivity()).setup().get();
        assertTrue(home(fresh) instanceof HomeRepaying);
    }

    @Test
    public void homeMode5ShowsWhatIsDueAndRepaysByTheChosenType() {
        // A 3000 baht, 7 day loan paid out today: due in 7 days, 3210 in total.
        String sn = paidOut("0836000007");
        MainTab main = openHome5();
        assertEquals("Due in 7 days", text(main, R.id.id_repaying_days));
        assertTrue(text(main, R.id.id_repaying_notice).startsWith("Please repay 3210 baht"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_repaying_extend).getVisibility());

        main.findViewById(R.id.id_repaying_repay).performClick();
        await("the repay types", () -> shows(R.id.id_main_lay));
        // The chosen type reaches the pay page URL as type=3, checked below.
        pick("PromptPay QR");
        Intent web = awaitStarted(main, Web_Activity.class);
        assertEquals(SERVER.baseUrl() + "pay?sn=" + sn + "&type=3", web.getStringExtra("url"));

        main.findViewById(R.id.id_repaying_voucher).performClick();
        assertEquals(sn, awaitStarted(main, RepayMoney_Activity.class).getStringExtra("sn"));
    }

    @Test
    public void homeMode5ShowsTheOverdueDays() {
        paidOut("0836000008");
        // Moving the server clock 9 days past a 7 day term makes the loan overdue; finally moves
        // it back so later tests see the same day.
        SERVER.advanceDays(9);
        try {
            MainTab main = openHome5();
            // The expected texts come from the server's own user_index reply, so the test does not
            // depend on how overdue days or the total are worked out.
            JsonObject now = call(lastToken, "user_index");
            assertEquals("8", now.get("current_status").getAsString());
            assertEquals("Overdue " + now.get("overdue_days").getAsString() + " days", text(main, R.id.id_repaying_days));
            assertEquals(now.get("expect_repay_total_amount").getAsString(), text(main, R.id.id_repaying_money));
        } finally {
            SERVER.advanceDays(-9);
        }
    }

    @Test
    public void extensionTakesEffectWhenConfirmedOnItsPageAndTheHomeShowsIt() {
        String sn = paidOut("0836000009");
        MainTab main = openHome5();
        main.findViewById(R.id.id_repaying_extend).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        // Two taps on add give the 3 days asserted next, so the count starts at 1; runs of spaces
        // are collapsed because the label's spacing is not fixed.
        days.findViewById(R.id.id_add).performClick();
        days.findViewById(R.id.id_add).performClick();
        assertEquals("3 days", ((TextView) days.findViewById(R.id.id_zhanqi_time)).getText().toString().replaceAll(" +", " "));
        days.findViewById(R.id.id_queding).performClick();
        Intent web = awaitStarted(main, Web_Activity.class);
        assertTrue(web.getStringExtra("url").startsWith(SERVER.baseUrl() + "extend?sn=" + sn));
        Map<String, String> sent = SERVER.lastParams("get_extend_h5");
        assertEquals(sn + " 3", sent.get("sn") + " " + sent.get("days"));
        String page = get(web.getStringExtra("url"));
        // The fee for 3 days is 90 baht; 3210 plus 90 is the 3300 expected on the home afterwards.
        assertTrue(page.contains("fee of <b>90 baht</b>"));
        assertEquals("7", call(lastToken, "user_index").get("before_repay_days").getAsString()); // not before it is confirmed

        tapLink(page, "Confirm the extension");
        tapLink(page, "Confirm the extension"); // the same link again extends no further
        // Pause and resume MainTab as when the web page is closed, so the home reads the extended
        // due date.
        comeBack();
        await("the new due date", () -> "Due in 10 days".equals(text(main, R.id.id_repaying_days)));
        assertEquals("3300", text(main, R.id.id_repaying_money)); // 3210 and the 90 baht fee
    }

    // ------------------------------------------------------------------ repay pages, voucher, list

    @Test
    public void userTabRepayButtonShowsTheOnlineRepayPage() {
        String sn = paidOut("0836000010");
        MainTab main = openHome5();
        main.findViewById(R.id.id_tab_me).performClick();
        // The repay button is only shown once user_index has been loaded for the user tab, so the
        // test waits on its visibility.
        await("user_index", () -> main.findViewById(R.id.id_repay_btn).isShown());
        main.findViewById(R.id.id_repay_btn).performClick();
        Intent page = awaitStarted(main, WebHtml_Activity.class);
        assertEquals(sn, SERVER.lastParams("get_repay_h5").get("sn"));
        // WebHtml_Activity gets the page HTML itself in the data extra, not a URL, so links are
        // followed from that string.
        assertTrue(page.getStringExtra("data").contains("Repay loan " + sn));

        // The first link picks the QR payment; the second, on the page it returns, pays the full
        // 3210 so the server ends the loan.
        tapLink(tapLink(page.getStringExtra("data"), "PromptPay QR"), "I have paid 3210 baht");
        comeBack();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100)); // a person's next tap
        // Once the loan is repaid, the user tab's id_login button shows the apply label.
        await("Apply now", () -> app.getString(R.string.user_ubborrow_button).equals(text(main, R.id.id_login)));
        main.findViewById(R.id.id_login).performClick();
        appliesAgain(main, "0836000010");
    }

    @Test
    public void voucherScreenShowsTheQrAndTwoSlipsRepayTheLoan() throws Exception {
        String phone = "0836000011";
        String sn = paidOut(phone);
        MainTab main = openHome5();
        main.findViewById(R.id.id_repaying_voucher).performClick();
        RepayMoney_Activity r = Robolectric.buildActivity(RepayMoney_Activity.class,
                awaitStarted(main, RepayMoney_Activity.class)).setup().get();
        await("the QR from get_ercode", () -> ((ImageView) r.findViewById(R.id.id_image)).getDrawable() != null);
        assertEquals(sn, SERVER.lastParams("get_ercode").get("sn"));

        Robolectric.buildContentProvider(Gallery.class).create("media");
        // Each slot's view id doubles as the image id in the URI, so the two slips become two
        // different files.
        for (int slot : new int[]{R.id.id_image1, R.id.id_image2}) {
            r.findViewById(slot).performClick();
            // Answers the request the click just started, as the system picker would, with a
            // gallery URI.
            shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/" + slot)));
        }
        r.findViewById(R.id.id_request_img).performClick();
        await("the repaid notice", () -> shows(R.id.id_tex));
        Map<String, String> sent = SERVER.lastParams("req_repay_img");
        assertEquals(sn, sent.get("sn"));
        assertTrue(!sent.get("voucher_img1").isEmpty() && !sent.get("voucher_img2").isEmpty());
        clickIn(ShadowDialog.getLatestDialog(), R.id.id_queding);
        assertTrue(r.isFinishing());
        // After both slips are accepted the server's index number is back to 1.
        assertEquals("1", SERVER.indexNo(phone));
        comeBack();
        appliesAgain(main, phone);
    }

    @Test
    public void borrowListShowsEveryLoanAndTheActiveRowOpensTheVoucherScreen() {
        String phone = "0836000012";
        String token = loginAs(phone);
        // Abandoning this first order gives the list a second, cancelled row besides the paid-out
        // loan.
        String old = call(token, "make_order", "intention_borrow_amount", "1000", "intention_borrow_days", "14")
                .get("user_verify_id").getAsString();
        call(token, "sign_abandon", "user_verify_id", old);
        String sn = paidOut(phone);
        MainTab main = openHome5();
        main.findViewById(R.id.id_tab_me).performClick();
        // Lets the user tab finish loading before the my-borrow row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.id_my_borrow).performClick();
        BorrowList_Activity list = Robolectric.buildActivity(BorrowList_Activity.class,
                awaitStarted(main, BorrowList_Activity.class)).setup().get();
        RecyclerView rv = list.findViewById(R.id.id_recyclerview);
        // A RecyclerView makes no child rows until it is measured and laid out, so each check lays
        // it out on a 1080 by 1920 area and then counts rows.
        await("my_loan_list", () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.getChildCount() == 2;
        });
        // Rows are expected newest first: the paid-out loan, then the cancelled one, whose repay
        // button is hidden.
        View active = rv.getChildAt(0), cancelled = rv.getChildAt(1);
        assertEquals(sn, ((TextView) active.findViewById(R.id.id_title)).getText().toString());
        assertEquals("Cancelled", ((TextView) cancelled.findViewById(R.id.id_borrow_status)).getText().toString());
        assertEquals(View.GONE, cancelled.findViewById(R.id.id_repay_money).getVisibility());
        active.findViewById(R.id.id_repay_money).performClick();
        assertEquals(sn, awaitStarted(list, RepayMoney_Activity.class).getStringExtra("sn"));
    }

    // ------------------------------------------------------------------ helpers

    private String lastToken;

    /** A logged-in user whose order waits for signing (home mode 3); gives the user_verify_id. */
    private String signable(String phone) {
        String token = loginAs(phone);
        String id = call(token, "make_order", "intention_borrow_amount", "3000", "intention_borrow_days", "7")
                .get("user_verify_id").getAsString();
        // finishItems sets lastToken, which signOnServer and paidOut use, so signable must run
        // before them.
        finishItems(token, id);
        return id;
    }

    private void finishItems(String token, String id) {
        // Later helpers send their API calls with this token, so they act on the user prepared
        // most recently.
        lastToken = token;
        // Each call completes one checklist item for this order; contacts are sent as an empty
        // JSON array.
        call(token, "user_idcard_msg", "user_verify_id", id, "name", "Somchai Dee", "id_number", "1101700203451");
        call(token, "req_user_msg", "user_verify_id", id, "personal_family_name", "Dee");
        call(token, "user_work", "user_verify_id", id, "job_company_name", "Siam Co");
        call(token, "req_contacts", "user_verify_id", id, "contacts", "[]");
        call(token, "user_liveness", "user_verify_id", id, "liveness_id", "L-1");
        // With home style 3 MainTab opens the signing screen, which openSigning relies on.
        setHomeStyle("3");
    }

    /** Signing and risk review done on the server as the app would (order under review). */
    private void signOnServer() {
        // Same bank values as fillSigning, so server-signed and app-signed orders show the same
        // data on the home.
        call(lastToken, "sign_confirm", "bankcard_number", "123456789", "bankcard_bank", "Kasikornbank",
                "bankcard_holder_name", "Somchai Dee", "bankcard_img", "aGVsbG8=");
        call(lastToken, "fengkong", "black_box", "bb");
    }

    /** A loan of 3000 for 7 days paid out today (home mode 5); gives its sn. */
    private String paidOut(String phone) {
        signable(phone);
        signOnServer();
        // Two server steps take the signed order on to paid out, which matches home style 5
        // written next.
        SERVER.step(phone);
        SERVER.step(phone);
        setHomeStyle("5");
        // current_sn from user_index is the loan's sn, used by the pay, extend, repay and voucher
        // calls.
        return call(lastToken, "user_index").get("current_sn").getAsString();
    }

    /**
     * Kept so comeBack can pause and resume the same MainTab that openHome5 built.
     */
    private ActivityController<MainTab> homeTab;

    private MainTab openHome5() {
        homeTab = Robolectric.buildActivity(MainTab.class).setup();
        MainTab main = homeTab.get();
        assertTrue(home(main) instanceof HomeRepaying);
        // Returns only once home_data has filled the amount due, so callers can read the other
        // home fields at once.
        await("home_data 5", () -> !text(main, R.id.id_repaying_money).isEmpty());
        return main;
    }

    /** The user comes back to MainTab from a screen opened on top of it. */
    private void comeBack() {
        // Pause then resume runs the activity's resume callbacks again, as when a screen above it
        // closes; idling then runs whatever they posted.
        homeTab.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home (now the product home) makes a new order from Apply. */
    private void appliesAgain(MainTab main, String phone) {
        // After repayment the home is the product home again; 5000 is the maximum amount the
        // server offers.
        await("the product home", () -> home(main) instanceof HomeFragment && "5000".equals(text(main, R.id.id_max_money)));
        // Apply on the product home makes a new order and starts the checklist screen; the server
        // status becomes 2.
        main.findViewById(R.id.id_replay).performClick();
        awaitStarted(main, RenZheng_Activity.class);
        assertEquals("2", SERVER.currentStatus(phone));
    }

    private static String get(String url) {
        // Reads the whole response as UTF-8; any failure, such as a 404, becomes an AssertionError
        // carrying the cause.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the page's link that starts with this text, as a tap in the web page does; gives the next page. */
    private static String tapLink(String page, String text) {
        // The text goes into the regex unescaped, so it must hold no regex characters; the link
        // must be written href='...' with the text right after the >.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href='([^']*)'>" + text).matcher(page);
        assertTrue("no link " + text, link.find());
        return get(link.group(1));
    }

    /** MainTab for home style "3" opens the signing screen, which shows home_data 3. */
    private Signing_Activity openSigning() {
        // With home style 3 MainTab starts the signing screen at once; that screen is built from
        // the recorded intent.
        MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Signing_Activity.class.getName(), next.getComponent().getClassName());
        Signing_Activity s = Robolectric.buildActivity(Signing_Activity.class, next).setup().get();
        // Waits until home_data 3 shows signable's 3000 before any field is touched.
        await("home_data 3", () -> "3000".equals(text(s, R.id.id_borrow_amound)));
        return s;
    }

    /** Fills the chosen fields as a user does: bank from the list, passbook photo from the camera. */
    private void fillSigning(Signing_Activity s, boolean number, boolean bank, boolean holder, boolean photo) {
        if (number) ((TextView) s.findViewById(R.id.id_sign_bank_code)).setText("123456789");
        if (bank) {
            Dialog before = ShadowDialog.getLatestDialog();
            // The bank list comes from get_bank_data, so the click is repeated until a new dialog
            // appears; a click before the list has arrived may open none.
            await("get_bank_data", () -> {
                s.findViewById(R.id.id_sign_bank_name).performClick();
                return ShadowDialog.getLatestDialog() != before;
            });
            pick("Kasikornbank");
        }
        if (holder) ((TextView) s.findViewById(R.id.id_sign_bank_user_name)).setText("Somchai Dee");
        if (photo) {
            s.findViewById(R.id.id_passbook_lay).performClick();
            Intent camera = shadowOf(s).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The camera writes into the app's own folder, which no other app reads, and the
            // photo is gone once the screen has read it.
            File passbook = new File(s.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pcard/UserIcon.png");
            assertEquals(FileProvider.getUriForFile(s, s.getPackageName() + ".fileprovider", passbook),
                    camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // The picture is written where the camera would have saved it, before the result is
            // delivered.
            writePicture(passbook);
            shadowOf(s).receiveResult(camera, Activity.RESULT_OK, new Intent());
            assertFalse(passbook.exists());
        }
    }

    private static void writePicture(File file) {
        file.getParentFile().mkdirs();
        // A small single-colour PNG, enough to decode as a real image.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The gallery's media provider: each picked image is a real file under the pictures folder. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each query writes a new file named after the URI's last segment, .../media/<id>
            // becoming slip<id>.png, and returns its path in the DATA column.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "slip" + uri.getLastPathSegment() + ".png");
            writePicture(file);
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file.getAbsolutePath()});
            return cursor;
        }
    }

    private void setHomeStyle(String style) {
        // The same "app" file that appPref reads; put then save stores the value.
        SharePreferenceUtils prefs = new SharePreferenceUtils(app, "app");
        prefs.put("home_style", style);
        prefs.save();
    }

    private String appPref(String key) {
        // A missing key gives the empty string, so callers can test isEmpty.
        return (String) new SharePreferenceUtils(app, "app").get(key, "");
    }

    private static Fragment home(MainTab main) {
        // Idling first lets pending fragment transactions finish before the content fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.id_content);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest dialog is showing and holds this view. */
    private static boolean shows(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Before any dialog has been shown the latest dialog is null, hence the check.
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }

    private static boolean loading() {
        // The loading dialog is found by its id_text view among all dialogs shown so far that are
        // still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.id_text) != null) return true;
        }
        return false;
    }

    private static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }
}
