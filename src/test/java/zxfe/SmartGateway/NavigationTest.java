/*
 * Robolectric tests for app-wide flows. They cover downloading tables after a warning dialog,
 * failing when the gateway is gone, launching the camera app or toasting when it is absent,
 * stepping back through screens to an exit prompt, and the Home key posting a notification. Each
 * test calls harness.start itself because the download test needs unseeded data; tearDown stops
 * the app and the gateway.
 */
package zxfe.SmartGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zxfe.SmartGateway.AppHarness.idle;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zxfe.Data.ConfigAccess;
import zxfe.Data.DataAccess;

/** Download, monitor, navigation, exit and the Home key. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	private final AppHarness harness = new AppHarness();

	@After
	public void tearDown() {
		harness.stop();
	}

	private void confirmDownload() {
		// The download must first warn that existing data will be cleared; the neutral button
		// confirms it.
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载会清除现有数据！", shadowOf(warning).getMessage());
		warning.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
	}

	@Test
	public void downloadStoresTheTablesAndReloads() throws Exception {
		// Unseeded, so the app starts with no devices and only the download can fill them.
		SmartGateway main = harness.start("123", false);
		App app = (App) main.getApplication();
		assertEquals(0, app.getDevList().size());

		harness.tap(R.id.exitordownload);
		confirmDownload();
		assertTrue(harness.received("1$00$01$$"));
		// The app checks for the end of the download every 3 s.
		for (int i = 0; i < 80 && !AppHarness.toasted("下载完成！"); i++)
			idle(100);

		assertTrue(AppHarness.toasted("下载完成！"));
		// Ten devices and five appliances must land both in App's lists and in zxve.xml.
		assertEquals(10, app.getDevList().size());
		assertEquals(5, app.getJdList().size());
		// An anonymous subclass calls SetContext in its initializer block, giving a configured
		// DataAccess in one expression.
		assertEquals(10, new DataAccess() {{ SetContext(main, "zxve.xml"); }}.GetDevices().size());
		ConfigAccess config = new ConfigAccess();
		config.SetContext(main, "config.xml");
		// The SafePwd row must reach both config.xml and App.
		assertEquals("456", config.ReadConfigString("SafePwd"));
		assertEquals("456", app.getSafePwd());
	}

	@Test
	public void downloadWithoutAnswerFails() throws Exception {
		SmartGateway main = harness.start("123", true);
		// The gateway is stopped before the download, so the request gets no answer.
		harness.gateway.stop();
		shadowOf(main).clickMenuItem(R.id.menuDownload);
		confirmDownload();
		for (int i = 0; i < 80 && !AppHarness.toasted("下载失败\n请重试！"); i++)
			idle(100);
		assertTrue(AppHarness.toasted("下载失败\n请重试！"));
		// The downloading flag must be cleared once the download fails.
		assertFalse(((App) main.getApplication()).isDownloading());
	}

	@Test
	public void monitorStartsTheCameraAppOrSaysItIsMissing() throws Exception {
		SmartGateway main = harness.start("123", true);
		// checkActivities(true) makes starting an unresolvable intent throw, which drives the
		// missing-app branch.
		shadowOf(main.getApplication()).checkActivities(true);
		harness.tap(R.id.hotkey_monitor);
		assertTrue(AppHarness.toasted("未安装监控软件！"));

		ComponentName camera = new ComponentName("com.AndroidDmss", "com.AndroidDmss.AndroidV2");
		// Registering the component with a MAIN filter makes it resolvable, so the second tap must
		// launch it.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, new IntentFilter(Intent.ACTION_MAIN));
		harness.tap(R.id.hotkey_monitor);
		assertEquals(camera, shadowOf(main.getApplication()).getNextStartedActivity().getComponent());
	}

	@Test
	public void backReturnsToTheParentThenHomeThenAsksToExit() throws Exception {
		SmartGateway main = harness.start("123", true);
		harness.tap(R.id.hotkey_security);
		harness.tap(R.id.btnCtrlSecurity);
		assertEquals(LayoutControlDev.class, harness.screen().getClass());

		// Each back press climbs one level: from the control screen to security, then home, then
		// the exit prompt.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idle(300);
		assertEquals(LayoutCtrlSecurity.class, harness.screen().getClass());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idle(300);
		assertEquals(HomeActivity.class, harness.screen().getClass());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idle(300);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确认要退出吗！", shadowOf(exit).getMessage());
		// 确定 ends the process (System.exit), which would end this test JVM: stop short of it.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(300);
		assertFalse(exit.isShowing());

		// The menu's exit item must show the same prompt.
		shadowOf(main).clickMenuItem(R.id.menuExit);
		assertEquals("您确认要退出吗！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void homeKeyPostsANotificationThatBringsTheAppBack() throws Exception {
		SmartGateway main = harness.start("123", true);
		main.onKeyDown(KeyEvent.KEYCODE_HOME, null);
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The notification's content intent must target SmartGateway.
		Intent back = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SmartGateway.class.getName(), back.getComponent().getClassName());
	}
}
