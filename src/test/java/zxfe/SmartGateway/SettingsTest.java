/*
 * Tests the settings form, the history of saved addresses and the about tab, all in the "Module1"
 * child of the screen that the harness shows. Saving writes UserName, Port and VRPenaity to
 * config.xml, records one history entry per IP and port, and returns to the home screen. The first
 * test starts a second Gateway on a free port, so a reconnect shows up as a command arriving
 * there.
 */
package zxfe.SmartGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zxfe.SmartGateway.AppHarness.idle;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import gateway.Gateway;
import zxfe.Data.ConfigAccess;
import zxfe.SmartGateway.bean.SetInfo;
import zxfe.SmartGateway.services.SetInfoServices;

/** The settings form, its history and the about tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final AppHarness harness = new AppHarness();
	/**
	 * Exists only in the reconnect test; tearDown stops it only when it was created.
	 */
	private Gateway second;
	private SmartGateway main;

	@Before
	public void setUp() throws Exception {
		main = harness.start("123", true);
	}

	@After
	public void tearDown() {
		harness.stop();
		if (second != null)
			second.stop();
	}

	/**
	 * The current tab of the ActivityGroup screen is the activity its LocalActivityManager keeps
	 * under "Module1".
	 */
	private Activity tab() {
		return ((ActivityGroup) harness.screen()).getLocalActivityManager().getActivity("Module1");
	}

	private void fill(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private String text(Activity form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	@Test
	public void formSavesRecordsReconnectsAndGoesHome() throws Exception {
		// Port 0 lets the second gateway take a free port, which is then typed into the form.
		second = new Gateway(AppHarness.HOUSE);
		String port = String.valueOf(second.start(0));
		harness.tap(R.id.setorhome);
		Activity form = tab();
		assertEquals("127.0.0.1", text(form, R.id.txtIP));

		fill(form, R.id.txtUserName, "admin");
		fill(form, R.id.txtPort, port);
		fill(form, R.id.txtPenaity, "40");
		form.findViewById(R.id.btnOK).performClick();
		idle(500);

		ConfigAccess config = new ConfigAccess();
		config.SetContext(main, "config.xml");
		assertEquals("admin", config.ReadConfigString("UserName"));
		assertEquals(port, config.ReadConfigString("Port"));
		assertEquals("40", config.ReadConfigString("VRPenaity"));
		// The history id is the IP and port joined by a dot, e.g. port 40123 gives
		// "127.0.0.1.40123".
		assertEquals("127.0.0.1." + port, new SetInfoServices(main).findAllSets().get(0).getSetId());
		assertEquals(HomeActivity.class, harness.screen().getClass());
		// The light hotkey's "1$01$02$$5" reaching the second gateway within 3 s shows the app
		// reconnected to the saved port.
		harness.tap(R.id.hotkey_light);
		assertTrue(second.waitFor("1$01$02$$5", 3000));
	}

	@Test
	public void sameAddressIsRecordedOnceAndCancelGoesHome() {
		ConfigAccess config = new ConfigAccess();
		config.SetContext(main, "config.xml");
		config.WriteConfigString("UserName", "admin");
		// Saving the unchanged form twice keeps one history record, since both saves give the same
		// id, and keeps the UserName that was written beforehand.
		for (int i = 0; i < 2; i++) {
			harness.tap(R.id.setorhome);
			tab().findViewById(R.id.btnOK).performClick();
			idle(300);
		}
		assertEquals(1, new SetInfoServices(main).findAllSets().size());
		assertEquals("admin", config.ReadConfigString("UserName"));

		harness.tap(R.id.setorhome);
		tab().findViewById(R.id.btnCancel).performClick();
		idle(300);
		assertEquals(HomeActivity.class, harness.screen().getClass());
	}

	@Test
	public void historySelectsFillsTheFormAndDeleteRefreshes() {
		SetInfoServices services = new SetInfoServices(main);
		services.insertSetInfo(new SetInfo("127.0.0.1.7001", "127.0.0.1", "7001", "p1"));
		services.insertSetInfo(new SetInfo("127.0.0.1.7002", "127.0.0.1", "7002", "p2"));
		harness.tap(R.id.setorhome);
		harness.screen().findViewById(R.id.mid_top_history).performClick();
		idle(300);
		ListView list = ((HistoryOfSetActivity) tab()).getListView();
		assertEquals(2, list.getAdapter().getCount());

		// Row 1 plus the neutral button deletes that entry, and the list refreshes to one row; the
		// remaining row is the 7001 entry, as the next step shows.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		idle(300);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(300);
		assertEquals(1, list.getAdapter().getCount());

		// Choosing row 0 with the positive button fills the form with that entry's port and
		// password.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		idle(300);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(300);
		assertEquals("7001", text(tab(), R.id.txtPort));
		assertEquals("p1", text(tab(), R.id.txtPassword));

		harness.screen().findViewById(R.id.mid_top_about).performClick();
		idle(300);
		assertEquals(AboutOfSetActivity.class, tab().getClass());
	}
}
