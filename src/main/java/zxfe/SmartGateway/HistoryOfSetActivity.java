/*
 * Lists saved gateway settings as ip:port rows read through SetInfoServices, and passes a tapped
 * row to the main activity reached through App. onCreate registers the activity with App before it
 * loads any rows. setInfos backs both the adapter rows and the click lookup, so both must come
 * from the same read.
 */
package zxfe.SmartGateway;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zxfe.SmartGateway.bean.SetInfo;
import zxfe.SmartGateway.services.SetInfoServices;

/*
 * 历史设置记录列表，点击一条交给主界面选中或删除
 */
public class HistoryOfSetActivity extends ListActivity
{
	private App app = null;
	private List<SetInfo> setInfos = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_history);
		app = (App) getApplication();
		app.setHistoryOfSetActivity(this);
		getData();
	}

	/*
	 * 重新读取历史记录并刷新列表
	 */
	public void getData()
	{
		setInfos = new SetInfoServices(this).findAllSets();
		// A null result becomes an empty list, so the loop below and later clicks see no rows
		// instead of failing.
		if (setInfos == null)
			setInfos = new ArrayList<SetInfo>();
		List<String> items = new ArrayList<String>();
		for (SetInfo setInfo : setInfos)
			items.add(setInfo.getIp() + ":" + setInfo.getPort());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// position indexes setInfos directly, which holds because getData builds the adapter rows
		// from that list in the same order.
		app.getMainActivity().setHistoryHandler(setInfos.get(position));
	}
}
