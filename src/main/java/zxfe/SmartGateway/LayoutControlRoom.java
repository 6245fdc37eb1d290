/*
 * Builds a room-control screen with a row of floor tabs across the top and, below them, the
 * scenes, curtains, lights, switches, sensors and appliances whose names contain the chosen
 * floor's name; each has controls that send commands through the App's SmartCtrl. Tapping a tab
 * (or loadFirstHouse at start) runs getClick, which clears the device panel, resets the App's
 * per-section flags and calls the Load* methods in a fixed order. Each Load* filters a list, and
 * each Show* appends a row, drawing its section header only while that section's flag is still
 * false. Each device control and sensor value label gets the view id device id × 1000 plus a
 * per-kind offset. That id is how the two Handlers, the *BtnBk methods and ShowValue find a widget
 * again to repaint it when state arrives. The activity registers itself with the App in onCreate
 * and onClick and unregisters in onDestroy.
 */
package zxfe.SmartGateway;

import android.app.ActivityGroup;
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
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.DevTypeEnum;
import zxfe.Bean.HouseInfoBean;
import zxfe.Bean.JDInfoBean;
import zxfe.Bean.JDStateInfoBean;
import zxfe.Bean.SceneInfoBean;
import zxfe.Data.DataAccess;
import zxfe.SmartGateway.SlipButton.OnSlipButtonListener;
import zxfe.SmartHome.SceneCtrl;
import zxfe.SmartHome.SmartCtrl;

public class LayoutControlRoom extends ActivityGroup implements OnClickListener
{
	/**
	 * Applies a batch of device state changes. For what == 1, msg.obj must be an ArrayList of
	 * DevInfoBean, and each entry is routed by type to a repaint that finds its widget by id.
	 * Types without a case are ignored. A device not on the current floor has no view, so its
	 * lookup returns null and nothing changes.
	 */
	public Handler stateHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				@SuppressWarnings("unchecked")
				ArrayList<DevInfoBean> stateChangedList = (ArrayList<DevInfoBean>) msg.obj;
				for (DevInfoBean dev : stateChangedList)
				{
					switch (dev.getDevType())
					{
					case Light:
					case LightGeneral:
					case LightDimmable:

						if(dev.getDevType() == DevTypeEnum.LightDimmable)
						{
							int level = dev.getDimmValue();
							// Example: device id 12 gives slider id 12032, the same id ShowLights
							// gives the MySlipSwitch.
							MySlipSwitch slip = (MySlipSwitch)findViewById(dev.getId() * 1000 + 32);
							if(slip != null)
							{
								slip.setSlipValue(level);
							}
						}
						else
						{
							// Plain Light devices also land here, but LoadLights builds rows only
							// for LightGeneral and LightDimmable, so for them the +31 lookup finds
							// no view.
							LightBtnBk(dev, dev.getState());
						}
						break;
					case Switch:
						SwitchBtnBk(dev, dev.getState());
						break;
					case Curtain:
						CurtainBtnBk(dev, dev.getState());
						break;
					default:
					}
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Refreshes one sensor reading. For what == 1, msg.obj is a single DevInfoBean, and ShowValue
	 * rewrites its value label if that sensor is on screen.
	 */
	public Handler taskHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				ShowValue((DevInfoBean) msg.obj);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Entry i holds 100 + i, the id given to the i-th tab, which changeButtonBg compares with the
	 * tapped tab's id.
	 */
	private static int[] listButtonsId = new int[100];// 保存界面上楼层按钮的id
	/**
	 * Number of floor tabs including the trailing catch-all tab. It is static, set by addButton,
	 * and bounds the loop in changeButtonBg. addButton leaves it at least 1, so onCreate always
	 * loads the first tab.
	 */
	private static int housesSize = 0;
	/**
	 * Last curtain direction chosen, "open" or "close", by curtain id (the button id / 1000). Static,
	 * so it lasts across instances, and read by the pause button.
	 */
	private static HashMap<Integer, String> isOpenOrClose = new HashMap<Integer, String>();
	private AbsoluteLayout housesBody = null;// 一进来是楼层
	/**
	 * Vertical panel that getClick empties and the Show* methods refill with header, device and
	 * spacer rows.
	 */
	private LinearLayout devLinearLayout = null;
	private App app = null;
	private SmartCtrl ctrl = null;
	/**
	 * Device list taken from the App in onCreate and fetched again in onClick. The Load* filters
	 * read it, and the control listeners update entries in it by id.
	 */
	private ArrayList<DevInfoBean> devList = null;

	/**
	 * Order matters here. addButton needs housesBody and sets housesSize before the check below.
	 * app, ctrl and devList must be set before loadFirstHouse, because getClick and the Load*
	 * methods use them. The section flags are cleared so the first floor's headers get drawn.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.houses);

		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview1);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		housesBody = (AbsoluteLayout) findViewById(R.id.housesbody);
		devLinearLayout = (LinearLayout) findViewById(R.id.devLinearLayout);

		addButton();

		app = (App) getApplication();
		ctrl = app.getCtrl();
		app.setLayoutCtrlRoom(this);
		ctrl.AllQuery();

		devList = app.getDevList();

		app.setHasCurtain(false);
		app.setHasElect(false);
		app.setHasLigtht(false);
		app.setHasScene(false);
		app.setHasSensor(false);
		app.setHasSwtich(false);

		if (housesSize > 0)
		{
			loadFirstHouse();
		}

	}

	/**
	 * Creates one tab per floor plus a final catch-all tab whose HouseInfoBean is named 其他. The
	 * floor list comes from the App; only when it is null or empty is it read from zxve.xml
	 * through DataAccess and stored back on the App.
	 */
	private void addButton()
	{
		app = (App) getApplication();

		ArrayList<HouseInfoBean> housesList = app.getHouseInfoBeansList();

		if (housesList == null || housesList.size() < 1)
		{
			DataAccess data = new DataAccess();
			data.SetContext(this, "zxve.xml");
			housesList = data.GetHouses();
			app.setHouseInfoBeansList(housesList);
		}

		housesSize = housesList.size() + 1;// 楼层数加上“其他”

		housesBody.removeAllViews();
		// The loop runs up to size inclusive: indexes below size are floors, and index size is the
		// extra catch-all tab.
		for (int i = 0; i <= housesList.size(); i++)
		{
			if (i < housesList.size())
			{
				// Tabs are 140 wide but placed 122 apart, so neighbours overlap by 18. For
				// example, i = 0, 1, 2 give x = 3, 125, 247, and changeButtonBg raises the
				// selected tab over that overlap.
				int lay_x = 122 * i + 3;
				HouseInfoBean house = housesList.get(i);
				Button button = new Button(getApplicationContext());
				button.setId(100 + i);
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(140, 25, lay_x, 0);
				button.setLayoutParams(lp);

				Drawable mid_everyone_line_bg = getBaseContext().getResources().getDrawable(R.drawable.mid_top_bg_2);
				button.setBackgroundDrawable(mid_everyone_line_bg);
				button.setTextColor(Color.WHITE);
				button.setPadding(1, 0, 1, 0);
				button.setText(house.getName());
				button.setTextSize(15f);
				// The tag carries the HouseInfoBean that getClick reads to filter items by name.
				button.setTag(house);
				button.setOnClickListener(this);
				listButtonsId[i] = i + 100;
				housesBody.addView(button);
			}
			else
			{
				int lay_x = 122 * i + 3;
				Button button = new Button(getApplicationContext());
				button.setId(100 + i);
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(140, 25, lay_x, 0);
				button.setLayoutParams(lp);

				Drawable mid_everyone_line_bg = getBaseContext().getResources().getDrawable(R.drawable.mid_top_bg_2);
				button.setBackgroundDrawable(mid_everyone_line_bg);
				button.setTextColor(Color.WHITE);
				button.setPadding(1, 0, 1, 0);
				button.setText("其他");
				button.setTextSize(15f);
				// This bean has only a name; the Load* methods compare against that name and then
				// also list items that match no floor.
				HouseInfoBean house = new HouseInfoBean();
				house.setName("其他");
				button.setTag(house);
				button.setOnClickListener(this);
				listButtonsId[i] = i + 100;
				housesBody.addView(button);
			}
		}
	}

	/**
	 * Only the floor tabs use this listener. It repeats the query, the App registration and the
	 * devList fetch before rebuilding, so the panel is built from the App's current device list.
	 */
	@Override
	public void onClick(View view)
	{
		app = (App) getApplication();
		ctrl = app.getCtrl();
		app.setLayoutCtrlRoom(this);
		ctrl.AllQuery();

		devList = app.getDevList();

		getClick(view);
	}

	/**
	 * Selects the tab with id 100 as if it had been tapped. That is the first floor, or the
	 * catch-all tab when the floor list is empty.
	 */
	private void loadFirstHouse()
	{
		Button button = new Button(getApplicationContext());
		button = (Button) findViewById(100);
		View view = button;
		getClick(view);
	}

	/**
	 * Repaints every tab: the one whose id matches gets the selected background and is raised over
	 * its overlapping neighbours, and the rest get the normal background. Tabs are looked up as
	 * 100 + i, so the ids set in addButton must keep that form.
	 */
	private void changeButtonBg(int id)// 传入当前点击的楼层按钮的ID
	{
		for (int i = 0; i < housesSize; i++)
		{
			Button button = (Button) findViewById(100 + i);// 获取楼层按钮
			Resources resources = getBaseContext().getResources();
			if (listButtonsId[i] == id)// 有楼层ID与传入的ID相同则该楼层被点击，需要改变背景
			{
				Drawable mid_top_bg_1 = resources.getDrawable(R.drawable.mid_top_bg_1);
				button.setBackgroundDrawable(mid_top_bg_1);
				button.bringToFront();// 置于最上层
			}
			else
			{// 其他楼层恢复背景
				Drawable mid_top_bg_2 = resources.getDrawable(R.drawable.mid_top_bg_2);
				button.setBackgroundDrawable(mid_top_bg_2);
			}
		}
	}

	/**
	 * Rebuilds the device panel for the tapped tab. Resetting the six App flags first is what
	 * makes each section header appear again, once, for the new floor.
	 */
	private void getClick(View view)
	{
		devLinearLayout.removeAllViews();

		app.setHasCurtain(false);
		app.setHasElect(false);
		app.setHasLigtht(false);
		app.setHasScene(false);
		app.setHasSensor(false);
		app.setHasSwtich(false);
		Button button = new Button(getApplicationContext());
		button = (Button) view;
		changeButtonBg(button.getId());

		HouseInfoBean house = (HouseInfoBean) button.getTag();

		// Sections are appended in the call order below, so the panel shows scenes first and
		// appliances last.
		if (house != null)
		{
			// 加载情景
			LoadSence(house);
			// 加载窗帘信息
			LoadCurtains(DevTypeEnum.Curtain, house);
			// 加载灯光信息
			LoadLights(house);
			// 加载开关
			LoadSwitchs(house);
			// 加载传感器
			LoadSensors(house);
			// 加载家电
			LoadJiandians(house);
		}
	}

	/**
	 * Clears the App's reference to this activity, which onCreate and onClick set, and drops ctrl.
	 */
	protected void onDestroy()
	{
		App app = (App) getApplication();
		app.setLayoutCtrlRoom(null);
		ctrl = null;
		super.onDestroy();
		System.out.println("LayoutControlElectric onDestroy");
	}

	/*********************************** Curtain ****************************************************************/
	private void LoadCurtains(DevTypeEnum devType, HouseInfoBean house)
	{
		// 先加载窗帘
		String whichRoom = house.getName();
		// Shows every device of devType whose name contains the floor name as a substring. On the
		// catch-all tab it also shows devices whose names contain no floor name at all, as
		// isOfWhichHouse reports.
		if (devList != null)
		{
			for (DevInfoBean dev : devList)
			{
				if (devType == dev.getDevType())// 找到窗帘设备
				{
					if (dev.getName().contains(whichRoom))
					{
						// 将该设为显示
						ShowCurtains(dev);

					}
					if ("其他".equals(whichRoom))
					{
						if (isOfWhichHouse(dev.getName()))// 执行该方法只要它不属于任何楼层就会返回true
						{
							ShowCurtains(dev);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true only when the given item name contains none of the floor names in the App's
	 * list, meaning the item belongs on the catch-all tab. Example: with floors A and B, a name
	 * containing B returns false at B's check, while a name containing neither returns true.
	 */
	private boolean isOfWhichHouse(String houseName)
	{
		ArrayList<HouseInfoBean> houses = new ArrayList<HouseInfoBean>();
		boolean isHere = true;
		houses = app.getHouseInfoBeansList();
		for (HouseInfoBean house : houses)
		{
			if (houseName.contains(house.getName()))
			{
				isHere = false;
				break;
			}
		}
		return isHere;
	}

	/**
	 * Appends the curtain section header row and sets the App flag, so ShowCurtains draws it once
	 * per floor.
	 */
	private void ShowCurtainTag()
	{
		LinearLayout row = new LinearLayout(getApplicationContext());
		Button tag = new Button(getApplicationContext());
		Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.mid_top_bg_1);
		tag.setBackgroundDrawable(drawable);
		tag.setTextColor(Color.WHITE);
		// 设置大小
		LayoutParams lp = new LayoutParams(120, 25);
		lp.setMargins(2, 0, 0, 0);
		tag.setLayoutParams(lp);
		tag.setPadding(0, 0, 0, 0);
		tag.setText("窗帘");
		tag.setTextSize(15f);
		tag.setLayoutParams(lp);
		row.addView(tag);
		devLinearLayout.addView(row);

		app.setHasCurtain(true);
	}

	/**
	 * Appends one curtain row: a name column, then open, pause and close image buttons with ids
	 * device × 1000 + 1, + 2 and + 3, then a thin spacer row. The initial art comes from
	 * getState(): true highlights open, false highlights close, and pause starts plain.
	 */
	private void ShowCurtains(DevInfoBean dev)
	{
		if (!app.isHasCurtain())// 如果没有窗帘则把显示“窗帘”_tag
		{
			ShowCurtainTag();
		}
		LinearLayout row = new LinearLayout(getApplicationContext());
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 50);
		row.setLayoutParams(lp);
		row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Resources resources = getBaseContext().getResources();
		Drawable mid_everyone_line_bg = resources.getDrawable(R.drawable.mid_everyone_line_bg);
		row.setBackgroundDrawable(mid_everyone_line_bg);

		LinearLayout nameLayout = new LinearLayout(getApplicationContext());
		LayoutParams lp1 = new LayoutParams(120, 50);
		nameLayout.setLayoutParams(lp1);
		nameLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		TextView txt = new TextView(getApplicationContext());
		txt.setText(dev.getName());
		txt.setTextSize(18f);
		txt.setTextColor(Color.WHITE);
		{
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			txt.setSingleLine(false);
			txt.setMaxWidth(130);
			LayoutParams lp2 = new LayoutParams(130, 25);
			lp2.setMargins(7, 0, 0, 0);
			txt.setLayoutParams(lp2);
		}
		nameLayout.addView(txt);
		row.addView(nameLayout);

		LinearLayout buttonLayout = new LinearLayout(getApplicationContext());
		// Width 0 with weight 1 lets the button area take whatever width the fixed name column
		// leaves.
		LayoutParams lp3 = new LayoutParams(0, 50);
		lp3.weight = 1;
		lp3.setMargins(1, 5, 5, 5);
		buttonLayout.setLayoutParams(lp3);
		buttonLayout.setGravity(Gravity.RIGHT);

		ImageButton imageButton = new ImageButton(getApplicationContext());
		imageButton.setTag(dev);
		// Example: device id 7 gives ids 7001, 7002 and 7003. The listeners reach sibling buttons
		// by ±1 or ±2 and recover the device id as 7001 / 1000 = 7.
		imageButton.setId(dev.getId() * 1000 + 1);
		resources = getBaseContext().getResources();
		Drawable drawable = resources.getDrawable(R.drawable.btncurtainopen1);
		if (dev.getState())
		{
			drawable = resources.getDrawable(R.drawable.btncurtainopen2);
		}
		imageButton.setBackgroundDrawable(drawable);
		LayoutParams lp21 = new LayoutParams(50, 40);
		lp21.setMargins(4, 6, 4, 4);
		imageButton.setLayoutParams(lp21);
		imageButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The three siblings are found by offset from this button's id, so the +1, +2 and
				// +3 ids must stay consecutive.
				ImageButton opentton = (ImageButton) findViewById(v.getId());// 打开按钮
				ImageButton pauseBtn = (ImageButton) findViewById(v.getId() + 1);// 暂停按钮
				ImageButton closeBtn = (ImageButton) findViewById(v.getId() + 2);// 关闭按钮

				opentton.setBackgroundResource(R.drawable.btncurtainopen2);// 实现相应按下打开背景
				pauseBtn.setBackgroundResource(R.drawable.btncurtainpause1);// 其他背景
				closeBtn.setBackgroundResource(R.drawable.btncurtainclose1);
				// Records the direction for the pause button, keyed by device id.
				isOpenOrClose.put(v.getId() / 1000, "open");

				DevInfoBean dev = (DevInfoBean) v.getTag();
				ctrl.CurtainOpen(dev);

				// Marks the device open on both the devList entry with the same id and the tagged
				// bean, and sets the repeat-query count of each to 5.
				for (DevInfoBean devInfoBean : devList)
				{
					if (dev.getId() == devInfoBean.getId())
					{
						// 更新devList中的状态
						devInfoBean.setState(true);
						devInfoBean.setRepeatQuery(5);

						// 更新控件中的状态
						dev.setState(true);
						dev.setRepeatQuery(5);
						break;
					}
				}
			}
		});
		buttonLayout.addView(imageButton);

		ImageButton imageButton2 = new ImageButton(getApplicationContext());
		imageButton2.setTag(dev);
		imageButton2.setId(dev.getId() * 1000 + 2);
		resources = getBaseContext().getResources();
		drawable = resources.getDrawable(R.drawable.btncurtainpause1);
		imageButton2.setBackgroundDrawable(drawable);
		LayoutParams lp4 = new LayoutParams(50, 40);
		lp4.setMargins(4, 6, 4, 4);
		imageButton2.setLayoutParams(lp4);
		imageButton2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// v.getId() / 1000 equals dev.getId() here, so the key matches what the open and
				// close listeners stored.
				DevInfoBean dev = (DevInfoBean) v.getTag();
				// Pause re-sends this curtain's last chosen direction, then the pause command, and
				// highlights the pause button. With no direction chosen yet it does nothing.
				if ("open".equals(isOpenOrClose.get(dev.getId())))
				{
					ctrl.CurtainOpen(dev);
					ctrl.CurtainPause(dev);

					for (DevInfoBean devInfoBean : devList)
					{

						if (dev.getId() == devInfoBean.getId())
						{
							// 更新devList中的状态
							devInfoBean.setState(true);
							devInfoBean.setRepeatQuery(5);

							// 更新控件中的状态
							dev.setState(true);
							dev.setRepeatQuery(5);
							break;
						}
					}

					// Pause sits at +2, so open is at v.getId() - 1 and close at v.getId() + 1.
					ImageButton opentton = (ImageButton) findViewById(v.getId() - 1);
					ImageButton pauseBtn = (ImageButton) findViewById(v.getId());
					ImageButton closeBtn = (ImageButton) findViewById(v.getId() + 1);

					opentton.setBackgroundResource(R.drawable.btncurtainopen1);
					pauseBtn.setBackgroundResource(R.drawable.btncurtainpause2);
					closeBtn.setBackgroundResource(R.drawable.btncurtainclose1);
				}
				if ("close".equals(isOpenOrClose.get(dev.getId())))
				{

					ctrl.CurtainClose(dev);
					ctrl.CurtainPause(dev);
					// This path records state false with count 5, while the open path above
					// records true.
					for (DevInfoBean devInfoBean : devList)
					{

						if (dev.getId() == devInfoBean.getId())
						{
							// 更新devList中的状态
							devInfoBean.setState(false);
							devInfoBean.setRepeatQuery(5);

							// 更新控件中的状态
							dev.setState(false);
							dev.setRepeatQuery(5);
							break;
						}
					}

					ImageButton opentton = (ImageButton) findViewById(v.getId() - 1);
					ImageButton pauseBtn = (ImageButton) findViewById(v.getId());
					ImageButton closeBtn = (ImageButton) findViewById(v.getId() + 1);

					opentton.setBackgroundResource(R.drawable.btncurtainopen1);
					pauseBtn.setBackgroundResource(R.drawable.btncurtainpause2);
					closeBtn.setBackgroundResource(R.drawable.btncurtainclose1);
				}
				if (!isOpenOrClose.containsKey(dev.getId()))
				{

				}
			}
		});
		buttonLayout.addView(imageButton2);

		ImageButton imageButton3 = new ImageButton(getApplicationContext());
		imageButton3.setTag(dev);
		imageButton3.setId(dev.getId() * 1000 + 3);
		resources = getBaseContext().getResources();
		drawable = resources.getDrawable(R.drawable.btncurtainclose1);
		if (!dev.getState())
		{
			drawable = resources.getDrawable(R.drawable.btncurtainclose2);
		}

		imageButton3.setBackgroundDrawable(drawable);
		LayoutParams lp5 = new LayoutParams(50, 40);
		lp5.setMargins(4, 6, 4, 4);
		imageButton3.setLayoutParams(lp5);
		imageButton3.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Close sits at +3, so open is at v.getId() - 2 and pause at v.getId() - 1.
				ImageButton opentton = (ImageButton) findViewById(v.getId() - 2);
				ImageButton pauseBtn = (ImageButton) findViewById(v.getId() - 1);
				ImageButton closeBtn = (ImageButton) findViewById(v.getId());

				opentton.setBackgroundResource(R.drawable.btncurtainopen1);
				pauseBtn.setBackgroundResource(R.drawable.btncurtainpause1);
				closeBtn.setBackgroundResource(R.drawable.btncurtainclose2);
				isOpenOrClose.put(v.getId() / 1000, "close");

				DevInfoBean dev = (DevInfoBean) v.getTag();
				ctrl.CurtainClose(dev);

				for (DevInfoBean devInfoBean : devList)
				{
					if (dev.getId() == devInfoBean.getId())
					{
						// 更新devList中的状态
						devInfoBean.setState(false);
						devInfoBean.setRepeatQuery(5);

						// 更新控件中的状态
						dev.setState(false);
						dev.setRepeatQuery(5);
						break;
					}
				}
			}
		});
		buttonLayout.addView(imageButton3);

		row.addView(buttonLayout);

		devLinearLayout.addView(row);

		LinearLayout row1 = new LinearLayout(getApplicationContext());
		// Color 0 is fully transparent, so this 305×1 row with 3px margins only adds a gap between
		// device rows.
		row1.setBackgroundColor(0);

		LayoutParams lp6 = new LayoutParams(305, 1);
		lp6.setMargins(3, 3, 3, 3);
		row1.setLayoutParams(lp6);
		devLinearLayout.addView(row1);

	}

	/**
	 * Repaints a curtain row from reported state. A repeat-query count of -1 puts open and close
	 * in their plain look and leaves pause as it is. Otherwise isOpen picks which of open or close
	 * is highlighted, and pause is reset. Rows not on screen give null lookups and nothing is
	 * drawn.
	 */
	private void CurtainBtnBk(DevInfoBean dev, Boolean isOpen)
	{
		ImageButton opentton = (ImageButton) findViewById(dev.getId() * 1000 + 1);// 打开按钮
		ImageButton pauseBtn = (ImageButton) findViewById(dev.getId() * 1000 + 2);// 暂停按钮
		ImageButton closeBtn = (ImageButton) findViewById(dev.getId() * 1000 + 3);// 关闭按钮
		if (opentton != null && closeBtn != null)
		{
			if (dev.getRepeatQuery() == -1)
			{
				opentton.setBackgroundResource(R.drawable.btncurtainopen1);// 实现相应按下打开背景
				closeBtn.setBackgroundResource(R.drawable.btncurtainclose1);
			}
			else
			{
				if (isOpen)
				{
					opentton.setBackgroundResource(R.drawable.btncurtainopen2);// 实现相应按下打开背景
					pauseBtn.setBackgroundResource(R.drawable.btncurtainpause1);// 其他背景
					closeBtn.setBackgroundResource(R.drawable.btncurtainclose1);
				}
				else
				{
					opentton.setBackgroundResource(R.drawable.btncurtainopen1);// 实现相应按下打开背景
					pauseBtn.setBackgroundResource(R.drawable.btncurtainpause1);// 其他背景
					closeBtn.setBackgroundResource(R.drawable.btncurtainclose2);
				}
			}
		}

	}

	/**
	 * onResume runs after onCreate in the activity lifecycle, so ctrl is already set. The main
	 * activity is asked to reconnect before ctrl.QueryState() requests fresh state.
	 */
	@Override
	protected void onResume()
	{
		App app = (App) getApplication();
		app.getMainActivity().ReConnect();
		ctrl.QueryState();
		super.onResume();
		System.out.println("onResume");
	}

	/***********************************
	 * 
	 * Light
	 * 
	 ******************************************************************************/
	private void ShowLightTag()
	{
		// Header row for lights; setting the flag keeps ShowLights from adding it again on this
		// floor.
		LinearLayout row = new LinearLayout(getApplicationContext());
		Button tag = new Button(getApplicationContext());
		Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.mid_top_bg_1);
		tag.setBackgroundDrawable(drawable);
		tag.setTextColor(Color.WHITE);
		// 设置大小
		LayoutParams lp = new LayoutParams(120, 25);
		lp.setMargins(2, 0, 0, 0);
		tag.setLayoutParams(lp);
		tag.setPadding(0, 0, 0, 0);
		tag.setText("灯光");
		tag.setTextSize(15f);
		tag.setLayoutParams(lp);
		row.addView(tag);
		devLinearLayout.addView(row);

		app.setHasLigtht(true);
	}

	/**
	 * Lists only LightGeneral and LightDimmable devices, with the same substring and catch-all
	 * matching as LoadCurtains.
	 */
	private void LoadLights(HouseInfoBean house)
	{
		String whichRoom = house.getName();
		if (devList != null)
		{
			for (DevInfoBean dev : devList)
			{
				if (dev.getDevType() == DevTypeEnum.LightGeneral || dev.getDevType() == DevTypeEnum.LightDimmable)
				{
					if (dev.getName().contains(whichRoom))
					{
						// 将该设为显示
						ShowLights(dev);

					}
					if ("其他".equals(whichRoom))
					{
						if (isOfWhichHouse(dev.getName()))// 执行该方法只要它不属于任何楼层就会返回true
						{
							ShowLights(dev);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a light row in one of two forms. Dimmable lights get a MySlipSwitch slider (id +32)
	 * that sends a level; other lights get a SlipButton toggle (id +31) that sends on or off. Both
	 * forms end with the same transparent spacer row.
	 */
	private void ShowLights(DevInfoBean dev)
	{
		if (!app.isHasLigtht())// 如果没有灯光则显示“灯光”_tag
		{
			ShowLightTag();
		}
		LinearLayout row = new LinearLayout(getApplicationContext());
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 50);
		row.setLayoutParams(lp);
		row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Drawable mid_everyone_line_bg = getBaseContext().getResources().getDrawable(R.drawable.mid_everyone_line_bg);
		row.setBackgroundDrawable(mid_everyone_line_bg);

		if (dev.getDevType() == DevTypeEnum.LightDimmable)
		{

			LinearLayout nameLayout = new LinearLayout(getApplicationContext());
			LayoutParams lp1 = new LayoutParams(135, 50);
			nameLayout.setLayoutParams(lp1);
			nameLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

			TextView txt = new TextView(getApplicationContext());
			txt.setText(dev.getName());
			txt.setTextSize(18f);
			txt.setTextColor(Color.WHITE);
			{
				txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				txt.setSingleLine(false);
				txt.setMaxWidth(130);
				LayoutParams lp2 = new LayoutParams(135, 25);
				lp2.setMargins(7, 0, 0, 0);
				txt.setLayoutParams(lp2);
			}
			nameLayout.addView(txt);
			row.addView(nameLayout);

			LinearLayout buttonLayout = new LinearLayout(getApplicationContext());
			LayoutParams lp3 = new LayoutParams(0, 50);
			lp3.weight = 1;
			lp3.setMargins(1, 5, 5, 5);
			buttonLayout.setLayoutParams(lp3);
			buttonLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			MySlipSwitch slipswitch_MSL = new MySlipSwitch(this);
			slipswitch_MSL.setId(dev.getId() * 1000 + 32);

			slipswitch_MSL.setImageResource(R.drawable.slipbutton_bg, R.drawable.slipbutton);
			LayoutParams lp4 = new LayoutParams(120, 30);
			lp4.setMargins(1, 5, 5, 5);
			slipswitch_MSL.setLayoutParams(lp4);
			slipswitch_MSL.setTag(dev);
			// The slider starts at the stored level, and stateHandler later moves it with
			// setSlipValue.
			slipswitch_MSL.setSlipValue(dev.getDimmValue());
			slipswitch_MSL.setOnSwitchListener(new MySlipSwitch.OnSwitchListener()
			{
				public void onSwitched(int pos, View view)
				{
					DevInfoBean dev = (DevInfoBean) view.getTag();
					// The level is sent first, then stored on the devList entry and the tagged
					// bean, so a later rebuild from devList places the slider at this level.
					ctrl.LightAdjust(dev, pos);
					for (DevInfoBean devInfoBean : devList)
					{
						if (dev.getId() == devInfoBean.getId())
						{
							// 更新devList中的状态
							devInfoBean.setDimmValue(pos);

							// 更新控件中的状态
							dev.setDimmValue(pos);
							break;
						}
					}
				}
			});
			buttonLayout.addView(slipswitch_MSL);

			row.addView(buttonLayout);
			devLinearLayout.addView(row);
		}
		else
		{
			LinearLayout nameLayout = new LinearLayout(getApplicationContext());
			LayoutParams lp1 = new LayoutParams(140, 50);
			nameLayout.setLayoutParams(lp1);
			nameLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

			TextView txt = new TextView(getApplicationContext());
			txt.setText(dev.getName());
			txt.setTextSize(18f);
			txt.setTextColor(Color.WHITE);
			{
				txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				txt.setSingleLine(false);
				txt.setMaxWidth(130);
				LayoutParams lp2 = new LayoutParams(140, 25);
				lp2.setMargins(7, 0, 0, 0);
				txt.setLayoutParams(lp2);
			}
			nameLayout.addView(txt);
			row.addView(nameLayout);

			LinearLayout buttonLayout = new LinearLayout(getApplicationContext());
			LayoutParams lp3 = new LayoutParams(0, 50);
			lp3.weight = 1;
			lp3.setMargins(1, 5, 5, 5);
			buttonLayout.setLayoutParams(lp3);
			buttonLayout.setGravity(Gravity.RIGHT);

			SlipButton slipbtn = new SlipButton(this);
			slipbtn.setImageResource(R.drawable.slipbtn_bg, R.drawable.slipbtn_bg, R.drawable.slipbtn);
			slipbtn.setLayoutParams(lp3);
			slipbtn.setTag(dev);
			slipbtn.setId(dev.getId() * 1000 + 31);
			// The initial position follows getState(); later reports arrive through LightBtnBk.
			if (dev.getState())
			{
				slipbtn.updateSwitchState(true);
			}
			else
				slipbtn.updateSwitchState(false);
			slipbtn.setSwitchState(true);// 设置正向
			slipbtn.setOnSlipButtonListener(new OnSlipButtonListener()
			{

				public void onSwitched(boolean isSwitchOn, View view)
				{
					DevInfoBean dev = (DevInfoBean) view.getTag();

					if (isSwitchOn)// 开
					{
						ctrl.LightOpen(dev);
					}

					else
					{
						ctrl.LightClose(dev);
					}
					// After sending, a clone of the device is added to the App's query list unless
					// an entry with the same getVir() is already there, so repeated toggles do not
					// add it again.
					ArrayList<DevInfoBean> queryList = ((App) getApplication()).getQueryDevList();
					boolean isNoExit = true;
					for (int i = 0; i < queryList.size(); i++)
					{
						DevInfoBean item = queryList.get(i);
						if (dev.getVir() == item.getVir())
						{
							isNoExit = false;
						}
					}
					if (isNoExit)
					{
						queryList.add(dev.clone());
					}
				}
			});
			buttonLayout.addView(slipbtn);

			row.addView(buttonLayout);

			devLinearLayout.addView(row);
		}

		row = new LinearLayout(getApplicationContext());
		row.setBackgroundColor(0);

		LayoutParams lp1 = new LayoutParams(305, 1);
		lp1.setMargins(3, 3, 3, 3);
		row.setLayoutParams(lp1);
		devLinearLayout.addView(row);
	}

	/**
	 * Sets the +31 toggle from reported state. A repeat-query count of -1 forces it off whatever
	 * isOpen says. Rows not on screen are skipped.
	 */
	private void LightBtnBk(DevInfoBean dev, Boolean isOpen)
	{
		SlipButton btn1 = (SlipButton) findViewById(dev.getId() * 1000 + 31);
		if (btn1 != null)
		{
			if (dev.getRepeatQuery() == -1)
			{

				btn1.updateSwitchState(false);
			}
			else
			{
				if (isOpen)
				{
					btn1.updateSwitchState(true);
				}
				else
				{
					btn1.updateSwitchState(false);
				}
			}
		}
	}

	/**
	 * Header row for switches, guarded by the App's switch flag.
	 */
	private void ShowSwitchTag()
	{
		LinearLayout row = new LinearLayout(getApplicationContext());
		Button tag = new Button(getApplicationContext());
		Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.mid_top_bg_1);
		tag.setBackgroundDrawable(drawable);
		tag.setTextColor(Color.WHITE);
		// 设置大小
		LayoutParams lp = new LayoutParams(120, 25);
		lp.setMargins(2, 0, 0, 0);
		tag.setLayoutParams(lp);
		tag.setPadding(0, 0, 0, 0);
		tag.setText("开关");
		tag.setTextSize(15f);
		tag.setLayoutParams(lp);
		row.addView(tag);
		devLinearLayout.addView(row);

		app.setHasSwtich(true);
	}

	/***********************************
	 * 
	 * Switch
	 * 
	 ******************************************************************************/
	private void LoadSwitchs(HouseInfoBean house)
	{
		// Lists Switch devices for the floor with the same name-substring and catch-all rules.
		String whichRoom = house.getName();
		if (devList != null)
		{
			for (DevInfoBean dev : devList)
			{
				if (dev.getDevType() == DevTypeEnum.Switch)
				{
					if (dev.getName().contains(whichRoom))
					{
						// 将该设为显示
						showSwitchs(dev);

					}
					if ("其他".equals(whichRoom))
					{
						if (isOfWhichHouse(dev.getName()))// 执行该方法只要它不属于任何楼层就会返回true
						{
							showSwitchs(dev);
						}
					}
				}
			}
		}
	}

	/**
	 * Appends a switch row whose SlipButton has id device × 1000 + 8, which SwitchBtnBk uses to
	 * repaint it. Toggling sends SwitchOpen or SwitchClose and registers the device in the App's
	 * query list the same way light toggles do.
	 */
	private void showSwitchs(DevInfoBean dev)
	{
		if (!app.isHasSwtich())// 如果没有开关则显示“开关”_tag
		{
			ShowSwitchTag();
		}

		LinearLayout row = new LinearLayout(getApplicationContext());
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 50);
		row.setLayoutParams(lp);
		row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Drawable mid_everyone_line_bg = getBaseContext().getResources().getDrawable(R.drawable.mid_everyone_line_bg);
		row.setBackgroundDrawable(mid_everyone_line_bg);

		LinearLayout nameLayout = new LinearLayout(getApplicationContext());
		LayoutParams lp1 = new LayoutParams(150, 50);
		nameLayout.setLayoutParams(lp1);
		nameLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		TextView txt = new TextView(getApplicationContext());
		txt.setText(dev.getName());
		txt.setTextSize(18f);
		txt.setTextColor(Color.WHITE);
		{
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			txt.setSingleLine(false);
			txt.setMaxWidth(150);
			LayoutParams lp2 = new LayoutParams(150, 25);
			lp2.setMargins(13, 0, 0, 0);
			txt.setLayoutParams(lp2);
		}
		nameLayout.addView(txt);
		row.addView(nameLayout);

		LinearLayout buttonLayout = new LinearLayout(getApplicationContext());
		LayoutParams lp3 = new LayoutParams(0, 50);
		lp3.weight = 1;
		lp3.setMargins(2, 5, 5, 5);
		buttonLayout.setLayoutParams(lp3);
		buttonLayout.setGravity(Gravity.RIGHT);

		SlipButton slipbtn = new SlipButton(this);
		slipbtn.setImageResource(R.drawable.slipbtn_bg, R.drawable.slipbtn_bg, R.drawable.slipbtn);
		slipbtn.setLayoutParams(lp3);
		slipbtn.setTag(dev);
		slipbtn.setId(dev.getId() * 1000 + 8);
		if (dev.getState())
		{
			slipbtn.updateSwitchState(true);
		}
		else
			slipbtn.updateSwitchState(false);
		slipbtn.setSwitchState(true);// 设置正向
		slipbtn.setOnSlipButtonListener(new OnSlipButtonListener()
		{
			public void onSwitched(boolean isSwitchOn, View view)
			{
				DevInfoBean dev = (DevInfoBean) view.getTag();

				if (isSwitchOn)// 开
				{
					ctrl.SwitchOpen(dev);
				}

				else
				{
					ctrl.SwitchClose(dev);
				}

				ArrayList<DevInfoBean> queryList = ((App) getApplication()).getQueryDevList();
				boolean isNoExit = true;
				for (int i = 0; i < queryList.size(); i++)
				{
					DevInfoBean item = queryList.get(i);
					if (dev.getVir() == item.getVir())
					{
						isNoExit = false;
					}
				}
				if (isNoExit)
				{
					queryList.add(dev.clone());
				}
			}

		});
		buttonLayout.addView(slipbtn);

		row.addView(buttonLayout);

		devLinearLayout.addView(row);

		LinearLayout row1 = new LinearLayout(getApplicationContext());
		row1.setBackgroundColor(0);

		LayoutParams lp4 = new LayoutParams(305, 1);
		lp4.setMargins(3, 3, 3, 3);
		row1.setLayoutParams(lp4);
		devLinearLayout.addView(row1);
	}

	/**
	 * Same rule as LightBtnBk, applied to the +8 toggle: -1 forces it off, otherwise isOpen sets
	 * the position.
	 */
	private void SwitchBtnBk(DevInfoBean dev, Boolean isOpen)
	{
		SlipButton btn1 = (SlipButton) findViewById(dev.getId() * 1000 + 8);
		if (btn1 != null)
		{
			if (dev.getRepeatQuery() == -1)
			{

				btn1.updateSwitchState(false);
			}
			else
			{
				if (isOpen)
				{
					btn1.updateSwitchState(true);
				}
				else
				{
					btn1.updateSwitchState(false);
				}
			}
		}
	}

	/**
	 * Header row for sensors, drawn once per floor through the App's sensor flag.
	 */
	private void ShowSensorTag()
	{
		LinearLayout row = new LinearLayout(getApplicationContext());
		Button tag = new Button(getApplicationContext());
		Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.mid_top_bg_1);
		tag.setBackgroundDrawable(drawable);
		tag.setTextColor(Color.WHITE);
		// 设置大小
		LayoutParams lp = new LayoutParams(120, 25);
		lp.setMargins(2, 0, 0, 0);
		tag.setLayoutParams(lp);
		tag.setPadding(0, 0, 0, 0);
		tag.setText("传感");
		tag.setTextSize(15f);
		tag.setLayoutParams(lp);
		row.addView(tag);
		devLinearLayout.addView(row);

		app.setHasSensor(true);
	}

	/*************************************
	 * 
	 * Sensor
	 * 
	 ****************************************************************************/
	private void LoadSensors(HouseInfoBean house)
	{
		// Only the five Sensor* types count as sensors here; every other type is skipped.
		String whichRoom = house.getName();
		if (devList != null)
		{
			for (DevInfoBean dev : devList)
			{
				if (dev.getDevType() == DevTypeEnum.SensorWSD || dev.getDevType() == DevTypeEnum.SensorKQZL
						|| dev.getDevType() == DevTypeEnum.SensorJQ || dev.getDevType() == DevTypeEnum.SensorEYHT
						|| dev.getDevType() == DevTypeEnum.SensorGZ)
				{
					if (dev.getName().contains(whichRoom))
					{
						// 将该设为显示
						showSensors(dev);

					}
					if ("其他".equals(whichRoom))
					{
						if (isOfWhichHouse(dev.getName()))// 执行该方法只要它不属于任何楼层就会返回true
						{
							showSensors(dev);
						}
					}
				}
			}
		}
	}

	/**
	 * Appends a read-only sensor row. It shows the name with the word 传感器 removed, and a value
	 * label with id device × 1000 + 19 that ShowValue later rewrites.
	 */
	private void showSensors(DevInfoBean dev)
	{
		if (!app.isHasSensor())// 如果没有传感器则显示“传感”_tag
		{
			ShowSensorTag();
		}

		LinearLayout row = new LinearLayout(getApplicationContext());
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 50);
		row.setLayoutParams(lp);
		row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Drawable mid_everyone_line_bg = getBaseContext().getResources().getDrawable(R.drawable.mid_everyone_line_bg);
		row.setBackgroundDrawable(mid_everyone_line_bg);

		LinearLayout nameLayout = new LinearLayout(getApplicationContext());
		LayoutParams lp1 = new LayoutParams(100, 50);
		nameLayout.setLayoutParams(lp1);
		nameLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		TextView txt = new TextView(getApplicationContext());
		txt.setText(dev.getName().replace("传感器", ""));
		txt.setTextSize(18f);
		txt.setTextColor(Color.WHITE);
		{
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			txt.setSingleLine(false);
			txt.setMaxWidth(130);
			LayoutParams lp2 = new LayoutParams(100, 25);
			lp2.setMargins(7, 0, 0, 0);
			txt.setLayoutParams(lp2);
		}
		nameLayout.addView(txt);
		row.addView(nameLayout);

		LinearLayout valueLayout = new LinearLayout(getApplicationContext());
		LayoutParams lp3 = new LayoutParams(0, 50);
		lp3.weight = 1;
		valueLayout.setLayoutParams(lp3);
		valueLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView txt1 = new TextView(getApplicationContext());
		txt1.setId(dev.getId() * 1000 + 19);
		// Initial text is the last reading held on the bean.
		txt1.setText(dev.getSensorValue());
		txt1.setSingleLine(false);
		txt1.setTextSize(14f);
		txt1.setTextColor(Color.WHITE);
		{
			txt1.setGravity(Gravity.CENTER_VERTICAL);
			txt1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			txt1.setMaxWidth(130);
			LayoutParams lp4 = new LayoutParams(205, 25);
			lp4.setMargins(7, 0, 0, 0);
			txt1.setLayoutParams(lp4);
		}
		valueLayout.addView(txt1);

		row.addView(valueLayout);
		devLinearLayout.addView(row);

		LinearLayout row1 = new LinearLayout(getApplicationContext());
		row1.setBackgroundColor(0);

		LayoutParams lp5 = new LayoutParams(305, 1);
		lp5.setMargins(3, 3, 3, 3);
		row1.setLayoutParams(lp5);
		devLinearLayout.addView(row1);
	}

	/**
	 * Called from taskHandler. It updates a label only when that sensor's row is on the current
	 * floor.
	 */
	private void ShowValue(DevInfoBean dev)
	{

		TextView txt1 = (TextView) findViewById(dev.getId() * 1000 + 19);
		if (txt1 != null)
		{
			txt1.setText(dev.getSensorValue());
		}
	}

	/**
	 * Header row for appliances, guarded by the App's appliance flag.
	 */
	private void ShowJiadianTag()
	{
		LinearLayout row = new LinearLayout(getApplicationContext());
		Button tag = new Button(getApplicationContext());
		Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.mid_top_bg_1);
		tag.setBackgroundDrawable(drawable);
		tag.setTextColor(Color.WHITE);
		// 设置大小
		LayoutParams lp = new LayoutParams(120, 25);
		lp.setMargins(2, 0, 0, 0);
		tag.setLayoutParams(lp);
		tag.setPadding(0, 0, 0, 0);
		tag.setText("家电");
		tag.setTextSize(15f);
		tag.setLayoutParams(lp);
		row.addView(tag);
		devLinearLayout.addView(row);

		app.setHasElect(true);
	}

	/*************************************
	 * 
	 * Jiandian
	 * 
	 ****************************************************************************/
	private void LoadJiandians(HouseInfoBean house)
	{
		// Appliances come from a separate JDInfoBean list, not devList. That is the App's copy,
		// or, when it is null or empty, one read from zxve.xml and stored back on the App.
		// Matching follows the same substring and catch-all rules.
		String whichRoom = house.getName();

		ArrayList<JDInfoBean> jdList = app.getJdList();
		if (jdList == null || jdList.size() < 1)
		{
			DataAccess data = new DataAccess();
			data.SetContext(this, "zxve.xml");
			jdList = data.getJdInfo();
			app.setJdList(jdList);
		}
		if (jdList != null)
		{
			for (JDInfoBean jd : jdList)
			{
				if (jd.getName().contains(whichRoom))
				{
					showJiadians(jd);

				}
				if ("其他".equals(whichRoom))
				{
					if (isOfWhichHouse(jd.getName()))// 执行该方法只要它不属于任何楼层就会返回true
					{
						showJiadians(jd);
					}
				}
			}

		}

	}

	/**
	 * Appends an appliance row with one button. A click stores the bean and its id on the App and
	 * passes the bean to the main activity's LoadJDOfHouse.
	 */
	private void showJiadians(JDInfoBean jd)
	{
		if (!app.isHasElect())// 如果没有家电则显示“家电”_tag
		{
			ShowJiadianTag();
		}

		LinearLayout row = new LinearLayout(getApplicationContext());
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 50);
		row.setLayoutParams(lp);
		row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Drawable mid_everyone_line_bg = getBaseContext().getResources().getDrawable(R.drawable.mid_everyone_line_bg);
		row.setBackgroundDrawable(mid_everyone_line_bg);

		LinearLayout nameLayout = new LinearLayout(getApplicationContext());
		LayoutParams lp1 = new LayoutParams(150, 50);
		nameLayout.setLayoutParams(lp1);
		nameLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		TextView txt = new TextView(getApplicationContext());
		txt.setText(jd.getName());
		txt.setTextSize(18f);
		txt.setTextColor(Color.WHITE);
		{
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			txt.setSingleLine(false);
			txt.setMaxWidth(150);
			LayoutParams lp2 = new LayoutParams(150, 25);
			lp2.setMargins(7, 0, 0, 0);
			txt.setLayoutParams(lp2);
		}
		nameLayout.addView(txt);
		row.addView(nameLayout);

		LinearLayout buttonLayout = new LinearLayout(getApplicationContext());
		LayoutParams lp3 = new LayoutParams(0, 50);
		lp3.weight = 1;
		lp3.setMargins(20, 5, 15, 5);
		buttonLayout.setLayoutParams(lp3);
		buttonLayout.setGravity(Gravity.RIGHT);

		Button btn = new Button(getApplicationContext());
		// +4 keeps the id apart from a curtain's open button (+1) when the ids are equal.
		btn.setId(jd.getId() * 1000 + 4);
		// Transparent text, so only the jd_selector background shows.
		btn.setTextColor(Color.TRANSPARENT);
		btn.setBackgroundResource(R.drawable.jd_selector);
		LayoutParams lp4 = new LayoutParams(42, 42);
		lp4.setMargins(4, 6, 4, 4);
		btn.setLayoutParams(lp4);

		btn.setGravity(Gravity.CENTER_VERTICAL);
		btn.setTag(jd);
		btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				JDInfoBean jdInfoBean = (JDInfoBean) v.getTag();
				app.setJdInfoBean(jdInfoBean);
				app.getMainActivity().LoadJDOfHouse(jdInfoBean);
				app.setWhichJdId(jdInfoBean.getId());
			}
		});

		buttonLayout.addView(btn);
		row.addView(buttonLayout);

		devLinearLayout.addView(row);

		LinearLayout row1 = new LinearLayout(getApplicationContext());
		row1.setBackgroundColor(0);

		LayoutParams lp5 = new LayoutParams(305, 1);
		lp5.setMargins(3, 3, 3, 3);
		row1.setLayoutParams(lp5);
		devLinearLayout.addView(row1);
	}

	/**
	 * Header row for scenes; it sets the App flag so showSences adds it once per floor.
	 */
	private void ShowSenceTag()
	{
		LinearLayout row = new LinearLayout(getApplicationContext());
		Button tag = new Button(getApplicationContext());
		Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.mid_top_bg_1);
		tag.setBackgroundDrawable(drawable);
		tag.setTextColor(Color.WHITE);
		// 设置大小
		LayoutParams lp = new LayoutParams(120, 25);
		lp.setMargins(2, 0, 0, 0);
		tag.setLayoutParams(lp);
		tag.setPadding(0, 0, 0, 0);
		tag.setText("情景");
		tag.setTextSize(15f);
		tag.setLayoutParams(lp);
		row.addView(tag);
		devLinearLayout.addView(row);

		app.setHasScene(true);
	}

	/*************************************
	 * 
	 * Sence
	 * 
	 ****************************************************************************/

	private void LoadSence(HouseInfoBean house)
	{
		// Scenes come from the App's scene list, and nothing is shown when that list is null.
		String whichRoom = house.getName();

		ArrayList<SceneInfoBean> sceneList = app.getSceneList();
		if (sceneList != null)
		{

			for (SceneInfoBean scene : sceneList)
			{
				if (scene.getName().contains(whichRoom))
				{
					showSences(scene);

				}
				if ("其他".equals(whichRoom))
				{
					if (isOfWhichHouse(scene.getName()))// 执行该方法只要它不属于任何楼层就会返回true
					{
						showSences(scene);
					}
				}
			}

		}

	}

	/**
	 * Appends a scene row with ON (id scene × 1000 + 9) and OFF (+ 10) buttons. handleState picks
	 * which one starts highlighted, so the choice holds across floor switches. A click records the
	 * new state with stateHandle, swaps the highlight between the pair, and runs the scene through
	 * a new SceneCtrl.
	 */
	private void showSences(SceneInfoBean scene)
	{
		if (!app.isHasScene())// 如果没有情景则显示“情景”_tag
		{
			ShowSenceTag();
		}

		LinearLayout row = new LinearLayout(getApplicationContext());
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 50);
		row.setLayoutParams(lp);
		row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Drawable mid_everyone_line_bg = getBaseContext().getResources().getDrawable(R.drawable.mid_everyone_line_bg);
		row.setBackgroundDrawable(mid_everyone_line_bg);

		LinearLayout nameLayout = new LinearLayout(getApplicationContext());
		LayoutParams lp1 = new LayoutParams(0, 50);
		lp1.weight = 1;
		nameLayout.setLayoutParams(lp1);
		nameLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		TextView txt = new TextView(getApplicationContext());
		txt.setText(scene.getName());
		txt.setTextSize(18f);
		txt.setTextColor(Color.WHITE);
		{
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			txt.setSingleLine(false);
			txt.setMaxWidth(170);
			LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT, 25);
			lp2.setMargins(7, 0, 0, 0);
			txt.setLayoutParams(lp2);
		}
		nameLayout.addView(txt);
		row.addView(nameLayout);

		LinearLayout buttonLayout = new LinearLayout(getApplicationContext());
		LayoutParams lp3 = new LayoutParams(160, 50);
		lp3.setMargins(1, 5, 5, 5);
		buttonLayout.setLayoutParams(lp3);
		buttonLayout.setGravity(Gravity.CENTER);

		Button btn = new Button(getApplicationContext());
		btn.setId(scene.getId() * 1000 + 9);
		btn.setTextColor(Color.WHITE);
		btn.setText("ON");
		// 取得当前情景的状态值
		if (handleState(scene.getId()))
		{
			btn.setBackgroundResource(R.drawable.btn_scene_bg2);// 选中状态高亮
		}
		else
		{
			btn.setBackgroundResource(R.drawable.btn_scene_bg1);
		}
		LayoutParams lp4 = new LayoutParams(45, 30);
		lp4.setMargins(25, 8, 7, 9);
		btn.setPadding(1, 0, 1, 0);
		btn.setLayoutParams(lp4);
		btn.setTag(scene);
		btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SceneInfoBean scene = (SceneInfoBean) v.getTag();
				stateHandle(scene, true);

				// The partner OFF button is found by id; it lives in the same row, so it exists
				// while this button does.
				View btn = findViewById(scene.getId() * 1000 + 10);

				v.setBackgroundResource(R.drawable.btn_scene_bg2);
				btn.setBackgroundResource(R.drawable.btn_scene_bg1);

				// A SceneCtrl is built on each click over the current ctrl and devList.
				SceneCtrl sceneCtrl = new SceneCtrl(ctrl, devList);

				sceneCtrl.Open(scene);

			}
		});

		buttonLayout.addView(btn);

		btn = new Button(getApplicationContext());
		btn.setTextColor(Color.WHITE);
		btn.setText("OFF");
		btn.setId(scene.getId() * 1000 + 10);

		// 取得当前情景的状态值
		if (handleState(scene.getId()))
		{
			btn.setBackgroundResource(R.drawable.btn_scene_bg1);
		}
		else
		{
			btn.setBackgroundResource(R.drawable.btn_scene_bg2);
		}
		LayoutParams lp5 = new LayoutParams(45, 30);
		lp5.setMargins(4, 8, 15, 9);
		btn.setPadding(1, 0, 1, 0);
		btn.setLayoutParams(lp5);
		btn.setTag(scene);
		btn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SceneInfoBean scene = (SceneInfoBean) v.getTag();
				stateHandle(scene, false);

				View btn = findViewById(scene.getId() * 1000 + 9);

				v.setBackgroundResource(R.drawable.btn_scene_bg2);
				btn.setBackgroundResource(R.drawable.btn_scene_bg1);

				SceneCtrl sceneCtrl = new SceneCtrl(ctrl, devList);

				sceneCtrl.Close(scene);
			}

		});

		buttonLayout.addView(btn);

		row.addView(buttonLayout);

		devLinearLayout.addView(row);

		LinearLayout row1 = new LinearLayout(getApplicationContext());
		row1.setBackgroundColor(0);

		LayoutParams lp6 = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		lp6.setMargins(3, 3, 3, 3);
		row1.setLayoutParams(lp6);
		devLinearLayout.addView(row1);
	}

	/**
	 * 判断情景的状态，以便在切换楼层的时候正确获取ON OFF的值
	 * 
	 * @param id
	 * @return
	 */
	private boolean handleState(int id)
	{
		// 在缓存中取得
		ArrayList<JDStateInfoBean> stateList = app.getJdStateList();
		// Returns the saved on/off of the first entry with this scene id. It returns false when
		// the list is null or has no such entry, so a scene never toggled shows OFF highlighted.
		boolean flag = false;
		if (stateList != null)
		{
			// 遍历
			for (JDStateInfoBean jdStateInfoBean : stateList)
			{
				if (jdStateInfoBean.getId() == id)
				{
					flag = jdStateInfoBean.isOn();
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * 更新StateList中某一项的状态
	 * 
	 * @param scene
	 * @param isOn
	 *            是true还是false
	 */
	private void stateHandle(SceneInfoBean scene, boolean isOn)
	{
		// 获取之前的状态库

		ArrayList<JDStateInfoBean> stateList = app.getJdStateList();
		// Keeps one entry per scene id. An existing entry is removed and a new one appended, so
		// the updated scene moves to the end. An absent entry is appended, and a null or empty
		// list is replaced by a new one-entry list. Every branch writes the list back to the App.
		if (stateList != null && stateList.size() >= 1)
		{
			System.out.println("app.getJdStateList();不是为空");
			// Returning right after the remove keeps the index loop from running on the shifted
			// list.
			for (int i = 0; i < stateList.size(); i++)
			{
				if (stateList.get(i).getId() == scene.getId())
				{
					// 删除
					stateList.remove(i);
					// 修改
					JDStateInfoBean jdStateInfoBean = new JDStateInfoBean();
					jdStateInfoBean.setId(scene.getId());
					jdStateInfoBean.setOn(isOn);
					stateList.add(jdStateInfoBean);

					// 保存状态列表
					app.setJdStateList(stateList);
					return;
				}
			}
			// 添加
			JDStateInfoBean jdStateInfoBean = new JDStateInfoBean();
			jdStateInfoBean.setId(scene.getId());
			jdStateInfoBean.setOn(isOn);
			stateList.add(jdStateInfoBean);

			// 保存状态列表
			app.setJdStateList(stateList);

		}
		else
		{
			System.out.println("app.getJdStateList();为空");
			stateList = new ArrayList<JDStateInfoBean>();
			// 添加
			JDStateInfoBean jdStateInfoBean = new JDStateInfoBean();
			jdStateInfoBean.setId(scene.getId());
			jdStateInfoBean.setOn(isOn);
			stateList.add(jdStateInfoBean);

			// 保存状态列表
			app.setJdStateList(stateList);
		}
		scene.getId();
	}
}
