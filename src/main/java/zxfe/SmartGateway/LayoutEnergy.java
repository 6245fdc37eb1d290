/*
 * Shows six energy bars, each with a value, a date label and an image whose height is scaled to
 * the largest value. App supplies the date and value lists. onCreate registers this activity with
 * App, sends an energy query and draws from the current lists. A taskHandler message with what 1
 * redraws from whatever the lists hold then. onDestroy clears the registration.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zxfe.SmartHome.SmartCtrl;

public class LayoutEnergy extends Activity 
{
	private App app = null;
	private Button button = null;
	private SmartCtrl ctrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.energy);	
		
		button = (Button)findViewById(R.id.topoftable);
		button.setText("能源");
		app = (App)getApplication();
		app.setLayoutEnergy(this);
		ctrl = app.getCtrl();
		ctrl.EnergyQuery();//能源
		//取到能源值，显示到界面
		
		showEnergy();
	}

	/**
	 * Any what 1 message triggers a full redraw; its obj is not read.
	 */
	public Handler taskHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 1)
			{
				showEnergy();
			}
			super.handleMessage(msg);
		}
	};
	
	private void showEnergy()
	{
		ArrayList<String> energyDateList = app.getEnergyDateList();
		ArrayList<Double> energyValueList = app.getEnergyValueList();
		// Only the value list is null-checked, so with no values nothing is drawn.
		if (energyValueList != null)
		{
			Double maxDouble = 0.0;
			// The scan starts at index 1, as the bars read indices 1 through 6, so both lists need
			// at least seven entries and index 0 is never shown.
			for (int i = 1; i < energyValueList.size(); i++)
			{
				Double e = energyValueList.get(i);
				if (maxDouble < e)
				{
					maxDouble = e;
				}
			}
			
			Double maxHeight = 200.0;
			
			//第一个柱
			Double energy1 = energyValueList.get(1);
			TextView txtEnergy = (TextView)findViewById(R.id.txtEnergy1);
			txtEnergy.setText(energy1.toString());
			TextView txtDate = (TextView)findViewById(R.id.txtDate1);
			txtDate.setText(energyDateList.get(1));
			ImageView img = (ImageView)findViewById(R.id.imgEnergy1);
			ViewGroup.LayoutParams para = img.getLayoutParams();
			// Height is value / maximum × 200, truncated: with a maximum of 50, a value of 20
			// gives 80 px and the largest bar is always 200 px.
			para.height = (int)(energy1 / maxDouble * maxHeight);
			img.setLayoutParams(para);
			//第二个柱
			Double energy2 = energyValueList.get(2);
			TextView txtEnergy1 = (TextView)findViewById(R.id.txtEnergy2);
			txtEnergy1.setText(energy2.toString());
			TextView txtDate1 = (TextView)findViewById(R.id.txtDate2);
			txtDate1.setText(energyDateList.get(2));
			ImageView img1 = (ImageView)findViewById(R.id.imgEnergy2);
			para = img1.getLayoutParams();
			para.height = (int)(energy2 / maxDouble * maxHeight);
			img1.setLayoutParams(para);
			
			//第三个柱
			Double energy3 = energyValueList.get(3);
			TextView txtEnergy2 = (TextView)findViewById(R.id.txtEnergy3);
			txtEnergy2.setText(energy3.toString());
			TextView txtDate2 = (TextView)findViewById(R.id.txtDate3);
			txtDate2.setText(energyDateList.get(3));
			ImageView img2 = (ImageView)findViewById(R.id.imgEnergy3);
			para = img2.getLayoutParams();
			para.height = (int)(energy3 / maxDouble * maxHeight);
			img2.setLayoutParams(para);
			
			//第四个柱
			Double energy4 = energyValueList.get(4);
			TextView txtEnergy3 = (TextView)findViewById(R.id.txtEnergy4);
			txtEnergy3.setText(energy4.toString());
			TextView txtDate3 = (TextView)findViewById(R.id.txtDate4);
			txtDate3.setText(energyDateList.get(4));
			ImageView img3 = (ImageView)findViewById(R.id.imgEnergy4);
			para = img3.getLayoutParams();
			para.height = (int)(energy4 / maxDouble * maxHeight);
			img3.setLayoutParams(para);
			
			//第五个柱
			Double energy5 = energyValueList.get(5);
			TextView txtEnergy4 = (TextView)findViewById(R.id.txtEnergy5);
			txtEnergy4.setText(energy5.toString());
			TextView txtDate4 = (TextView)findViewById(R.id.txtDate5);
			txtDate4.setText(energyDateList.get(5));
			ImageView img4 = (ImageView)findViewById(R.id.imgEnergy5);
			para = img4.getLayoutParams();
			para.height = (int)(energy5 / maxDouble * maxHeight);
			img4.setLayoutParams(para);
			
			//第六个柱
			Double energy6 = energyValueList.get(6);
			TextView txtEnergy5 = (TextView)findViewById(R.id.txtEnergy6);
			txtEnergy5.setText(energy6.toString());
			TextView txtDate5 = (TextView)findViewById(R.id.txtDate6);
			txtDate5.setText(energyDateList.get(6));
			ImageView img5 = (ImageView)findViewById(R.id.imgEnergy6);
			para = img5.getLayoutParams();
			para.height = (int)(energy6 / maxDouble * maxHeight);
			img5.setLayoutParams(para);
			
			// The second bar's value and date are read back from the views only to log them.
			TextView txtEnergy6 = (TextView)findViewById(R.id.txtEnergy2);
			TextView txtDate6 = (TextView)findViewById(R.id.txtDate2);
			
			Log.i("Energy", "" + txtEnergy6.getText() + " " + txtDate6.getText());
		}
		
	}
	
	@Override
	protected void onDestroy() 
	{
		App app = (App)getApplication();
		// Clearing the registration keeps App from holding this destroyed activity.
		app.setLayoutEnergy(null);
		ctrl = null;
		super.onDestroy();
		System.out.println("LayoutEnergy onDestroy");
	}
}
