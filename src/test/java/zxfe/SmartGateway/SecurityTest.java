/*
 * Drives the security panel, the list of security devices and incoming alarm lines through a
 * running app, and checks what harness.gateway receives, the home screen's security icon, the
 * sound the main activity plays and the alarm dialogs. Each test starts from the logged-in app
 * that setUp returns, and tearDown stops it again. The security password comes from
 * app.getSafePwd(), except where a test writes SafePwd to config.xml before a new start.
 */
package zxfe.SmartGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zxfe.SmartGateway.AppHarness.answerPassword;
import static zxfe.SmartGateway.AppHarness.background;
import static zxfe.SmartGateway.AppHarness.idle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import zxfe.Data.ConfigAccess;

/** The security panel, security devices and alarms. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	private final AppHarness harness = new AppHarness();
	private SmartGateway main;
	private App app;

	@Before
	public void setUp() throws Exception {
		main = harness.start("123", true);
		app = (App) main.getApplication();
	}

	@After
	public void tearDown() {
		harness.stop();
	}

	/**
	 * Reads the private mediaPlayer field by reflection and returns the raw resource id that its
	 * shadow records as the source, so a test can tell which sound was loaded.
	 */
	private int sound() {
		MediaPlayer player = ReflectionHelpers.getField(main, "mediaPlayer");
		return shadowOf(player).getSourceResId();
	}

	@Test
	public void panelArmsAwayDisarmsAtHomeAndUnlocks() {
		Activity panel = harness.tap(R.id.hotkey_security);
		assertEquals(LayoutCtrlSecurity.class, panel.getClass());

		// Arming away sends "1$01$02$$3", which the gateway takes as arming every security device;
		// idle(300) gives the app time to handle the reply before the icon and sound are checked.
		panel.findViewById(R.id.btnCtrlOutHome).performClick();
		assertTrue(harness.received("1$01$02$$3"));
		idle(300);
		assertEquals(R.drawable.security_on, background(main.findViewById(R.id.security_state)));
		assertEquals(R.raw.shefang, sound());

		// Disarming at home asks for the password first; only after the right answer does
		// "1$01$02$$4" go out.
		panel.findViewById(R.id.btnCtrlInHome).performClick();
		answerPassword(app.getSafePwd(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(harness.received("1$01$02$$4"));
		assertEquals(R.raw.chefang, sound());

		// Locking also asks for the password and then sends "1$05$$$", a command the gateway only
		// logs.
		panel.findViewById(R.id.btnCtrlLock).performClick();
		answerPassword(app.getSafePwd(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(harness.received("1$05$$$"));
	}

	@Test
	public void downloadedPasswordIsReadBackAtTheNextStart() throws Exception {
		// The harness is stopped before the write, so the new start reads "1357" from config.xml
		// and accepts it in place of the earlier password.
		harness.stop();
		ConfigAccess config = new ConfigAccess();
		config.SetContext(app, "config.xml");
		config.WriteConfigString("SafePwd", "1357");
		harness.start("123", false);
		Activity panel = harness.tap(R.id.hotkey_security);
		panel.findViewById(R.id.btnCtrlInHome).performClick();
		answerPassword("1357", DialogInterface.BUTTON_POSITIVE);
		assertTrue(harness.received("1$01$02$$4"));
	}

	@Test
	public void wrongOrEmptyPasswordSendsNothing() {
		Activity panel = harness.tap(R.id.hotkey_security);
		panel.findViewById(R.id.btnCtrlInHome).performClick();
		// Appending "0" gives a password that cannot match, so the app shows the wrong-password
		// toast and sends nothing.
		answerPassword(app.getSafePwd() + "0", DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppHarness.toasted("密码错误！"));
		panel.findViewById(R.id.btnCtrlLock).performClick();
		// An empty answer to the lock dialog must send nothing either; after idle(300), neither
		// command has reached the gateway.
		answerPassword("", DialogInterface.BUTTON_POSITIVE);
		idle(300);
		assertFalse(harness.gateway.received().contains("1$01$02$$4"));
		assertFalse(harness.gateway.received().contains("1$05$$$"));
	}

	@Test
	public void armingOneDeviceAsksForThePasswordFirst() {
		Activity devices = harness.tap(R.id.hotkey_security);
		devices = harness.tap(R.id.btnCtrlSecurity);
		assertEquals(LayoutControlDev.class, devices.getClass());
		SlipButton door = (SlipButton) devices.findViewById(5001);

		// The first slide on device 5 opens the password dialog and leaves the switch off; even
		// after the right password nothing is sent, and only the second slide sends the arm
		// command for id 5.
		AppHarness.touch(door, 5);
		assertFalse((Boolean) ReflectionHelpers.getField(door, "isOn"));
		answerPassword(app.getSafePwd(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(harness.gateway.received().contains("1$01$01$5$3"));

		AppHarness.touch(door, 5);
		assertTrue(harness.received("1$01$01$5$3"));
	}

	@Test
	public void alarmOfAnArmedDeviceShowsOnceIn30Seconds() {
		// The alarm line is sent to the app as it is; device 7 shows a dialog titled 报警 with its
		// name, and yg plays on a loop.
		harness.gateway.send("1$07$1$7");
		idle(300);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("报警", shadowOf(dialog).getTitle());
		assertEquals("厨房烟感", shadowOf(dialog).getMessage());
		assertEquals(R.raw.yg, sound());
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(main, "mediaPlayer")).isLooping());

		// The negative button stops and releases the player, so the field becomes null; the same
		// alarm sent again within 30 seconds leaves the dismissed dialog hidden.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(300);
		assertNull(ReflectionHelpers.getField(main, "mediaPlayer"));
		harness.gateway.send("1$07$1$7");
		idle(300);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void alarmSoundFollowsTheDeviceTypeAndDisarmedDevicesStaySilent() {
		// Device 5 starts disarmed, so its alarm brings up no showing dialog.
		harness.gateway.send("1$07$1$5");
		idle(300);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// "1$06$1$5$3" is the state report the gateway uses, here with action 3 for armed; after
		// it, device 5's alarm shows its name and plays hw, not the smoke alarm's yg.
		harness.gateway.send("1$06$1$5$3");
		idle(300);
		harness.gateway.send("1$07$1$5");
		idle(300);
		assertEquals("大门门磁", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(R.raw.hw, sound());
	}
}
