/*
 * Robolectric tests that open each device screen from the home-screen hotkeys and check both
 * directions. A touch or click must reach the gateway as the expected command, and a report the
 * gateway pushes must update the toggle, dimmer, curtain buttons, sensor text or energy bars.
 * Views are found by generated numeric ids such as 1001 or 4001, so any change to id numbering
 * breaks these tests. The scene and room tests also check that state survives leaving and
 * rebuilding a screen.
 */
package zxfe.SmartGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zxfe.SmartGateway.AppHarness.background;
import static zxfe.SmartGateway.AppHarness.idle;

import android.app.Activity;
import android.widget.TextView;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Device screens opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
	private final AppHarness harness = new AppHarness();

	@Before
	public void setUp() throws Exception {
		harness.start("123", true);
	}

	@After
	public void tearDown() {
		harness.stop();
	}

	/**
	 * SlipButton has no getter for its state, so the private field is read by reflection.
	 */
	private static boolean isOn(SlipButton toggle) {
		return ReflectionHelpers.getField(toggle, "isOn");
	}

	@Test
	public void lightToggleSendsAndFollowsReports() {
		Activity screen = harness.tap(R.id.hotkey_light);
		assertEquals(LayoutControlDev.class, screen.getClass());
		SlipButton toggle = (SlipButton) screen.findViewById(1001);

		// x 5 lies inside the toggle, so the lift flips it and sends the command.
		AppHarness.touch(toggle, 5);
		assertTrue(harness.received("1$01$01$1$1"));
		idle(300);
		// Reports set the shown state without a touch: the first must turn the toggle off and the
		// second must turn it on again.
		harness.gateway.send("1$06$1$1$2");
		idle(300);
		assertFalse(isOn(toggle));
		harness.gateway.send("1$06$1$1$1");
		idle(300);
		assertTrue(isOn(toggle));
	}

	@Test
	public void dimmerSendsItsLevelAndFollowsReports() {
		MySlipSwitch dimmer = (MySlipSwitch) harness.tap(R.id.hotkey_light).findViewById(2002);

		// This switch is built but never put in a layout; touch draws it between the move and the
		// lift.
		MySlipSwitch other = new MySlipSwitch(dimmer.getContext());
		other.setImageResource(R.drawable.slipbutton_bg, R.drawable.slipbutton);
		// The 20 px knob centred at 60 sits at 50, level floor(5 * 50 / 12) + 1, whatever
		// another switch drawn meanwhile shows.
		AppHarness.touch(dimmer, 60, other);
		assertTrue(harness.received("1$01$01$2$6$21"));
		idle(300);
		harness.gateway.send("1$06$1$2$1$10");
		idle(300);
		// A level-10 report must move the knob back to (10 + 6) * 12 / 5 = 38.4 px.
		assertEquals((10 + 6) * 12f / 5, (float) ReflectionHelpers.getField(dimmer, "currentX"), 0.01);
	}

	@Test
	public void switchToggleSends() {
		Activity screen = harness.tap(R.id.hotkey_switch);
		AppHarness.touch(screen.findViewById(3001), 5);
		assertTrue(harness.received("1$01$01$3$1"));
		// The switch screen must not show the light toggle 1001.
		assertNull(screen.findViewById(1001));
	}

	@Test
	public void curtainButtonsSendAndFollowReports() {
		Activity screen = harness.tap(R.id.hotkey_curtain);
		assertEquals(CurtainActivity.class, screen.getClass());

		// Three presses yield four commands for this curtain; the filter keeps only those, and the
		// list fixes their exact order and count.
		screen.findViewById(4001).performClick();
		screen.findViewById(4002).performClick();
		screen.findViewById(4003).performClick();
		assertTrue(harness.received("1$01$01$4$2"));
		assertEquals(Arrays.asList("1$01$01$4$1", "1$01$01$4$1", "1$01$01$4$10", "1$01$01$4$2"),
				harness.gateway.received().stream().filter(c -> c.startsWith("1$01$01$4$")).collect(Collectors.toList()));
		idle(300);
		harness.gateway.send("1$06$1$4$1");
		idle(300);
		// After report 1, the open button must show its second image and the close button its
		// first.
		assertEquals(R.drawable.btncurtainopen2, background(screen.findViewById(4001)));
		assertEquals(R.drawable.btncurtainclose1, background(screen.findViewById(4003)));
	}

	@Test
	public void sceneButtonsSendAndTheChoiceSurvivesARebuild() {
		Activity screen = harness.tap(R.id.hotkey_scene);
		screen.findViewById(1001).performClick();
		assertTrue(harness.received("1$03$1$1$1"));
		// Button 1000002 sends a command with an empty field, unlike scene 1001.
		screen.findViewById(1000002).performClick();
		assertTrue(harness.received("1$01$02$$2"));

		harness.tap(R.id.goback);
		screen = harness.tap(R.id.hotkey_scene);
		// After the rebuild, both pressed buttons keep the chosen background, while the unpressed
		// 1002 shows the other one.
		assertEquals(R.drawable.btn_scene_bg2, background(screen.findViewById(1001)));
		assertEquals(R.drawable.btn_scene_bg1, background(screen.findViewById(1002)));
		assertEquals(R.drawable.btn_scene_bg2, background(screen.findViewById(1000002)));
	}

	@Test
	public void roomsListWhatNamesTheFloorAndTheRestUnderOther() {
		Activity rooms = harness.tap(R.id.hotkey_room);
		assertEquals(LayoutControlRoom.class, rooms.getClass());
		// Floors are sorted by pinyin: 二楼 (er) before 一楼 (yi).
		assertEquals("二楼", ((TextView) rooms.findViewById(100)).getText());
		// The first tab, 二楼, lists switch 3008 but not device 1031.
		assertNotNull(rooms.findViewById(3008));
		assertNull(rooms.findViewById(1031));
		AppHarness.touch(rooms.findViewById(3008), 5);
		assertTrue(harness.received("1$01$01$3$1"));
		rooms.findViewById(4001).performClick();
		rooms.findViewById(4002).performClick();
		assertTrue(harness.received("1$01$01$4$10"));

		// Tab 101 switches floors, replacing the rows: 1031 appears and 3008 goes.
		rooms.findViewById(101).performClick();
		idle(300);
		assertNotNull(rooms.findViewById(1031));
		assertNull(rooms.findViewById(3008));

		// Tab 102, 其他, must show neither device listed under the two floors.
		rooms.findViewById(102).performClick();
		idle(300);
		assertEquals("其他", ((TextView) rooms.findViewById(102)).getText());
		assertNull(rooms.findViewById(3008));
		assertNull(rooms.findViewById(1031));
	}

	@Test
	public void roomApplianceButtonOpensItsRemote() {
		Activity rooms = harness.tap(R.id.hotkey_room);
		rooms.findViewById(101).performClick();
		idle(300);
		// 一楼DVD shares its id 4 with the curtain on 二楼, whose report must pass it by.
		harness.gateway.send("1$06$1$4$1");
		idle(300);
		// Button 20004 opens the remote for appliance 20 and records 20 in App as the chosen JdId.
		rooms.findViewById(20004).performClick();
		idle(300);
		Activity screen = harness.screen();
		assertEquals(ElectricalActivity.class, screen.getClass());
		assertEquals(20, ((App) screen.getApplication()).getWhichJdId());
	}

	@Test
	public void sensorValuesFollowReports() {
		Activity screen = harness.tap(R.id.hotkey_sensor);
		harness.gateway.send("1$08$1$8$23.5");
		idle(300);
		// The pushed reading must appear as text in view 8001.
		assertEquals("23.5", ((TextView) screen.findViewById(8001)).getText().toString());
	}

	@Test
	public void energyQueryFillsSixBarsScaledToTheLargest() {
		Activity screen = harness.tap(R.id.energy);
		// Opening the energy screen sends the query by itself, with no further tap.
		assertTrue(harness.received("1$14$01$$5"));
		idle(300);
		assertEquals("25.0", ((TextView) screen.findViewById(R.id.txtEnergy3)).getText().toString());
		assertEquals("12-13", ((TextView) screen.findViewById(R.id.txtDate3)).getText().toString());
		// Bars scale to the largest value, 25.0, which gets 200 px, so 100 px and 160 px stand for
		// 12.5 and 20.
		assertEquals(200, screen.findViewById(R.id.imgEnergy3).getLayoutParams().height);
		assertEquals(100, screen.findViewById(R.id.imgEnergy1).getLayoutParams().height);
		assertEquals(160, screen.findViewById(R.id.imgEnergy6).getLayoutParams().height);
	}
}
