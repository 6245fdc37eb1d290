/*
 * Shows a remote-control style screen for an infrared-controlled appliance and turns button
 * presses into IR commands sent through the shared SmartCtrl. onCreate picks one of two layouts
 * from the "isIRPartner" intent extra, and only for "yes" does it wire that layout's buttons to
 * onClick. onClick matches the pressed button's text against the App's learned order list. On a
 * match it stores the IROrderBean as the view tag and passes the view to handleOrder, which builds
 * a DevInfoBean carrying only the order's device id and calls IRControl with the order's action.
 * onResume asks the main activity to reconnect each time the screen returns to the foreground.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.os.Bundle;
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

public class ElectricalsOrderActivity extends Activity implements
		OnClickListener {

	/**
	 * Shared controller taken from the App after the layout is set; handleOrder sends every IR
	 * command through it.
	 */
	private SmartCtrl ctrl = null;
	/**
	 * Scratch reference reused for each findViewById; after onCreate it points only at the last
	 * button wired.
	 */
	private Button button = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String isIRPartner = this.getIntent().getStringExtra("isIRPartner");

		// The literal comes first, so a missing extra (null) falls to the else branch instead of
		// throwing.
		if ("yes".equals(isIRPartner)) {
			this.setContentView(R.layout.electricals_ir_order);

			button = (Button) this.findViewById(R.id.dianyuanbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.bofangbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.qianjinbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.houtuibtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.jingyinbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.zantingbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.shangyiqubtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.xiayiqubtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.yinliangjiabtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.yinliangjianbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.shangbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.xiabtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.zuobtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.youbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.okbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.pindaojiabtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.pindaojianbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.onebtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.twobtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.threebtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.fourbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.fivebtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.sixbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.servenbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.eightbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.ninebtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.zorebtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.xinghuabtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.jinghaobtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.caidanbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.xinhaoyuanbtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.fanhuibtn);
			button.setOnClickListener(this);

			button = (Button) this.findViewById(R.id.guanbibtn);
			button.setOnClickListener(this);
		} else {
			// onCreate registers no listeners for this layout.
			this.setContentView(R.layout.electricals_zhuanfa_order);
		}

		ctrl = ((App) getApplication()).getCtrl();

	}

	/**
	 * The view's tag must be an IROrderBean or null, and null does nothing. The DevInfoBean built
	 * here holds only the id, which is all IRControl gets besides the action.
	 */
	public void handleOrder(View view) {

		IROrderBean irOrderBean = (IROrderBean) view.getTag();

		if (irOrderBean != null) {
			int jdId = irOrderBean.getJdID();

			DevInfoBean devInfoBean = new DevInfoBean();
			devInfoBean.setId(jdId);
			ctrl.IRControl(devInfoBean, irOrderBean.getAction());

		}
	}

	@Override
	public void onClick(View v) {

		// The cast means onClick may only be registered on Button views, which is how onCreate
		// uses it.
		Button btn = (Button) v;

		String btnText = btn.getText().toString();

		ArrayList<IROrderBean> orderList = ((App) getApplication())
				.getOrderList();

		// With a null or empty order list nothing happens at all, not even the toast.
		if (orderList != null && orderList.size() > 0) {
			for (int i = 0; i < orderList.size(); i++) {
				IROrderBean orderBean = orderList.get(i);

				// Substring test in list order, and the first hit wins. With orders "A" then "AB"
				// and button text "AB", "A" is sent.
				if (btnText.contains(orderBean.getName())) {
					// The tag is how handleOrder, which takes only a View, receives the chosen
					// order.
					v.setTag(orderBean);
					handleOrder(v);
					return;
				}

			}

			// Reached only when no learned order matched; the toast shows a fixed message followed
			// by the button text.
			View layout = getLayoutInflater().inflate(R.layout.toast, null);
			TextView message = (TextView) layout.findViewById(R.id.message);
			message.setText("网关未学习\n" + "按键:" + btnText);

			Toast toastStart = new Toast(ElectricalsOrderActivity.this);
			toastStart.setGravity(Gravity.CENTER, 5, 10);
			toastStart.setDuration(100);
			toastStart.setView(layout);
			toastStart.show();
		}
	}

	/**
	 * Reconnection is requested before super.onResume, on every resume including the first one
	 * after onCreate.
	 */
	protected void onResume() {
		App app = ((App) getApplication());
		app.getMainActivity().ReConnect();

		super.onResume();
		System.out.println("onResume");

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		System.out.println("LayoutControlElectricalsOrder onDestroy");

	}

}
