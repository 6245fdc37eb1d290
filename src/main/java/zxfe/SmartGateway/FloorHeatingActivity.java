/*
 * Controls a floor-heating device through four buttons and shows sensor readings delivered by
 * messages. Each button passes a fixed label to findOrder, which looks it up in the App's learned
 * order list. On a hit, findOrder tags the view with the order and calls handleOrder, which sends
 * it via SmartCtrl.IRControl and confirms with a toast. The activity registers itself on the App
 * in onCreate and clears that registration in onDestroy, so other code can reach it and its
 * taskHandler only while it lives.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.IROrderBean;
import zxfe.SmartHome.SmartCtrl;

public class FloorHeatingActivity extends Activity {

	private App app = null;
	private SmartCtrl ctrl = null;

	private Button openButton = null;
	private Button closeButton = null;
	private Button hotButton = null;
	private Button coolButton = null;

	/**
	 * Despite the name, this is a TextView; taskHandler writes the reading text into it.
	 */
	private TextView temperButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.electricals_floorheating_order);

		app = (App) getApplication();
		app.setFloorHeatingActivity(this);
		ctrl = app.getCtrl();

		temperButton = (TextView) this.findViewById(R.id.temper);

		openButton = (Button) this.findViewById(R.id.open);
		openButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findOrder(v, "开机");

			}
		});
		closeButton = (Button) this.findViewById(R.id.close);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findOrder(v, "关机");

			}
		});

		hotButton = (Button) this.findViewById(R.id.hot);
		hotButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				findOrder(v, "∧");

			}
		});
		coolButton = (Button) this.findViewById(R.id.cool);
		coolButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				findOrder(v, "∨");

			}
		});

	}

	public void findOrder(View v, String string) {

		ArrayList<IROrderBean> orderList = app.getOrderList();

		if (orderList != null && orderList.size() > 0) {
			for (int i = 0; i < orderList.size(); i++) {
				IROrderBean orderBean = orderList.get(i);

				// Here the fixed label must contain the order name, so the first order whose name
				// is a substring of the label is chosen.
				if (string.contains(orderBean.getName())) {
					v.setTag(orderBean);
					handleOrder(v);
					return;
				}

			}

			// Shown only when the list is non-empty and nothing matched; a null or empty list is
			// ignored silently.
			View layout = getLayoutInflater().inflate(R.layout.toast, null);
			TextView message = (TextView) layout.findViewById(R.id.message);
			message.setText("网关未学习\n" + string);

			Toast toastStart = new Toast(FloorHeatingActivity.this);
			toastStart.setGravity(Gravity.CENTER, 5, 10);
			toastStart.setDuration(Toast.LENGTH_SHORT);
			toastStart.setView(layout);
			toastStart.show();
		}

	}

	public void handleOrder(View view) {

		IROrderBean irOrderBean = (IROrderBean) view.getTag();

		if (irOrderBean != null) {
			int jdId = irOrderBean.getJdID();

			DevInfoBean devInfoBean = new DevInfoBean();
			devInfoBean.setId(jdId);
			ctrl.IRControl(devInfoBean, irOrderBean.getAction());

			// A confirmation toast with the order name is shown after IRControl is called.
			View layout = getLayoutInflater().inflate(R.layout.toast, null);
			TextView message = (TextView) layout.findViewById(R.id.message);
			message.setText("已执行:\n" + irOrderBean.getName());

			Toast toastStart = new Toast(FloorHeatingActivity.this);
			toastStart.setGravity(Gravity.CENTER, 5, 10);
			toastStart.setDuration(300);
			toastStart.setView(layout);
			toastStart.show();

		}
	}

	protected void onResume() {

		App app = ((App) getApplication());
		app.getMainActivity().ReConnect();

		super.onResume();
		System.out.println("onResume");

	}

	/**
	 * Created as a field while the activity is built on the main thread, so messages are handled
	 * on the UI thread and may update views. Only what == 1 is acted on, and obj must then be a
	 * DevInfoBean. A sensor value such as "22,24" is shown as "22" and "24" on separate lines.
	 */
	public Handler taskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				DevInfoBean jdStateInfoBean = (DevInfoBean) msg.obj;

				String jdValues = jdStateInfoBean.getSensorValue().replace(",",
						"\n");

				temperButton.setText(jdValues);

			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void onDestroy() {
		// Unregistering stops the App from keeping a reference to this destroyed instance.
		app.setFloorHeatingActivity(null);
		super.onDestroy();

		System.out.println("FloorHeatingActivity onDestroy");

	}

}
