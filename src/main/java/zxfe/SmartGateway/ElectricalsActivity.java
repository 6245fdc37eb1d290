/*
 * Shows every appliance as a row of overlapping tab buttons and embeds the selected appliance's
 * control screen under them. addButton takes the appliance list from App, falling back to the
 * "zxve.xml" store, and creates one tab per entry; onCreate then selects the first tab by running
 * the same path as a tap. getClick highlights the tab, records the appliance id in App, loads its
 * IR orders and starts the control activity that matches the device type inside this
 * ActivityGroup.
 */
package zxfe.SmartGateway;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import zxfe.Bean.DevTypeEnum;
import zxfe.Bean.IROrderBean;
import zxfe.Bean.JDInfoBean;
import zxfe.Data.DataAccess;

public class ElectricalsActivity extends ActivityGroup implements  OnClickListener {



	private AbsoluteLayout electricalsbody = null;
	private LinearLayout jdctrlbody = null;
	/**
	 * Tab ids by list position, static so every instance shares them; position i holds i + 100,
	 * with room for 100 entries.
	 */
	private static int listbButtonsId[] = new int[100];
	/**
	 * Appliance count from the last addButton call; also static, and read by onCreate and
	 * changeButtonBg.
	 */
	private static int jdSize = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.electricals);
		electricalsbody = (AbsoluteLayout) this
				.findViewById(R.id.electricalsbody);
		jdctrlbody= (LinearLayout)findViewById(R.id.jdctrlbody);
		addButton();
		// The first tab (id 100) exists only when there is at least one appliance.
		if (jdSize > 0)
			loadFirstJd();

	}

	private void addButton() {
		App app = ((App) getApplication());
		ArrayList<JDInfoBean> jdList = app.getJdList();
		// A missing or empty list in App is replaced by the one read from "zxve.xml" and stored
		// back in App.
		if (jdList == null || jdList.size() < 1) {
			DataAccess data = new DataAccess();
			data.SetContext(ElectricalsActivity.this, "zxve.xml");
			jdList = data.getJdInfo();
			app.setJdList(jdList);
		}
		jdSize = jdList.size();
		electricalsbody.removeAllViews();

		for (int i = 0; i < jdList.size(); i++) {

			// Tabs are 140 px wide but spaced 122 px apart, so neighbours overlap by 18 px; tab 2
			// sits at x = 247 with id 102.
			int lay_x = i * 122 + 3;
			JDInfoBean jd = jdList.get(i);
			Button button = new Button(this.getApplicationContext());
			button.setId(i + 100);
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
					140, 25, lay_x, 0);
			button.setLayoutParams(lp);
			Drawable mid_everyone_line_bg = getBaseContext().getResources()
					.getDrawable(R.drawable.mid_top_bg_2);
			button.setBackgroundDrawable(mid_everyone_line_bg);

			button.setTextColor(Color.WHITE);
			button.setPadding(1, 0, 1, 0);
			button.setText(jd.getName());
			button.setTextSize(15);
			// The bean rides as the tag, so getClick can read the appliance from the tapped view.
			button.setTag(jd);
			button.setOnClickListener(this);

			listbButtonsId[i] = i + 100;
			electricalsbody.addView(button);
		}

	}

	public void onClick(View v) {

		getClick(v);
	}
	
	

	/**
	 * Simulates a tap on the first tab (id 100), so a control screen shows without user input.
	 */
	private void loadFirstJd() {
		Button button1= new Button(this.getApplicationContext()) ;
		button1= (Button)findViewById(100);
		View view = button1;
		getClick(view);
	}
	


	/**
	 * Gives the tab whose id matches the selected background and raises it above its overlapping
	 * neighbours; all other tabs get the unselected background.
	 */
	private void changeButtonBg(int id) {

		for (int i = 0; i < jdSize; i++) {
			Button button = (Button) findViewById(i + 100);
			Resources res = this.getBaseContext().getResources();
			if (listbButtonsId[i] == id) {
				Drawable mid_top_bg_1 = res.getDrawable(R.drawable.mid_top_bg_1);
				button.setBackgroundDrawable(mid_top_bg_1);
				button.bringToFront();
			} else {
				Drawable mid_top_bg_2 = res.getDrawable(R.drawable.mid_top_bg_2);
				button.setBackgroundDrawable(mid_top_bg_2);
			}
		}
	}

	/**
	 * Highlights the tapped tab and stores the appliance id in App before loading orders. A null
	 * order list is read from "zxve.xml" and cached on the bean and in App; an empty one only
	 * shows a toast. Air conditioners with room id 0 or 1 get ConditionerOrderActivity or
	 * ConditionDaJinActivity. Floor heating gets FloorHeatingActivity with isIRPartner "no", and
	 * other types get ElectricalsOrderActivity with "yes".
	 */
	private void getClick(View view) {
		Bundle bundle = new Bundle();
		Button button = new Button(this.getApplicationContext());
		button = (Button) view;
		changeButtonBg(button.getId());	
		
		JDInfoBean jd = (JDInfoBean) button.getTag();
		if (jd != null) {
			App app = ((App) getApplication());
			app.setWhichJdId(jd.getId());
			
			ArrayList<IROrderBean> orderList = jd.getOrderList();
			((App) getApplication()).setOrderList(orderList);
			
			if (orderList == null){ //获取学习到的红外指令			
				DataAccess data = new DataAccess();
				data.SetContext(ElectricalsActivity.this, "zxve.xml");
				orderList = data.getIROrderList(jd.getId());
				jd.setOrderList(orderList);
			    ((App)getApplication()).setOrderList(orderList);
		    }
				if (orderList.size() < 1) {
					Toast.makeText(this, jd.getName() + " 还未学习红外指令！",
							500).show();
				} else {
					
					
					if (jd.getDevType() == DevTypeEnum.ElectricalKT) {							
					
					if (jd.getRoomId() == 0) {	
								jdctrlbody.removeAllViews();
								// Reusing the id "Module1" with FLAG_ACTIVITY_CLEAR_TOP replaces
								// the control activity embedded for the previous tab instead of
								// adding a second one.
								jdctrlbody
								.addView(getLocalActivityManager()
										.startActivity("Module1",
												new Intent(this,
														ConditionerOrderActivity.class)
												.putExtras(bundle)
												.addFlags(
														Intent.FLAG_ACTIVITY_CLEAR_TOP))
														.getDecorView());
					}else if (jd.getRoomId() == 1) {
						jdctrlbody.removeAllViews();
						jdctrlbody
						.addView(getLocalActivityManager()
								.startActivity("Module1",
										new Intent(this,
												ConditionDaJinActivity.class)
										.putExtras(bundle)
										.addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP))
												.getDecorView());
					}				
					
					}
					else if(jd.getDevType() ==DevTypeEnum.ElectricalFloorHeating)
					{
						bundle.putString("JDName", jd.getName());
						bundle.putString("isIRPartner","no");
						jdctrlbody.removeAllViews();
						jdctrlbody
						.addView(getLocalActivityManager()
								.startActivity("Module1",
										new Intent(this,
												FloorHeatingActivity.class)
										.putExtras(bundle)
										.addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP))
												.getDecorView());
						
					}
					else {
						bundle.putString("JDName", jd.getName());
						bundle.putString("isIRPartner","yes");
						jdctrlbody.removeAllViews();
						jdctrlbody
						.addView(getLocalActivityManager()
								.startActivity("Module1",
										new Intent(this,
												ElectricalsOrderActivity.class)
										.putExtras(bundle)
										.addFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP))
												.getDecorView());
					}
				}

			}
		}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		System.out.println("LayoutControlElectric onDestroy");
	}

}
