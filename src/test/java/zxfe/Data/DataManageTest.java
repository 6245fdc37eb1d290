package zxfe.Data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zxfe.Bean.DevTypeEnum;
import zxfe.Bean.IROrderBean;

/** Downloaded rows stored into zxve.xml by DataManage read back through DataAccess. */
@RunWith(RobolectricTestRunner.class)
public class DataManageTest {
	private static ArrayList<String> rows(String... rows) {
		return new ArrayList<String>(Arrays.asList(rows));
	}

	@Test
	public void storedTablesReadBackSortedAndFiltered() {
		Context context = RuntimeEnvironment.getApplication();
		DataManage data = new DataManage();
		data.Clear(context);
		data.StoreTable_DevInfo(rows("2|0002|1A2C|二楼灯|0|11|zb|1", "7|0007|1A31|厨房烟感|0|4|zb|1"), context);
		data.StoreTable_IrTable(rows("1|11|电源||20", "2|21|打开||21"), context);
		data.StoreTable_JiaDianInfo(rows("21|一楼空调|1|kt|zb", "20|一楼电视|0|tv|zb"), context);
		data.StoreTable_SceneInfo(rows("1|会客||zb"), context);
		data.StoreTable_HouseList(rows("一楼", "二楼"), context);

		DataAccess access = new DataAccess();
		access.SetContext(context, "zxve.xml");
		assertEquals(2, access.GetDevices().size());
		assertEquals(DevTypeEnum.LightDimmable, access.GetDevices().get(1).getDevType());
		// Smoke detectors start armed, everything else off.
		assertEquals(true, access.GetDevices().get(0).getState());
		IROrderBean order = access.getIROrderList(21).get(0);
		assertEquals("打开", order.getName());
		assertEquals(21, order.getAction());
		assertEquals(1, access.getIROrderList(20).size());
		assertEquals(1, access.getJdInfo().get(1).getRoomId());
		assertEquals(2, access.getScenes().size());
		assertEquals("二楼", access.GetHouses().get(0).getName());

		data.Clear(context);
		access = new DataAccess();
		access.SetContext(context, "zxve.xml");
		assertEquals(0, access.GetDevices().size());
	}
}
