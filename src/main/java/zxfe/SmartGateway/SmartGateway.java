/*
 * Hosts the client's main screen, swapping child activities into one container under the id
 * "Module1", and owns the link to the home gateway. onCreate builds the TCP link and controller,
 * checks the stored password, then posts a message whose handler loads device, scene, appliance,
 * order and room lists from local XML and starts the reconnect thread. Receive treats each gateway
 * packet either as download data, buffered until an end marker and then written to storage and
 * reloaded, or as status records that update the shared device list and are forwarded to whichever
 * child screens App currently holds. Background threads retry the connection, watch for silence
 * from the gateway, and in voice mode prompt, recognize and dispatch spoken commands through the
 * same controller the buttons use.
 */
package zxfe.SmartGateway;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.DevTypeEnum;
import zxfe.Bean.HouseInfoBean;
import zxfe.Bean.IROrderBean;
import zxfe.Bean.JDInfoBean;
import zxfe.Bean.SceneInfoBean;
import zxfe.Communicate.Communication;
import zxfe.Communicate.CommunicationTcp;
import zxfe.Communicate.ReceiveCallback;
import zxfe.Data.ConfigAccess;
import zxfe.Data.DataAccess;
import zxfe.Data.DataManage;
import zxfe.SmartGateway.bean.SetInfo;
import zxfe.SmartGateway.services.SetInfoServices;
import zxfe.SmartHome.SceneCtrl;
import zxfe.SmartHome.SmartCtrl;
import zxfe.SmartHome.SmartCtrlNet;
import zxfe.VoiceRecognize.VoiceRecognize;

@SuppressLint("ShowToast")
public class SmartGateway extends ActivityGroup implements OnClickListener, ReceiveCallback
{

	/**
	 * Holds the decor view of the current child activity; every navigation path clears it before
	 * adding the next child, so it holds one child at a time.
	 */
	private static LinearLayout container = null;
	private SmartCtrl ctrl = null;
	/**
	 * Password check result: -1 until the gateway answers, 1 after a packet containing "OK", 0
	 * after one containing "FALSE". Receive sets it on the receive thread and isPass polls it.
	 */
	private int canIn = -1;
	private App app = null;
	private ImageButton mainbottom_voice = null;
	private ImageButton exitOrDownload = null;
	private ImageButton setOrHome = null;
	private ImageButton mainbottom_netstate = null;
	private ImageButton security_state = null;
	private ImageButton goback = null;
	/**
	 * Accumulates download text across packets. Download resets it when a packet contains
	 * "recvied", and UpdateData parses it once a packet containing "over" clears the downloading
	 * flag.
	 */
	private StringBuffer downloadRec = null;
	private NotificationExtend notificationExtend = null;
	private ArrayList<DevInfoBean> devList = null;
	private ArrayList<DevInfoBean> stateChangedList = null;
	private ArrayList<SceneInfoBean> sceneList = null;
	private ArrayList<JDInfoBean> jdList = null;
	private ArrayList<IROrderBean> orderList = null;
	private ArrayList<HouseInfoBean> houseList = null;
	/**
	 * Maps a device name to the time its alarm was last confirmed in dialog 1. ReportAlarm reads
	 * it to hold back repeats for that device within 30 s.
	 */
	private HashMap<String, Calendar> lastAlarmMap = null;
	/**
	 * The player used by PlaySound and StopSound, null when none is held; PlaySound stops the
	 * previous one first, so at most one alarm sound plays.
	 */
	private MediaPlayer mediaPlayer = null;
	// 报警信息
	private String alarmMessage = "";

	/**
	 * Deferred setup posted from onCreate, so it runs on the UI thread after onCreate has finished
	 * its connection and password steps.
	 */
	public Handler onCreateHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// The map is created here and handed to App so other screens share this same instance.
			lastAlarmMap = new HashMap<String, Calendar>();
			// 将 HashMap 保存到 App 里，给其它模块调用
			app.setLastAlarmMap(lastAlarmMap);
			// 加载
			LoadData();
			// The buffer exists before the user can start a download from the menu or the top
			// button. The reconnect thread is started only if it is not alive, because a Thread
			// object can be started only once.
			downloadRec = new StringBuffer();
			// pm is read by the screen check runnable.
			pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// 启动网络连接测试线程
			if (!threadNetConnect.isAlive())
				threadNetConnect.start();
			super.handleMessage(msg);
		}
	};

	/**
	 * Used from ReportAlarm, which runs on the receive thread. what is the dialog id and arg1 the
	 * raw sound resource, so the dialog and sound start on the UI thread.
	 */
	private Handler dialogHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// For id 1, onPrepareDialog puts the current alarmMessage into the dialog each time it
			// is shown.
			showDialog(msg.what);
			// The alarm sounds loop until StopSound is called from the dialog's confirm button.
			PlaySound(msg.arg1);
			super.handleMessage(msg);
		}
	};

	// 启动语音识别
	private Handler dialogVioceHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Posted by the OK button of voice help dialog 4. It starts the recognizer thread and
			// switches the voice button to its active image.
			vrControl2();
			Drawable drawable = SmartGateway.this.getBaseContext().getResources().getDrawable(R.drawable.mainbottom_voice_1);
			mainbottom_voice.setBackgroundDrawable(drawable);

			super.handleMessage(msg);
		}
	};

	// 根据状态变化更新安防图标
	public Handler anfangStateHandler = new Handler()
	{
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg)
		{

			int num = 0;
			// obj is the list of devices changed by one status record, built in ReportState.
			ArrayList<DevInfoBean> dList = (ArrayList<DevInfoBean>) msg.obj;

			// isSheOrNo returns 1 if any door or infrared device in the list is off, 2 if those
			// present are all on, and 0 if there are none. On 0 the icon is left as it was. For
			// example, a list with a door device on and an infrared device off gives 1, which
			// shows the security_off image.
			num = isSheOrNo(dList);

			if (num == 1)
			{
				Drawable drawable = SmartGateway.this.getBaseContext().getResources().getDrawable(R.drawable.security_off);
				security_state.setBackgroundDrawable(drawable);
			} else if (num == 2)
			{
				Drawable drawable = SmartGateway.this.getBaseContext().getResources().getDrawable(R.drawable.security_on);
				security_state.setBackgroundDrawable(drawable);
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 下载进度对话框
	 */
	private ProgressDialog proDialog = null;

	/**
	 * Reports the download watchdog's verdict from DataDownload: what 1 means the counter read -1
	 * (finished), what 2 means no packet arrived between two checks. Both close the progress
	 * dialog and show a centered custom toast.
	 */
	private Handler downHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				// The dialog is taken from App, where DataDownload stored it when the download
				// began.
				app.getProgressDialog().cancel();
				View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
				TextView message = (TextView) toastRoot.findViewById(R.id.message);

				message.setText("下载完成！");
				Toast toastStart = new Toast(SmartGateway.this);
				// 显示在正中间
				toastStart.setGravity(Gravity.CENTER, 5, 10);
				toastStart.setDuration(Toast.LENGTH_SHORT);
				toastStart.setView(toastRoot);
				toastStart.show();
			} else if (msg.what == 2)
			{
				app.getProgressDialog().cancel();
				View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
				TextView message = (TextView) toastRoot.findViewById(R.id.message);

				message.setText("下载失败\n请重试！");
				Toast toastStart = new Toast(SmartGateway.this);
				// 显示在正中间
				toastStart.setGravity(Gravity.CENTER, 5, 10);
				toastStart.setDuration(Toast.LENGTH_SHORT);
				toastStart.setView(toastRoot);
				toastStart.show();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_main);
		// 设置音量调节为音乐音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// app must be set before any click listener or receive callback below can use it.
		app = (App) getApplication();
		app.setMainActivity(this);
		setInfoServices = new SetInfoServices(this);

		// 获取主窗口体
		container = (LinearLayout) findViewById(R.id.containerBody);
		// 下载/主页按钮
		exitOrDownload = (ImageButton) findViewById(R.id.exitordownload);
		// 设置/返回按钮
		setOrHome = (ImageButton) findViewById(R.id.setorhome);
		// 底部网络状态按钮
		mainbottom_netstate = (ImageButton) findViewById(R.id.mainbottom_netstate);
		// 安防状态指示按钮
		security_state = (ImageButton) findViewById(R.id.security_state);
		// 底部语音按键
		mainbottom_voice = (ImageButton) findViewById(R.id.mainbottom_voice);
		// 返回
		goback = (ImageButton) findViewById(R.id.goback);
		// 灯光
		ImageButton btn = (ImageButton) findViewById(R.id.hotkey_light);
		btn.setOnClickListener(this);
		// 场景
		ImageButton btn1 = (ImageButton) findViewById(R.id.hotkey_scene);
		btn1.setOnClickListener(this);
		// 安防
		ImageButton btn2 = (ImageButton) findViewById(R.id.hotkey_security);
		btn2.setOnClickListener(this);
		// 窗帘
		ImageButton btn3 = (ImageButton) findViewById(R.id.hotkey_curtain);
		btn3.setOnClickListener(this);
		// 房间
		ImageButton btn4 = (ImageButton) findViewById(R.id.hotkey_room);
		btn4.setOnClickListener(this);
		// 家电
		ImageButton btn5 = (ImageButton) findViewById(R.id.hotkey_electrical);
		btn5.setOnClickListener(this);
		// 开关
		ImageButton btn6 = (ImageButton) findViewById(R.id.hotkey_switch);
		btn6.setOnClickListener(this);
		// 感应器
		ImageButton btn7 = (ImageButton) findViewById(R.id.hotkey_sensor);
		btn7.setOnClickListener(this);
		// 监控
		ImageButton btn8 = (ImageButton) findViewById(R.id.hotkey_monitor);
		btn8.setOnClickListener(this);
		// 添加初始主界面
		container.removeAllViews();
		// HomeActivity is the first child; later navigation replaces it under the same id.
		container.addView(getLocalActivityManager().startActivity("Module1",
				new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		// 设置/返回
		setOrHome.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The right top button has two roles. On the home screen it opens settings and
				// history and swaps both top icons; elsewhere it works as back.
				if (app.isHome())
				{
					app.setHome(false);
					exitOrDownload.setBackgroundResource(R.drawable.maintop_home_selector);
					setOrHome.setBackgroundResource(R.drawable.maintop_back_selector);
					// Clears any history entry chosen earlier through setHistoryHandler.
					app.setSetInfo(null);
					container.removeAllViews();
					container.addView(getLocalActivityManager().startActivity("Module1",
							new Intent(SmartGateway.this, SetAndHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
				} else
				{
					// whichChild names a parent screen to return to. LoadJDOfHouse sets 2, so back
					// from ElectricalActivity reopens room control through setHomeAndAdd(2)
					// instead of going home.
					if (app.getWhichChild() != 0)
					{
						setHomeAndAdd(app.getWhichChild());
					} else
					{
						app.setHome(true);
						exitOrDownload.setBackgroundResource(R.drawable.maintop_download_selector);
						setOrHome.setBackgroundResource(R.drawable.maintop_setting_selector);
						container.removeAllViews();
						container.addView(getLocalActivityManager().startActivity("Module1",
								new Intent(SmartGateway.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
					}
					// Reset so that the next back press goes to the home screen.
					app.setWhichChild(0);
				}
			}
		});
		// 下载/返回主页
		exitOrDownload.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// On the home screen the left top button means download and opens warning dialog
				// 2; elsewhere it is the home button.
				if (app.isHome())
				{
					SmartGateway.this.showDialog(2);
				} else
				{
					goHome();
				}
			}
		});
		goback.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goHome();
			}
		});
		// 语音识别
		mainbottom_voice.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				vrControl();
			}
		});

		// 接收线程一启动就可能回传状态，设备列表须先就绪
		devList = app.getDevList();
		// Replaces App's communication and controller, so the communication read on the next line
		// is the new TCP link.
		SetSmartCtrlProtocol();
		// 建立通信对象
		Communication communication = ((App) getApplication()).getCommunication();
		// 网关不可连
		if (!communication.isAvailable())
		{
			// If the new link is not available right after starting, it is stopped and the user is
			// told the gateway could not be reached.
			communication.Stop();
			Toast.makeText(this, "连接网关失败！", 1000).show();
		}

		// 验证密码
		if (isPass())
		{
			// isPass blocks here for up to ten 500 ms rounds, about 5 s, waiting for the gateway's
			// answer. The result kept in App gates RunNetConnect, which retries only while it is
			// true.
			app.setPwd(true);
		} else
		{
			app.setPwd(false);
			communication.Stop();
		}

		app.setMainActivity(this);
		// comm is the field the connect, heartbeat and screen check threads use; this activity is
		// set as its receiver again.
		comm = app.getCommunication();
		comm.SetReceive(this);
		// 延时初始化
		onCreateHandler.sendEmptyMessage(1);
		// AllQuery asks the gateway for every state. The answers come back through Receive as
		// "1|06" records and update devList.
		ctrl = app.getCtrl();
		ctrl.AllQuery();
	}

	public void onClick(View v)
	{
		// All nine hotkeys registered in onCreate share this listener; getClick tells them apart
		// by view id.
		getClick(v);
	}

	/**
	 * 返回主界面
	 */
	public void goHome()
	{
		// Same steps as the back-to-home branches of setOrHome and onKeyDown, but whichChild is
		// left as it is.
		app.setHome(true);
		exitOrDownload.setBackgroundResource(R.drawable.maintop_download_selector);
		setOrHome.setBackgroundResource(R.drawable.maintop_setting_selector);
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("Module1",
				new Intent(SmartGateway.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}

	/**
	 * Opens the appliance screen as a child of room control, and sets whichChild to 2 so that back
	 * returns to room control. The jd argument is not read here.
	 */
	@SuppressLint("ParserError")
	public void LoadJDOfHouse(JDInfoBean jd)
	{
		app.setHome(false);
		exitOrDownload.setBackgroundResource(R.drawable.maintop_home_selector);
		setOrHome.setBackgroundResource(R.drawable.maintop_back_selector);
		app.setWhichChild(2);
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("Module1",
				new Intent(this, ElectricalActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}

	/**
	 * Reads every list from "zxve.xml" and publishes it to App, except the IR orders, which stay
	 * local for voice matching. It runs at startup and again after a download finishes, replacing
	 * the fields that ReportState and the voice code iterate.
	 */
	private void LoadData()
	{
		// 读取接口类
		DataAccess da = new DataAccess();
		da.SetContext(this, "zxve.xml");

		// 加载设备说明
		devList = da.GetDevices();
		app.setDevList(devList);
		System.out.println("加载 " + devList.size() + " 个设备！");

		// 加载场景说明
		sceneList = da.getScenes();
		app.setSceneList(sceneList);
		System.out.println("加载 " + sceneList.size() + " 个场景！");

		// 加载家电说明
		jdList = da.getJdInfo();
		app.setJdList(jdList);
		System.out.println("加载 " + jdList.size() + " 个家电！");

		// 加载家电指令说明
		orderList = new ArrayList<IROrderBean>();
		// Orders are collected per appliance id, so the list holds the orders of all appliances.
		// The same order name can appear more than once; vrAddWords removes duplicates when
		// building the vocabulary.
		for (JDInfoBean jd : jdList)
			orderList.addAll(da.getIROrderList(jd.getId()));

		System.out.println("加载 " + orderList.size() + " 个指令！");

		// 加载房间说明
		houseList = da.GetHouses();
		app.setHouseInfoBeansList(houseList);
		System.out.println("加载 " + houseList.size() + " 个房间！");

		// 加载下载的安防密码
		ConfigAccess config = new ConfigAccess();
		config.SetContext(this, "config.xml");
		// The stored safe password replaces App's value only when it is non-empty.
		String safePwd = config.ReadConfigString("SafePwd");
		if (safePwd.length() > 0)
			app.setSafePwd(safePwd);
	}

	/**
	 * 接收
	 */
	@Override
	public void Receive(byte[] buf)
	{

		// Updated for every packet, including those that hold only "!". The heartbeat thread
		// measures gateway silence from this time.
		lastRecvDate = System.currentTimeMillis();

		// 下载状态
		if (app.isDownloading())
		{
			// While a download runs, every packet goes to Download and no status record is parsed.
			Download(buf);
		} else
		{
			String rec = "";
			try
			{
				// Gateway text is decoded as GBK. If the platform lacks that charset the packet is
				// dropped.
				rec = new String(buf, "GBK");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				return;
			}

			// 只含"!"时不处理
			if (rec.replace("!", "").length() != 0)
			{
				// Packets made only of "!" characters skip all parsing and are just logged.
				System.out.println(rec);

				// 返回密码验证结果
				if (rec.contains("OK"))
				{
					// Any packet whose text contains "OK" or "FALSE" anywhere sets the password
					// result, whatever else it carries.
					canIn = 1;
					System.out.println("密码正确！");
				} else if (rec.contains("FALSE"))
				{
					canIn = 0;
					System.out.println("密码错误！");
				}

				// After "recvied" is removed and each '$' becomes '|', the text is split on the
				// record marker and each record on '|'. For example, the record "1|06|2|5,7|1"
				// gives ["1","06","2","5,7","1"]: fields 0 and 1 pick the handler, here
				// ReportState.
				rec = rec.replace("recvied", "").replace('$', '|').trim();
				String[] dataArray = rec.split("ZXVE1105");

				for (int i = 0; i < dataArray.length; i++)
				{
					// 分拆
					String[] data = dataArray[i].split("\\|");
					try
					{
						// Records with fewer than three fields are logged and skipped, so every
						// handler can read data[2] safely.
						if (data.length < 3)
						{
							System.out.println("收到长度小于3的指令，未处理--" + dataArray[i]);
						}
						// 设备状态回传
						else if (data[0].compareToIgnoreCase("1") == 0 && data[1].compareToIgnoreCase("06") == 0)
						{
							System.out.println("状态返回-" + dataArray[i]);
							ReportState(data);
						}
						// 安防报警
						else if (data[0].compareToIgnoreCase("1") == 0 && data[1].compareToIgnoreCase("07") == 0)
						{
							System.out.println("安防报警-" + dataArray[i]);
							ReportAlarm(data);
						}
						// 传感器值
						else if (data[0].compareToIgnoreCase("1") == 0 && data[1].compareToIgnoreCase("08") == 0)
						{
							System.out.println("传感器值-" + dataArray[i]);
							ReportSensorValue(data);
						}
						// 能源
						else if (data[0].compareToIgnoreCase("1") == 0 && data[1].compareToIgnoreCase("15") == 0)
						{
							System.out.println("能源值-" + dataArray[i]);
							ReportEnergyValue(data);
						}
						// 家电返回
						else if (data[0].compareToIgnoreCase("1") == 0 && data[1].compareToIgnoreCase("18") == 0)
						{
							System.out.println("家电返回-" + dataArray[i]);
							ReportJdState(data);
						} else
						{
							System.out.println("未知返回-" + dataArray[i]);
						}
					} catch (NumberFormatException e)
					{
						// Integer.valueOf and Double.valueOf failures inside a handler end up
						// here, skipping the rest of that record. Devices handled before the bad
						// field keep their updates.
						System.out.println("指令格式错误，未处理--" + dataArray[i]);
					}
				}
			} else
			{
				System.out.println("收到--!!!");
			}
		}
	}

	/**
	 * 状态返回
	 * 
	 * @param data
	 */
	private void ReportState(String[] data)
	{
		// A fresh list for each record, so listeners receive only the devices this record changed.
		stateChangedList = new ArrayList<DevInfoBean>();

		// Needs type, code, count, id list and state; an optional sixth field carries the dimming
		// level.
		if (data.length < 5)
			return;

		// The count is capped by the number of ids actually sent. For example, data[2]="3" with
		// ids "5,7" loops twice.
		int num = Integer.valueOf(data[2]);
		String[] idArray = data[3].split(",");
		num = Math.min(num, idArray.length);

		for (int i = 0; i < num; i++)
		{
			int id = Integer.valueOf(idArray[i]);
			boolean bState;

			// State "1" or "3" means on; any other value means off.
			if (data[4].compareToIgnoreCase("1") == 0 || data[4].compareToIgnoreCase("3") == 0)
			{
				bState = true;
			} else
			{
				bState = false;
			}

			// The first device with a matching id is updated. Ids not found in devList are
			// ignored.
			for (DevInfoBean dev : devList)
			{
				if (dev.getId() != id)
					continue;

				// 改变状态
				DevInfoBean myDev = new DevInfoBean();
				myDev = dev;
				dev.setState(bState);

				// 调光
				if (dev.getDevType() == DevTypeEnum.LightDimmable && data.length > 5)
				{
					int dimmValue = Integer.valueOf(data[5]);
					dev.setDimmValue(dimmValue);
					myDev.setDimmValue(dimmValue);
				}

				myDev.setState(bState);
				stateChangedList.add(myDev);

				break;
			}
		}

		// Written back so App holds the list whose beans were just updated.
		app.setDevList(devList);

		// Listeners are told only when at least one id matched.
		if (stateChangedList.size() > 0)
		{
			app.setChangeDevList(stateChangedList);
			// 安防控制
			Message msg = new Message();
			msg.what = 1;
			msg.obj = stateChangedList;
			// Updates the security icon from the changed devices through anfangStateHandler on the
			// UI thread.
			anfangStateHandler.sendMessage(msg);
			// LayoutControlDev
			LayoutControlDev layoutDev = app.getLayoutCtrlDev();
			// A null from App skips that screen. The same list object goes to every screen that is
			// present.
			if (layoutDev != null)
			{
				Message timerMsg = new Message();
				timerMsg.what = 1;
				timerMsg.obj = stateChangedList;
				layoutDev.taskHandler.sendMessage(timerMsg);
			}
			// CurtainActivity
			CurtainActivity curtainActivity = app.getCurtainActivity();
			if (curtainActivity != null)
			{
				Message timerMsg = new Message();
				timerMsg.what = 1;
				timerMsg.obj = stateChangedList;
				curtainActivity.taskHandler.sendMessage(timerMsg);
			}
			// LayoutControlRoom
			LayoutControlRoom layoutControlRoom = app.getLayoutCtrlRoom();
			if (layoutControlRoom != null)
			{
				Message timerMsg = new Message();
				timerMsg.what = 1;
				timerMsg.obj = stateChangedList;
				layoutControlRoom.stateHandler.sendMessage(timerMsg);
			}
		}
	}

	/**
	 * 家电返回
	 * 
	 * @param data
	 */
	private void ReportJdState(String[] data)
	{
		// Needs five fields: the appliance id is in data[3] and its state text in data[4].
		if (data.length < 5)
			return;

		DevInfoBean myDev = new DevInfoBean();
		int id = Integer.valueOf(data[3]);
		String jdState = data[4];

		// Stores the state text on the matching device. If no device matches, the blank bean
		// created above is what gets sent.
		for (DevInfoBean dev : devList)
		{
			if (dev.getId() == id)
			{
				myDev = dev;
				dev.setSensorValue(jdState);
				myDev.setSensorValue(jdState);
				break;
			}
		}

		app.setDevList(devList);

		// FloorHeatingActivity
		FloorHeatingActivity floorHeatingActivity = app.getFloorHeatingActivity();
		if (floorHeatingActivity != null)
		{
			Message timerMsg = new Message();
			timerMsg.what = 1;
			timerMsg.obj = myDev;
			floorHeatingActivity.taskHandler.sendMessage(timerMsg);
		}
	}

	/**
	 * 安防报警
	 * 
	 * @param data
	 */
	private void ReportAlarm(String[] data)
	{
		// The id of the alarming device is in data[3].
		if (data.length < 4)
			return;

		int id = Integer.valueOf(data[3]);

		for (DevInfoBean dev : devList)
		{
			// A device raises an alarm only if its id matches and its state flag is true.
			if (dev.getId() != id || !dev.getState())
				continue;

			// Repeats are held back for 30 s from the last confirmation. For example, a device
			// confirmed at time t is skipped at t+20 s and shown again at t+31 s.
			Calendar now = Calendar.getInstance();
			Calendar last = lastAlarmMap.get(dev.getName());

			// 限制 30 秒上次提示时间
			if (last != null && (now.getTimeInMillis() - last.getTimeInMillis()) <= 30000)
				continue;

			// A name already waiting in alarmMessage is not added again and sends no new dialog
			// message.
			if (alarmMessage.length() > 0)
			{
				// 不存在才添加
				if (alarmMessage.indexOf(dev.getName()) < 0)
					alarmMessage += ", " + dev.getName();
				else
					continue;
			} else
			{
				alarmMessage = dev.getName();
			}

			Message msg = new Message();
			msg.what = 1;
			// The sound depends on the type: door, infrared and one-key alarms share one sound,
			// and smoke and gas each have their own.
			switch (dev.getDevType())
			{
			case SecurityDoor:
			case SecurityInfrared:
			case SecurityOneKeyAlarm:
				msg.arg1 = R.raw.hw;
				break;
			case SecuritySmoke:
				msg.arg1 = R.raw.yg;
				break;
			case SecurityGas:
				msg.arg1 = R.raw.rq;
				break;
			default:
			}
			msg.arg2 = id;

			// The dialog and sound are started through the handler on the UI thread.
			dialogHandler.sendMessage(msg);

			// At most one device raises an alarm per record.
			break;
		}
	}

	/**
	 * 传感器
	 * 
	 * @param data
	 */
	private void ReportSensorValue(String[] data)
	{
		// Needs the device id in data[3] and the value text in data[4].
		if (data.length < 5)
			return;

		int id = Integer.valueOf(data[3]);
		String value = data[4];

		for (DevInfoBean dev : devList)
		{
			if (dev.getId() != id)
				continue;

			// The value is stored as text, with no parsing.
			dev.setSensorValue(value);

			LayoutControlSensor layoutSensor = app.getLayoutCtrlSensor();
			LayoutControlRoom layoutRoom = app.getLayoutCtrlRoom();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = dev;

			// The sensor screen takes priority; the room screen gets the update only when no
			// sensor screen is held.
			if (layoutSensor != null)
			{
				layoutSensor.taskHandler.sendMessage(msg);
				break;
			}
			if (layoutRoom != null)
			{
				layoutRoom.taskHandler.sendMessage(msg);
				break;
			}
		}

		// Written back so App holds the updated beans.
		app.setDevList(devList);
	}

	/**
	 * 能源数据
	 * 
	 * @param data
	 */
	private void ReportEnergyValue(String[] data)
	{
		// Both lists get a null at index 0, so the first reading sits at index 1. LayoutEnergy
		// reads them from App.
		ArrayList<String> energyDateList = new ArrayList<String>(7);
		ArrayList<Double> energyValueList = new ArrayList<Double>(7);
		energyDateList.add(0, null);
		energyValueList.add(0, null);

		// data[2] holds ';'-separated "date,value" pairs. Receive guarantees at least three
		// fields, and pairs with fewer than two parts are skipped.
		String[] energyArray = data[2].split(";");

		for (String s : energyArray)
		{
			String[] temp = s.split(",");

			if (temp.length < 2)
				continue;

			// When the date has a '-' after its first character and at least five characters, the
			// first five are dropped, so a "YYYY-MM-DD" value becomes "MM-DD". Other labels are
			// kept whole.
			if (temp[0].indexOf("-") > 0 && temp[0].length() >= 5)
			{
				energyDateList.add(temp[0].substring(5));
			} else
			{
				energyDateList.add(temp[0]);
			}

			// A non-numeric value throws NumberFormatException, which Receive catches; the whole
			// energy record is then dropped before App is updated.
			energyValueList.add(Double.valueOf(temp[1]));
		}

		app.setEnergyDateList(energyDateList);
		app.setEnergyValueList(energyValueList);

		LayoutEnergy layout = app.getLayoutEnergy();

		if (layout != null)
		{
			Message msg = new Message();
			msg.what = 1;
			// The message only tells the energy screen to read the new lists from App.
			layout.taskHandler.sendMessage(msg);
		}
	}

	/**
	 * 更新数据库
	 * 
	 * @param buf
	 */
	private void Download(byte[] buf)
	{

		String rec = "";

		try
		{
			// Decoded as GBK, the same as Receive.
			rec = new String(buf, "GBK");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return;
		}

		System.out.println("下载：" + rec);

		// A packet containing "recvied" starts a fresh buffer; a packet containing "over" ends the
		// download by clearing App's flag.
		if (rec.contains("recvied"))
		{
			downloadRec = new StringBuffer();
			rec = rec.replace("recvied", "");

		} else if (rec.contains("over"))
		{
			app.setDownloading(false);
			rec = rec.replace("over", "");
		}

		// The same '$' to '|' mapping as Receive, so UpdateData can split fields on '|'.
		rec = rec.trim().replace('$', '|');
		downloadRec.append(rec);
		// Counted once per packet; the watchdog in DataDownload compares this counter every 3 s.
		app.AddDownloadCalculator();

		// Reached only after the "over" packet has cleared the flag.
		if (!app.isDownloading())
		{
			// The watchdog in DataDownload reports success when it reads -1 from this counter.
			app.ResetDownloadCalculator();
			// Storage is rewritten from the buffer first, then LoadData rereads it into the lists
			// and App.
			UpdateData();

			// 下载完成
			LoadData();
			System.out.println("更新完成！");
		}
	}

	private void UpdateData()
	{
		DataManage data = new DataManage();
		// Stored data is cleared before any table is written, so tables missing from the download
		// end up empty.
		data.Clear(this);
		// Rows are split on the record marker. The first two characters of each row are dropped
		// and the rest is "Table@fields". For example, "xxDevInfo@1|Lamp" gives table "DevInfo"
		// with row "1|Lamp"; rows under two characters or without '@' are skipped.
		String[] rows = downloadRec.toString().split("ZXVE1105");
		String oldTab = "";
		ArrayList<String> list = new ArrayList<String>();

		for (int i = 0; i < rows.length; i++)
		{
			if (rows[i].length() < 2)
				continue;

			String row = rows[i].substring(2);

			int index = row.indexOf("@");
			if (index < 0)
				continue;

			String tabName = row.substring(0, index);

			// Consecutive rows of one table are grouped and stored when the table name changes. A
			// table whose rows are not contiguous is stored once per run.
			if (tabName.compareToIgnoreCase(oldTab) != 0 && list.size() > 0)
			{
				StoreTable(oldTab, list);
				list.clear();
			}

			row = row.substring(index + 1);

			// 密码行不输出
			if (tabName.compareToIgnoreCase("Password") != 0)
				System.out.println(tabName + " " + row);

			list.add(row);
			oldTab = tabName;
		}

		// Stores the last group, since no later name change triggers it.
		if (list.size() > 0)
		{
			StoreTable(oldTab, list);
			list.clear();
		}
	}

	private void StoreTable(String tabName, ArrayList<String> list)
	{
		DataManage data = new DataManage();

		// Table names are matched ignoring case. Password is handled here because it updates App
		// and config.xml; other unknown names are only logged.
		if (tabName.compareToIgnoreCase("Password") == 0)
		{
			StoreTable_Password(list);
		} else if (tabName.compareToIgnoreCase("DevInfo") == 0)
		{
			data.StoreTable_DevInfo(list, this);
		} else if (tabName.compareToIgnoreCase("IrTable") == 0)
		{
			data.StoreTable_IrTable(list, this);
		} else if (tabName.compareToIgnoreCase("JiaDianInfo") == 0)
		{
			data.StoreTable_JiaDianInfo(list, this);
		} else if (tabName.compareToIgnoreCase("SceneDetail") == 0)
		{
			data.StoreTable_SceneDetail(list, this);
		} else if (tabName.compareToIgnoreCase("SceneInfo") == 0)
		{
			data.StoreTable_SceneInfo(list, this);
		} else if (tabName.compareToIgnoreCase("HouseList") == 0)
		{
			data.StoreTable_HouseList(list, this);
		}

		String info = String.format("存储 %s, %d行...", tabName, list.size());
		System.out.println(info);

		// 测试输出
		try
		{
			// Prints the stored data file. available() serves as the file size for the read
			// buffer.
			FileInputStream is = SmartGateway.this.openFileInput("zxve.xml");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String buf = new String(buffer);
			System.out.println(buf);
		} catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * 存密码
	 * 
	 * @param list
	 */
	private void StoreTable_Password(ArrayList<String> list)
	{
		// A key missing from the table stays "", and that empty value is still written to App and
		// config.xml.
		String sysPwd = "";
		String safePwd = "";

		for (int i = 0; i < list.size(); i++)
		{
			// Rows have the form "key|value"; rows without a value are skipped.
			String[] map = list.get(i).split("\\|");
			if (map.length < 2)
				continue;

			if (map[0].compareToIgnoreCase("SysPwd") == 0)
			{
				sysPwd = map[1];
			} else if (map[0].compareToIgnoreCase("SafePwd") == 0)
			{
				safePwd = map[1];
			}
		}

		app.setSysPwd(sysPwd);
		app.setSafePwd(safePwd);

		ConfigAccess config = new ConfigAccess();
		config.SetContext(this, "config.xml");
		config.WriteConfigString("SafePwd", safePwd);
		config.WriteConfigString("SysPwd", sysPwd);

		System.out.println("保存 Password 表！");
	}

	/**
	 * 下载数据
	 */
	private void DataDownload()
	{
		// An indeterminate dialog that the watchdog thread polls until downHandler cancels it.
		proDialog = ProgressDialog.show(this, "", "正在下载，请稍候...", true);

		DataManage data = new DataManage();
		data.Download(app.getCommunication());
		// The downloading flag sends later packets to Download and stops the heartbeat thread from
		// reconnecting during the transfer.
		app.setDownloading(true);
		app.setProgressDialog(proDialog);

		// count starts at 0. A check either sees -1 and reports success, or compares the counter
		// with the value seen 3 s earlier; an unchanged value means failure.
		app.AddDownloadCalculator();

		// 每 3 秒检查下载计数，无变化则判定失败
		Thread thread = new Thread(new Runnable()
		{
			int count = 0;

			@Override
			public void run()
			{
				try
				{
					// The loop ends once the dialog is no longer showing. The thread also returns
					// right after sending either verdict.
					while (proDialog.isShowing())
					{
						Thread.sleep(3000);
						if (app.getDownloadCalculator() == -1)
						{
							Message msg = new Message();
							msg.what = 1;
							downHandler.sendMessage(msg);
							return;
						} else
						{
							if (count == app.getDownloadCalculator())
							{
								System.out.println("下载失败，请重试！");
								app.setDownloading(false);
								Message msg = new Message();
								msg.what = 2;
								downHandler.sendMessage(msg);
								return;
							}
							count = app.getDownloadCalculator();
						}
					}
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	Dialog downloadDialog;

	Dialog exitDialog;

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		AlertDialog.Builder builder;

		// Dialog ids: 1 alarm, 2 download warning, 3 exit, 4 voice help. Dialogs created here are
		// reused by showDialog, so onPrepareDialog refreshes the alarm text.
		switch (id)
		{
		case 1:
			builder = new AlertDialog.Builder(this);
			builder.setTitle("报警");
			builder.setMessage("");

			builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Only the last name in alarmMessage gets a confirmation time. For example,
					// "Door, Smoke" stores the key "Smoke".
					String[] array = alarmMessage.split(",");
					String key = array[array.length - 1].trim();

					lastAlarmMap.put(key, Calendar.getInstance());

					alarmMessage = "";
					// Confirming also stops the looping alarm sound.
					StopSound();
					dialog.dismiss();
				}
			});

			dialog = builder.create();
			break;

		case 2:
			builder = new AlertDialog.Builder(SmartGateway.this);
			builder.setIcon(R.drawable.dialog_information);
			builder.setTitle("警告");
			builder.setMessage("下载会清除现有数据！");
			builder.setNeutralButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// 下载数据库
					DataDownload();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			dialog = builder.create();
			break;

		case 3:
			AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
			exitBuilder.setTitle("确认");
			exitBuilder.setIcon(R.drawable.dialog_information);
			exitBuilder.setMessage("您确认要退出吗！");
			exitBuilder.setNeutralButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Exit kills the whole process instead of finishing only this activity.
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
			exitBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			dialog = exitBuilder.create();
			break;

		// 语音识别
		case 4:
			AlertDialog.Builder builderVoice = new AlertDialog.Builder(this);
			builderVoice.setTitle("语音识别");
			builderVoice.setMessage("1、请在提示音后发出语音指令。\n\n" + "2、场景、灯光、窗帘、开关的指令格式如下：" + "\na) 打开***、开***" + "\nb) 关闭***、关***"
					+ "\nc) ***打开、***开" + "\nd) ***关闭、***关" + "\n\n3、可调灯光的亮度调节指令格式如下：" + "\ne) 调亮***" + "\nf) 调暗***" + "\ng) ***调亮、***亮"
					+ "\nh) ***调暗、***暗" + "\ni) 停止" + "\n\n4、家电语音控制指令如下：" + "\na) 开关指令同 2" + "\nb) 其他指令如：音量加，请先发出家电名称的指令，"
					+ "然后在以后的控制中直接发出指令名称即可。\n" +
					"例如：打开客厅电视,换台,然后调节音量\n指令：\"打开客厅电视\"-->\"频道加\"-->\"音量加\"\n或者：\"客厅电视\"-->\"电源\"-->\"频道加\"-->\"音量加\"");

			builderVoice.setNegativeButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Confirming the voice help also clears any pending alarm text.
					alarmMessage = "";
					dialog.dismiss();
					// Recognition starts through dialogVioceHandler, which also switches the voice
					// icon.
					dialogVioceHandler.sendEmptyMessage(1);
				}
			});
			dialog = builderVoice.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
		case 1:
			AlertDialog alertDialog = (AlertDialog) dialog;
			// The alarm dialog is created with an empty message; the pending names are filled in
			// each time it is shown.
			alertDialog.setMessage(alarmMessage);
			break;

		default:
			break;
		}

		super.onPrepareDialog(id, dialog);
	}

	public void PlaySound(int soundID)
	{
		// A held player is released first, so a new alarm replaces the sound that is playing.
		if (mediaPlayer != null)
			StopSound();

		mediaPlayer = MediaPlayer.create(this, soundID);

		// 报警音循环播放
		switch (soundID)
		{
		// Alarm sounds and "out" loop until StopSound; other sounds release themselves when they
		// finish.
		case R.raw.hw:
		case R.raw.out:
		case R.raw.rq:
		case R.raw.yg:
			mediaPlayer.setLooping(true);
		}

		mediaPlayer.setOnCompletionListener(new OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// The completion listener frees the player only when it is not looping.
				if (!mp.isLooping())
				{
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
		});

		mediaPlayer.start();
	}

	/**
	 * 更换安防图片
	 */
	public void setSheFang()
	{

		// Called from other screens to show the armed image.
		Drawable drawable = SmartGateway.this.getBaseContext().getResources().getDrawable(R.drawable.security_on);
		security_state.setBackgroundDrawable(drawable);

	}

	/**
	 * 更换撤防图片
	 */
	public void setCheFang()
	{

		// Called from other screens to show the disarmed image.
		Drawable drawable = SmartGateway.this.getBaseContext().getResources().getDrawable(R.drawable.security_off);
		security_state.setBackgroundDrawable(drawable);

	}

	public void StopSound()
	{
		if (mediaPlayer != null)
		{
			// stop is called only while playing; release always follows so the field can be set to
			// null.
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();

			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// 创建配置菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main2, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		// Index 1 of the main2 menu is the voice item, whose title follows isVREnable.
		if (isVREnable)
			menu.getItem(1).setTitle("取消语音识别");
		else
			menu.getItem(1).setTitle("启动语音识别");

		return true;
	}

	// 配置菜单监听
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Exit and download open the same dialogs as the back key and the download button; voice
		// toggles like the bottom button.
		switch (item.getItemId())
		{
		case R.id.menuExit:
			showDialog(3);
			break;

		case R.id.menuDownload:
			showDialog(2);
			break;

		case R.id.menuVR:
			vrControl();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 按键监听
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// bLoop stays false for the back, power and home keys handled here.
		boolean bLoop = false;
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_POWER)
		{
			// On the home screen back and power ask to exit; elsewhere they act like setOrHome's
			// back branch, including the return to a parent through whichChild.
			if (app.isHome())
			{
				showDialog(3);
			} else
			{
				if (app.getWhichChild() != 0)
				{
					setHomeAndAdd(app.getWhichChild());
				} else
				{
					app.setHome(true);
					exitOrDownload.setBackgroundResource(R.drawable.maintop_download_selector);
					setOrHome.setBackgroundResource(R.drawable.maintop_setting_selector);
					container.removeAllViews();
					container.addView(getLocalActivityManager().startActivity("Module1",
							new Intent(SmartGateway.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
				}
				app.setWhichChild(0);
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			// HOME sends the task to the background and posts a notification instead of finishing
			// the activity.
			moveTaskToBack(true);
			notificationExtend = new NotificationExtend(this);
			notificationExtend.showNotification();
		} else
		{
			bLoop = super.onKeyDown(keyCode, event);
		}
		return bLoop;
	}

	@Override
	public void onAttachedToWindow()
	{
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	// 结束时
	@Override
	protected void onDestroy()
	{
		// 网络连接线程结束
		try
		{
			// Each delay is set to 0 before the interrupt. The interrupt wakes the sleep, the
			// catch logs it, and the loop test then sees 0 and exits.
			delayNetConnect = 0;
			threadNetConnect.interrupt();
			delayNetShakeHands = 0;
			threadNetShakeHands.interrupt();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// 屏幕检测
		try
		{
			delayScreenTest = 0;
			threadScreenTest.interrupt();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// 清空 App
		try
		{
			App app = ((App) getApplication());
			// Releases whatever App holds.
			app.Dispose();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// 清空 MediaPlayer
		try
		{
			StopSound();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		System.out.println("onResume");
	}

	/**
	 * -1 means the threshold has not been read yet; GetVRPenalty reads it from config.xml once per
	 * activity.
	 */
	private int vrPenaity = -1;

	private void GetVRPenalty()
	{
		if (vrPenaity < 0)
		{
			ConfigAccess config = new ConfigAccess();
			config.SetContext(this, "config.xml");
			String penaity = config.ReadConfigString("VRPenaity");

			// A missing or empty setting gives threshold 0.
			if (penaity == null || penaity.equals(""))
			{
				penaity = "0";
			}

			vrPenaity = Integer.valueOf(penaity);
		}
	}

	/**
	 * 语音识别
	 */
	private Boolean isVREnable = false;
	/**
	 * isVREnable keeps the recognizer loop running; isVRing is true while one recognition is
	 * outstanding and is cleared by the callback or by vrResloveRun.
	 */
	private Boolean isVRing = false;
	private VoiceRecognize myVR = null;

	private void vrControl()
	{
		// Turning voice off only clears the flag. The recognizer thread then waits for any
		// outstanding recognition and exits. Turning it on goes through help dialog 4.
		if (isVREnable)
		{
			isVREnable = false;
			Drawable drawable = SmartGateway.this.getBaseContext().getResources().getDrawable(R.drawable.mainbottom_voice_2);
			mainbottom_voice.setBackgroundDrawable(drawable);
		} else
		{
			showDialog(4);
		}
	}

	/**
	 * 播放音频，等待播放结束
	 * 
	 * @param resid
	 */
	private void wavPlay(int resid)
	{
		// Blocks the calling thread, polling every 100 ms until the sound ends. It is called from
		// the recognizer and resolve threads, so the prompt finishes before listening starts.
		MediaPlayer mp = MediaPlayer.create(this, resid);
		mp.setOnCompletionListener(new OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				mp.release();
			}
		});

		mp.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置声音流输出渠道
		mp.setVolume(10, 10);
		mp.start();
		try
		{
			while (mp.isPlaying())
			{
				System.out.println("等待提示音结束...");
				Thread.sleep(100);
			}
		} catch (Exception e1)
		{
		}
	}

	// 创建语音识别对象
	private void vrControl2()
	{
		// Order matters: the flag is set first so the loop runs, the threshold is read before
		// VRInit, and the vocabulary is loaded before the first VRStart.
		isVREnable = true;
		GetVRPenalty();
		myVR = new VoiceRecognize();
		myVR.VRInit(vrPenaity);
		// 载入当前可驱动的关键词
		vrAddWords();

		Thread th = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (isVREnable)
				{
					if (!isVRing)
					{
						// The prompt plays to the end before each recognition starts.
						wavPlay(R.raw.saycmd);

						isVRing = true;
						// The result arrives through vrCallbackHandle, which clears isVRing,
						// directly or through vrResloveRun, to allow the next round.
						myVR.VRStart(vrCallbackHandle);
					}

					try
					{
						// 休息0.5s，等待上次操作完成
						Thread.sleep(500);
						System.out.println("等待识别完成，继续下一次...");
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}

				//停止本次操作，等待当前一次
				while (isVRing)
				{
					try
					{
						Thread.sleep(100);
						System.out.println("等待识别完成，退出...");
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}

				// Reached only after voice is disabled and no recognition is outstanding, so
				// VRExit does not cut off a running recognition.
				myVR.VRExit();
				myVR = null;
				System.out.println("语音识别退出！");

				System.gc();
			}
		});

		th.start();
	}

	// 提示
	public Handler toastHandler = new Handler();

	// 识别结果
	private String vrResult;

	// 识别回调
	public Handler vrCallbackHandle = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// After voice is turned off a late result is dropped; clearing isVRing lets the
			// recognizer thread finish.
			if (!isVREnable)
			{
				isVRing = false;
				return;
			}

			vrResult = msg.obj.toString();
			System.out.println("识别：" + vrResult);

			// The recognized text is shown in a centered custom toast.
			toastHandler.post(new Runnable()
			{
				public void run()
				{
					View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
					TextView message = (TextView) toastRoot.findViewById(R.id.message);

					message.setText(vrResult);
					Toast toastStart = new Toast(SmartGateway.this);
					// 显示在正中间
					toastStart.setGravity(Gravity.CENTER, 5, 10);
					toastStart.setDuration(100);
					toastStart.setView(toastRoot);
					toastStart.show();
				}
			});

			// "ERROR" ends voice mode. "REJECT" only clears isVRing, so the loop prompts again.
			if (vrResult.equalsIgnoreCase("ERROR"))
			{
				isVREnable = false;
				isVRing = false;
				return;
			} else if (vrResult.equalsIgnoreCase("REJECT"))
			{
				isVRing = false;
				return;
			} else
			{
				// Resolved on a new thread, because it plays a confirmation sound with the
				// blocking wavPlay.
				Thread th = new Thread(vrResloveRun);
				th.start();
			}
		}
	};

	public Runnable vrResloveRun = new Runnable()
	{
		@Override
		public void run()
		{
			// Keeps the text up to the first '|' and reads it as "command,score". For example,
			// with threshold 50, "打开客厅电视,60" runs the command and "打开客厅电视,40" runs nothing. Text
			// with no comma runs with no score check.
			String buf = vrResult;
			int dataEnd = buf.indexOf("|");
			if (dataEnd == -1)
				dataEnd = buf.length();

			buf = buf.substring(0, dataEnd);
			// 格式 指令,分数
			if (buf.indexOf(",") > 0)
			{
				final String[] dataArray = buf.split(",");

				// The comma must not be the first character, and a score below vrPenaity skips the
				// command but still clears isVRing.
				if (dataArray.length > 1 && Integer.valueOf(dataArray[1]) >= vrPenaity)
				{
					DealVoiceRecognize(dataArray[0]);
					wavPlay(R.raw.cmdexec);
				}
			} else
			{
				DealVoiceRecognize(buf);
				wavPlay(R.raw.cmdexec);
			}

			// Cleared in every branch so the recognizer loop starts the next round.
			isVRing = false;
		}
	};

	// 语音对话上下文家电读取
	private JDInfoBean vrCurrJD = null;

	// 添加语音识别词汇
	private List<String> wordsDevice = null;
	/**
	 * Each list holds full phrases. DealVoiceRecognize matches the whole recognized text against
	 * them to choose device, scene, appliance or IR order handling.
	 */
	private List<String> wordsScene = null;
	private List<String> wordsElec = null;
	private List<String> wordsElecOrder = null;

	private void vrAddWords()
	{
		List<String> words = new ArrayList<String>();

		// 灯光、窗帘、开关的数据
		wordsDevice = new ArrayList<String>();
		for (DevInfoBean dev : devList)
		{
			DevTypeEnum devtype = dev.getDevType();

			// Dimmable lights fall through from their dimming phrases to the open and close
			// phrases; device types other than lights, curtains and switches add nothing.
			switch (devtype)
			{
			// 可调灯
			case LightDimmable:
				wordsDevice.add("调亮" + dev.getName());
				wordsDevice.add("调暗" + dev.getName());
				wordsDevice.add(dev.getName() + "调亮");
				wordsDevice.add(dev.getName() + "调暗");
				wordsDevice.add(dev.getName() + "亮");
				wordsDevice.add(dev.getName() + "暗");
			case LightGeneral:
			case Curtain:
			case Switch:
				wordsDevice.add("打开" + dev.getName());
				wordsDevice.add("关闭" + dev.getName());
				wordsDevice.add(dev.getName() + "打开");
				wordsDevice.add(dev.getName() + "关闭");
				wordsDevice.add("开" + dev.getName());
				wordsDevice.add("关" + dev.getName());
				wordsDevice.add(dev.getName() + "开");
				wordsDevice.add(dev.getName() + "关");
				break;
			}
		}
		// 停止调光
		wordsDevice.add("停止");
		words.addAll(wordsDevice);

		// 场景的数据
		wordsScene = new ArrayList<String>();
		for (SceneInfoBean scene : sceneList)
		{
			wordsScene.add("打开" + scene.getName());
			wordsScene.add("关闭" + scene.getName());
			wordsScene.add(scene.getName() + "打开");
			wordsScene.add(scene.getName() + "关闭");
			wordsScene.add("开" + scene.getName());
			wordsScene.add("关" + scene.getName());
			wordsScene.add(scene.getName() + "开");
			wordsScene.add(scene.getName() + "关");
		}
		// DealVoiceRecognize rewrites "全开" and "全关" to "打开全部" and "关闭全部" before matching, so they
		// act only if some device or scene is named "全部".
		wordsScene.add("全开");
		wordsScene.add("全关");
		words.addAll(wordsScene);

		// 家电的数据
		wordsElec = new ArrayList<String>();
		for (JDInfoBean jd : jdList)
		{
			wordsElec.add(jd.getName());
			wordsElec.add("打开" + jd.getName());
			wordsElec.add("关闭" + jd.getName());
			wordsElec.add(jd.getName() + "打开");
			wordsElec.add(jd.getName() + "关闭");
			wordsElec.add("开" + jd.getName());
			wordsElec.add("关" + jd.getName());
			wordsElec.add(jd.getName() + "开");
			wordsElec.add(jd.getName() + "关");
		}
		words.addAll(wordsElec);

		// 家电指令
		wordsElecOrder = new ArrayList<String>();
		for (IROrderBean order : orderList)
		{
			String name = order.getName();

			// Order names repeat across appliances; each is added once.
			if (!wordsElecOrder.contains(name))
				wordsElecOrder.add(name);
		}
		words.addAll(wordsElecOrder);

		// The combined vocabulary of all four groups is handed to the recognizer.
		myVR.VRAddActiveWord(words);
	}

	// 调用语音识别
	public void DealVoiceRecognize(String result)
	{
		String name;
		// action 0 marks a bare name with no verb. The patterns are tried in order, so "打开" is
		// tested before "开" and "关闭" before "关". For example, "客厅电视关" matches ".*关", giving name
		// "客厅电视" and action 2.
		int action = 0;

		// 分析语义：1 打开，2 关闭，7 调亮，8 调暗；动词只在开头或结尾，名称中的字不算
		if (result.equals("全开"))
		{
			result = "打开全部";
			name = "全部";
			action = 1;

			// "全开" and "全关" also stop any running dimming.
			BtnRepeatStop();
		} else if (result.equals("全关"))
		{
			result = "关闭全部";
			name = "全部";
			action = 2;

			BtnRepeatStop();
		} else if (result.matches("打开.*|.*打开"))
		{
			name = result.replaceFirst("^打开|打开$", "");
			action = 1;
		} else if (result.matches("开.*|.*开"))
		{
			name = result.replaceFirst("^开|开$", "");
			action = 1;
		} else if (result.matches("关闭.*|.*关闭"))
		{
			name = result.replaceFirst("^关闭|关闭$", "");
			action = 2;
		} else if (result.matches("关.*|.*关"))
		{
			name = result.replaceFirst("^关|关$", "");
			action = 2;
		} else if (result.matches("调亮.*|.*调亮"))
		{
			name = result.replaceFirst("^调亮|调亮$", "");
			action = 7;
		} else if (result.matches("亮.*|.*亮"))
		{
			name = result.replaceFirst("^亮|亮$", "");
			action = 7;
		} else if (result.matches("调暗.*|.*调暗"))
		{
			name = result.replaceFirst("^调暗|调暗$", "");
			action = 8;
		} else if (result.matches("暗.*|.*暗"))
		{
			name = result.replaceFirst("^暗|暗$", "");
			action = 8;
		} else if (result.equals("停止"))
		{
			// "停止" only stops dimming.
			BtnRepeatStop();
			return;
		} else
		{
			// With no verb the whole text is the name, which lets IR order names like "音量加" reach
			// OrderControl.
			name = result;
		}

		// 灯光、窗帘、开关
		if (wordsDevice.contains(result))
		{
			// The check uses the full phrase, not the stripped name, because the word lists hold
			// full phrases.
			DevControl(name, action);
		}
		// 场景
		else if (wordsScene.contains(result))
		{
			SceneControl(name, action);
		} else
		{
			// 家电
			if (wordsElec.contains(result))
			{
				// Naming an appliance makes it the current one for later order commands. A bare
				// name only selects it; with open or close a power order is sent as well.
				JDControl(name);

				if (action != 1 && action != 2)
					return;

				// 优先电源键
				if (wordsElecOrder.contains("电源"))
				{
					name = "电源";
				}
				// 其他开关操作
				else
				{
					if (wordsElecOrder.contains("打开"))
					{
						name = "打开";
					} else if (wordsElecOrder.contains("开"))
					{
						name = "开";
					} else if (wordsElecOrder.contains("关闭"))
					{
						name = "关闭";
					} else if (wordsElecOrder.contains("关"))
					{
						name = "关";
					} else
					{
						return;
					}
				}
			}

			// 家电指令
			if (wordsElecOrder.contains(name))
			{
				// Runs on the appliance chosen earlier by JDControl; nothing is sent if none has
				// been chosen.
				OrderControl(name);
			}
		}
	}

	// 灯光、窗帘、开关
	private void DevControl(String name, int action)
	{
		// Acts on the first device whose name matches exactly.
		for (DevInfoBean dev : devList)
		{
			if (!name.equals(dev.getName()))
				continue;

			if (action == 1)
			{
				switch (dev.getDevType())
				{
				// A dimmable light stops any running dimming, then falls through to the plain
				// light command.
				case LightDimmable:
					BtnRepeatStop();
				case LightGeneral:
					app.getCtrl().LightOpen(dev);
					break;

				case Curtain:
					app.getCtrl().CurtainOpen(dev);
					break;

				case Switch:
					app.getCtrl().SwitchOpen(dev);
					break;
				}
			} else if (action == 2)
			{
				switch (dev.getDevType())
				{
				case LightDimmable:
					BtnRepeatStop();
				case LightGeneral:
					app.getCtrl().LightClose(dev);
					break;

				case Curtain:
					app.getCtrl().CurtainClose(dev);
					break;

				case Switch:
					app.getCtrl().SwitchClose(dev);
					break;
				}
			} else if (action == 7 || action == 8)
			{
				// Dimming phrases act on dimmable lights only.
				if (dev.getDevType() == DevTypeEnum.LightDimmable)
				{
					BtnRepeatStart(dev, action);
				}
			}

			break;
		}

	}

	private Thread btnRepeatTh = null;

	// 连续调光
	private void BtnRepeatStart(final DevInfoBean dev, final int action)
	{
		// Any previous dimming thread is stopped first, so only one dims at a time.
		BtnRepeatStop();
		btnRepeatTh = new Thread()
		{
			public void run()
			{
				int repeatCount = 0;

				// Up to 125 steps 100 ms apart, about 12.5 s. An interrupt during the sleep
				// throws, and the loop breaks.
				while (repeatCount < 125)
				{
					repeatCount++;
					try
					{
						Message msg = new Message();
						msg.obj = dev;
						msg.what = action;
						// Each step goes through btnRepeathandler, so the controller is called on
						// the UI thread.
						btnRepeathandler.sendMessage(msg);
						System.out.println("调光......");

						Thread.sleep(100);
					} catch (Exception e)
					{
						e.printStackTrace();
						break;
					}
				}
			}
		};

		btnRepeatTh.start();
	}

	private void BtnRepeatStop()
	{
		if (btnRepeatTh != null)
		{
			// The interrupt ends the loop at its next sleep; clearing the field means a second
			// stop does nothing.
			btnRepeatTh.interrupt();
			btnRepeatTh = null;
		}
	}

	private Handler btnRepeathandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// what carries the action: 7 brightens and 8 dims the device in obj.
			switch (msg.what)
			{
			case 7:
				app.getCtrl().LightBright((DevInfoBean) msg.obj);
				break;

			case 8:
				app.getCtrl().LightDark((DevInfoBean) msg.obj);
				break;
			}

			super.handleMessage(msg);
		}
	};

	// 场景
	private void SceneControl(String name, int action)
	{
		for (SceneInfoBean scene : sceneList)
		{
			if (!name.equals(scene.getName()))
				continue;

			// A SceneCtrl is built over the current devList for the first scene with that name.
			// Actions other than 1 and 2 do nothing.
			SceneCtrl sc = new SceneCtrl(app.getCtrl(), devList);

			if (action == 1)
			{
				sc.Open(scene);
			} else if (action == 2)
			{
				sc.Close(scene);
			}

			break;
		}
	}

	// 家电选择
	private void JDControl(String name)
	{
		// An unknown name leaves the previously chosen appliance in place.
		for (JDInfoBean jd : jdList)
		{
			if (name.equals(jd.getName()))
			{
				vrCurrJD = jd;
				break;
			}
		}
	}

	// 家电指令执行
	private void OrderControl(String name)
	{
		if (vrCurrJD != null)
		{
			for (IROrderBean order : orderList)
			{
				// The order list covers all appliances, so orders are filtered by the current
				// appliance's id. IRControl gets a bean with only the id set.
				int jdid = order.getJdID();
				if (jdid == vrCurrJD.getId() && name.equals(order.getName()))
				{
					DevInfoBean devInfo = new DevInfoBean();
					devInfo.setId(jdid);
					app.getCtrl().IRControl(devInfo, order.getAction());

					break;
				}
			}
		}
	}

	/**
	 * 选择网关通信协议
	 */
	public void SetSmartCtrlProtocol()
	{
		// 建立 TCP 对象
		App app = ((App) getApplication());
		// The communication held by App is cast to the TCP class and stopped before it is
		// replaced.
		CommunicationTcp communication = (CommunicationTcp) app.getCommunication();

		if (communication != null)
			communication.Stop();

		// 读取配置文件
		ConfigAccess myCongfig = new ConfigAccess();
		myCongfig.SetContext(this, "config.xml");
		String host = myCongfig.ReadConfigString("Host");
		String port = myCongfig.ReadConfigString("Port");

		// Empty Host or Port settings fall back to fixed defaults.
		if (host.length() < 1)
			host = "192.168.1.100";

		if (port.length() < 1)
			port = "10001";

		communication = new CommunicationTcp();
		communication.SetInfo(host, port, null);
		// This activity receives every packet through Receive.
		communication.SetReceive(this);
		communication.Start();
		app.setCommunication(communication);
		// A new controller is bound to the new link and stored in App; callers reach it through
		// app.getCtrl().
		SmartCtrlNet ctrl = new SmartCtrlNet();

		ctrl.setComm(communication);
		app.setCtrl(ctrl);
	}

	public void getClick(View v)
	{
		// Hotkeys map to the two setHomeAndAdd overloads. The bundle carries a DevTypeEnum name
		// for the device screens. For example, hotkey_light uses case 5 with a bundle, which opens
		// LayoutControlDev, while hotkey_security uses case 5 without one, which opens
		// LayoutCtrlSecurity.
		Bundle bundle2 = new Bundle();
		switch (v.getId())
		{

		case R.id.hotkey_light:
			bundle2.putString("DevTypeEnum", DevTypeEnum.Light.name());
			setHomeAndAdd(5, bundle2);
			break;

		case R.id.hotkey_scene:
			setHomeAndAdd(6);
			break;

		case R.id.hotkey_security:
			setHomeAndAdd(5);
			break;

		case R.id.hotkey_curtain:
			bundle2.putString("DevTypeEnum", DevTypeEnum.Curtain.name());
			setHomeAndAdd(4, bundle2);
			break;

		case R.id.hotkey_room:
			setHomeAndAdd(2);
			break;

		case R.id.hotkey_electrical:
			setHomeAndAdd(4);
			break;

		case R.id.hotkey_switch:
			bundle2.putString("DevTypeEnum", DevTypeEnum.Switch.name());
			setHomeAndAdd(3, bundle2);
			break;

		case R.id.btnCtrlSecurity:
			bundle2.putString("DevTypeEnum", DevTypeEnum.Security.name());
			setHomeAndAdd(2, bundle2);
			break;

		case R.id.hotkey_sensor:
			setHomeAndAdd(3);
			break;

		case R.id.hotkey_monitor:
			// Tries one monitoring app's launch activity, then a second; if neither is installed a
			// toast says so.
			Intent mIntent = new Intent();

			// 先尝试第一个监控软件，失败再尝试第二个
			ComponentName comp = new ComponentName("com.mm.android.direct.gdmssplusLite", "com.mm.android.direct.gdmssplusLite.SplashActivity");

			mIntent.setComponent(comp);

			mIntent.setAction("android.intent.action.MAIN");
			try
			{
				startActivity(mIntent);
			} catch (ActivityNotFoundException e)
			{
				comp = new ComponentName("com.AndroidDmss", "com.AndroidDmss.AndroidV2");

				mIntent.setComponent(comp);

				mIntent.setAction("android.intent.action.MAIN");

				try
				{
					startActivity(mIntent);
				} catch (ActivityNotFoundException e2)
				{
					Toast.makeText(this, "未安装监控软件！", 1000).show();
				}
			}
			break;

		default:
			break;
		}
	}

	public void getClick()
	{
		// Opens the energy screen through case 1.
		setHomeAndAdd(1);
	}

	/**
	 * 添加模块
	 * 
	 * @param i
	 */
	private void setHomeAndAdd(int i)
	{
		// Both top icons switch to their non-home images before the child starts. Each child uses
		// the id "Module1", so a new child replaces the previous one. Unknown numbers leave the
		// container empty.
		app.setHome(false);
		exitOrDownload.setBackgroundResource(R.drawable.maintop_home_selector);
		setOrHome.setBackgroundResource(R.drawable.maintop_back_selector);
		container.removeAllViews();
		switch (i)
		{

		case 1:// 能源
			container.addView(getLocalActivityManager().startActivity("Module1",
					new Intent(this, LayoutEnergy.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;

		case 2:// 房间控制
			container.addView(getLocalActivityManager().startActivity("Module1",
					new Intent(this, LayoutControlRoom.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;

		case 3:// 感应器
			container.addView(getLocalActivityManager()
					.startActivity("Module1", new Intent(this, LayoutControlSensor.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).getDecorView());
			break;

		case 4:// 家电
			container.addView(getLocalActivityManager().startActivity("Module1",
					new Intent(this, ElectricalsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;

		case 5:// 安防
			container.addView(getLocalActivityManager().startActivity("Module1",
					new Intent(this, LayoutCtrlSecurity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;

		case 6:// 场景
			container.addView(getLocalActivityManager().startActivity("Module1",
					new Intent(this, LayoutControlScene.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;
		}
	}

	/**
	 * 添加带参数的模块
	 * 
	 * @param i
	 */
	private void setHomeAndAdd(int i, Bundle bundle2)
	{
		// Cases 2, 3 and 5 all open LayoutControlDev and differ only in the bundle the caller
		// passes; case 4 opens CurtainActivity.
		app.setHome(false);
		exitOrDownload.setBackgroundResource(R.drawable.maintop_home_selector);
		setOrHome.setBackgroundResource(R.drawable.maintop_back_selector);
		container.removeAllViews();
		switch (i)
		{

		case 2:// 设备控制
			container.addView(getLocalActivityManager().startActivity("Module1",
					new Intent(this, LayoutControlDev.class).putExtras(bundle2).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;

		case 3:// 设备控制
			container.addView(getLocalActivityManager().startActivity("Module1",
					new Intent(this, LayoutControlDev.class).putExtras(bundle2).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;

		case 4:// 窗帘控制
			container.addView(getLocalActivityManager().startActivity("Module1",
					new Intent(this, CurtainActivity.class).putExtras(bundle2).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;

		case 5:// 设备控制
			container.addView(getLocalActivityManager().startActivity("Module1",
					new Intent(this, LayoutControlDev.class).putExtras(bundle2).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;
		}
	}

	/**
	 * 心跳检测
	 */
	// 上次接收时间
	private long lastRecvDate = 0;
	// 延时
	private int delayNetShakeHands = 10;
	// 接收检测线程
	private Thread threadNetShakeHands = new Thread(new RunNetShakeHands());

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	// 连接次数
	private int tryCountNetConnect = 0;
	// 延时
	private int delayNetConnect = 4;
	// 重连线程
	private Thread threadNetConnect = new Thread(new RunNetConnect());
	// 通信状态
	private Communication comm = null;

	/**
	 * 网络状态图标更新
	 */
	public Handler netStateChangedHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// what 1 shows the connected icon and 2 the disconnected one; RunNetConnect posts both
			// from its thread.
			if (msg.what == 1)
			{
				Drawable drawable = SmartGateway.this.getBaseContext().getResources().getDrawable(R.drawable.mainbottom_netstate_on);
				mainbottom_netstate.setBackgroundDrawable(drawable);
			} else if (msg.what == 2)
			{
				Drawable drawable = SmartGateway.this.getBaseContext().getResources().getDrawable(R.drawable.mainbottom_netstate_off);
				mainbottom_netstate.setBackgroundDrawable(drawable);
			}

			super.handleMessage(msg);
		}
	};

	private class RunScreenTest implements Runnable
	{
		@SuppressLint("NewApi")
		@Override
		public void run()
		{
			// Polls the screen every delayScreenTest seconds. When the screen comes on it checks
			// every 10 s and restarts the connect thread; when it goes off it checks every 1 s,
			// ends the heartbeat and connect loops, and stops the link.
			while (delayScreenTest > 0)
			{
				try
				{
					Log.d("wsx", "检测屏幕！");

					// isScreenOn starts false, so the first check with the screen on counts as a
					// change and reconnects.
					if (isScreenOn != pm.isScreenOn())
					{
						// 屏幕打开
						if (pm.isScreenOn())
						{
							Log.d("wsx", "检测到屏幕点亮！");

							delayScreenTest = 10;
							isScreenOn = true;

							delayNetConnect = 3;
							// The old connect thread is interrupted and a new one started, because
							// a finished Thread cannot be restarted.
							threadNetConnect.interrupt();
							threadNetConnect = new Thread(new RunNetConnect());
							threadNetConnect.start();

						}
						// 屏幕关闭
						else
						{
							Log.d("wsx", "检测到屏幕关闭！");

							delayScreenTest = 1;
							isScreenOn = false;

							delayNetShakeHands = 0;
							delayNetConnect = 0;

							comm.Stop();
							Log.d("wsx", "关闭网络！");
						}
					}

					Thread.sleep(delayScreenTest * 1000);
				} catch (InterruptedException e)
				{
					System.out.println("屏幕检测线程强制退出！");
					e.printStackTrace();
				}
			}
		}
	}

	private class RunNetConnect implements Runnable
	{
		@Override
		public void run()
		{
			System.out.println("网络连接线程-启动！");

			// With delayNetConnect at 3, Start is tried at about 0, 3 and 6 s; if the link is
			// still down at about 9 s the thread gives up, shows the disconnected icon and ends.
			tryCountNetConnect = 0;

			while (delayNetConnect > 0)
			{
				try
				{
					if (!comm.isAvailable())
					{
						// If the password was not accepted, no reconnect is tried and the thread
						// gives up at once.
						if (tryCountNetConnect < 3 && app.isPwd())
						{
							Log.d("wsx", "网络重新连接--" + String.valueOf(tryCountNetConnect + 1));
							comm.Start();

							tryCountNetConnect++;
						} else
						{
							Log.e("wsx", "连接网关失败，请检查！");

							tryCountNetConnect = 0;
							delayNetConnect = 0;

							// 网络状态指示
							Message msg = new Message();
							msg.what = 2;
							netStateChangedHandler.sendMessage(msg);

							// 弹出提示
							toastHandler.post(new Runnable()
							{
								public void run()
								{
									Toast.makeText(SmartGateway.this, "连接网关失败，请检查！", 1000).show();
								}
							});
						}
					} else
					{
						// 网络状态指示
						Message msg = new Message();
						msg.what = 1;
						netStateChangedHandler.sendMessage(msg);

						Log.d("wsx", "网络已连接！");

						// On success the loop ends and a new heartbeat thread starts. lastRecvDate
						// is reset so the silence timer starts from now.
						delayNetConnect = 0;
						tryCountNetConnect = 0;

						// 启动心跳检测线程
						delayNetShakeHands = 10;
						threadNetShakeHands = new Thread(new RunNetShakeHands());
						threadNetShakeHands.start();

						// 初始化日期
						lastRecvDate = System.currentTimeMillis();
					}

					// After a delay is set to 0 this sleeps 0 s and the loop then exits.
					Thread.sleep(delayNetConnect * 1000);
				} catch (InterruptedException e)
				{
					System.out.println("网络连接线程强制退出！");
					e.printStackTrace();
				}
			}

			System.out.println("网络连接线程-退出！");
		}
	}

	// 握手检测
	private class RunNetShakeHands implements Runnable
	{
		@Override
		public void run()
		{
			// With delayNetShakeHands at 10 the thread checks every 10 s, and the link counts as
			// alive if a packet arrived within the last 20 s. During a download no check is made.
			while (delayNetShakeHands > 0)
			{
				Log.d("wsx", "握手检测！");

				try
				{
					if (app.isDownloading()
							|| (comm.isAvailable() && (System.currentTimeMillis() - lastRecvDate) <= delayNetShakeHands * 2 * 1000))
					{
						Thread.sleep(delayNetShakeHands * 1000);
					} else
					{
						// 关闭网络，重连；
						comm.Stop();

						delayNetConnect = 3;
						threadNetConnect.interrupt();
						threadNetConnect = new Thread(new RunNetConnect());
						threadNetConnect.start();

						System.out.println("网络连接失败,握手检测线程退出！");
						return;
					}
				} catch (InterruptedException e)
				{
					System.out.println("握手检测线程强制退出！");
					e.printStackTrace();
				}
			}

			System.out.println("握手检测线程退出！");
		}
	}

	/**
	 * 屏幕检测线程
	 */
	private boolean isScreenOn = false;
	private PowerManager pm = null;
	// 延时
	private int delayScreenTest = 10;
	// 屏幕检测线程
	private Thread threadScreenTest = new Thread(new RunScreenTest());

	private boolean isPass()
	{
		try
		{
			SmartCtrl ctrl = ((App) getApplication()).getCtrl();
			// Sends the stored password up to ten times, 500 ms apart, until the gateway answers
			// or the link goes down. Because canIn keeps its last value, the loop does not run
			// again once an answer has arrived.
			int pwdTryCount = 0;

			// Stops waiting once the link is down, since no answer can come then.
			while (canIn < 0 && pwdTryCount < 10 && ((App) getApplication()).getCommunication().isAvailable())
			{
				System.out.println("验证密码！");
				ConfigAccess myCongfig = new ConfigAccess();
				myCongfig.SetContext(this, "config.xml");
				String pwdString = myCongfig.ReadConfigString("Password");
				ctrl.checkUserPwd("", pwdString);
				Thread.sleep(500);
				pwdTryCount++;
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		// 1 is accepted. 0 is a wrong password. -1 means no answer, so the link is stopped and a
		// connection failure is shown.
		if (canIn == 1)
		{
			return true;
		} else if (canIn == 0)
		{
			Toast.makeText(this, "密码错误！", 1500).show();
			return false;
		} else
		{
			((App) getApplication()).getCommunication().Stop();
			Toast.makeText(this, "连接网关失败！", 1500).show();
			return false;
		}
	}

	public void ReConnect()
	{
		// Ends the heartbeat loop, restarts the connect thread with a 3 s delay, and checks the
		// password again, stopping the link if it is not accepted.
		delayNetShakeHands = 0;
		delayNetConnect = 3;
		threadNetConnect.interrupt();
		threadNetConnect = new Thread(new RunNetConnect());
		threadNetConnect.start();

		// 验证密码
		if (isPass())
		{
			app.setPwd(true);
		} else
		{
			app.setPwd(false);
			Communication communication = app.getCommunication();
			communication.Stop();
		}
	}

	// 安防状态图标更新
	public void mySetSecuritybg(ArrayList<DevInfoBean> devList)
	{
		// Applies the same rule as isSheOrNo straight to the icon: any door or infrared device off
		// shows disarmed, all of them on shows armed, and none leaves the icon unchanged.
		int num = 0;
		boolean isSheOrCheState;

		for (DevInfoBean dev : devList)
		{
			if (dev.getDevType() == DevTypeEnum.SecurityDoor || dev.getDevType() == DevTypeEnum.SecurityInfrared)
			{
				isSheOrCheState = dev.getState();

				if (isSheOrCheState == false)
				{
					num = 1;
					break;
				} else
				{
					if (isSheOrCheState == true)
					{
						num = 2;
					}
				}

			}
		}

		if (num == 1)
		{
			Drawable drawable = SmartGateway.this.getBaseContext().getResources().getDrawable(R.drawable.security_off);
			security_state.setBackgroundDrawable(drawable);
		} else if (num == 2)
		{
			Drawable drawable = SmartGateway.this.getBaseContext().getResources().getDrawable(R.drawable.security_on);
			security_state.setBackgroundDrawable(drawable);
		}

	}

	/**
	 * 判断是撤防还是设防
	 * 
	 * @param devList
	 * @return 0 无安防设备，1 撤防，2 设防
	 */
	private int isSheOrNo(ArrayList<DevInfoBean> devList)
	{
		// The first door or infrared device that is off ends the scan with 1. For example, [door
		// on, infrared on] gives 2, [door on, infrared off] gives 1, and a list with neither type
		// gives 0.
		int isSheFang = 0;
		boolean isSheOrCheState;

		for (DevInfoBean dev : devList)
		{
			if (dev.getDevType() == DevTypeEnum.SecurityDoor || dev.getDevType() == DevTypeEnum.SecurityInfrared)
			{
				isSheOrCheState = dev.getState();

				if (isSheOrCheState == false)
				{
					isSheFang = 1;
					break;
				} else
				{
					if (isSheOrCheState == true)
					{
						isSheFang = 2;
					}
				}

			}
		}

		return isSheFang;
	}

	/*********************************** 历史设置记录 ****************/
	private SetInfoServices setInfoServices;

	/**
	 * select history for address and port
	 */
	public void setHistoryHandler(final SetInfo setInfo)
	{
		// Offers a saved address and port. Select stores it in App and tells the settings screen
		// to apply it; delete removes it by id and reloads the history list; cancel does nothing.
		new AlertDialog.Builder(this).setIcon(R.drawable.question).setTitle("选中还是删除？").setMessage(setInfo.getIp() + ":" + setInfo.getPort())
				.setPositiveButton("选中", new DialogInterface.OnClickListener()
				{
					/**
					 * select
					 */
					public void onClick(DialogInterface dialog, int whichButton)
					{
						if (setInfo != null)
						{
							app.setSetInfo(setInfo);
							app.getSetAndHistoryActivity().goSet();
						}
					}
				}).setNeutralButton("删除", new DialogInterface.OnClickListener()
		{
			/**
			 * 删除
			 */
			public void onClick(DialogInterface dialog, int whichButton)
			{
				if (setInfo != null)
				{
					setInfoServices.deleteSetInfo(setInfo.getId().toString());
					app.getHistoryOfSetActivity().getData();
					Log.i("DeL", "删除一条设置记录");
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			/**
			 * 取消
			 */
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// 用户单击“取消”按钮后
			}
		}).show();
	}

}
