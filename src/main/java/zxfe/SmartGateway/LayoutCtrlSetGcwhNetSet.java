/*
 * Edits the gateway network settings: user name, password, host, port and a VRPenaity value.
 * Values are loaded into the form on create. OK writes all five to config.xml, points the TCP link
 * at the new host and port and restarts it. It then saves a SetInfo record for that address if
 * none exists yet, reports a failed connection, and asks the main activity to reconnect. Every
 * click, OK or Cancel, ends by returning to the main screen.
 */
package zxfe.SmartGateway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import zxfe.Communicate.Communication;
import zxfe.Communicate.CommunicationTcp;
import zxfe.Data.ConfigAccess;
import zxfe.SmartGateway.bean.SetInfo;
import zxfe.SmartGateway.services.SetInfoServices;

@SuppressLint("NewApi")
public class LayoutCtrlSetGcwhNetSet extends Activity implements View.OnClickListener
{
	private App app = null;
	private ConfigAccess config = null;
	private EditText txtUser = null;
	private EditText txtPwd = null;
	private EditText txtIP = null;
	private EditText txtPort = null;
	private EditText txtPenaity = null;
	private String user,pwd,host,port,penaity;
 
	private SetInfoServices setInfoServices;
    private  List<SetInfo> listSetInfos=null;
    private  boolean isHas = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_ctrl_set_gcwh_netset);
		
		app = (App) getApplication();
		setInfoServices=new SetInfoServices(this);
		View btn = findViewById(R.id.btnOK);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.btnCancel);
		btn.setOnClickListener(this);
		txtUser = (EditText)findViewById(R.id.txtUserName);
		txtPwd = (EditText)findViewById(R.id.txtPassword);
		txtPwd.setPressed(true);
		
		txtIP = (EditText)findViewById(R.id.txtIP);
		txtPort = (EditText)findViewById(R.id.txtPort);
		// The phone input type brings up a numeric keypad for the port.
		txtPort.setInputType(InputType.TYPE_CLASS_PHONE);
		txtPenaity = (EditText)findViewById(R.id.txtPenaity);	
		
		config = new ConfigAccess();
		config.SetContext(this, "config.xml");
		
		// Initial values come from App's current SetInfo when one is set, otherwise from
		// config.xml. The user name always comes from config.xml.
		txtUser.setText(config.ReadConfigString("UserName"));
		if(app.getSetInfo()==null){
			pwd = config.ReadConfigString("Password");
			host = config.ReadConfigString("Host");
			port = config.ReadConfigString("Port");
			
			txtIP.setText(host);
			txtPort.setText(port);
			txtPwd.setText(pwd);
		}else{
			host = ((App)getApplication()).getSetInfo().getIp();
			port = ((App)getApplication()).getSetInfo().getPort();
			pwd= ((App)getApplication()).getSetInfo().getPassword();
			txtIP.setText(host);
			txtPort.setText(port);
			txtPwd.setText(pwd);
		}
		
		penaity = config.ReadConfigString("VRPenaity");
		// A missing or empty stored value is shown as "0".
		if (penaity == null || penaity.equals(""))
			penaity = "0";
		txtPenaity.setText(penaity);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.btnOK:
			{
				user = txtUser.getText().toString();
				pwd = txtPwd.getText().toString();
				host = txtIP.getText().toString();
				port = txtPort.getText().toString();
				penaity = txtPenaity.getText().toString();
				// Everything is written to config.xml before the connection is restarted, so the
				// saved settings match the new address even if connecting fails.
				config.WriteConfigString("UserName", user);
				config.WriteConfigString("Password", pwd);
				config.WriteConfigString("Host", host);
				config.WriteConfigString("Port", port);
				config.WriteConfigString("VRPenaity", penaity);
				app = (App)getApplication();
				// The cast requires App's communication object to be a CommunicationTcp; the new
				// host and port are set before Stop and Start so the restart uses them.
				CommunicationTcp tcp = (CommunicationTcp)app.getCommunication();
				tcp.SetInfo(host, port, null);
				tcp.Stop();
				tcp.Start();
				listSetInfos=  setInfoServices.findAllSets();
				isHas = false;
				if(listSetInfos!=null){
					if(listSetInfos.size()>0){
						for(int i=0;i<listSetInfos.size();i++){
							if(listSetInfos.get(i).getSetId().equals(host+"."+ port)){
								isHas=true;
							}
						}
					}
				  }
				if(isHas==false){
					SetInfo setInfo = new  SetInfo(host+"."+ port, host, port, pwd);
					setInfoServices.insertSetInfo(setInfo);
				}
				Toast.makeText(this, "设置成功！", 500).show();
				 
				 Communication communication = ((App) getApplication()).getCommunication();
			     // If the restarted link is not available it is stopped and a failure toast shown;
			     // ReConnect below still runs in either case.
			     if (!communication.isAvailable())
			     {
			    	communication.Stop();
			 		Toast.makeText(this, "连接网关失败！", 1000).show();
			    	
			     }								  						
			     app.getMainActivity().ReConnect();
				break;
			}
			default:
				break;
		}
		// Outside the switch, so Cancel and any other click also return to the main screen.
		app.getMainActivity().goHome();//点击后切换到主界面
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		System.out.println("LayoutCtrlSetGcwhNetSet onCreate");
	}
}
