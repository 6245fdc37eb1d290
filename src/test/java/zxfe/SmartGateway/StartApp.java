package zxfe.SmartGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not part of the test run): the app from its launcher intent against the gateway
 * stand-in, kept running for start.seconds (30 by default) so its own output shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		AppHarness harness = new AppHarness();
		harness.start("123", false);
		AppHarness.idle(1000L * Integer.getInteger("start.seconds", 30));
		harness.stop();
	}
}
