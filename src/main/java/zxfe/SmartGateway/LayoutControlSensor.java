/*
 * Shows a table of the readings of temperature/humidity, air-quality, formaldehyde, carbon-dioxide
 * and light sensors taken from the device list held by App. onCreate registers this activity with
 * App, sends a full status query, and builds one row per matching device. Each value cell gets a
 * view id derived from the device id. Later updates arrive as messages on taskHandler, and
 * ShowValue uses the same id formula to rewrite only that cell. onDestroy clears the registration.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.DevTypeEnum;
import zxfe.SmartHome.SmartCtrl;

public class LayoutControlSensor extends Activity 
{
	private TableLayout devTableLayout = null;
	private SmartCtrl ctrl = null;
	private App app = null;
	private ArrayList<DevInfoBean> devList = null;
	private Boolean isNextRow = false;
	private Button button = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_table);
		
		button = (Button)findViewById(R.id.topoftable);
		button.setText("传感");
		DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screens narrower than 350 px switch to the narrow layout, which gives the value cell a
		// 12 px left margin and adds a thin spacer row after every device row.
		if (dm.widthPixels < 350)
		{
			isNextRow = true;
		}
		ScrollView scrollView = (ScrollView)findViewById(R.id.scrollview1);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		
		devTableLayout = (TableLayout)findViewById(R.id.DevTable);
		app = (App)getApplication();
		// App keeps a reference to this activity until onDestroy sets it back to null.
		app.setLayoutCtrlSensor(this);
		ctrl = app.getCtrl();
		// The table below is built from whatever values devList holds now; newer values reach the
		// screen only through taskHandler.
		ctrl.AllQuery();//全部状态查询
		devList= app.getDevList();
			    
		LoadDevices(DevTypeEnum.Sensor);
	}
	
	/**
	 * A message with what 1 must carry a DevInfoBean in obj, and only that device's value cell is
	 * refreshed; other message codes are ignored.
	 */
	public Handler taskHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 1)
			{
				DevInfoBean dev = (DevInfoBean)msg.obj;				
				ShowValue(dev);
			}
			super.handleMessage(msg);
		}
	};
	
	private void LoadDevices(DevTypeEnum devType)
	{
		// The table is cleared first, so calling this again rebuilds the rows instead of appending
		// duplicates; a null devList leaves the table empty.
		devTableLayout.removeAllViews();
	    if (devList != null)
	    {
		    for (DevInfoBean dev : devList)
		    {
				if (dev.getDevType() == DevTypeEnum.SensorWSD //温湿度
					|| dev.getDevType() == DevTypeEnum.SensorKQZL //空气质量
					|| dev.getDevType() == DevTypeEnum.SensorJQ //甲醛
					|| dev.getDevType() == DevTypeEnum.SensorEYHT //二氧化碳
					|| dev.getDevType() == DevTypeEnum.SensorGZ //光照
				   )
			    {	
					System.out.println(dev.getName() + "  " + dev.getSensorValue());
					ShowDevices(dev);
				}
		    }
	    }
	}
	
	/**
	 * Builds one row with an 80 px bold name cell and a 200 px value cell, then adds the optional
	 * spacer row.
	 */
	private void ShowDevices(DevInfoBean dev)
	{
		int headW=80;
		int rightW=200;
		//横向为1行(两个TextView)
		TableRow tr = new TableRow(getApplicationContext());
		Drawable mid_everyone_line_bg = getBaseContext().getResources().getDrawable(R.drawable.mid_everyone_line_bg);
		tr.setBackgroundDrawable(mid_everyone_line_bg);
		TextView txt = new TextView(getApplicationContext());
		// The name is shown with the word "sensor" removed, to fit the narrow name column.
		txt.setText(dev.getName().replace("传感器", ""));
		txt.setTextSize(18);
		txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		txt.setSingleLine(false);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(headW,35);
		lp.setMargins(10, 0, 10, 0);
		txt.setLayoutParams(lp);
		if (!isNextRow)
		{
			txt.setGravity(Gravity.LEFT|Gravity.CENTER);
		}
		else
		{
			txt.setGravity(Gravity.LEFT|Gravity.CENTER);
		}
		tr.addView(txt);
		
		txt = new TextView(getApplicationContext());
		// For example, device id 7 gives view id 7001; ShowValue recomputes the same number, so
		// both places must change together.
		txt.setId(dev.getId() * 1000 + 1);//设备id*1000+1
		txt.setText(dev.getSensorValue());
		txt.setTextSize(14);
		txt.setSingleLine(false);
		if (!isNextRow)
		{
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(rightW, TableRow.LayoutParams.MATCH_PARENT);
			lp1.setMargins(0, 0, 10, 0);
			txt.setLayoutParams(lp1);
		    txt.setGravity(Gravity.LEFT|Gravity.CENTER);
		}
		else
		{
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(rightW, TableRow.LayoutParams.MATCH_PARENT);
			lp1.setMargins(12, 0, 10, 0);
			txt.setLayoutParams(lp1);
			txt.setGravity(Gravity.LEFT|Gravity.CENTER);
		}
		
		tr.addView(txt);
		devTableLayout.addView(tr);
		
		if (isNextRow)
		{
			TableRow tr1 = new TableRow(getApplicationContext());
			TextView sv = new TextView(getApplicationContext());
			sv.setBackgroundColor(Color.TRANSPARENT);
			// The spacer is a transparent 1 px line with 2 px above and below, spanning three
			// columns.
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
			lp1.setMargins(0, 2, 0, 2);
			lp1.span = 3;
			sv.setLayoutParams(lp1);
			tr1.addView(sv);
			devTableLayout.addView(tr1);
		}
	}
	
	private void ShowValue(DevInfoBean dev)
	{
		// If no view has that id, for example because the device is not one of the listed sensor
		// types, the update is dropped.
		TextView txt = (TextView)findViewById(dev.getId() * 1000 + 1);//设备id*1000+1
		if (txt != null)
		{
			txt.setText(dev.getSensorValue());
		}
	}
	
	@Override   
    protected void onResume() 
	{
		App app = (App) getApplication();
		// Reconnects through the main activity and then asks for current states each time the
		// screen returns to the foreground.
		app.getMainActivity().ReConnect();
		ctrl.QueryState();//状态查询
		super.onResume();
		System.out.println("onResume");
	}

	@Override
	protected void onDestroy() 
	{
		App app = (App)getApplication();
		// Clearing the registration first keeps App from holding this destroyed activity.
		app.setLayoutCtrlSensor(null);
		ctrl = null;
		super.onDestroy();
		System.out.println("LayoutControlSensor onDestroy");
	}
}
