package zxfe.SmartGateway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import gateway.Gateway;
import zxfe.Data.ConfigAccess;
import zxfe.Data.DataManage;

/**
 * Starts the app as Android does, against the gateway stand-in on 127.0.0.1: config.xml is pointed
 * at the stand-in through the app's ConfigAccess, LogoActivity comes from the manifest's launcher
 * intent, and the activity it starts is created in turn. Shared by the tests and the start.
 */
public class AppHarness {
	public static final File HOUSE = new File("stubs/gateway/house.txt");
	public Gateway gateway;
	public ActivityController<SmartGateway> main;

	/** Starts the stand-in and the app; seeded stores zxve.xml as a download would have. */
	public SmartGateway start(String password, boolean seeded) throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		gateway = new Gateway(HOUSE);
		int port = gateway.start(0);
		Context context = RuntimeEnvironment.getApplication();
		ConfigAccess config = new ConfigAccess();
		config.SetContext(context, "config.xml");
		config.WriteConfigString("Host", "127.0.0.1");
		config.WriteConfigString("Port", String.valueOf(port));
		config.WriteConfigString("Password", password);
		if (seeded)
			seed(context);

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
		Intent next = null;
		for (int i = 0; i < 40 && next == null; i++) {
			idle(100);
			next = shadowOf(logo).getNextStartedActivity();
		}
		main = Robolectric.buildActivity(SmartGateway.class, next).setup();
		idle(500);
		return main.get();
	}

	/** Stores the stand-in's rows through the app's DataManage and ConfigAccess, as the download does. */
	static void seed(Context context) throws Exception {
		Map<String, ArrayList<String>> tables = new LinkedHashMap<String, ArrayList<String>>();
		for (String line : Files.readAllLines(HOUSE.toPath(), StandardCharsets.UTF_8)) {
			int at = line.indexOf('@');
			if (line.startsWith("#") || at < 0)
				continue;
			tables.computeIfAbsent(line.substring(0, at), k -> new ArrayList<String>())
					.add(line.substring(at + 1).replace('$', '|'));
		}
		DataManage data = new DataManage();
		data.Clear(context);
		data.StoreTable_DevInfo(tables.get("DevInfo"), context);
		data.StoreTable_IrTable(tables.get("IrTable"), context);
		data.StoreTable_JiaDianInfo(tables.get("JiaDianInfo"), context);
		data.StoreTable_SceneDetail(tables.get("SceneDetail"), context);
		data.StoreTable_SceneInfo(tables.get("SceneInfo"), context);
		data.StoreTable_HouseList(tables.get("HouseList"), context);
		ConfigAccess config = new ConfigAccess();
		config.SetContext(context, "config.xml");
		for (String row : tables.get("Password"))
			config.WriteConfigString(row.split("\\|")[0], row.split("\\|")[1]);
	}

	public void stop() {
		if (main != null)
			main.pause().stop().destroy();
		gateway.stop();
	}

	/** Runs the main looper for ms of clock time, letting the network threads answer meanwhile. */
	public static void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Waits for the stand-in to receive cmd, keeping the main looper going. */
	public boolean received(String cmd) {
		for (int i = 0; i < 60; i++) {
			if (gateway.received().contains(cmd))
				return true;
			idle(50);
		}
		return false;
	}

	/** The screen shown in SmartGateway's container. */
	public Activity screen() {
		return main.get().getLocalActivityManager().getActivity("Module1");
	}

	/** Taps a view of the shown screen (or of SmartGateway) and returns the screen shown then. */
	public Activity tap(int id) {
		View view = screen().findViewById(id);
		(view != null ? view : main.get().findViewById(id)).performClick();
		idle(300);
		return screen();
	}

	/** A finger put down at x, moved there and lifted, with a frame of view and others drawn in between. */
	public static void touch(View view, float x, View... others) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 5, 0));
		view.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
		for (View other : others)
			other.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		idle(300);
	}

	/** Types text into the latest dialog's password field and presses its button. */
	public static void answerPassword(String text, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.goHomePassword)).setText(text);
		dialog.getButton(button).performClick();
		idle(300);
	}

	/** The resource a view's background was loaded from. */
	public static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** True when a toast, plain or with the app's toast layout, showed text. */
	public static boolean toasted(String text) {
		if (ShadowToast.showedToast(text))
			return true;
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			View view = toast.getView();
			TextView message = view == null ? null : (TextView) view.findViewById(R.id.message);
			if (message != null && text.equals(message.getText().toString()))
				return true;
		}
		return false;
	}
}
