package zxfe.SmartGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: start, log in, load zxve.xml, home screen in the container. */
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

		assertTrue(harness.gateway.received().contains("1$04$123$1$"));
		assertTrue(app.isPwd());
		assertEquals(HomeActivity.class, main.getLocalActivityManager().getActivity("Module1").getClass());
		assertEquals(10, app.getDevList().size());
		assertEquals(3, app.getSceneList().size());
		assertEquals(5, app.getJdList().size());
		assertEquals(2, app.getHouseInfoBeansList().size());
		ImageButton net = (ImageButton) main.findViewById(R.id.mainbottom_netstate);
		assertEquals(R.drawable.mainbottom_netstate_on,
				shadowOf(net.getBackground()).getCreatedFromResId());
	}

	@Test
	public void wrongPasswordStaysOffline() throws Exception {
		SmartGateway main = harness.start("999", true);

		assertFalse(((App) main.getApplication()).isPwd());
		assertTrue(AppHarness.toasted("密码错误！"));
	}
}
