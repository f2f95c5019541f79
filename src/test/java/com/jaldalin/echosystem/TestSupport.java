package com.jaldalin.echosystem;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

/** Shared steps of the app's tests: waiting for replies and reading what a screen shows. */
public final class TestSupport {

    private static final String SEED = "stubs/server/data.json";

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in on a free loopback port and points the app at it. Also lays out
     * storage as on a device: Robolectric keeps the public folders (Download, Pictures) apart from
     * the external storage root, which the app's FileProvider paths are relative to. Each test has
     * its own storage root, so FileProvider's roots, kept in a static cache, are read anew.
     */
    private static BackendServer startServer(String dataFile) {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BackendServer server = BackendServer.start(0, dataFile);
        System.setProperty(MySetting.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        return server;
    }

    /** The backend stand-in for each test: started on the seed data before it, stopped after it. */
    public static class Server extends ExternalResource {
        private BackendServer server;

        @Override
        protected void before() {
            server = startServer(SEED);
        }

        @Override
        protected void after() {
            server.stop();
        }

        public int port() {
            return server.port();
        }

        /** Serves this data, a changed seed(), for the rest of the test. */
        public void restart(JsonObject data) throws IOException {
            server.stop();
            File file = File.createTempFile("data", ".json");
            file.deleteOnExit();
            Files.writeString(file.toPath(), data.toString());
            server = startServer(file.getPath());
        }
    }

    /** The stand-in's seed data, parsed anew on each call. */
    public static JsonObject seed() throws IOException {
        return JsonParser.parseString(Files.readString(Paths.get(SEED))).getAsJsonObject();
    }

    /**
     * The seed data with extra copies of the first row of one table (ids from 100, each changed by
     * change), so that its list has more than one page.
     */
    public static JsonObject withCopies(String table, int extra, Consumer<JsonObject> change) throws IOException {
        JsonObject db = seed();
        JsonArray rows = db.getAsJsonArray(table);
        for (int i = 0; i < extra; i++) {
            JsonObject r = rows.get(0).getAsJsonObject().deepCopy();
            r.addProperty("Id", 100 + i);
            change.accept(r);
            rows.add(r);
        }
        return db;
    }

    /** Logs in through the login screen and opens the main screen it starts. */
    public static MainActivity login(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputEditText) login.findViewById(R.id.user_name)).setText(userName);
        ((TextInputEditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(login)) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Runs the main looper until the condition holds; network replies arrive on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** The texts of every shown TextView (buttons included) under the view, one a line. */
    public static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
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

    /** The next activity the given one started. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
