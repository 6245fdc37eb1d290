/*
 * Controls the app by voice: each phrase is appended as a line to the file that the next recording
 * reads, and the test waits for the matching command at the gateway. startListening stores the
 * score threshold VRPenaity, starts listening, and returns the main activity. The tests cover
 * lights, scenes, appliances, a dimming run cut short by "停止", phrases with low scores or no
 * meaning, and stopping by pressing the button again.
 */
package zxfe.SmartGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zxfe.SmartGateway.AppHarness.idle;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import zxfe.Data.ConfigAccess;
import zxfe.VoiceRecognize.VoiceRecognize;

/** Voice control through the speech stand-in, phrases said as lines of text. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	private final AppHarness harness = new AppHarness();

	@After
	public void tearDown() {
		harness.stop();
	}

	/** Says a phrase: the next recording hears it. */
	private static void say(String phrase) throws Exception {
		// The file is appended to, so phrases queue up in the order they are said.
		File said = new File(Environment.getExternalStorageDirectory(), "temp0001.pcm.txt");
		Files.write(said.toPath(), (phrase + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private SmartGateway startListening(String threshold) throws Exception {
		SmartGateway main = harness.start("123", true);
		ConfigAccess config = new ConfigAccess();
		config.SetContext(main, "config.xml");
		config.WriteConfigString("VRPenaity", threshold);
		harness.tap(R.id.mainbottom_voice);
		// The voice button opens a dialog; its negative button is pressed before listening.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(300);
		return main;
	}

	private long brighterSteps() {
		// Counts every "1$01$01$2$7" received; the gateway treats action 7 as one step brighter
		// for device 2.
		return harness.gateway.received().stream().filter("1$01$01$2$7"::equals).count();
	}

	private boolean heard(String phrase, String cmd) throws Exception {
		say(phrase);
		// Checks the gateway up to 8 times before giving up on the phrase.
		for (int i = 0; i < 8; i++) {
			if (harness.received(cmd))
				return true;
		}
		return false;
	}

	@Test
	public void phrasesDriveLightsScenesAndAppliances() throws Exception {
		startListening("0");
		assertTrue(heard("打开一楼客厅灯", "1$01$01$1$1"));
		assertTrue(heard("一楼会客关", "1$03$1$1$2"));
		assertTrue(heard("关闭二楼开关", "1$01$01$3$2"));
		// Naming the appliance first means the next phrase, "音量加", goes to appliance 20 as code
		// 12.
		say("一楼电视");
		assertTrue(heard("音量加", "1$02$1$20$12"));
		assertTrue(heard("调亮一楼调光灯", "1$01$01$2$7"));
		say("停止");
		// Unstopped, the app sends 125 steps, one each 100 ms.
		long steps = -1;
		// Reads the count once a second until two reads in a row match, at most 12 times; e.g.
		// counts 14, 20, 20 stop the loop with steps 20.
		for (int i = 0; i < 12 && steps != brighterSteps(); i++) {
			steps = brighterSteps();
			idle(1000);
		}
		assertEquals(steps, brighterSteps());
		// Fewer than 100 steps shows "停止" ended the run.
		assertTrue(steps < 100);
	}

	@Test
	public void lowScoresAndUnknownPhrasesAreIgnoredAndPressingAgainStops() throws Exception {
		SmartGateway main = startListening("40");
		say("唱首歌");
		// The number after the comma is the score; 30 is below the threshold 40, so that phrase is
		// ignored, like the unknown "唱首歌".
		say("打开二楼开关,30");
		assertTrue(heard("打开二楼开关,50", "1$01$01$3$1"));
		// Exactly one open command for device 3 shows that only the phrase scoring 50 was acted
		// on.
		assertEquals(1, harness.gateway.received().stream().filter("1$01$01$3$1"::equals).count());

		// Pressing the voice button again stops listening; after 4 s the recognizer field is null.
		harness.tap(R.id.mainbottom_voice);
		idle(4000);
		assertNull(ReflectionHelpers.getField(main, "myVR"));
		// The test passes only if VRInit and then VRExit, on an instance that was never started,
		// return without throwing.
		VoiceRecognize unstarted = new VoiceRecognize();
		unstarted.VRInit(0);
		unstarted.VRExit();
	}
}
