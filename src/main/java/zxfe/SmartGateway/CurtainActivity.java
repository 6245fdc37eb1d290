/*
 * Shows every device of one type from the App's shared device list as table rows of open, pause
 * and close image buttons, and sends the matching SmartCtrl command on each click. onCreate reads
 * the type from the launching intent, registers this screen with App and builds the rows through
 * LoadDevices and ShowDevices. Each button id is the device id times 1000 plus 1, 2 or 3, so the
 * click handlers and SwitchBtnBk find a row's sibling buttons by arithmetic on ids alone. A click
 * marks the device in devList with a new state and a repeat-query count of 5, and state updates
 * posted to taskHandler repaint the buttons.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.DevTypeEnum;
import zxfe.SmartHome.SmartCtrl;

public class CurtainActivity extends Activity {

	/**
	 * Last of open or close clicked, by curtain id (the button id / 1000); pause acts on that
	 * curtain's own. Static, so it lasts across instances of this screen.
	 */
	private static HashMap<Integer, String> isOpenOrClose = new HashMap<Integer, String>();
	/**
	 * Title button at the top of the table; it is only fetched and labelled when the type is
	 * Curtain.
	 */
	private Button button = null;
	private TableLayout devTableLayout = null;
	private SmartCtrl ctrl = null;
	/**
	 * Device list shared through App; the click handlers update the matching entry in place.
	 */
	private ArrayList<DevInfoBean> devList = null;
	private App app = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_table);
		ScrollView scrollView = (ScrollView) this.findViewById(R.id.scrollview1);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		devTableLayout = (TableLayout) this.findViewById(R.id.DevTable);

		app = ((App) getApplication());
		ctrl = app.getCtrl();
	    // Registers this instance with App; onDestroy clears it again.
	    app.setCurtainActivity(this);
		devList = app.getDevList();		
		
		// The intent must carry extras whose "DevTypeEnum" string is the name of a DevTypeEnum
		// constant; otherwise the bundle access or valueOf below throws.
		Bundle bundle = getIntent().getExtras();
		String str = bundle.getString("DevTypeEnum");		
		
		DevTypeEnum curDevType = DevTypeEnum.valueOf(str);

		// Only the curtain type gets the title text; other types keep the layout's default.
		if(DevTypeEnum.Curtain.name().equals(str)){
			button = (Button) this.findViewById(R.id.topoftable);
			button.setText("窗帘");
		}			
		
		LoadDevices(curDevType);

	}

	/**
	 * Clears the table, then adds one row per device whose type matches, keeping devList order; a
	 * null list leaves the table empty.
	 */
	private void LoadDevices(DevTypeEnum devType) {

		devTableLayout.removeAllViews();
		if (devList != null){
			for (DevInfoBean dev : devList) {
				if (devType == dev.getDevType()) {
					ShowDevices(dev);
				}
			}
		}
	}

	/**
	 * Builds one row for dev: a bold, wrapping name at most 100 px wide, then a horizontal layout
	 * holding the three command buttons, then a one-pixel white separator row. The button ids are
	 * dev.getId()*1000 plus 1, 2 and 3; for device 7 these are 7001, 7002 and 7003, which the
	 * listeners and SwitchBtnBk rely on.
	 */
	private void ShowDevices(final DevInfoBean dev) {
		TableRow row = new TableRow(this.getApplicationContext());
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);// 获取行的信息
		LinearLayout linearLayout = new LinearLayout(this.getApplicationContext());// 定义线性布局的对象
		linearLayout.setLayoutParams(rowParams);// 设置行的属性

		Resources res = this.getBaseContext().getResources();
		Drawable mid_everyone_line_bg = res.getDrawable(R.drawable.mid_everyone_line_bg);// 获取背景的图片
		row.setBackgroundDrawable(mid_everyone_line_bg);// 添加背景

		TextView txt = new TextView(this.getApplicationContext());
		txt.setText(dev.getName());
		txt.setTextSize(18);
		txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		txt.setSingleLine(false);
		txt.setMaxWidth(100);
		
		TableRow.LayoutParams txtParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);// 获取文字的信息

		txtParams.setMargins(5, 0, 0, 0);// 左上右下
		txt.setLayoutParams(txtParams);// 设置文字单元格
		txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); 
		row.addView(txt);

		ImageButton openImageButton = new ImageButton(this.getApplicationContext());
		// The device bean travels as the tag, so the listener knows which device to command
		// without a lookup.
		openImageButton.setTag(dev);
		openImageButton.setId(dev.getId()*1000+1);
		Resources _res = this.getBaseContext().getResources();
		Drawable _drawable= _res.getDrawable(R.drawable.btncurtainopen1);
		// A device whose state is true starts with the highlighted open icon; the close button
		// below uses the opposite test, so exactly one of the two starts highlighted.
		if (dev.getState()) {
			_drawable= _res.getDrawable(R.drawable.btncurtainopen2);
			}

		openImageButton.setBackgroundDrawable(_drawable);// 获取按钮图片

		TableRow.LayoutParams openParams = new TableRow.LayoutParams(50, 40);// 按钮行的设置(宽，高)
		openParams.setMargins(4,6, 4, 4);// 左上右下

		openImageButton.setLayoutParams(openParams);
		openImageButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
			      // v is the open button (offset 1), so +1 and +2 reach pause and close of the
			      // same row; for example 7001 finds 7002 and 7003.
			      ImageButton button1 = (ImageButton) findViewById(v.getId());
			      ImageButton button2 = (ImageButton) findViewById(v.getId()+1);
			      ImageButton button3 = (ImageButton) findViewById(v.getId()+2);
			      button1.setBackgroundResource(R.drawable.btncurtainopen2);
			      button2.setBackgroundResource(R.drawable.btncurtainpause1);
			      button3.setBackgroundResource(R.drawable.btncurtainclose1);
			      // Remembered so that a later pause click knows which command to resend; 7001 /
			      // 1000 gives key 7.
			      isOpenOrClose.put(v.getId() / 1000, "open");
			
                  DevInfoBean recvDev = (DevInfoBean) v.getTag();
			
			      // The command goes out before the local state changes; the loop then marks both
			      // the matching devList entry and the tag bean as open with a repeat-query count
			      // of 5, so they agree whether or not they are the same object.
			      ctrl.CurtainOpen(recvDev);
			      for (DevInfoBean dev :devList) {
			    	  if (recvDev.getId()==dev.getId()) {
			    		  dev.setState(true);
			    		  dev.setRepeatQuery(5);			    		  
			    		  recvDev.setState(true);
			    		  recvDev.setRepeatQuery(5);
			    		  break;
						}
			      } 
			}
		});
		linearLayout.addView(openImageButton);// 添加打开窗帘按钮

		ImageButton pauseImageButton = new ImageButton(this.getApplicationContext());
		pauseImageButton.setTag(dev);
		pauseImageButton.setId(dev.getId()*1000+2);
		_res = this.getBaseContext().getResources();
		_drawable= _res.getDrawable(R.drawable.btncurtainpause1);
		pauseImageButton.setBackgroundDrawable(_drawable);// 获取按钮图片

		TableRow.LayoutParams pauseParams = new TableRow.LayoutParams(50, 40);// 按钮行的设置(宽，高)
		pauseParams.setMargins(4,6, 4, 4);

		pauseImageButton.setLayoutParams(pauseParams);
		pauseImageButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {					
                  // Pause resends the last direction recorded for this curtain and then sends
                  // pause, so SmartCtrl receives either open then pause or close then pause. With
                  // no recorded direction, nothing is sent or repainted.
                  DevInfoBean recvDev = (DevInfoBean) v.getTag();

                  if ("open".equals(isOpenOrClose.get(recvDev.getId()))) {
	            ctrl.CurtainOpen(recvDev);
		    ctrl.CurtainPause(recvDev);	   		    
		    for (DevInfoBean dev :devList) {
		      if (recvDev.getId()==dev.getId()) {
			dev.setState(true);
			dev.setRepeatQuery(5);			    		  
			recvDev.setState(true);
			recvDev.setRepeatQuery(5);
			break;
	              }
		    }
	            // v is the pause button (offset 2), so -1 and +1 reach open and close; only pause
	            // is left highlighted.
	            ImageButton button1 = (ImageButton) findViewById(v.getId()-1);
	            ImageButton button2 = (ImageButton) findViewById(v.getId());
	            ImageButton button3 = (ImageButton) findViewById(v.getId()+1);
	            button1.setBackgroundResource(R.drawable.btncurtainopen1);
	            button2.setBackgroundResource(R.drawable.btncurtainpause2);
	            button3.setBackgroundResource(R.drawable.btncurtainclose1);
	          }
                  // Mirrors the branch above for a recorded close, which leaves the device state
                  // false.
                  if ("close".equals(isOpenOrClose.get(recvDev.getId()))) {
                    ctrl.CurtainClose(recvDev);
	            ctrl.CurtainPause(recvDev);
		    for (DevInfoBean dev :devList) {
			   if (recvDev.getId()==dev.getId()) {
			    	 dev.setState(false);
			    	 dev.setRepeatQuery(5);			    		  
			    	 recvDev.setState(false);
			    	 recvDev.setRepeatQuery(5);
			    	 break;
			    }
		    }
		    ImageButton button1 = (ImageButton) findViewById(v.getId()-1);
		    ImageButton button2 = (ImageButton) findViewById(v.getId());
		    ImageButton button3 = (ImageButton) findViewById(v.getId()+1);
		     button1.setBackgroundResource(R.drawable.btncurtainopen1);
		     button2.setBackgroundResource(R.drawable.btncurtainpause2);
		     button3.setBackgroundResource(R.drawable.btncurtainclose1);
                  }

                  // No open or close has been clicked for this curtain yet, so the click changes
                  // nothing.
                  if (!isOpenOrClose.containsKey(recvDev.getId())) {
			//恢复图标默认状态，还未设置.
                  }
			}		
		});
		linearLayout.addView(pauseImageButton);// 添加暂停窗帘按钮

		ImageButton closeImageButton = new ImageButton(this.getApplicationContext());
		closeImageButton.setTag(dev);
		closeImageButton.setId(dev.getId()*1000+3);
		_res = this.getBaseContext().getResources();
		_drawable= _res.getDrawable(R.drawable.btncurtainclose1);
		if (!dev.getState()) {
			_drawable= _res.getDrawable(R.drawable.btncurtainclose2);
			}

		closeImageButton.setBackgroundDrawable(_drawable);// 获取按钮图片

		TableRow.LayoutParams closeParams = new TableRow.LayoutParams(50, 40);// 按钮行的设置(宽，高)
		closeParams.setMargins(4, 6, 8, 4);
		closeImageButton.setLayoutParams(closeParams);
		closeImageButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
			      // v is the close button (offset 3), so -2 and -1 reach open and pause; for
			      // example 7003 finds 7001 and 7002.
			      ImageButton button1 = (ImageButton) findViewById(v.getId()-2);
			      ImageButton button2 = (ImageButton) findViewById(v.getId()-1);
			      ImageButton button3 = (ImageButton) findViewById(v.getId());
			      button1.setBackgroundResource(R.drawable.btncurtainopen1);
			      button2.setBackgroundResource(R.drawable.btncurtainpause1);
			      button3.setBackgroundResource(R.drawable.btncurtainclose2);			
                  isOpenOrClose.put(v.getId() / 1000, "close");				
				
                  DevInfoBean recvDev = (DevInfoBean) v.getTag();
			
                  // After close is sent, the matching devList entry and the tag bean are marked
                  // closed (state false) with a repeat-query count of 5.
                  ctrl.CurtainClose(recvDev);			
                  for (DevInfoBean dev :devList) {  
                	  if (recvDev.getId()==dev.getId()) {
                		  dev.setState(false);
                		  dev.setRepeatQuery(5);
                		  recvDev.setState(false);
                		  recvDev.setRepeatQuery(5);
                		  break;
					}
			      }				
			}
		});
		linearLayout.addView(closeImageButton);// 添加关闭窗帘按钮

		row.addView(linearLayout);// 添加线性布局
		devTableLayout.addView(row);// 添加行布局到表


		// Adds a one-pixel white separator row spanning three columns below the device row.
		if (devList.size() > 0 || dev.getDevType() == DevTypeEnum.Curtain) {
			TableRow lineRow = new TableRow(this.getApplicationContext());// 线的行布局
			TextView sv = new TextView(this.getApplicationContext());// 线的象
			sv.setBackgroundColor(Color.WHITE);// 设置线的颜色
			TableRow.LayoutParams lineParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, 1);// 获取行的信息
			lineParams.setMargins(0, 2, 0, 1);
			lineParams.span = 3;
			sv.setLayoutParams(lineParams);// 设置行的属性
			lineRow.addView(sv);// 添加线
			devTableLayout.addView(lineRow);// 添加行线布局到表
		}

	}

	/**
	 * Created when the activity is constructed, so it is bound to that thread's looper, and
	 * handleMessage may touch views. Code 0x01 expects obj to be an ArrayList of DevInfoBean whose
	 * states changed; each one is repainted through SwitchBtnBk. Any other code goes only to the
	 * superclass.
	 */
	public Handler taskHandler = new Handler() {

		public void handleMessage(Message msg) {
			// 刷新UI
			if (msg.what == 0x01) {
				ArrayList<DevInfoBean> stateChangedList = (ArrayList<DevInfoBean>) msg.obj;
				for (DevInfoBean dev : stateChangedList) {
					SwitchBtnBk(dev, dev.getState());
				}

			}

			super.handleMessage(msg);
		}

	};

	/**
	 * Repaints one device's buttons, found through the same id scheme (id*1000 plus 1 to 3). A
	 * device without a row on this screen has no open or close button, so the method returns at
	 * once. A repeat-query count of -1 resets open and close to plain icons and leaves pause as it
	 * was; otherwise isOpen highlights open (true) or close (false) and clears pause.
	 */
	private void SwitchBtnBk(DevInfoBean dev, Boolean isOpen) {
		ImageButton openButton = (ImageButton) findViewById(dev.getId()*1000+1);
		ImageButton pauseButton = (ImageButton) findViewById(dev.getId()*1000+2);
		ImageButton closeButton = (ImageButton) findViewById(dev.getId()*1000+3);
		
		if (openButton == null || closeButton == null){
			return;
		}
		if (dev.getRepeatQuery() == -1) {
			openButton.setBackgroundResource(R.drawable.btncurtainopen1);
			closeButton.setBackgroundResource(R.drawable.btncurtainclose1);
		} else {
			if (!isOpen){
				openButton.setBackgroundResource(R.drawable.btncurtainopen1);
				pauseButton.setBackgroundResource(R.drawable.btncurtainpause1);
				closeButton.setBackgroundResource(R.drawable.btncurtainclose2);
			}
			else{			
				openButton.setBackgroundResource(R.drawable.btncurtainopen2);
				pauseButton.setBackgroundResource(R.drawable.btncurtainpause1);
				closeButton.setBackgroundResource(R.drawable.btncurtainclose1);
			}
		}

	}
	
	@Override
	protected void onResume() {
		// Each time this screen returns to the foreground, it asks the main activity to reconnect
		// and the controller to query device states, before the superclass call.
		App app = ((App) getApplication());
		app.getMainActivity().ReConnect();
		ctrl.QueryState();
		super.onResume();
		System.out.println("onResume");
	}	
	
	@Override
	protected void onDestroy(){
		
		App app = ((App) getApplication());
		// Undoes the registration from onCreate and drops the controller reference.
		app.setCurtainActivity(null);
		ctrl = null;
		super.onDestroy();
		System.out.println("LayoutControlDev onDestroy");
		
	}

}
