/*
 * Robolectric tests that open each appliance tab against the Gateway started by AppHarness, with
 * seeded data and password 123. Each test checks which activity class the tab embeds, which
 * commands its buttons send to the gateway, and what the screen shows when it is reopened. setUp
 * and tearDown give each test a fresh app and gateway.
 */
package zxfe.SmartGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zxfe.SmartGateway.AppHarness.background;
import static zxfe.SmartGateway.AppHarness.idle;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tab per appliance, each with the screen its type and room id choose. */
@RunWith(RobolectricTestRunner.class)
public class ApplianceTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own harness.
	 */
	private final AppHarness harness = new AppHarness();

	@Before
	public void setUp() throws Exception {
		harness.start("123", true);
	}

	@After
	public void tearDown() {
		harness.stop();
	}

	/** Opens the appliances screen, taps the tab named name and returns the screen it embeds. */
	private Activity open(String name) {
		Activity tabs = harness.tap(R.id.hotkey_electrical);
		// Tab ids run upward from 100; the loop stops at the first missing id and clicks every tab
		// whose label matches.
		for (int id = 100; tabs.findViewById(id) != null; id++) {
			if (((TextView) tabs.findViewById(id)).getText().toString().equals(name))
				tabs.findViewById(id).performClick();
		}
		idle(300);
		// The tab's content is the activity named Module1 in the appliances screen's own
		// LocalActivityManager.
		return ((ActivityGroup) tabs).getLocalActivityManager().getActivity("Module1");
	}

	private void clickRow(ListView list, int position) {
		// performItemClick needs a row view, and a fresh one from the adapter is enough to fire
		// the list's click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle(300);
	}

	@Test
	public void remoteSendsTheLearnedOrderNamedOnItsButton() {
		Activity remote = open("一楼电视");
		assertEquals(ElectricalsOrderActivity.class, remote.getClass());
		// yinliangjiabtn has a learned order and must send it; bofangbtn has none, so a toast
		// names that key instead.
		remote.findViewById(R.id.yinliangjiabtn).performClick();
		assertTrue(harness.received("1$02$1$20$12"));
		remote.findViewById(R.id.bofangbtn).performClick();
		assertTrue(AppHarness.toasted("网关未学习\n按键:播放"));
	}

	@Test
	public void applianceWithoutOrdersSaysSo() {
		open("一楼DVD");
		// An appliance with no orders must only show a toast when it is opened.
		assertTrue(AppHarness.toasted("一楼DVD 还未学习红外指令！"));
	}

	@Test
	public void airConditionerSendsModeAndTemperatureAndShowsTheLastChoice() {
		Activity panel = open("一楼空调");
		assertEquals(ConditionerOrderActivity.class, panel.getClass());
		panel.findViewById(R.id.open).performClick();
		assertTrue(harness.received("1$02$1$21$21"));
		// Row 10 in cool mode and row 12 after switching to heat must each send their own order.
		clickRow((ListView) panel.findViewById(R.id.lvCommonListView), 10);
		assertTrue(harness.received("1$02$1$21$23"));
		panel.findViewById(R.id.hot).performClick();
		clickRow((ListView) panel.findViewById(R.id.lvCommonListView), 12);
		assertTrue(harness.received("1$02$1$21$24"));

		// Leaving the panel and reopening it must restore the last choice: heat highlighted and
		// row 12 shown as 28℃.
		harness.tap(R.id.goback);
		panel = open("一楼空调");
		assertEquals("28℃", ((TextView) panel.findViewById(R.id.temper)).getText().toString());
		assertEquals(R.drawable.temp_hot_bg_2, background(panel.findViewById(R.id.hot)));
	}

	@Test
	public void secondPanelSendsItsButtonsAndKeepsTheTemperatureHighlighted() {
		// A temperature button id saved by a build with other ids names no button now.
		harness.main.get().getSharedPreferences("conditian", 0).edit().putString("22", "12345").commit();
		Activity panel = open("二楼空调");
		assertEquals(ConditionDaJinActivity.class, panel.getClass());
		panel.findViewById(R.id.id_da_kaiji).performClick();
		assertTrue(harness.received("1$02$1$22$31"));
		panel.findViewById(R.id.id_da_26).performClick();
		assertTrue(harness.received("1$02$1$22$34"));

		harness.tap(R.id.goback);
		panel = open("二楼空调");
		// id_da_26 was pressed last, so it must come back with the highlighted background.
		assertEquals(R.drawable.dajin_btn_an, background(panel.findViewById(R.id.id_da_26)));
	}

	@Test
	public void floorHeatingSendsOrdersAndShowsReadings() {
		Activity panel = open("二楼地暖");
		assertEquals(FloorHeatingActivity.class, panel.getClass());
		panel.findViewById(R.id.open).performClick();
		panel.findViewById(R.id.hot).performClick();
		assertTrue(harness.received("1$02$1$23$41"));
		assertTrue(harness.received("1$02$1$23$43"));
		// A report pushed from the gateway must show its two comma-separated readings on two
		// lines.
		harness.gateway.send("1$18$1$23$25,30");
		idle(300);
		assertEquals("25\n30", ((TextView) panel.findViewById(R.id.temper)).getText().toString());
	}
}
