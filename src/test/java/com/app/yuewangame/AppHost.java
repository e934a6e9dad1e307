package com.app.yuewangame;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.backend.BackendServer;
import com.app.controller.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Scanner;
import java.net.URL;
import java.net.HttpURLConnection;
import java.io.OutputStream;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for running the app under Robolectric: starts the backend stand-in on a loopback
 * port, launches the launcher, follows each activity the app starts and takes the typed steps of the
 * system property "steps" (type:ID=TEXT, TEXT @sms the last SMS code sent; click:ID; item:ID=N; row:TEXT; back; wait:MS,
 * the app's clock moving on; open:CLASS); click, type, item and row look first in the windows shown in front (dialogs, pop-ups).
 * Run: mvn test -Dtest=AppHost -Dsteps="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    protected BackendServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Map<Class<?>, android.app.Service> services = new java.util.HashMap<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int shot;
    private int logShown;
    private int toastsShown;
    /** The last request the app sent outside itself, waiting for answer(...). */
    public ShadowActivity.IntentForResult external;

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // the device's media (e.g. its default ringtone) can be played
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = BackendServer.start(0);
        HttpHelper.setBaseUrl("http://127.0.0.1:" + server.getPort());
        // a fresh start: no room is open (the process's runtime data outlives an earlier test's room)
        com.app.model.RuntimeData.getInstance().setCurrentRoomId(0);
        // and no screen of an earlier test hears this one's local broadcasts: a new broadcast manager
        java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // nor its downloaded songs (the database outlives a test)
        for (com.app.model.protocol.bean.Music song : com.app.model.dao.MusicDao.getInstance().findAll())
            com.app.model.dao.MusicDao.getInstance().delete(song);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void run() {
        launch(SplashActivity.class);
        report("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
                report(step.trim());
            }
        }
    }

    /** Launches an activity the way the system starts the app. */
    public Activity launch(Class<? extends Activity> cls) {
        start(new Intent(RuntimeEnvironment.getApplication(), cls), -1);
        settle(300);
        return top();
    }

    /** Answers what the app last asked of the system (a picker, the camera) with this result. */
    public void answer(Intent data) {
        shadowOf(top()).receiveResult(external.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        external = null;
        settle(300);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void step(String step) {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        switch (verb) {
            case "type":
                // "@sms" is the last SMS code the backend stand-in sent, as the user reads it off the phone
                ((EditText) shown(key)).setText(value.equals("@sms") ? serverLog().replaceAll("(?s).*verification code (\\d+).*|.*", "$1") : value);
                break;
            case "click":
                shown(key).performClick();
                break;
            case "item":
                clickItem(shown(key), Integer.parseInt(value));
                break;
            case "row":
                tapRow(arg);
                break;
            case "back":
                top().onBackPressed();
                break;
            case "wait":
                // the app's clock runs on by MS, in steps, while background requests finish
                for (long left = Long.parseLong(arg); left > 0; left -= 50) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(50, left)));
                    settle(50);
                }
                return;
            case "open":
                try {
                    start(new Intent(top(), Class.forName(arg)), -1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(arg, e);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle(300);
    }

    public View view(String idName) {
        Activity a = top();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        for (View root : windows()) {
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getName());
    }

    /** The view a step taps or types into: of several with this id (a list's rows), the first that shows, as a user sees it. */
    private View shown(String idName) {
        View first = view(idName);
        List<View> found = new ArrayList<>();
        for (View root : windows()) withId(root, first.getId(), found);
        for (View v : found) if (v.isShown()) return v;
        return first;
    }

    private static void withId(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withId(((ViewGroup) v).getChildAt(i), id, found);
    }

    /** The windows shown in front of the foreground activity (dialogs, pop-ups), newest first, then the activity's own. */
    public List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> roots = new ArrayList<>();
        List<View> all = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = all.size() - 1; i >= 0 && all.get(i) != decor; i--) {
            if (all.get(i).isShown()) roots.add(all.get(i));
        }
        roots.add(decor);
        return roots;
    }

    private void clickItem(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            layOut(av.getRootView()); // the rows a user sees, also of a list just shown
            View child = av.getChildAt(n - av.getFirstVisiblePosition());
            // rows that take clicks themselves (a room's seats) where the list has no item listener
            if (av.getOnItemClickListener() == null) child.performClick();
            else av.performItemClick(child, n, av.getItemIdAtPosition(n));
        } else if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            rv.findViewHolderForAdapterPosition(n).itemView.performClick();
        } else {
            ((ViewGroup) list).getChildAt(n).performClick();
        }
    }

    /** Signs in from the launcher with a phone and password, as a user does, and waits for home. */
    public void signIn(String phone, String password) {
        launch(SplashActivity.class);
        settle(800);
        for (String s : new String[]{"click:btn_login", "type:edt_login_phone=" + phone,
                "type:edt_login_password=" + password, "click:btn_login"}) step(s);
        settle(2000);
    }

    public String serverLog() {
        return String.join("\n", server.getLog());
    }

    /** Seat n of the room on the foreground screen (its seat grid laid out). */
    public View seat(int n) {
        GridView grid = (GridView) view("mgridview");
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.getChildAt(n);
    }

    /** Says something in the room's public chat through its input dialog. */
    public void say(String text) {
        step("click:imgb_chat");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.yuewan.main.R.id.edt_chat)).setText(text);
        input.findViewById(com.yuewan.main.R.id.btn_send).performClick();
        settle(800);
    }

    /** The signed-in user downloads the server's first two songs, enters the room and opens its music library from the room's menu. */
    public void openMusicLibraryIn(String room) {
        step("open:com.app.yuewangame.MusicListActivity");
        settle(800);
        android.widget.ListView songs = (android.widget.ListView) view("list_yw_music");
        for (int i = 0; i < 2; i++) {
            songs.getAdapter().getView(i, null, songs).findViewById(com.yuewan.main.R.id.img_play_pause).performClick();
            settle(1500);
        }
        step("back");
        tapRow(room);
        settle(1500);
        step("click:icon_more");
        GridView menu = (GridView) view("grid_action_menu");
        menu.getAdapter().getView(2, null, menu).performClick(); // after the PK and theme items
        settle(800);
    }

    /** Sends a Rose (the first gift) from the room's gift pop-up: to the first receiver offered (the host), or to everyone offered. */
    public void sendRose(boolean toAll) {
        step("click:img_room_gift");
        if (toAll) step("click:img_all_seat");
        step("row:Rose");
        step("click:btn_gift_send");
        settle(800);
    }

    /** Taps the row of a list or grid on the foreground screen that shows this text. */
    public void tapRow(String text) {
        List<View> shown = new ArrayList<>();
        for (View root : windows()) {
            layOut(root);
            textViews(root, text, shown);
        }
        // the touch goes to the innermost view that takes clicks, or to the list that holds the row
        for (View row : shown) {
            for (; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.hasOnClickListeners()) {
                    row.performClick();
                    settle(300);
                    return;
                }
                if (row.getParent() instanceof AdapterView && ((AdapterView<?>) row.getParent()).getOnItemClickListener() != null) {
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int n = list.getPositionForView(row);
                    list.performItemClick(row, n, list.getItemIdAtPosition(n));
                    settle(300);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no row that takes a tap shows " + text + " on " + top().getClass().getName());
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private void textViews(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textViews(((ViewGroup) v).getChildAt(i), text, found);
        }
    }

    /** Another user's call to the server, as that user's app makes it (signed in first). */
    public String asUser(String phone, String password, String method, String params) throws Exception {
        String reply = post("login", "account=" + phone + "&password=" + password);
        String sid = reply.replaceAll("(?s).*\"sid\":\"([^\"]*)\".*", "$1");
        return post(method, "sid=" + sid + "&" + params);
    }

    private String post(String method, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/" + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Lets the app's clock run on (timers, count-downs), then settles. */
    public void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle(300);
    }

    /** Another device's signalling client, signed in as account and, with a channel, in it. */
    public io.agora.AgoraAPIOnlySignal otherDevice(String account, String channel) {
        io.agora.AgoraAPIOnlySignal device = new io.agora.AgoraAPIOnlySignal();
        device.login2("", account, "", 0, "", 60, 5);
        if (channel != null) {
            device.channelJoin(channel);
            settle(300);
        }
        return device;
    }

    /** Runs the main looper and lets background requests finish, following started and finished activities. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            // a service the app starts: the system creates it once and hands it each start
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                try {
                    Class<?> cls = Class.forName(service.getComponent().getClassName());
                    if (!services.containsKey(cls))
                        services.put(cls, Robolectric.buildService((Class<? extends android.app.Service>) cls).create().get());
                    services.get(cls).onStartCommand(service, 0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                changed = true;
                continue;
            }
            Activity top = top();
            if (top != null) {
                ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
                if (next != null && next.intent.getComponent() == null) {
                    external = next;
                    changed = true;
                    continue;
                }
                if (next != null) {
                    start(next.intent, next.requestCode);
                    changed = true;
                    continue;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing()) {
                    ShadowActivity sa = shadowOf(a);
                    int code = requestCodes.get(i);
                    stack.remove(i).pause().stop().destroy();
                    requestCodes.remove(i);
                    if (code >= 0 && i > 0 && i == stack.size()) {
                        shadowOf(stack.get(i - 1).get()).receiveResult(a.getIntent(), sa.getResultCode(), sa.getResultIntent());
                    }
                    if (!stack.isEmpty()) stack.get(stack.size() - 1).resume();
                    changed = true;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> old : stack) old.get().finish();
                for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).pause().stop().destroy();
                stack.clear();
                requestCodes.clear();
            }
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            requestCodes.add(requestCode);
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the foreground activity, the texts of each window in front and its own, the last toast and the server's log; saves a screenshot. */
    public void report(String step) {
        Activity a = top();
        System.out.println("== " + step + " -> " + (a == null ? "(none)" : a.getClass().getName()));
        if (a != null) {
            for (View root : windows()) {
                StringBuilder sb = new StringBuilder();
                texts(root, sb);
                System.out.println((root == a.getWindow().getDecorView() ? "   texts: " : "   window in front: ") + sb);
            }
            saveShot(a.getWindow().getDecorView());
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            toastsShown = ShadowToast.shownToastCount();
        }
        List<String> log = server.getLog();
        for (String line : log.subList(logShown, log.size())) System.out.println("   server: " + line);
        logShown = log.size();
    }

    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private void saveShot(View decor) {
        try {
            int w = 1080, h = 1920;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            File f = new File("target/screen-" + (shot++) + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + f.getPath());
        } catch (Exception e) {
            System.out.println("   screenshot failed: " + e);
        }
    }
}
