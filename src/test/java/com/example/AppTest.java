/*
 * Sets up every screen test on a shared StubServer whose URL is published as the server.url system
 * property. Before each test the server's store goes back to its seed, the MainActivity statics
 * are cleared and System.out is captured in printed. Tests build activities with start or next,
 * feed input with type, click, pull and photo, and use waitFor to idle the main looper until work
 * done on other threads has landed. serverDown stops the server around an action and restarts it
 * on the same port, so the published URL stays right.
 */
package com.example;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;


import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Base of the tests: the stub server (one a sandbox), its store back at the seed, no one logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The account number that loggedIn stores, and the owner that tests give their rows.
	 */
	protected static final String MOBILE = "13800000001";
	/**
	 * Static, so one server serves every test in the JVM; after serverDown it is replaced, not
	 * reset.
	 */
	protected static StubServer server;
	/** What the app printed during the test. */
	protected final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream out;

	@Before
	public void startServer() throws Exception {
		// Started on the first test only; later tests reuse it and just reset its store.
		if (server == null) {
			server = new StubServer(0);
			System.setProperty("server.url", server.url());
		}
		server.store.reset();
		// These statics outlive each test in the same JVM, so each test begins logged out.
		MainActivity.loginState = 0;
		MainActivity.userType = 0;
		MainActivity.paySource = 0;
		// Kept so restorePrints can put the real stream back; the autoflushing PrintStream keeps
		// printed current after every println.
		out = System.out;
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restorePrints() {
		System.setOut(out);
	}

	/** What DengLu writes on a successful login. */
	protected static void loggedIn() {
		// commit writes synchronously, so the values are stored before any activity reads them.
		prefs().edit().putString("name", MOBILE).putString("mima", "123456")
				.putString("user_name", "王师傅").putInt("zt", 1).commit();
		MainActivity.loginState = 1;
		MainActivity.userType = 1;
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (worker threads answer meanwhile). */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten-second limit; each pass idles the looper, checks, then sleeps 20 ms so worker
		// threads can post their answers.
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interruption becomes a test failure rather than being swallowed.
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Runs the main looper until no thread runs the given class's code: its workers have ended. */
	protected static void waitForWorkersOf(Class<?> type) {
		String name = type.getName();
		// Scans every live thread's stack; the "$" prefix also catches inner and anonymous
		// classes, such as a Runnable declared in the activity.
		waitFor(() -> Thread.getAllStackTraces().values().stream()
				.flatMap(Arrays::stream).map(StackTraceElement::getClassName)
				.noneMatch(c -> c.equals(name) || c.startsWith(name + "$")));
	}

	/** Runs the action with the server down, as with no network, then starts it again on its port. */
	protected static void serverDown(Runnable action) throws Exception {
		// The old port is reused so the URL in server.url still reaches the restarted server.
		int port = URI.create(server.url()).getPort();
		server.stop();
		try {
			action.run();
		} finally {
			// In finally, so later code and tests get a live server even when the action throws.
			server = new StubServer(port);
		}
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup drives create, start, postCreate, resume and visible, so the layout is attached
		// and onCreate's work has begun.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** Starts the activity that the given one started last, with its intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return start(type, intent);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A row of a list, as its adapter draws it. */
	protected static View row(AbsListView list, int position) {
		// A null convert view makes the adapter inflate and bind a fresh row.
		return list.getAdapter().getView(position, null, list);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread before the test looks at the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a pull on the list does: its refresh listener is called. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(PullToRefreshBase<?> view) throws Exception {
		// The listener field is private in the library, so it is read by reflection and called
		// directly, skipping the gesture.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		field.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) field.get(view)).onRefresh(view);
	}

	/**
	 * A photo for the given button, as a user gives it: the button, 从相册选择 in the popup, a
	 * picture picked in the gallery, and the crop's answer (return-data: the bitmap in "data").
	 */
	protected static void photo(Activity activity, int button) {
		click(activity, button);
		// The popup's pick button starts the gallery request.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity shadow = shadowOf(activity);
		// The first answer goes to the gallery request with a content URI; handling it starts the
		// crop, which the next call answers with an 8x8 bitmap.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}
}
