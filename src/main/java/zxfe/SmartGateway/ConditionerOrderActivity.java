/*
 * Shows an air-conditioner control screen and sends infrared commands that are looked up by name
 * in the App's order list. The open and close buttons send their command through findOrder and
 * then handleOrder. The heat and cool buttons only switch the isCool flag and repaint the buttons.
 * Tapping a temperature builds an order name from the mode and the temperature, sends it, and
 * saves the mode and list position for the current device in the App-wide state list. onCreate
 * reads that state back through handleState to restore the temperature text, the list position and
 * the mode buttons.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import zxfe.Bean.ConditionStateInfoBean;
import zxfe.Bean.DevInfoBean;
import zxfe.Bean.IROrderBean;
import zxfe.SmartHome.SmartCtrl;

/*
 * 空调控制界面
 */
public class ConditionerOrderActivity extends Activity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	/**
	 * Temperature labels where index i means 16 + i degrees, so indexes 0..14 cover 16..30℃;
	 * onCreate and onItemClick turn a list position back into a temperature with this same offset.
	 */
	private static String data[] = { "  16℃", "  17℃", "  18℃", "  19℃", "  20℃",
			"  21℃", "  22℃", "  23℃", "  24℃", "  25℃", "  26℃", "  27℃",
			"  28℃", "  29℃", "  30℃" };

	private App app = null;
	private SmartCtrl ctrl = null;
	/**
	 * The mode chosen for the next temperature order: true for cooling, false for heating. It
	 * defaults to cooling and is overwritten by the restored state in onCreate.
	 */
	private boolean isCool = true;

	private Button openButton = null;
	private Button closeButton = null;
	private Button hotButton = null;
	private Button coolButton = null;
	private TextView temperButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electricals_zhuanfa_order);

		app = (App) getApplication();
		ctrl = app.getCtrl();

		temperButton = (TextView) findViewById(R.id.temper);

		// 设置打开按钮的监听器
		openButton = (Button) findViewById(R.id.open);
		// Shows the pressed background on open and the normal one on close, then sends the order
		// named "打开".
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources resources = ConditionerOrderActivity.this
						.getBaseContext().getResources();
				Drawable openDrawable = resources
						.getDrawable(R.drawable.btn_open_bg_1);
				openButton.setBackgroundDrawable(openDrawable);
				Drawable closeDrawable = resources
						.getDrawable(R.drawable.btn_close_bg);
				closeButton.setBackgroundDrawable(closeDrawable);

				findOrder(v, "打开");
			}
		});

		// 设置关闭按钮的监听器
		closeButton = (Button) findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources resources = ConditionerOrderActivity.this
						.getBaseContext().getResources();
				Drawable openDrawable = resources
						.getDrawable(R.drawable.btn_open_bg);
				openButton.setBackgroundDrawable(openDrawable);
				Drawable closeDrawable = resources
						.getDrawable(R.drawable.btn_close_bg_1);
				closeButton.setBackgroundDrawable(closeDrawable);
				findOrder(v, "关闭");
			}
		});

		// 设置制热按钮的监听器
		hotButton = (Button) findViewById(R.id.hot);
		// Heating only changes the visuals and the mode flag; no command is sent until a
		// temperature row is tapped.
		hotButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources resources = ConditionerOrderActivity.this
						.getBaseContext().getResources();
				Drawable hotDrawable = resources
						.getDrawable(R.drawable.temp_hot_bg_2);
				hotButton.setBackgroundDrawable(hotDrawable);
				Drawable coolDrawable = resources
						.getDrawable(R.drawable.temp_cool_bg_1);
				coolButton.setBackgroundDrawable(coolDrawable);

				isCool = false;
			}
		});

		// 设置制冷按钮的监听器
		coolButton = (Button) findViewById(R.id.cool);
		coolButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Resources resources = ConditionerOrderActivity.this
						.getBaseContext().getResources();
				Drawable hotDrawable = resources
						.getDrawable(R.drawable.temp_hot_bg_1);
				hotButton.setBackgroundDrawable(hotDrawable);
				Drawable coolDrawable = resources
						.getDrawable(R.drawable.temp_cool_bg_2);
				coolButton.setBackgroundDrawable(coolDrawable);

				isCool = true;
			}
		});

		// 获取中间listview，并初始化
		ListView lvCommonListView = (ListView) findViewById(R.id.lvCommonListView);
		ArrayAdapter<String> aaData = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, data);
		lvCommonListView.setAdapter(aaData);
		lvCommonListView.setOnItemClickListener(this);
		lvCommonListView.setOnItemSelectedListener(this);

		// 获取具体哪个红外控制设备
		int whichJdId = app.getWhichJdId();
		// 查看具体红外控制设备上一次的状态
		ConditionStateInfoBean stateInfoBean = handleState(whichJdId);
		if (stateInfoBean != null) {
			// 按之前存储的状态显示温度
			String temp = (16 + stateInfoBean.getPosition()) + "℃";
			temperButton.setText(temp);
			// 中间listview定位到相应位置
			lvCommonListView.setSelection(stateInfoBean.getPosition());
			// button更新界面
			if (stateInfoBean.isCool()) {
				// 更新界面
				Resources resources = ConditionerOrderActivity.this
						.getBaseContext().getResources();
				Drawable hotDrawable = resources
						.getDrawable(R.drawable.temp_hot_bg_1);
				hotButton.setBackgroundDrawable(hotDrawable);
				Drawable coolDrawable = resources
						.getDrawable(R.drawable.temp_cool_bg_2);
				coolButton.setBackgroundDrawable(coolDrawable);

				isCool = true;
			} else {
				// 更新界面
				Resources resources = ConditionerOrderActivity.this
						.getBaseContext().getResources();
				Drawable hotDrawable = resources
						.getDrawable(R.drawable.temp_hot_bg_2);
				hotButton.setBackgroundDrawable(hotDrawable);
				Drawable coolDrawable = resources
						.getDrawable(R.drawable.temp_cool_bg_1);
				coolButton.setBackgroundDrawable(coolDrawable);
				isCool = false;
			}

		} else {
			// 默认的控制设备
			String temp = "℃";
			temperButton.setText(temp);
			// 中间listview定位到相应位置
			lvCommonListView.setSelection(10);
			// 更新界面
			Resources resources = ConditionerOrderActivity.this
					.getBaseContext().getResources();
			Drawable hotDrawable = resources
					.getDrawable(R.drawable.temp_hot_bg_1);
			hotButton.setBackgroundDrawable(hotDrawable);
			Drawable coolDrawable = resources
					.getDrawable(R.drawable.temp_cool_bg_2);
			coolButton.setBackgroundDrawable(coolDrawable);

			isCool = true;
		}
	}

	/*
	 * 由名字查看对应的代码并播放提示窗口
	 */
	public void findOrder(View v, String orderName) {
		
		// Scans the App's learned orders and uses the first one whose name matches exactly, then
		// returns. If the list is null or empty, nothing is sent and no toast appears; the "not
		// learned" toast shows only when the list has entries and none match.
		ArrayList<IROrderBean> orderList = app.getOrderList();
		if (null != orderList && orderList.size() > 0) {
			for (int i = 0; i < orderList.size(); i++) {
				IROrderBean order = orderList.get(i);
				Log.i("order.getAction()", "--------------------------------------"+order.getAction());
				Log.i("order.getName()", "-----------------------------------------"+order.getName());
				if (orderName.equals(order.getName())) {
					// 通过v将order传入handleOrder中实现正确解析指令并播放对话框
					v.setTag(order);
					// 发送指令并播放对话框
					handleOrder(v);
					return;
				}
			}
			// 显示未学习的提示
			View view = getLayoutInflater().inflate(R.layout.toast, null);
			TextView message = (TextView) view.findViewById(R.id.message);
			message.setText("网关未学习\n" + orderName);
			Toast toastStart = new Toast(this);
			toastStart.setGravity(Gravity.CENTER, 5, 10);
			toastStart.setDuration(Toast.LENGTH_SHORT);
			toastStart.setView(view);
			toastStart.show();
		}
	}

	/*
	 * 解析指令并进行对话框提示
	 */
	public void handleOrder(View view) {
		// Sends nothing unless the view's tag holds an order. The device bean passed to IRControl
		// has only its id set, taken from the order, and the order's action string goes along with
		// it.
		IROrderBean order = (IROrderBean) view.getTag();
		if (order != null) {
			// 发送对应的指令
			int jdId = order.getJdID(); // 确定具体对应的设备
			DevInfoBean devInfo = new DevInfoBean();
			devInfo.setId(jdId);
			ctrl.IRControl(devInfo, order.getAction());
			Log.i("order.getAction()", "-----------------------------------------"+order.getAction());
			Log.i("order.getName()", "-----------------------------------------"+order.getName());
			// 显示指令已执行的toast
			View toast = getLayoutInflater().inflate(R.layout.toast, null);
			TextView message = (TextView) toast.findViewById(R.id.message);
			message.setText("已执行:\n" + order.getName());
			Toast toastStart = new Toast(this);
			toastStart.setGravity(Gravity.CENTER, 5, 10);
			toastStart.setDuration(300);
			toastStart.setView(toast);
			toastStart.show();
		}
	}

	@Override
	protected void onResume() {
		App app = (App) this.getApplication();
		// Asks the main activity to reconnect every time this screen returns to the foreground,
		// before the framework's own resume runs.
		app.getMainActivity().ReConnect();
		super.onResume();
		System.out.println("onResume");
	}

	/*
	 * 销毁事件
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("ConditionerOrderActivity onDestroy");
	}

	/**
	 * A tap on position 4 in cooling mode sets the label to "20℃" and looks up the order named
	 * "制冷20℃". The state is saved afterwards whether or not a matching order was found.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		String temp = (16 + position) + "℃";
		temperButton.setText(temp);
		String order;
		if (isCool) {
			order = "制冷" + temp;
		} else {
			order = "制热" + temp;
		}
		findOrder(view, order);

		// 将此条指令进行存储（暂时存储在app中）
		int whichJdId = app.getWhichJdId();
		ConditionStateInfoBean condStBean = new ConditionStateInfoBean();
		condStBean.setId(whichJdId);
		condStBean.setCool(isCool);
		condStBean.setPosition(position);
		stateHandle(condStBean);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d("itemselected", "select " + position + " item");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log.d("nothingselected", "nothing selected");
	}
	
	/**
	 * 该设备是否之前存储过信息
	 * @param id
	 */
	private ConditionStateInfoBean handleState(int id) {
		// 从app中获取device信息的ArrayList
		ArrayList<ConditionStateInfoBean> condStateList = app
				.getCondiStaInfoBeList();

		// Returns the first stored state whose id equals the device id, or null when the list is
		// null or has no match. The returned object is the one held in the App list itself.
		if (condStateList != null) {
			System.out.println("hhhhhhhhhhh:jdStateList == 不是null："
					+ condStateList.size());
			Iterator<ConditionStateInfoBean> iterator = condStateList.iterator();

			while (iterator.hasNext()) {
				ConditionStateInfoBean state = iterator.next();// 返回原始对象哦

				if (state.getId() == id) {
					System.out.println("hhhhhhhhhhh:jdStateList中找到，Id："
							+ state.getId());
					return state;
				}
			}
			return null;

		} else {
			System.out.println("hhhhhhhhhhh:jdStateList == null");
			return null;
		}
	}
	
	/**
	 * Inserts or replaces the state for whichJd's id. If the App list is null or empty, a new list
	 * holding only whichJd is created; otherwise an existing entry with that id is replaced, or
	 * whichJd is appended. The list is written back to the App in every branch.
	 */
	private void stateHandle(ConditionStateInfoBean whichJd) {
		ArrayList<ConditionStateInfoBean> condStateList = app
				.getCondiStaInfoBeList();
		if (condStateList == null || condStateList.size() < 1) {
			System.out.println("app.getCondiStaInfoBeList();为空");
			condStateList = new ArrayList<ConditionStateInfoBean>();
			ConditionStateInfoBean condStateInfoBean = new ConditionStateInfoBean();
			condStateInfoBean = whichJd;
			condStateList.add(condStateInfoBean);
			app.setCondiStaInfoBeList(condStateList);
		} else {
			System.out.println("app.getCondiStaInfoBeList();不是为空");
			for (int i = 0; i < condStateList.size(); i++) {
				if (condStateList.get(i).getId() == whichJd.getId()) {
					// Removing and then appending moves this device's entry to the end of the
					// list. Returning right after means only the first entry with a matching id is
					// replaced.
					condStateList.remove(i);
					ConditionStateInfoBean condStateInfoBean = new ConditionStateInfoBean();
					condStateInfoBean = whichJd;
					condStateList.add(condStateInfoBean);
					app.setCondiStaInfoBeList(condStateList);
					return;
				}
			}
			ConditionStateInfoBean condStateInfoBean = new ConditionStateInfoBean();
			condStateInfoBean = whichJd;
			condStateList.add(condStateInfoBean);
			app.setCondiStaInfoBeList(condStateList);
		}
	}
}
