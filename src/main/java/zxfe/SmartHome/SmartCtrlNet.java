/*
 * Turns each smart-home control request into a dollar-separated text command and writes it through
 * the Communication link given to setComm. Device, scene and whole-house calls go through a few
 * private builders (AllCtrl, SingleCtrl, LightAdjust, IRCtrl, SceneCtrl), which put the id and an
 * action code into a fixed field layout. Door, lock and energy commands are constant strings.
 * setComm must run before any command or Dispose, because comm starts null and no sender checks
 * it. The security methods also set each bean's armed state locally right after writing, and a few
 * overrides send nothing.
 */
package zxfe.SmartHome;

import java.util.ArrayList;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.SceneInfoBean;
import zxfe.Communicate.Communication;

public class SmartCtrlNet implements SmartCtrl {
	/**
	 * Null until setComm; every command method here writes to it unchecked, so an earlier call
	 * throws NullPointerException.
	 */
	private Communication comm = null;
	
	
	@Override
	public void setComm(Communication comm) { this.comm = comm; }

	//----------------------------------------------------------------------------------------
	@Override
	public void checkUserPwd(String user, String pwd) {
		// The user argument is unused; only pwd goes into the command, e.g. pwd "1234" gives
		// "1$04$1234$1$".
		final String cmd = String.format("1$04$%s$1$", pwd);
		
		comm.Write(cmd);
	}
	
	//----------------------------------------------------------------------------------------
	@Override
	public void LightAllOpen() {		
		// Action codes as used here: 1 open, 2 close, 3 arm, 4 disarm and 5 query for whole-house
		// commands; 7 brighter, 8 darker and 10 pause for single devices.
		AllCtrl(1);
	}

	@Override
	public void LightAllClose() {
		AllCtrl(2);
	}
	
	@Override
	public void LightOpen(DevInfoBean dev) {
		SingleCtrl(dev.getId(), 1);
	}

	@Override
	public void LightClose(DevInfoBean dev) {
		SingleCtrl(dev.getId(), 2);
	}

	@Override
	public void LightBright(DevInfoBean dev) {
		SingleCtrl(dev.getId(), 7);
	}

	@Override
	public void LightDark(DevInfoBean dev) {
		SingleCtrl(dev.getId(), 8);
	}

	@Override
	public void LightAdjust(DevInfoBean dev, int level) {
		// Passes the id to the private int overload, which sends action 6 followed by the level.
		LightAdjust(dev.getId(), level);
	}
	
	@Override
	public void LightQuery(DevInfoBean dev) {
	}

	//----------------------------------------------------------------------------------------
	@Override
	public void CurtainOpen(DevInfoBean dev) {
		// Curtains and switches reuse the light codes through SingleCtrl; the id alone selects the
		// device.
		SingleCtrl(dev.getId(), 1);
	}

	@Override
	public void CurtainClose(DevInfoBean dev) {
		SingleCtrl(dev.getId(), 2);
	}

	@Override
	public void CurtainPause(DevInfoBean dev) {
		SingleCtrl(dev.getId(), 10);
	}

	//----------------------------------------------------------------------------------------
	@Override
	public void SwitchOpen(DevInfoBean dev) {
		SingleCtrl(dev.getId(), 1);
	}

	@Override
	public void SwitchClose(DevInfoBean dev) {
		SingleCtrl(dev.getId(), 2);
	}

	//----------------------------------------------------------------------------------------
	@Override
	public void IRStudy(DevInfoBean dev, int no) {
	}

	@Override
	public void IRControl(DevInfoBean dev, int no) {
		// The key number no becomes the last field of the infrared command.
		IRCtrl(dev.getId(), no);
	}

	//----------------------------------------------------------------------------------------
	@Override
	public void SecurityAllOpen(ArrayList<DevInfoBean> devList) {
		// Marks all five security types armed, as SecurityAllClose clears them.
		AllCtrl(3);     // 布防	
		// Beans of any other type keep their state; states change right after the write, with no
		// reply awaited.
		for (DevInfoBean dev : devList) {
			switch (dev.getDevType()) {
			case SecuritySmoke:
			case SecurityGas:
			case SecurityDoor:
			case SecurityInfrared:
			case SecurityOneKeyAlarm:
				dev.setState(true);
			}	
		}
	}

	@Override
	public void SecurityAllClose(ArrayList<DevInfoBean> devList) {
		AllCtrl(4);		// 撤防
		for (DevInfoBean dev : devList) {
			switch (dev.getDevType()) {
			case SecuritySmoke:
			case SecurityGas:
			case SecurityDoor:
			case SecurityInfrared:
			case SecurityOneKeyAlarm:			
				dev.setState(false);
			}	
		}
	}
	
	@Override
	public void SecurityOpen(DevInfoBean dev) {		
		SingleCtrl(dev.getId(), 3);  // 布防	; 3-布防,4-撤防 
		// The bean is marked armed whatever the gateway answers.
		dev.setState(true);
	}
	
	@Override
	public void SecurityClose(DevInfoBean dev) {		
		SingleCtrl(dev.getId(), 4);		// 3-布防,4-撤防 
		dev.setState(false);
	}

	//----------------------------------------------------------------------------------------
	@Override
	public void SceneOpen(SceneInfoBean scene) {
		// The scene id goes in the third field with a fixed 1 before the action, e.g. scene 3 open
		// gives "1$03$3$1$1".
		SceneCtrl(scene.getId(), 1);
	}

	@Override
	public void SceneClose(SceneInfoBean scene) {
		SceneCtrl(scene.getId(), 2);
	}
	
	//----------------------------------------------------------------------------------------
	@Override
	public void OpenDoor() {
		String cmd = "1$05$0$0$0";
		comm.Write(cmd);		
	}

	@Override
	public void AddressReport() {
	}

	@Override
	public void NetSwitch() {
	}

	@Override
	public void EnergyQuery() {
		// Only writes the query; any answer arrives through comm, not as a return value.
		String cmd = "1$14$01$$5";
		comm.Write(cmd);		
	}

	@Override
	public void Dispose() {
		// Stops the link without a null check, so setComm must have run.
		comm.Stop();
	}
	
	//----------------------------------------------------------------------------------------
	private void AllCtrl(int action) {
		// The id field is left empty for whole-house commands, e.g. action 3 gives "1$01$02$$3".
		final String cmd = String.format("1$01$02$$%d", action);
		
		comm.Write(cmd);
	}
	
	private void SingleCtrl(int id, int action) {
		// Id 12 with action 1 gives "1$01$01$12$1".
		final String cmd = String.format("1$01$01$%d$%d", id, action);
		
		comm.Write(cmd);
	}
	
	private void LightAdjust(int devID, int level) {
		// Action 6 is followed by the level as an extra field: id 5, level 40 gives
		// "1$01$01$5$6$40"; the println only logs.
		final String cmd = String.format("1$01$01$%d$6$%d", devID, level);

		comm.Write(cmd);
		System.out.println("--------LightAdjust:发亮度级数为：" + level);
	}
	
	private void IRCtrl(int id, int action) {
		// Id 7 with key 3 gives "1$02$1$7$3".
		final String cmd = String.format("1$02$1$%d$%d", id, action);
		
		comm.Write(cmd);		
	}

	private void SceneCtrl(int id, int action) {
		final String cmd = String.format("1$03$%d$1$%d", id, action);
		
		comm.Write(cmd);
	}

	
	@Override
	public void QueryState() {
		// Produces the same string that AllQuery writes literally, "1$01$02$$5".
		AllCtrl(5);
	}	
	
	@Override
	public void OpenLock() {
		// Lock command with empty trailing fields, unlike OpenDoor's "1$05$0$0$0".
		String cmd = "1$05$$$";
		comm.Write(cmd);		
	}

	@Override
	public void AllQuery() {
		String cmd = "1$01$02$$5";
		comm.Write(cmd);	
	}
	
	

}
