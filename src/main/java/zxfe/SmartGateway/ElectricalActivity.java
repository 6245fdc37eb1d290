/*
 * Shows the single appliance stored in App as a header button and embeds that appliance's control
 * screen below it. addButton draws the header and calls getOrder, which loads the appliance's
 * learned IR orders, publishes them to App and picks the control activity by device type (and, for
 * air conditioners, by room id). The chosen activity runs inside this ActivityGroup under the id
 * "Module1", and its window is placed in jdctrlbody.
 */
package zxfe.SmartGateway;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import zxfe.Bean.DevTypeEnum;
import zxfe.Bean.IROrderBean;
import zxfe.Bean.JDInfoBean;
import zxfe.Data.DataAccess;

public class ElectricalActivity extends ActivityGroup {
	
	/**
	 * Holds the header button; the embedded control activity's view goes into jdctrlbody.
	 */
	private AbsoluteLayout electricalsbody = null;
	private LinearLayout jdctrlbody = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.electricals);
		electricalsbody = (AbsoluteLayout) this.findViewById(R.id.electricalsbody);
		jdctrlbody= (LinearLayout)findViewById(R.id.jdctrlbody);
             addButton();
	}
	
	private void addButton() {	
		App app = ((App) getApplication());
		JDInfoBean jd = app.getJdInfoBean();
		
		
		// With no appliance in App, nothing is drawn and no control screen is started.
		if (jd != null ) {

			electricalsbody.removeAllViews();
			
			Button button = new Button(this.getApplicationContext());
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams( 140, 25, 3, 0);
			button.setLayoutParams(lp);
			Drawable mid_everyone_line_bg = getBaseContext().getResources()	.getDrawable(R.drawable.mid_top_bg_1);
			button.setBackgroundDrawable(mid_everyone_line_bg);

			button.setTextColor(Color.WHITE);
			button.setPadding(1, 0, 1, 0);
			button.setText(jd.getName());
			button.setTextSize(15);
			electricalsbody.addView(button);
			
			getOrder(jd);
				
		}
		
		
	}
	
	/**
	 * Uses the order list cached on the bean; when that is null, the list is read from the
	 * "zxve.xml" store by appliance id, cached back on the bean and set on App again. An empty
	 * list only shows a toast. Otherwise, air conditioners with room id 0 or 1 get
	 * ConditionerOrderActivity or ConditionDaJinActivity with empty extras, and any other room id
	 * starts nothing. Floor heating gets FloorHeatingActivity with isIRPartner "no", and every
	 * other type gets ElectricalsOrderActivity with "yes".
	 */
	private void getOrder(JDInfoBean jd) {		
			
		Bundle bundle = new Bundle();
		ArrayList<IROrderBean> orderList = jd.getOrderList();
		((App) getApplication()).setOrderList(orderList);
		
		if (orderList == null){ //获取学习到的红外指令			
			DataAccess data = new DataAccess();
			data.SetContext(ElectricalActivity.this, "zxve.xml");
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
							// The body is cleared first, and the id "Module1" is reused with
							// FLAG_ACTIVITY_CLEAR_TOP, so LocalActivityManager finishes any
							// earlier embedded activity and starts a fresh one whose decor view is
							// added.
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
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		System.out.println("LayoutControlElectric onDestroy");
	}

}
