/*
 * Provides the security panel with four buttons: at-home, which disarms after a password check;
 * leave-home, which arms; a security detail button handed to the main activity; and remote unlock,
 * which also needs the password. Both password dialogs compare the typed text with App's stored
 * security password. Disarming sends all-close commands, plays a sound and clears the last-alarm
 * map. It then sets App's security flag to false and posts the changed-device list to the main
 * activity's anfangStateHandler. Arming sends commands on a worker thread and marks the state as
 * armed right away.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zxfe.SmartHome.SmartCtrl;

public class LayoutCtrlSecurity extends Activity implements View.OnClickListener
{
	private App application = null;
	private Button button = null;
	private EditText goHomePassword = null;
	/**
	 * A message with what 1 must carry the clicked View in obj and is forwarded to the main
	 * activity's click handling.
	 */
	private Handler ctrlHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 1)
			{
				View v = (View)msg.obj;
				application.getMainActivity().getClick(v);
				Toast.makeText(LayoutCtrlSecurity.this, "222！", 1000).show();
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_ctrl_security);	
		
		application = (App)getApplication();	
		button = (Button)findViewById(R.id.topoftable);
		button.setText("安防");
		View btn = findViewById(R.id.btnCtrlInHome);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.btnCtrlOutHome);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.btnCtrlSecurity);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.btnCtrlLock);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btnCtrlInHome:
		{
			// The password layout is inflated per dialog, and its EditText is read only when the
			// OK button is pressed.
			final LinearLayout passwordLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.set_password, null);
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon_password)
			.setTitle("回家密码")
			.setView(passwordLayout)
			.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					App app = (App)getApplication();
					String res = app.getSafePwd();
					goHomePassword = (EditText)passwordLayout.findViewById(R.id.goHomePassword);
					String pwd = goHomePassword.getText().toString();
					// Empty input is always rejected; otherwise the text must match the stored
					// password exactly, case included.
					if (pwd.length() > 0 && pwd.compareTo(res) == 0)
					{
						SmartCtrl ctrl = app.getCtrl();
						if (ctrl != null)
						{
							// With no controller, no commands are sent, but the sound, alarm
							// clearing and state change below still happen.
							ctrl.SecurityAllClose(app.getDevList());//安防全关
						}
						app.getMainActivity().PlaySound(R.raw.chefang);
						// The alarm map and the security flag are reset before the main activity
						// is notified, so its handler sees the disarmed state.
						app.getLastAlarmMap().clear();
						app.setOpenSecurity(false);
						Message msg = new Message();
    					msg.what = 1;
    					msg.obj = app.getChangeDevList();
    					app.getMainActivity().anfangStateHandler.sendMessage(msg);
					}
					else
					{
						showToast("密码错误！");
					}
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			})
			.show();
			break;
		}
		case R.id.btnCtrlOutHome:
			// The arming commands and sound run off the UI thread; setSheFang and the flag below
			// are applied at once, without waiting for them.
			Thread th = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					App app = (App)getApplication();
					SmartCtrl ctrl = app.getCtrl();
					if (ctrl != null)
					{
						ctrl.SecurityAllOpen(app.getDevList());//安防全开
					}
					app.getMainActivity().PlaySound(R.raw.shefang);
				}
			});
			th.start();
			final App app = (App)getApplication();
			app.getMainActivity().setSheFang();
			app.setOpenSecurity(true);
			break;
		case R.id.btnCtrlSecurity:
			application.getMainActivity().getClick(v);
			// The main activity receives the click first, then App records child index 5.
			application.setWhichChild(5);
			break;
		case R.id.btnCtrlLock:
		{
			final LinearLayout passwordLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.set_password, null);
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon_password)
			.setTitle("远程开锁密码")
			.setView(passwordLayout)
			.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					App app = (App)getApplication();
					String res = app.getSafePwd();
					goHomePassword = (EditText)passwordLayout.findViewById(R.id.goHomePassword);
					String pwd = goHomePassword.getText().toString();
					// Same password rule as for disarming; the success toast appears only when a
					// controller exists to send the unlock command.
					if (pwd.length() > 0 && pwd.compareTo(res) == 0)
					{
						SmartCtrl ctrl = app.getCtrl();
						if (ctrl != null)
						{
							ctrl.OpenLock();
							showToast("开锁完成");
						}
					}
					else
					{
						showToast("密码错误！");
					}
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
				}
			})
			.show();
			break;
		  }
		default:
			break;
		}
	}
	
	/**
	 * Shows a centered custom toast built from the toast layout, offset by 5 and 10 px.
	 */
	private void showToast(String string)
	{
		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.message);
		message.setText(string);
		Toast toastStart = new Toast(this);
		toastStart.setGravity(Gravity.CENTER, 5, 10);
		toastStart.setDuration(2000);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	
	Dialog atHomeDialog;
	Dialog ctrlDialog;
	/**
	 * Dialog id 1 builds an AtHomeDialog and id 2 a CtrlDialog, keeping each in its field; any
	 * other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch (id) 
		{
		case 1: // 回家
			atHomeDialog = new AtHomeDialog(this);
			dialog = atHomeDialog;
			break;
		case 2: // 控制
			ctrlDialog = new CtrlDialog(this);
			dialog = ctrlDialog;
			break;
		default:
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onResume() 
	{	//重新连接设备
		App app = (App)getApplication();
		// Reconnects through the main activity every time this screen comes back to the
		// foreground.
		app.getMainActivity().ReConnect();
		super.onResume();
		System.out.println("onResume");		
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		System.out.println("LayoutCtrlSecurity onDestroy");
	}
}
