/*
 * Gives Robolectric tests one LoanServer shared by every subclass, plus helpers that drive the app
 * against it. The static SERVER field starts the server when the class is initialised and
 * publishes its base URL in the taiguo.server system property. freshDevice runs before each test
 * and settle runs after it, so storage, FileProvider roots, the fast-click time and in-flight
 * OkHttp calls do not carry over between tests. call and loginAs reach the server directly to set
 * up state, while await, awaitStarted and pick advance the main looper until the app reacts. find
 * and collect walk view trees depth-first to locate or read text.
 */
package com.dalvevex.taiguo.taiguo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.norvinor.fenmiframe.Tools;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import loanserver.LoanServer;

/**
 * Starts the loan server's stand-in once on a free loopback port and points the app at it (the
 * "taiguo.server" setting RequestUrl reads), before any app class loads.
 */
public abstract class ServerTestBase {

    /**
     * Initialised once when the class loads, so every test in the run shares this server. Users
     * and orders created on it stay there for later tests, and settings a test changes stay
     * changed unless the test puts them back, as the subclass does in finally blocks.
     */
    protected static final LoanServer SERVER = startServer();

    private static LoanServer startServer() {
        LoanServer server = new LoanServer();
        try {
            // Port 0 lets the OS choose a free port; baseUrl is read only after start, so it
            // carries the chosen port.
            server.start(0);
        } catch (IOException e) {
            // A static initialiser cannot throw a checked exception; a failure here leaves the
            // class uninitialised, so every test that extends it errors.
            throw new UncheckedIOException(e);
        }
        // The app gets the same base that call puts in front of call names, so the test's own
        // setup calls and the app's requests reach one server.
        System.setProperty("taiguo.server", server.baseUrl());
        return server;
    }

    /**
     * Each test starts as on a fresh device: one storage card holding the public Pictures folder
     * (FileProvider's roots, which it caches for the run, are laid anew), and no earlier tap for
     * Tools.isFastClick, whose static time would outlive the test's clock.
     */
    @Before
    public void freshDevice() throws Exception {
        // Each test gets a new temporary directory, so files the app wrote in an earlier test are
        // not visible. The same directory serves as both the storage root and the public
        // directory.
        Path card = Files.createTempDirectory("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(card);
        ShadowEnvironment.setExternalStoragePublicDirectory(card);
        // Marked mounted so app code that checks the storage state finds it usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // sCache is FileProvider's private static map of path strategies per authority. Clearing
        // it makes the next lookup rebuild the roots against this test's directory instead of the
        // previous one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setLong with a null target writes the static field. With 0, the first tap of a test is
        // measured against time zero and is not treated as a fast repeat.
        Field last = Tools.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /**
     * Lets the answers still on their way arrive within the test that asked, so that none lands in
     * the next one.
     */
    @After
    public void settle() throws Exception {
        // The app's client is a private static field, so reflection is used to reach its
        // Dispatcher, which counts the app's running and queued calls.
        Field field = OKHttpClass.class.getDeclaredField("client");
        field.setAccessible(true);
        okhttp3.Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
        // Both counts must reach zero, because a queued call has not started yet but will still
        // deliver its answer later. await idles the main looper between polls, so callbacks posted
        // by finishing calls run here. A call that never ends fails the test after 15 seconds.
        await("the requests in flight", () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        // One more idle runs any callback posted after the last poll saw the counts at zero.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the server as the app would (POST form with the token), for putting it in the state a
     * job starts from; gives the reply's data object.
     */
    protected static JsonObject call(String token, String name, String... keyValues) {
        // The token goes both in the form and in a header. keyValues alternate name then value, so
        // an odd count throws ArrayIndexOutOfBoundsException on the last pair.
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        // The URL is the base URL plus the call name, for example baseUrl + "make_order".
        Request request = new Request.Builder().url(SERVER.baseUrl() + name).header("token", token)
                .post(form.build()).build();
        // A separate OkHttpClient is used, so these calls never count in the dispatcher that
        // settle waits on. execute blocks, so the server has applied the call before this returns,
        // and try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Any code other than "200" fails the test with the whole reply. A reply with no code
            // field throws NullPointerException here instead.
            if (!reply.get("code").getAsString().equals("200")) {
                throw new AssertionError(name + ": " + reply);
            }
            // If data is JSON but not an object (null, an array or a string), callers get an empty
            // object, so they can read fields the same way in every case.
            return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Registers or logs in this phone on the server and stores the session where the app keeps it
     * after a login; gives the token.
     */
    protected static String loginAs(String phone) {
        // These two calls must run in this order, because lastSmsCode reads back the code that the
        // first call made the server produce.
        call("", "get_login_phone_code", "phone", phone);
        JsonObject login = call("", "phone_code_login", "phone", phone, "captcha", SERVER.lastSmsCode(phone));
        // The token and user_id go into the same "user" preferences the app reads its session
        // from.
        SharePreferenceUtils user = new SharePreferenceUtils(RuntimeEnvironment.getApplication(), "user");
        user.put("token", login.get("token").getAsString());
        user.put("user_id", login.get("user_id").getAsString());
        user.save();
        SharePreferenceUtils app = new SharePreferenceUtils(RuntimeEnvironment.getApplication(), "app");
        // home_style takes the reply's index_no. home_dilog is set to 1, the value the agreement
        // dialog stores once accepted, so screens started afterwards skip the agreement.
        app.put("home_style", login.get("index_no").getAsString());
        app.put("home_dilog", 1);
        app.save();
        return login.get("token").getAsString();
    }

    /** The address of this call on a port where nothing listens: the connection drops. */
    protected static String unreachable(String name) {
        // Binding to port 0 yields a free loopback port. The socket closes at the end of the try
        // block, so nothing listens on the returned address and a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/" + name;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Waits until from starts this screen; gives the intent that starts it. */
    protected static Intent awaitStarted(Activity from, Class<?> screen) {
        // A one-element array lets the lambda record the match, because it may only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        await(screen.getSimpleName() + " started", () -> {
            // getNextStartedActivity consumes started intents in order, so intents for other
            // screens started before the wanted one are dropped while polling.
            Intent next = shadowOf(from).getNextStartedActivity();
            // The match is on the component's full class name; implicit intents, which have no
            // component, are skipped.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the row with this text in the showing dialog that has it (a list dialog). */
    protected static void pick(String text) {
        // getShownDialogs keeps every dialog shown during the test, dismissed or not. The loop
        // therefore runs from newest to oldest and skips dialogs no longer showing.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) {
                found.performClick();
                // Idling after the click runs the work it posted to the main looper before pick
                // returns.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog offers " + text);
    }

    /**
     * Searches depth-first, checking each view before its children in index order. The first
     * TextView whose whole text equals text wins; this includes Buttons and EditTexts, which
     * extend TextView.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until done holds: answers from the server arrive on other threads and
     * are posted to the main thread.
     */
    protected static void await(String what, BooleanSupplier done) {
        // The 15-second deadline uses the wall clock, not Robolectric's paused looper clock. Each
        // round idles the looper, checks the condition, then sleeps 20 ms so server and OkHttp
        // threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws AssertionError, so the test stops here with the description of what never
        // happened.
        fail("timed out waiting for " + what);
    }

    /** The visible texts under a view, one line each, as a person reads the screen. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with all their children. Only the starting
        // view and its descendants are checked, not its ancestors.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line, and each text ends with a newline, so two term rows read "7
        // days\n14 days\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
