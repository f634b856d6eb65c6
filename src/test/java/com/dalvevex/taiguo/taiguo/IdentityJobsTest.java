/*
 * Drives the loan application flow end to end under Robolectric against SERVER. Each test logs in
 * a new phone number, creates an order through make_order, marks chosen items done on the server,
 * forces home style 2, and walks from MainTab to the RenZheng_Activity checklist and then into one
 * item screen. The fields phone, token and verifyId are set by openChecklist, so every test calls
 * it first. Results are checked both in the views and by asking the server directly.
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.activity.ChoiceContacts_Activity;
import com.dalvevex.taiguo.taiguo.activity.OtherApp_Activity;
import com.dalvevex.taiguo.taiguo.activity.RenZheng_Activity;
import com.dalvevex.taiguo.taiguo.activity.Signing_Activity;
import com.dalvevex.taiguo.taiguo.activity.UserIdCard_Activity;
import com.dalvevex.taiguo.taiguo.activity.UserMsg_Activity;
import com.dalvevex.taiguo.taiguo.activity.UserWorkMsg_Activity;
import com.dalvevex.taiguo.taiguo.fragment.HomeRenZheng;
import com.dalvevex.taiguo.taiguo.fragment.MainTab;
import com.dalvevex.taiguo.taiguo.myview.ChangeLineLayout;
import com.dalvevex.taiguo.taiguo.myview.ChangeLineTextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvinor.fenmiframe.SharePreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Identity checks, each from the home in mode 2 (MainTab) on to the checklist and its item screens,
 * against the loan server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class IdentityJobsTest extends ServerTestBase {

    /**
     * Sent by done("1") and by the ID card test, and expected back from user_name and on the
     * personal info screen, so every use must match.
     */
    private static final String NAME = "Somchai Jaidee";
    /**
     * Set by openChecklist and read by done, item and openItem; they belong to the test that is
     * running.
     */
    private String phone, token, verifyId;
    /**
     * The checklist intent, kept so the liveness test can build fresh checklist screens with the
     * same extras.
     */
    private Intent checklist;

    /**
     * Grants, before every test, the permissions the screens check, so the camera, location and
     * SystemUtil.getIMEI2 device id paths run without a prompt.
     */
    @Before
    public void device() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Home mode 2 (the order from make_order, items done on the server), its button on to the checklist. */
    private ActivityController<RenZheng_Activity> openChecklist(String phone, String... done) {
        this.phone = phone;
        // The token returned here is sent with every later call in the test.
        token = loginAs(phone);
        // 1500 and 7 must match the amount and the "7 days" asserted on the home screen below.
        verifyId = call(token, "make_order", "intention_borrow_amount", "1500", "intention_borrow_days", "7")
                .get("user_verify_id").getAsString();
        // Items are done before the home is opened, so the checklist loads with them already
        // complete.
        for (String code : done) {
            done(code);
        }
        // Stores home_style "2" under the same key HomeStyleReq writes, so MainTab is expected to
        // show HomeRenZheng.
        SharePreferenceUtils app = new SharePreferenceUtils(RuntimeEnvironment.getApplication(), "app");
        app.put("home_style", "2");
        app.save();
        MainTab main = Robolectric.buildActivity(MainTab.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof HomeRenZheng);
        TextView money = main.findViewById(R.id.id_borrow_money);
        // The amount arrives from the server after setup, so it is awaited rather than read at
        // once.
        await("the order on home 2", () -> money.getText().toString().equals("1500"));
        assertEquals("7 days", ((TextView) main.findViewById(R.id.id_borrow_days)).getText().toString());
        main.findViewById(R.id.id_go_renzheng).performClick();
        // getNextStartedActivity also removes the intent, so later checks see only newer starts.
        checklist = shadowOf(main).getNextStartedActivity();
        assertEquals(RenZheng_Activity.class.getName(), checklist.getComponent().getClassName());
        assertEquals(verifyId, checklist.getStringExtra("verify_id"));
        ActivityController<RenZheng_Activity> c = Robolectric.buildActivity(RenZheng_Activity.class, checklist).setup();
        // Seven rows: positions 0 to 5 are the items with codes 1 to 6, and position 6 holds the
        // submit button.
        awaitRows(c.get(), 7);
        return c;
    }

    /** Marks an item done on the server, as its screen would. */
    private void done(String code) {
        // Row i is the request for code i+1: the endpoint, then two field names, each followed by
        // its value.
        String[][] forms = {{"user_idcard_msg", "name", NAME, "id_number", "1101700203451"},
                {"req_user_msg", "personal_education", "x", "personal_marital_status", "y"},
                {"user_work", "job_type", "IT", "job_company_name", "Siam Trading"},
                {"req_contacts", "contact1_name", "A", "contact1_phone", "0811111111"},
                {"user_liveness", "liveness_id", "lv-1", "code", code}, {"relate_task_id", "task_id", "t", "name", "LINE"}};
        // Code "3" picks forms[2], user_work; a code outside 1 to 6 throws instead of posting.
        String[] f = forms[Integer.parseInt(code) - 1];
        call(token, f[0], "code", code, "user_verify_id", verifyId, f[1], f[2], f[3], f[4]);
    }

    /** The item's status on the server (verify_items). */
    private String item(String code) throws Exception {
        // Asks verify_items directly with OkHttp and the token header, independent of the app's
        // own request code.
        Request request = new Request.Builder().url(SERVER.baseUrl() + "verify_items?user_verify_id=" + verifyId)
                .header("token", token).build();
        // try-with-resources closes the response even when parsing throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            for (JsonElement e : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data")) {
                if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                    return e.getAsJsonObject().get("status").getAsString();
                }
            }
        }
        // null when verify_items lists no entry with that code.
        return null;
    }

    private static View row(Activity a, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out; the tall
        // h1600dp qualifier leaves room for every row.
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(R.id.id_recyclerview)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void awaitRows(Activity a, int n) {
        // Both conditions are needed, because the count can reach n before the last row is bound
        // to a view.
        await(n + " rows", () -> row(a, n - 1) != null && ((RecyclerView) a.findViewById(R.id.id_recyclerview)).getAdapter().getItemCount() == n);
    }

    private static int okImg(Activity a, int position) {
        // The tick image, which the tests expect to be VISIBLE for a finished item and GONE
        // otherwise.
        return row(a, position).findViewById(R.id.id_ok_img).getVisibility();
    }

    /** The item row's button opens the item's screen with "code" and "verify_id"; gives that screen. */
    private <T extends Activity> T openItem(Activity checklist, int position, Class<T> screen, String code) {
        // Checks the launch intent before building the screen from it, so the screen receives
        // exactly these extras.
        row(checklist, position).findViewById(R.id.id_button).performClick();
        Intent intent = shadowOf(checklist).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getStringExtra("code"));
        assertEquals(verifyId, intent.getStringExtra("verify_id"));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** ChoiceAddress: the first entry of each of its three levels. */
    private static void pickAddress(View trigger) {
        // The same ListView is clicked three times, so the dialog is expected to refill it with
        // the next level after each pick.
        trigger.performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.id_listview);
        for (int level = 0; level < 3; level++) {
            list.performItemClick(null, 0, 0);
        }
    }

    /** Taps the view that opens the camera, and answers with a photo written where the screen reads it. */
    private static void shoot(Activity a, int viewId, String file) throws Exception {
        a.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The file goes to Pictures/nbinpic under the app's external files directory.
        // receiveResult below carries no data, so the screen must read this file itself.
        File dir = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "nbinpic");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            // A blank 40x30 PNG is enough; its content is never checked.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void assertToast(Activity a, int message) {
        // Only the latest toast is compared, so each check must come right after the click that
        // shows it.
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checklistLocksRequiredRowsInOrderReloadsOnReturnAndSubmitsToSigning() throws Exception {
        ActivityController<RenZheng_Activity> c = openChecklist("0825000001");
        RenZheng_Activity a = c.get();
        String screen = texts(a.getWindow().getDecorView());
        // The first argument prints the whole screen text when the check fails.
        assertTrue(screen, screen.contains("ID card\n") && screen.contains("Other apps (optional)\n"));
        // Clicking row 1 before the ID card is done must start nothing.
        row(a, 1).findViewById(R.id.id_button).performClick();
        assertNull("personal info is locked behind the ID card", shadowOf(a).getNextStartedActivity());
        // The submit button stays hidden until every required item is done.
        assertEquals(View.GONE, row(a, 6).findViewById(R.id.id_tijiao).getVisibility());
        openItem(a, 0, UserIdCard_Activity.class, "1");

        done("1");
        // Replaying the lifecycle imitates returning from the item screen; the checklist is
        // expected to reload from the server then.
        c.pause().stop().restart().start().resume();
        await("the ID card done after coming back", () -> row(a, 0) != null && okImg(a, 0) == View.VISIBLE);
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.id_button).getVisibility());

        // The remaining items are done out of screen order, 5 first. Code 6 (other apps, row 5) is
        // left undone since it is optional.
        for (String code : new String[]{"5", "2", "3", "4"}) {
            done(code);
        }
        c.pause().stop().restart().start().resume();
        await("the submit row", () -> row(a, 6) != null && row(a, 6).findViewById(R.id.id_tijiao).getVisibility() == View.VISIBLE);
        row(a, 6).findViewById(R.id.id_tijiao).performClick();
        // peek leaves the intent in place for the next line to take.
        await("signing after update_ocr", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Signing_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // update_ocr moved the order on, so the server now reports status "5" for this phone.
        assertEquals("5", SERVER.currentStatus(phone));
    }

    @Test
    public void idCardTakesBothPhotosThenPostsTheDetails() throws Exception {
        UserIdCard_Activity id = openItem(openChecklist("0825000002").get(), 0, UserIdCard_Activity.class, "1");
        // Both shots write UserIcon.png, the name this screen is expected to read for either
        // photo.
        shoot(id, R.id.id_shoot_idcard, "UserIcon.png");
        shoot(id, R.id.id_shoot_idhandcard, "UserIcon.png");
        // Waits for the scan reply's log line, written through L under the tag fenmiframe.
        await("the scan answered", () -> ShadowLog.getLogsForTag("fenmiframe").stream().anyMatch(l -> l.msg.startsWith("识别身份证：")));

        type(id, R.id.id_user_name, NAME);
        id.findViewById(R.id.id_tijiao).performClick();
        // With the name filled but no ID number, submitting shows input_id_number and the screen
        // stays open.
        assertToast(id, R.string.input_id_number);
        type(id, R.id.id_user_idcard, "1101700203451");
        id.findViewById(R.id.id_user_sex).performClick();
        pick("ชาย");
        id.findViewById(R.id.id_user_birthday).performClick();
        // Confirming the birthday popup unchanged gives its starting date, 2000-1-1.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_ok).performClick();
        assertEquals("2000-1-1", ((TextView) id.findViewById(R.id.id_user_birthday)).getText().toString());
        id.findViewById(R.id.id_tijiao).performClick();
        await("user_idcard_msg accepted", id::isFinishing);
        // Status "20" on verify_items is what each accepted item form leads to in these tests.
        assertEquals("20", item("1"));
        // The name entered on this screen is what user_name later returns as real_name.
        assertEquals(NAME, call(token, "user_name", "user_verify_id", verifyId).get("real_name").getAsString());
    }

    @Test
    public void personalInfoOffersEachListUnderItsOwnCaption() throws Exception {
        // Item 1 is done first because personal info stays locked behind the ID card.
        UserMsg_Activity m = openItem(openChecklist("0825000003", "1").get(), 1, UserMsg_Activity.class, "2");
        TextView family = m.findViewById(R.id.id_user_last_name);
        await("the name from user_name", () -> family.getText().toString().equals(NAME));
        TextView marriage = m.findViewById(R.id.id_user_msg_marriage), education = m.findViewById(R.id.id_user_msg_education);
        // The caption is the first child of the field's parent row, which ties each list to its
        // own label.
        assertEquals("Marital status", ((TextView) ((ViewGroup) marriage.getParent()).getChildAt(0)).getText().toString());
        assertEquals("Education", ((TextView) ((ViewGroup) education.getParent()).getChildAt(0)).getText().toString());

        // Missing fields are reported one at a time, marital status before education.
        m.findViewById(R.id.id_tijiao).performClick();
        assertToast(m, R.string.t_user_msg_hunyin);
        marriage.performClick();
        pick("โสด");
        m.findViewById(R.id.id_tijiao).performClick();
        assertToast(m, R.string.t_user_msg_no_education);
        education.performClick();
        pick("ปริญญาตรี");
        // Both picks are checked after both dialogs, so a pick that lands in the other field is
        // caught.
        assertEquals("โสด", marriage.getText().toString());
        assertEquals("ปริญญาตรี", education.getText().toString());
        m.findViewById(R.id.id_user_msg_child_num).performClick();
        pick("1");
        pickAddress(m.findViewById(R.id.id_user_msg_address));
        type(m, R.id.id_user_msg_address_msg, "12 Sukhumvit Road");
        m.findViewById(R.id.id_user_msg_live_long_time).performClick();
        pick("1ปี");
        m.findViewById(R.id.id_user_msg_reason).performClick();
        pick("การศึกษา");
        m.findViewById(R.id.id_tijiao).performClick();
        await("req_user_msg accepted", m::isFinishing);
        assertEquals("20", item("2"));
    }

    @Test
    public void workInfoWantsANineDigitPhoneAndAProofPhoto() throws Exception {
        UserWorkMsg_Activity w = openItem(openChecklist("0825000004", "1", "2").get(), 2, UserWorkMsg_Activity.class, "3");
        w.findViewById(R.id.id_user_work_vocation).performClick();
        pick("IT");
        w.findViewById(R.id.id_user_work_monthly_income).performClick();
        pick("6000~10000");
        w.findViewById(R.id.id_user_work_pay_day).performClick();
        pick("15");
        w.findViewById(R.id.id_user_work_pay_type).performClick();
        pick("เงินสด");
        type(w, R.id.id_user_work_company_name, "Siam Trading");
        pickAddress(w.findViewById(R.id.user_work_company_address));
        type(w, R.id.id_user_msg_address_msg, "99 Rama IV Road");
        // Eight digits, which the submit below must refuse; the next statement selects the first
        // proof tag before its photo is taken.
        type(w, R.id.id_user_work_company_phone, "02123456");
        ((ChangeLineTextView) w.findViewById(R.id.id_zhengjian_lay)).getChildAt(0).performClick();
        shoot(w, R.id.id_shoot_credentials, "zhengjian.png");
        w.findViewById(R.id.id_tijiao).performClick();
        assertToast(w, R.string.user_work_no_company_phone);
        // Nine digits are accepted.
        type(w, R.id.id_user_work_company_phone, "021234567");
        w.findViewById(R.id.id_tijiao).performClick();
        await("user_work accepted", w::isFinishing);
        assertEquals("20", item("3"));
    }

    /** The proof tags' flow layout: a row ends at the right padding and the next clears its tallest tag. */
    @Test
    public void proofTagRowsWrapInsideThePaddingAndStackByTheirTallestTag() {
        ChangeLineLayout strip = new ChangeLineLayout(RuntimeEnvironment.getApplication());
        // A width of 250 with 50 of right padding leaves 200 for tags, which is room for two
        // 100-wide tags per row.
        strip.setPadding(0, 0, 50, 0);
        for (int height : new int[]{40, 20, 30, 10}) {
            View tag = new View(RuntimeEnvironment.getApplication());
            tag.setLayoutParams(new LinearLayout.LayoutParams(100, height));
            strip.addView(tag);
        }
        strip.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        strip.layout(0, 0, 250, strip.getMeasuredHeight());
        // Row one holds heights 40 and 20, so row two starts at 40; row two holds 30 and 10,
        // giving 40 + 30 = 70.
        assertEquals(70, strip.getMeasuredHeight());
        // Tag 2 wraps to x 0, y 40, and tag 3 follows it at x 100 on the same row.
        assertEquals("0,40 100,40", strip.getChildAt(2).getLeft() + "," + strip.getChildAt(2).getTop() + " "
                + strip.getChildAt(3).getLeft() + "," + strip.getChildAt(3).getTop());
    }

    @Test
    public void contactsScreenPostsBothContacts() throws Exception {
        ChoiceContacts_Activity k = openItem(openChecklist("0825000005", "1", "2", "3").get(), 3, ChoiceContacts_Activity.class, "4");
        type(k, R.id.id_contact1_relation, "Mother");
        type(k, R.id.id_contact1_name, "Malee Jaidee");
        type(k, R.id.id_contact1_phone, "0811111111");
        type(k, R.id.id_contact2_relation, "Friend");
        type(k, R.id.id_contact2_name, "Anan Suk");
        k.findViewById(R.id.id_tijiao).performClick();
        // Contact 2's phone is still empty, so the form is refused and the screen stays open.
        assertToast(k, R.string.contacts_incomplete);
        assertFalse(k.isFinishing());
        type(k, R.id.id_contact2_phone, "0822222222");
        k.findViewById(R.id.id_tijiao).performClick();
        await("req_contacts accepted", k::isFinishing);
        assertEquals("20", item("4"));
    }

    @Test
    public void livenessAsTheLastItemGoesToSigning() {
        RenZheng_Activity a = openChecklist("0825000006", "1", "2", "3", "4").get();
        // Row 4 is liveness (code 5); with items 1 to 4 done, its button asks for confirmation
        // first.
        row(a, 4).findViewById(R.id.id_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("signing after user_liveness", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Signing_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5", SERVER.currentStatus(phone));
    }

    /** user_liveness "index" goes home, "reocr" retries through update_ocr, a refusal only closes the loader. */
    @Test
    public void livenessIndexReocrAndRefusal() {
        RenZheng_Activity a = openChecklist("0825000007", "1", "2", "3", "4").get();
        // The finally block resets the next liveness reply, so a failed check here cannot leak
        // into other tests that share SERVER.
        try {
            SERVER.setNextLiveness("index");
            row(a, 4).findViewById(R.id.id_button).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await("home after index", () -> shadowOf(a).peekNextStartedActivity() != null);
            Intent home = shadowOf(a).getNextStartedActivity();
            assertEquals(MainTab.class.getName(), home.getComponent().getClassName());
            // CLEAR_TOP returns to an existing MainTab instead of stacking a new one.
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

            SERVER.setNextLiveness("reocr");
            // A new checklist is built from the saved intent to receive the next reply.
            RenZheng_Activity b = Robolectric.buildActivity(RenZheng_Activity.class, checklist).setup().get();
            // livenessStatus is called directly with a new id, skipping the confirmation dialog.
            b.livenessStatus("lv-2");
            await("the failure dialog", () -> showing(R.id.id_determine) != null);
            // The failure dialog's button retries through update_ocr.
            showing(R.id.id_determine).findViewById(R.id.id_determine).performClick();
            await("signing after update_ocr", () -> shadowOf(b).peekNextStartedActivity() != null);
            assertEquals(Signing_Activity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
            assertEquals("5", SERVER.currentStatus(phone));

            SERVER.setNextLiveness(null);
            RenZheng_Activity r = Robolectric.buildActivity(RenZheng_Activity.class, checklist).setup().get();
            awaitRows(r, 7);
            r.livenessStatus("lv-3");
            await("the refusal", () -> showing(R.id.id_queding) != null);
            // The refusal dialog shows the server's message, which is expected to contain "already
            // finished".
            assertTrue(texts(showing(R.id.id_queding).getWindow().getDecorView()).contains("already finished"));
            // The loader dialog, found by id_text, must be gone once the refusal shows.
            await("the loader closed", () -> showing(R.id.id_text) == null);
            // A refusal starts no screen.
            assertNull(shadowOf(r).getNextStartedActivity());
        } finally {
            SERVER.setNextLiveness(null);
        }
    }

    /**
     * Returns the first dialog that is showing and contains viewId, or null if there is none, so
     * callers can await it.
     */
    private static Dialog showing(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void otherAppsRowIsAuthorisedAndSubmitReturnsToTheChecklist() throws Exception {
        OtherApp_Activity o = openItem(openChecklist("0825000008").get(), 5, OtherApp_Activity.class, "6");
        // Five rows: a caption row at position 0 and a submit button on row 4.
        awaitRows(o, 5);
        assertEquals("Link your other apps (optional)", ((TextView) row(o, 0).findViewById(R.id.id_item_money)).getText().toString());
        assertEquals(View.GONE, okImg(o, 1));
        // Tapping row 1 authorises that app; its tick shows after the list reloads, while row 2
        // stays undone.
        row(o, 1).performClick();
        await("LINE done", () -> row(o, 1) != null && okImg(o, 1) == View.VISIBLE);
        assertEquals(View.GONE, okImg(o, 2));
        // One authorised app is enough for the server to mark item 6 with "20".
        assertEquals("20", item("6"));
        row(o, 4).findViewById(R.id.id_tijiao).performClick();
        // Submitting closes the screen without starting another, returning to the checklist.
        assertTrue(o.isFinishing());
    }

    @Test
    public void homeModeTwoLeadsToTheChecklistAndFollowsA102() {
        RenZheng_Activity a = openChecklist("0825000009").get();
        // Back on the checklist starts MainTab with CLEAR_TOP.
        a.findViewById(R.id.id_back).performClick();
        await("home after back", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainTab.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // update_ocr is sent straight to the server, so the next home load sees the order moved
        // on.
        call(token, "update_ocr", "user_verify_id", verifyId);
        MainTab main = Robolectric.buildActivity(MainTab.class, home).setup().get();
        // This MainTab finishes itself after loading, stores home_style "3" and starts another
        // screen, the answer the test name calls a 102.
        await("the 102 reopening the home", main::isFinishing);
        assertEquals("3", new SharePreferenceUtils(main, "app").get("home_style", ""));
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }
}
