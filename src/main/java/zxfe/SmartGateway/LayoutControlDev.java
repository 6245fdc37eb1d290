/*
 * Shows one category of gateway devices as table rows and turns the user's slides into SmartCtrl
 * commands. onCreate registers the activity with App, requests a full query, takes App's device
 * list and builds rows for the category named in the intent extra "DevTypeEnum". Dimmable lights
 * get a slider and every other shown device gets an on/off slip button, each carrying its
 * DevInfoBean as the view tag. Door and infrared arming needs App's passed flag, which a password
 * dialog sets. Later state changes arrive through taskHandler and reach widgets by ids derived
 * from the device id, and onDestroy clears the registration with App.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.DevTypeEnum;
import zxfe.SmartHome.SmartCtrl;

public class LayoutControlDev extends Activity {
	private Button button = null;
	private TableLayout devTableLayout = null;
	/**
	 * Taken from App in onCreate and set to null in onDestroy; every toggle handler sends its
	 * command through it.
	 */
	private SmartCtrl ctrl = null;
	/**
	 * The list reference returned by app.getDevList(); toggle handlers write new state, dim value
	 * and repeat count into its entries, matched by device id.
	 */
	private ArrayList<DevInfoBean> devList = null;
	private ScrollView scrollView = null;
	private App app = null;
	/**
	 * Reassigned on each OK press from the layout inflated for that particular dialog.
	 */
	private EditText goHomePassword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_table);

		scrollView = (ScrollView) findViewById(R.id.scrollview1);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		devTableLayout = (TableLayout) findViewById(R.id.DevTable);

		app = (App) getApplication();
		ctrl = app.getCtrl();

		// Registers this instance with App; onDestroy passes null to undo it.
		app.setLayoutCtrlDev(this);

		// 查询所有设备
		ctrl.AllQuery();

		devList = app.getDevList();

		/*
		 * 根据传入的设备类型设置设备显示窗口标题并加载相应设备
		 */
		Bundle extras = getIntent().getExtras(); // 取得传递值
		// getExtras() must be non-null and the string must name a DevTypeEnum constant, since
		// valueOf throws for null or an unknown name.
		String str = extras.getString("DevTypeEnum");
		DevTypeEnum curDevType = DevTypeEnum.valueOf(str);
		// Only Light, Switch, Curtain and Security set a title; any other category keeps the
		// layout's button text.
		if (DevTypeEnum.Light.name().equals(str)) {
			button = (Button) findViewById(R.id.topoftable);
			button.setText("灯光");
		}

		if (DevTypeEnum.Switch.name().equals(str)) {
			button = (Button) findViewById(R.id.topoftable);
			button.setText("开关");
		}

		if (DevTypeEnum.Curtain.name().equals(str)) {
			button = (Button) findViewById(R.id.topoftable);
			button.setText("窗帘");
		}

		if (DevTypeEnum.Security.name().equals(str)) {
			button = (Button) findViewById(R.id.topoftable);
			button.setText("安防");
		}
		LoadDevices(curDevType);
	}

	// 设备加载
	private void LoadDevices(DevTypeEnum devType) {
		// Clears existing rows first, so a repeated load does not duplicate them.
		devTableLayout.removeAllViews();
		if (devList != null) {
			for (final DevInfoBean dev : devList) {
				// Light matches both light subtypes, Security matches five sensor subtypes, and
				// any other category needs an exact type match; for example Curtain shows only
				// Curtain devices.
				if (devType == DevTypeEnum.Light) {
					if (dev.getDevType() == DevTypeEnum.LightGeneral
							|| dev.getDevType() == DevTypeEnum.LightDimmable) {
						ShowDevices(dev);
					}
				} else if (devType == DevTypeEnum.Security) {
					if (dev.getDevType() == DevTypeEnum.SecuritySmoke
							|| dev.getDevType() == DevTypeEnum.SecurityGas
							|| dev.getDevType() == DevTypeEnum.SecurityDoor
							|| dev.getDevType() == DevTypeEnum.SecurityInfrared
							|| dev.getDevType() == DevTypeEnum.SecurityOneKeyAlarm) {
						ShowDevices(dev);
					}
				} else if (devType == dev.getDevType()) {
					ShowDevices(dev);
				}
			}
		}
	}

	// 从列表中读取设备并进行显示
	private void ShowDevices(DevInfoBean dev) {
		TableRow row = new TableRow(getApplicationContext());
		Drawable mid_everyone_line_bg = getBaseContext().getResources()
				.getDrawable(R.drawable.mid_everyone_line_bg);
		row.setBackgroundDrawable(mid_everyone_line_bg);

		// Dimmable lights get a name label plus a slider; all other types get a label plus an
		// on/off slip button.
		if (dev.getDevType() == DevTypeEnum.LightDimmable) {
			TextView txt = new TextView(getApplicationContext());
			txt.setText(dev.getName());
			txt.setTextSize(15);
			txt.setTextColor(Color.WHITE);
			txt.setSingleLine(true);
			txt.setMaxWidth(100);
			android.widget.TableRow.LayoutParams lp = new android.widget.TableRow.LayoutParams(
					90, 20);
			lp.setMargins(8, 8, 0, 0);
			txt.setLayoutParams(lp);
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			row.addView(txt);

			MySlipSwitch slipswitch_MSL = new MySlipSwitch(this);
			slipswitch_MSL.setSlipValue(dev.getDimmValue());
			// Slider id is device id times 1000 plus 2, e.g. device 7 gives 7002, which
			// taskHandler uses to find it again.
			slipswitch_MSL.setId(dev.getId() * 1000 + 2);
			slipswitch_MSL.setImageResource(R.drawable.slipbutton_bg,
					R.drawable.slipbutton);
			lp = new android.widget.TableRow.LayoutParams(120, 20);
			lp.setMargins(38, 9, 15, 8);
			slipswitch_MSL.setLayoutParams(lp);
			// The tag lets the shared listener recover which device was moved.
			slipswitch_MSL.setTag(dev);
			slipswitch_MSL
					.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {

						@Override
						public void onSwitched(int vol, View v) {
							DevInfoBean dev = (DevInfoBean) (v.getTag());
							// Sends the slider value first, then stores it in the matching devList
							// entry and in the tagged bean.
							ctrl.LightAdjust(dev, vol);

							for (DevInfoBean bean : devList) {
								if (dev.getId() == bean.getId()) {
									bean.setDimmValue(vol);
									dev.setDimmValue(vol);
									break;
								}
							}
						}
					});

			row.addView(slipswitch_MSL);

			devTableLayout.addView(row);

		} else {
			TextView txt = new TextView(getApplicationContext());
			txt.setText(dev.getName());
			txt.setTextSize(15);
			txt.setTextColor(Color.WHITE);
			txt.setSingleLine(true);
			txt.setMaxWidth(100);
			android.widget.TableRow.LayoutParams lp = new android.widget.TableRow.LayoutParams(
					90, 29);
			lp.setMargins(8, 8, 0, 0);
			txt.setLayoutParams(lp);
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			row.addView(txt);

			// 创建开关布局参数
			lp = new android.widget.TableRow.LayoutParams(120, 29);
			lp.setMargins(45, 9, 15, 8);

			final SlipButton slipbtn = new SlipButton(this);
			slipbtn.setImageResource(R.drawable.slipbtn_bg,
					R.drawable.slipbtn_bg, R.drawable.slipbtn);
			slipbtn.setLayoutParams(lp);
			slipbtn.setTag(dev);
			// Button id is device id times 1000 plus 1, e.g. device 7 gives 7001; SwitchBtnBk and
			// the password branches look it up this way.
			slipbtn.setId(dev.getId() * 1000 + 1);

			// Initial position mirrors the device's stored state.
			if (dev.getState()) {
				slipbtn.updateSwitchState(true);
			} else {
				slipbtn.updateSwitchState(false);
			}

			slipbtn.setSwitchState(true);

			slipbtn.setOnSlipButtonListener(new SlipButton.OnSlipButtonListener() {

				@Override
				public void onSwitched(boolean isSwitchOn, View view) {
					DevInfoBean dev = (DevInfoBean) (view.getTag());

					if (isSwitchOn) {
						switch (dev.getDevType()) {
						case LightGeneral:
						case LightDimmable:
							ctrl.LightOpen(dev);
							// After a light command, a clone is added to App's query list unless
							// an entry with the same getVir() value is already there; the scan
							// does not stop at the first match.
							ArrayList<DevInfoBean> queryList = ((App) getApplication())
									.getQueryDevList();

							boolean isNoExist = true;
							for (int i = 0; i < queryList.size(); i++) {
								DevInfoBean item = queryList.get(i);
								if (dev.getVir() == item.getVir()) {
									isNoExist = false;
								}
							}

							if (isNoExist) {
								queryList.add(dev.clone());
							}

							break;
						case Switch:
							ctrl.SwitchOpen(dev);
							/*
							 * 更新列表中的设备状态及重复查询次数
							 * */
							for (DevInfoBean bean : devList) {
								if (dev.getId() == bean.getId()) {
									bean.setState(true);
									bean.setRepeatQuery(5);
									dev.setState(true);
									dev.setRepeatQuery(5);
									break;
								}
							}
							break;
						case SecurityDoor:
						case SecurityInfrared:
							// Arming is sent only after the password has been accepted earlier in
							// this app session.
							if (app.isPassed) {
								// 布防并同步更新列表中的设备状态
								ctrl.SecurityOpen(dev);
								for (DevInfoBean bean : devList) {
									if (dev.getId() == bean.getId()) {
										bean.setState(true);
										bean.setRepeatQuery(5);
										dev.setState(true);
										dev.setRepeatQuery(5);
										break;
									}
								}
								// After arming: refresh the main activity's security display from
								// devList, play the arming sound, then re-query all devices.
								app.getMainActivity().mySetSecuritybg(devList);
								/*
								 * 声音提示
								 * */
								LayoutControlDev.this.app.getMainActivity()
										.PlaySound(R.raw.shefang);

								// 主动查询设备状态
								ctrl.AllQuery();
							} else {
								// Without the flag the button is pushed back to off and a password
								// dialog opens; a correct password only sets the flag, so the user
								// must slide again to actually arm.
								SlipButton slipBtn = (SlipButton) findViewById(dev
										.getId() * 1000 + 1);
								slipBtn.updateSwitchState(false);
								LayoutInflater factory = getLayoutInflater();// 获取LayoutInflater
								final LinearLayout passwordLayout = (LinearLayout) factory
										.inflate(R.layout.set_password, null);// 加载密码输入布局
								new AlertDialog.Builder(
										LayoutControlDev.this)
										.setIcon(R.drawable.icon_password)
										.setTitle("安防控制密码")
										.setView(passwordLayout)
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														App app = (App) getApplication();
														String res = app
																.getSafePwd();
														goHomePassword = (EditText) passwordLayout
																.findViewById(R.id.goHomePassword);
														String pwd = goHomePassword
																.getText()
																.toString();
														// An empty entry is rejected before comparison;
														// otherwise it must equal App's stored password
														// exactly.
														if (pwd.length() > 0
																&& pwd.compareTo(res) == 0) {
															app.setPassed(true);
														} else {
															Toast toast = Toast
																	.makeText(
																			LayoutControlDev.this,
																			"密码错误！",
																			1000);
															toast.show();
														}
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													// Cancel needs no action because the button was
													// already reverted.
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
													}
												}).show();

							}
							break;
						case Curtain:
							ctrl.CurtainOpen(dev);
							break;
						// Smoke, gas and one-key alarm buttons send no command when switched on.
						case SecuritySmoke:
							break;
						case SecurityGas:
							break;
						case SecurityOneKeyAlarm:
							break;
						default:
							Toast.makeText(LayoutControlDev.this, "未知设备类型！",
									500).show();

						}
					} else {
						switch (dev.getDevType()) {
						case LightGeneral:
						case LightDimmable:
							// Mirrors the on branch: close command, then add to the query list if
							// no entry with this getVir() value exists.
							ctrl.LightClose(dev);
							ArrayList<DevInfoBean> queryList = ((App) getApplication())
									.getQueryDevList();

							boolean isNoExist = true;
							for (int i = 0; i < queryList.size(); i++) {
								DevInfoBean item = queryList.get(i);
								if (dev.getVir() == item.getVir()) {
									isNoExist = false;
								}
							}

							if (isNoExist) {
								queryList.add(dev.clone());
							}

							break;
						case Switch:
							// Same bookkeeping as opening, with state false and repeat count 5.
							ctrl.SwitchClose(dev);
							/*
							 * 更新列表中的设备状态及重复查询次数
							 * */
							for (DevInfoBean bean : devList) {
								if (dev.getId() == bean.getId()) {
									bean.setState(false);
									bean.setRepeatQuery(5);
									dev.setState(false);
									dev.setRepeatQuery(5);
									break;
								}
							}
							break;
						case SecurityDoor:
						case SecurityInfrared:
							// Disarming is gated by the same passed flag as arming.
							if (app.isPassed) {
								// 撤防并同步更新列表中的设备状态
								ctrl.SecurityClose(dev);
								for (DevInfoBean bean : devList) {
									if (dev.getId() == bean.getId()) {
										bean.setState(false);
										bean.setRepeatQuery(5);
										dev.setState(false);
										dev.setRepeatQuery(5);
										break;
									}
								}
								app.getMainActivity().mySetSecuritybg(devList);
								/*
								 * 声音提示
								 * */
								App app = (App) getApplication();
								LayoutControlDev.this.app.getMainActivity()
										.PlaySound(R.raw.chefang);
								// Disarming also drops the last alarm record kept under this
								// device's name.
								app.getLastAlarmMap().remove(dev.getName());

								// 主动查询设备状态
								ctrl.AllQuery();
							} else {
								// 获取指定DevInfoBean和id参数的控件
								SlipButton slipBtn = (SlipButton) findViewById(dev
										.getId() * 1000 + 1);
								// 撤销未通过验证的开关操作
								slipBtn.updateSwitchState(true);
								// 创建密码输入框

								LayoutInflater factory = getLayoutInflater();// 获取LayoutInflater
								// Same password dialog as arming, but here the button is restored
								// to on before it opens.
								final LinearLayout passwordLayout = (LinearLayout) factory
										.inflate(R.layout.set_password, null);// 加载密码输入布局
								new AlertDialog.Builder(
										LayoutControlDev.this)
										.setIcon(R.drawable.icon_password)
										.setTitle("安防控制密码")
										.setView(passwordLayout)
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														App app = (App) getApplication();
														String res = app
																.getSafePwd();
														goHomePassword = (EditText) passwordLayout
																.findViewById(R.id.goHomePassword);
														String pwd = goHomePassword
																.getText()
																.toString();
														if (pwd.length() > 0
																&& pwd.compareTo(res) == 0) {
															app.setPassed(true);
														} else {
															// The wrong-password message here uses a custom
															// toast layout shown centred with a small offset.
															LayoutInflater inflater = getLayoutInflater();
															View layout = inflater
																	.inflate(
																			R.layout.toast,
																			null);
															TextView text = (TextView) layout
																	.findViewById(R.id.message);
															text.setText("密码错误！");

															Toast toast = new Toast(
																	LayoutControlDev.this);
															toast.setGravity(
																	Gravity.CENTER,
																	5, 10);
															toast.setDuration(2000);
															toast.setView(layout);
															toast.show();

														}
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
													}
												}).show();

							}
							break;
						case Curtain:
							ctrl.CurtainClose(dev);
							break;
						// Smoke, gas and one-key alarm buttons send no command when switched off
						// either.
						case SecuritySmoke:
							break;
						case SecurityGas:
							break;
						case SecurityOneKeyAlarm:
							break;
						default:
							Toast.makeText(LayoutControlDev.this, "未知设备类型！",
									500).show();
						}
					}
				}
			});

			row.addView(slipbtn);
			devTableLayout.addView(row);
		}

		// Lights and curtains get an extra 1-pixel transparent row spanning three columns as a
		// spacer after their row.
		if (devList.size()>0&&(dev.getDevType() == DevTypeEnum.LightGeneral
				|| dev.getDevType() == DevTypeEnum.LightDimmable || dev
				.getDevType() == DevTypeEnum.Curtain)) {
			row = new TableRow(getApplicationContext());
			TextView sv = new TextView(getApplicationContext());
			sv.setBackgroundColor(Color.TRANSPARENT);
			android.widget.TableRow.LayoutParams lp = new android.widget.TableRow.LayoutParams(
					android.widget.TableRow.LayoutParams.FILL_PARENT, 1);
			lp.setMargins(0, 2, 0, 1);
			lp.span = 3;
			sv.setLayoutParams(lp);

			row.addView(sv);
			devTableLayout.addView(row);
		}

	}

	/*
	 * 根据设备状态刷新对应的开关按钮
	 */
	private void SwitchBtnBk(DevInfoBean dev, Boolean isOpen) {
		// Returns silently when no button has this id, e.g. for dimmable lights or devices outside
		// the loaded category.
		SlipButton btn1 = (SlipButton) findViewById(dev.getId() * 1000 + 1);

		if (btn1 != null) {
			// A repeat count of -1 forces the button off whatever isOpen says.
			if (dev.getRepeatQuery() == -1) {
				btn1.updateSwitchState(false);
			} else {
				if (isOpen) {
					// Every case sets the button to isOpen, so the device type does not change the
					// result; a Curtain with isOpen true reaches default and is switched on.
					switch (dev.getDevType()) {
					case Switch:
						btn1.updateSwitchState(true);
						break;
					case Security:
					case SecurityAlarm:
					case SecurityDoor:
					case SecurityInfrared:
						btn1.updateSwitchState(true);
						break;
					case SecuritySmoke:
					case SecurityGas:
					case SecurityOneKeyAlarm:
						btn1.updateSwitchState(true);
						break;
					default:
						btn1.updateSwitchState(true);
						break;
					}

				} else {
					switch (dev.getDevType()) {
					case Switch:
						btn1.updateSwitchState(false);
						break;
					case Security:
					case SecurityAlarm:
					case SecurityDoor:
					case SecurityInfrared:
						btn1.updateSwitchState(false);
						break;
					case SecuritySmoke:
					case SecurityGas:
					case SecurityOneKeyAlarm:
						btn1.updateSwitchState(false);
						break;
					default:
						btn1.updateSwitchState(false);
						break;
					}
				}
			}
		}
	}

	/**
	 * Handles only what == 1, whose obj must be an ArrayList of changed DevInfoBeans; dimmable
	 * lights update their slider level, and all others go through SwitchBtnBk with their reported
	 * state.
	 */
	public Handler taskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				@SuppressWarnings("unchecked")
				ArrayList<DevInfoBean> stateChangedList = (ArrayList<DevInfoBean>) msg.obj;

				for (DevInfoBean dev : stateChangedList) {
					if (dev.getDevType() == DevTypeEnum.LightDimmable) {
						int level = dev.getDimmValue();
						MySlipSwitch slip = (MySlipSwitch) findViewById(dev
								.getId() * 1000 + 2);
						// A null slider means the device is not shown in the current table.
						if (slip != null) {
							slip.setSlipValue(level);
						}
					} else {
						LayoutControlDev.this.SwitchBtnBk(dev, dev.getState());

					}
				}

			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {

		App app = (App) getApplication();
		// Asks the main activity to reconnect, then requests a state query, both before
		// super.onResume.
		app.getMainActivity().ReConnect();

		ctrl.QueryState();

		super.onResume();
		System.out.println("onResume");
	}

	@Override
	protected void onDestroy() {
		App app = (App) getApplication();
		// Unregisters from App and drops the controller before the framework destroys the
		// activity.
		app.setLayoutCtrlDev(null);

		ctrl = null;
		super.onDestroy();
		System.out.println("LayoutControlDev onDestroy");
	}
}
