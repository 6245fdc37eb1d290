/*
 * Checks the byte frames that SmartCtrlZigbee writes through a Communication that only collects
 * each byte[] into frames. Each frame starts with the count of the bytes after it, and a hex
 * address such as "1A2B" becomes the bytes 0x1A 0x2B. The last test runs a scene through SceneCtrl
 * and checks one frame per scene device, then the single frame from closing scene 1000.
 */
package zxfe.SmartHome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.SceneDetailBean;
import zxfe.Bean.SceneInfoBean;
import zxfe.Communicate.Communication;
import zxfe.Communicate.ReceiveCallback;

/** The binary frames of SmartCtrlZigbee, and a scene run through SceneCtrl with it. */
public class SmartCtrlZigbeeTest {
	private final List<byte[]> frames = new ArrayList<byte[]>();
	private final SmartCtrlZigbee ctrl = new SmartCtrlZigbee();

	@Before
	public void setUp() {
		// Only Write(byte[]) keeps anything; the string Write and the other members do nothing,
		// and Start and isAvailable report success.
		ctrl.setComm(new Communication() {
			public void SetInfo(String a, String b, String c) {}
			public void SetReceive(ReceiveCallback callback) {}
			public Boolean Start() { return true; }
			public void Stop() {}
			public boolean isAvailable() { return true; }
			public void Write(String info) {}
			public void Write(byte[] info) { frames.add(info); }
		});
	}

	private static DevInfoBean dev(int id, int type, String vir, int channel) {
		DevInfoBean dev = new DevInfoBean();
		dev.setId(id);
		dev.setDevType(type);
		dev.setVir(vir);
		dev.setChannel(channel);
		return dev;
	}

	/**
	 * The cast keeps the low 8 bits, so values above 127, such as 178 or 0xEF, compare equal to
	 * the signed bytes the controller writes.
	 */
	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	@Test
	public void framesCarryLengthCommandAddressAndAction() {
		ctrl.LightOpen(dev(1, 1, "1A2B", 2));
		ctrl.LightBright(dev(2, 11, "1A2B", 3));
		// LightBright on this type 1 device adds no frame, so the ten calls give nine frames and
		// CurtainClose's frame is at index 2.
		ctrl.LightBright(dev(1, 1, "1A2B", 2));
		ctrl.CurtainClose(dev(4, 2, "0C0D", 2));
		ctrl.IRControl(dev(20, 80, "FFEE", 1), 7);
		ctrl.LightQuery(dev(1, 1, "1A2B", 2));
		ctrl.LightAllOpen();
		ctrl.QueryState();
		ctrl.AddressReport();
		ctrl.CurtainPause(dev(4, 2, "0C0D", 1));

		// 5 counts the bytes after it, the address follows, and 0x21 goes with channel 2 for
		// LightOpen.
		assertArrayEquals(bytes(5, 1, 1, 0x1A, 0x2B, 0x21), frames.get(0));
		assertArrayEquals(bytes(8, 178, 0x1A, 0x2B, 5, 0xEF, 7, 1, 0x04), frames.get(1));
		assertArrayEquals(bytes(4, 172, 0x0C, 0x0D, 0x12), frames.get(2));
		// For IRControl the code 7 shows up in the frame with the address 0xFF 0xEE.
		assertArrayEquals(bytes(8, 178, 0xFF, 0xEE, 5, 7, 2, 7, 0), frames.get(3));
		assertArrayEquals(bytes(5, 1, 1, 0x1A, 0x2B, 0), frames.get(4));
		assertArrayEquals(bytes(2, 2, 1), frames.get(5));
		assertArrayEquals(bytes(2, 2, 5), frames.get(6));
		assertArrayEquals(bytes(1, 173), frames.get(7));
		assertArrayEquals(bytes(4, 172, 0x0C, 0x0D, 0x0A), frames.get(8));
		assertEquals(9, frames.size());
	}

	@Test
	public void addressThatIsNotHexDropsTheFrame() {
		// "1G2B" is not hex, so SwitchOpen writes no frame.
		ctrl.SwitchOpen(dev(3, 7, "1G2B", 1));
		assertEquals(0, frames.size());
	}

	@Test
	public void sceneDrivesEachOfItsDevices() {
		ArrayList<DevInfoBean> devices = new ArrayList<DevInfoBean>(Arrays.asList(
				dev(1, 1, "1A2B", 1), dev(3, 7, "1A2D", 2), dev(4, 2, "1A2E", 1)));
		SceneInfoBean scene = new SceneInfoBean();
		scene.setId(1);
		ArrayList<SceneDetailBean> details = new ArrayList<SceneDetailBean>();
		for (int[] d : new int[][] { { 1, 1 }, { 3, 2 }, { 4, 1 } }) {
			SceneDetailBean detail = new SceneDetailBean();
			detail.setDevid(d[0]);
			detail.setAction(d[1]);
			details.add(detail);
		}
		scene.setDevList(details);

		// Each scene detail is matched to a device by id: light channel 1 action 1 gives 0x11,
		// switch channel 2 action 2 gives 0x22, and the curtain gives 172 with 0x01.
		new SceneCtrl(ctrl, devices).Open(scene);
		assertArrayEquals(bytes(5, 1, 1, 0x1A, 0x2B, 0x11), frames.get(0));
		assertArrayEquals(bytes(5, 1, 1, 0x1A, 0x2D, 0x22), frames.get(1));
		assertArrayEquals(bytes(4, 172, 0x1A, 0x2E, 0x01), frames.get(2));

		frames.clear();
		SceneInfoBean all = new SceneInfoBean();
		all.setId(1000);
		// Closing scene 1000 sends the single frame 2, 2, 2, the same shape as LightAllOpen's 2,
		// 2, 1.
		new SceneCtrl(ctrl, devices).Close(all);
		assertArrayEquals(bytes(2, 2, 2), frames.get(0));
	}
}
