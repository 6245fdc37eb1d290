/*
 * Runs scenes by sending device commands through a SmartCtrl. Scene id 1000 switches all lights at
 * once. Otherwise a SmartCtrlNet controller gets the whole scene in one call, while any other
 * controller walks the scene's detail entries, finds matching devices by id in devList, and sends
 * each its own command. Open passes action 1 and Close passes action 2.
 */
package zxfe.SmartHome;

import java.util.ArrayList;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.SceneDetailBean;
import zxfe.Bean.SceneInfoBean;

public class SceneCtrl {
	/*下层操作实例*/
	private SmartCtrl ctrl = null;
	/*设备列表*/
	private ArrayList<DevInfoBean> devList = null;
	
	/*
	 * 构造函数
	 * smartCtrl-下层操作实例
	 * list-设备列表
	 */
	public SceneCtrl(SmartCtrl smartCtrl, ArrayList<DevInfoBean> list)
	{
		ctrl = smartCtrl;
		devList = list;
	}
	
	public void Open(SceneInfoBean scene)
	{
		Ctrl(scene, 1);
	}
	
	public void Close(SceneInfoBean scene)
	{
		Ctrl(scene, 2);
	}
	
	/*
	 * 场景控制
	 * scene-场景信息
	 * action-动作
	 */
	private void Ctrl(SceneInfoBean scene, int action)
	{
		//一键操作
		if(scene.getId() == 1000)
		{
			if(action == 1)
				ctrl.LightAllOpen();
			else
				ctrl.LightAllClose();
			return;
		}
		
		//自定义场景进行通信层协议控制
		if(ctrl.getClass() == SmartCtrlNet.class)
		{
			// The exact class is compared, so a subclass of SmartCtrlNet takes the per-device
			// branch instead.
			if(action == 1)
				ctrl.SceneOpen(scene);
			else
				ctrl.SceneClose(scene);
		}
		else	//自定义场景进行开关类控制
		{
			ArrayList<SceneDetailBean> dList=scene.getDevList();
			// A scene with no detail list sends nothing.
			if(dList==null)
				return;
			for(SceneDetailBean dBean:dList)
			{
				// Each detail entry scans the whole device list, so every device with a matching
				// id gets the command, not just the first.
				for(DevInfoBean dev:devList)
				{
					if(dev.getId()==dBean.getDevid())
					{
						//1、3-打开；2、4-关闭
						switch (action)
						{
						// Cases 3 and 4 are handled too, though Open and Close pass only 1 and 2.
						case 1:
						case 3:
							DevOpen(dev, dBean.getAction());
							break;
						case 2:
						case 4:
							DevClose(dev, dBean.getAction());
							break;
						}
					}
				}
			}
		}
	}
	
	/*
	 * 根据场景中的动作选择场景操作时设备开启``对该设备对应的设备控制函数的调用
	 * dev-设备信息
	 * action-动作
	 */
	private void DevOpen(DevInfoBean dev, int action)
	{
		// The detail entry's action picks the command. For lights, curtains and switches, 1 opens
		// and anything else closes; security devices get SecurityOpen only on 3; IR appliances get
		// the action sent as the key number.
		switch (dev.getDevType())
		{
			case LightGeneral:		//一般灯
			case LightDimmable:		//可调灯
				if(action == 1)
					ctrl.LightOpen(dev);
				else
					ctrl.LightClose(dev);
				break;
			case Curtain:			//窗帘
				if(action == 1)
					ctrl.CurtainOpen(dev);
				else
					ctrl.CurtainClose(dev);
				break;
			case Switch:			//开关
				if(action == 1)
					ctrl.SwitchOpen(dev);
				else
					ctrl.SwitchClose(dev);
				break;
			case SecuritySmoke:		//烟感
			case SecurityGas:		//气感
			case SecurityDoor:		//门磁
			case SecurityInfrared:	//红外
			case SecurityOneKeyAlarm://一键报警
				if(action == 3)
					ctrl.SecurityOpen(dev);
				else
					ctrl.SecurityClose(dev);
				break;
			case ElectricalTV:		//电视
			case ElectricalKT:		//空调
			case ElectricalBM:
			case ElectricalDVD:		//DVD
			case ElectricalOther:	//其他电器
				ctrl.IRControl(dev, action);
				break;
			default:
				break;
		}
	}
	
	/*
	 * 根据场景中的动作选择场景操作时设备关闭``对该设备对应的设备控制函数的调用
	 * dev-设备信息
	 * action-动作
	 */
	private void DevClose(DevInfoBean dev, int action)
	{
		// Mirrors DevOpen with 2 and 4 as the open values, so closing a scene reverses each entry:
		// an entry with action 1, which the scene opened, gets LightClose here, while one with
		// action 2 gets LightOpen.
		switch (dev.getDevType())
		{
		case LightGeneral:		//一般灯
		case LightDimmable:		//可调灯
			if(action == 2)
				ctrl.LightOpen(dev);
			else
				ctrl.LightClose(dev);
			break;
		case Curtain:			//窗帘
			if(action == 2)
				ctrl.CurtainOpen(dev);
			else
				ctrl.CurtainClose(dev);
			break;
		case Switch:			//开关
			if(action == 2)
				ctrl.SwitchOpen(dev);
			else
				ctrl.SwitchClose(dev);
			break;
		case SecuritySmoke:		//烟感
		case SecurityGas:		//气感
		case SecurityDoor:		//门磁
		case SecurityInfrared:	//红外
		case SecurityOneKeyAlarm://一键报警
			if(action == 4)
				ctrl.SecurityOpen(dev);
			else
				ctrl.SecurityClose(dev);
			break;
		case ElectricalTV:		//电视
		case ElectricalKT:		//空调
		case ElectricalBM:
		case ElectricalDVD:		//DVD
		case ElectricalOther:	//其他电器
			// IR devices receive the same key on close as on open.
			ctrl.IRControl(dev, action);
			break;
		default:
			break;
		}
	}
}
