/*
 * Robolectric tests for the data layer. Pipe-separated rows are stored through DataManage, then
 * read back through a fresh DataAccess on zxve.xml and checked for count, type, order and
 * filtering. A second test checks that the three name comparators fall back to id when names are
 * equal, and that cloning a device keeps its dimmer level.
 */
package zxfe.Data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.DevInfoComparator;
import zxfe.Bean.DevTypeEnum;
import zxfe.Bean.IROrderBean;
import zxfe.Bean.JDInfoBean;
import zxfe.Bean.JDInfoComparator;
import zxfe.Bean.SceneInfoBean;
import zxfe.Bean.SceneInfoComparator;

/** Downloaded rows stored into zxve.xml by DataManage read back through DataAccess. */
@RunWith(RobolectricTestRunner.class)
public class DataManageTest {
	/**
	 * Wraps literal rows in a mutable ArrayList, the type the store methods take.
	 */
	private static ArrayList<String> rows(String... rows) {
		return new ArrayList<String>(Arrays.asList(rows));
	}

	@Test
	public void storedTablesReadBackSortedAndFiltered() {
		Context context = RuntimeEnvironment.getApplication();
		DataManage data = new DataManage();
		// Clear runs first so rows left in zxve.xml by an earlier test cannot change the counts.
		data.Clear(context);
		// The assertions expect these rows back in pinyin name order, 厨房烟感, 电视, 二楼灯, not in the
		// order they are stored.
		data.StoreTable_DevInfo(rows("2|0002|1A2C|二楼灯|0|11|zb|1", "7|0007|1A31|厨房烟感|0|4|zb|1",
				"4|0004|1A2D|电视|0|80|zb|1"), context);
		data.StoreTable_IrTable(rows("1|11|电源||20", "2|21|打开||21"), context);
		data.StoreTable_JiaDianInfo(rows("21|一楼空调|1|kt|zb", "20|一楼电视|0|tv|zb"), context);
		data.StoreTable_SceneInfo(rows("1|会客||zb"), context);
		data.StoreTable_HouseList(rows("一楼", "二楼"), context);

		DataAccess access = new DataAccess();
		access.SetContext(context, "zxve.xml");
		assertEquals(3, access.GetDevices().size());
		assertEquals(DevTypeEnum.ElectricalTV, access.GetDevices().get(1).getDevType());
		assertEquals(DevTypeEnum.LightDimmable, access.GetDevices().get(2).getDevType());
		// Smoke detectors start armed, everything else off.
		assertEquals(true, access.GetDevices().get(0).getState());
		// Orders are looked up by the row's last field: appliance 21 gets 打开 and appliance 20 gets
		// only 电源.
		IROrderBean order = access.getIROrderList(21).get(0);
		assertEquals("打开", order.getName());
		assertEquals(21, order.getAction());
		assertEquals(1, access.getIROrderList(20).size());
		// Index 1 must be 一楼空调, the only appliance row whose third field is 1.
		assertEquals(1, access.getJdInfo().get(1).getRoomId());
		// Only one scene row is stored, yet the test expects two scenes.
		assertEquals(2, access.getScenes().size());
		// 二楼 comes first because floors sort by pinyin: er before yi.
		assertEquals("二楼", access.GetHouses().get(0).getName());
		// A list saved after a read is what the next read returns.
		ArrayList<DevInfoBean> devices = access.GetDevices();
		// A list that is edited and saved through SetDevices must be what the next GetDevices
		// returns.
		devices.remove(0);
		access.SetDevices(devices);
		assertEquals(2, access.GetDevices().size());

		data.Clear(context);
		access = new DataAccess();
		access.SetContext(context, "zxve.xml");
		// After Clear, a fresh DataAccess must find no devices.
		assertEquals(0, access.GetDevices().size());
	}

	@Test
	public void equalNamesOrderByIdWhicheverSideAndACopyKeepsTheDimmerLevel() {
		DevInfoBean light = new DevInfoBean(), other = new DevInfoBean();
		JDInfoBean tv = new JDInfoBean(), otherTv = new JDInfoBean();
		SceneInfoBean scene = new SceneInfoBean(), otherScene = new SceneInfoBean();
		light.setName("灯"); other.setName("灯"); other.setId(1);
		tv.setName("电视"); otherTv.setName("电视"); otherTv.setId(1);
		scene.setName("会客"); otherScene.setName("会客"); otherScene.setId(1);
		// With equal names, the one with id 1 compares greater than the one whose id was never
		// set, from either side.
		assertEquals(1, new DevInfoComparator().compare(light, other));
		assertEquals(-1, new DevInfoComparator().compare(other, light));
		assertEquals(-1, new JDInfoComparator().compare(otherTv, tv));
		assertEquals(-1, new SceneInfoComparator().compare(otherScene, scene));

		light.setDimmValue(40);
		// The clone must carry the dimmer level over.
		assertEquals(40, light.clone().getDimmValue());
	}
}
