/*
 * Starts the app against harness.gateway and checks the login, the downloaded lists, the network
 * icon and the home screen in the "Module1" container. The other tests cover a lost gateway, a
 * quick restart and a wrong login password. tearDown stops the harness after each test.
 */
package zxfe.SmartGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Start, log in, load zxve.xml, home screen in the container. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final AppHarness harness = new AppHarness();

	@After
	public void tearDown() {
		harness.stop();
	}

	@Test
	public void startsLogsInAndShowsHome() throws Exception {
		SmartGateway main = harness.start("123", true);
		App app = (App) main.getApplication();

		// The app logs in with "1$04$123$1$"; the gateway answers OK only when 123 matches the
		// SysPwd in its data file, so isPwd is true.
		assertTrue(harness.gateway.received().contains("1$04$123$1$"));
		assertTrue(app.isPwd());
		assertEquals(HomeActivity.class, main.getLocalActivityManager().getActivity("Module1").getClass());
		// These counts are the devices, scenes, appliances and houses in the downloaded rows.
		assertEquals(10, app.getDevList().size());
		assertEquals(3, app.getSceneList().size());
		assertEquals(5, app.getJdList().size());
		assertEquals(2, app.getHouseInfoBeansList().size());
		ImageButton net = (ImageButton) main.findViewById(R.id.mainbottom_netstate);
		assertEquals(R.drawable.mainbottom_netstate_on,
				shadowOf(net.getBackground()).getCreatedFromResId());
	}

	@Test
	public void lostGatewayEndsTheReceiverAndANewStartDoesNotWaitForIt() throws Exception {
		SmartGateway main = harness.start("123", true);
		Thread receive = ReflectionHelpers.getField(((App) main.getApplication()).getCommunication(), "receiveThread");
		// Stopping the gateway closes the client socket, so the app's receive thread must end
		// within the 3 s join.
		harness.gateway.stop();
		receive.join(3000);
		assertFalse(receive.isAlive());

		// A new SmartGateway has to finish setup in under 2 s, so starting does not block on an
		// unreachable gateway, and it stays logged out.
		harness.main.pause().stop().destroy();
		long start = System.currentTimeMillis();
		harness.main = Robolectric.buildActivity(SmartGateway.class).setup();
		assertTrue(System.currentTimeMillis() - start < 2000);
		assertFalse(((App) main.getApplication()).isPwd());
	}

	@Test
	public void noSecurityPasswordPassesBeforeADownload() throws Exception {
		harness.start("123", false);
		harness.tap(R.id.hotkey_security).findViewById(R.id.btnCtrlInHome).performClick();
		// With no SafePwd downloaded, even the login password "123" is rejected at the security
		// panel.
		AppHarness.answerPassword("123", DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppHarness.toasted("密码错误！"));
	}

	@Test
	public void wrongPasswordStaysOffline() throws Exception {
		// The gateway answers FALSE to "999", so the app stays logged out and shows the
		// wrong-password toast.
		SmartGateway main = harness.start("999", true);

		assertFalse(((App) main.getApplication()).isPwd());
		assertTrue(AppHarness.toasted("密码错误！"));
	}
}
