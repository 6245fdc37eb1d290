/*
 * Builds binary frames for the same control requests and writes them through the Communication
 * link given to setComm. Byte 0 of every frame holds the count of bytes after it. Device frames
 * carry two address bytes taken from the first four characters of the bean's vir string, and the
 * switch, dimmer and curtain frames also encode the bean's channel. Light calls pick the dimmable
 * frame or the plain switch frame by device type. Security calls only change bean state and scene
 * calls do nothing; builders skip sending while comm is null, but Dispose does not check.
 */
package zxfe.SmartHome;

import java.util.ArrayList;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.DevTypeEnum;
import zxfe.Bean.SceneInfoBean;
import zxfe.Communicate.Communication;
import zxfe.Data.DataConverter;

public class SmartCtrlZigbee implements SmartCtrl {
	/**
	 * Null until setComm; the private builders silently send nothing while null, whereas Dispose
	 * would throw.
	 */
	private Communication comm = null;
	
	
	@Override
	public void setComm(Communication comm) {	this.comm = comm; }

	/**
	 * Empty overrides: the call sends no frame and returns.
	 */
	@Override
	public void checkUserPwd(String user, String pwd) {}

	@Override
	public void LightAdjust(DevInfoBean dev, int level) {}

	@Override
	public void OpenLock() {}

	@Override
	public void AllQuery() {}

	@Override
	public void CurtainClose(DevInfoBean dev) { CurtainCtrl(dev, 2); }

	@Override
	public void CurtainOpen(DevInfoBean dev)  { CurtainCtrl(dev, 1); }

	@Override
	public void CurtainPause(DevInfoBean dev) { CurtainCtrl(dev, 10); }

	/**
	 * Control and learning share one infrared frame and differ only in the command byte: 2 here, 1
	 * in IRStudy.
	 */
	@Override
	public void IRControl(DevInfoBean dev, int no) { IRCtrl(dev, 2, no); }

	@Override
	public void IRStudy(DevInfoBean dev, int no) { IRCtrl(dev, 1, no); }

	@Override
	public void LightAllClose() { AllCtrl(2); }

	@Override
	public void LightAllOpen() { AllCtrl(1);}

	@Override
	public void LightBright(DevInfoBean dev) {		
		// Only dimmable lights react to brighter and darker; for any other type nothing is sent.
		if ( dev.getDevType() == DevTypeEnum.LightDimmable) DimmableLightCtrl(dev, 7);
	}

	@Override
	public void LightClose(DevInfoBean dev) {
		// Dimmable lights get a cluster frame with a channel bit mask; others get the plain frame
		// with the channel in the high nibble.
		if ( dev.getDevType() == DevTypeEnum.LightDimmable) DimmableLightCtrl(dev, 2);
		else SingleCtrl(dev, 2);
	}

	@Override
	public void LightDark(DevInfoBean dev) {
		if ( dev.getDevType() == DevTypeEnum.LightDimmable) DimmableLightCtrl(dev, 8);
	}

	@Override
	public void LightOpen(DevInfoBean dev) {
		if ( dev.getDevType() == DevTypeEnum.LightDimmable) DimmableLightCtrl(dev, 1);
		else SingleCtrl(dev, 1);
	}

	@Override
	public void LightQuery(DevInfoBean dev) {
		SingleCtrl(dev,5);
	}

	@Override
	public void SwitchClose(DevInfoBean dev) { SingleCtrl(dev, 2);	}

	@Override
	public void SwitchOpen(DevInfoBean dev) { SingleCtrl(dev, 1); }

	@Override
	public void EnergyQuery() {}

	@Override
	public void Dispose() {
		comm.Stop();
	}

	private void AllCtrl(int action) {
		if (comm != null) {
			// Frame is [2, 2, action]; actions 1 to 5 pass through unchanged and any other becomes
			// 0, e.g. AllCtrl(3) sends 02 02 03.
			byte[] send = new byte[3];

			send[0] = (byte) 2;  	// len=2
			send[1] = (byte) 2;  	// ctrl=2

			switch (action) {
			case 1:  send[2] = (byte) 1; 	break; 	// 开灯
			case 2:  send[2] = (byte) 2; 	break; 	// 关灯
			case 3:  send[2] = (byte) 3; 	break; 	// 全部布防
			case 4:  send[2] = (byte) 4; 	break; 	// 全部撤防
			case 5:  send[2] = (byte) 5; 	break; 	// 状态查询
			default: send[2] = (byte) 0;    break;
			}

			comm.Write(send);
		}
	}

	private void SingleCtrl(DevInfoBean dev, int action) {
		if (comm != null) {
			// vir needs at least four characters; a short or null vir throws, the catch prints the
			// trace, and nothing is sent.
			String vir     = dev.getVir();
			int    channel = dev.getChannel();

			try {
				byte[] send = new byte[6];

				send[0] = (byte) 5;  	// len=5
				send[1] = (byte) 1;  	// ctrl=1
				send[2] = (byte) 1;  	// ep=1
				// The first and second character pairs of vir become the two address bytes, in
				// that order.
				send[3] = DataConverter.HexString2Bytes(vir.substring(0, 2))[0];
				send[4] = DataConverter.HexString2Bytes(vir.substring(2, 4))[0];

				switch (action) {
				case 1:
					// Channel in the high nibble, action in the low: channel 2 open gives 2*16+1 =
					// 33 (0x21); arm and disarm ignore the channel.
					send[5] = (byte) (channel * 16 + 1);
					break; 	// 开开关
				case 2:				
					send[5] = (byte) (channel * 16 + 2); 	
					break; 	// 关开关
				case 3:  
					send[5] = (byte) 3; 	
					break; 	// 布防
				case 4:  
					send[5] = (byte) 4; 
					break; 	// 撤防
				}

				comm.Write(send);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void DimmableLightCtrl(DevInfoBean dev, int action) {
		if (comm != null) {
			String vir      = dev.getVir();
			int    channel  = dev.getChannel();
			// Unlike SingleCtrl there is no try here, so a short or null vir throws out to the
			// caller.
			byte[] send     = new byte[9];
			byte[] ret      = null;
			
			send[0] = (byte) 8;   	// len=8
			send[1] = (byte)178; 	// 控制命令
			ret  = DataConverter.HexString2Bytes(vir.substring(0, 2));
			send[2] = ret[0];    	// 短地址高字节
			send[3] = DataConverter.HexString2Bytes(vir.substring(2, 4))[0];    // 短地址低字节
			send[4] = 0x05;      	// 端点
			send[5] = (byte)0xef;	// 簇ID
			send[6] = (byte)action;	// 命令
			send[7] = 0x01;     	// 数据域长度
			// One bit per channel: channel 1 gives 1, channel 3 gives 4; channel 0 gives 0.5,
			// which the cast truncates to 0.
			send[8] = (byte)Math.pow(2, channel-1);
			comm.Write(send);
		}	
	}
	
	private void CurtainCtrl(DevInfoBean dev, int action) {
		if (comm != null) {
			String vir      = dev.getVir();
			int    channel  = dev.getChannel();
			byte[] send     = new byte[5];
			byte[] ret      = null;
			
			send[0] = (byte) 4;  		// len=4
			send[1] = (byte)172; 		// 控制命令
			ret  = DataConverter.HexString2Bytes(vir.substring(0, 2));
			send[2] = ret[0];    		// 短地址高字节
			send[3] = DataConverter.HexString2Bytes(vir.substring(2, 4))[0];    // 短地址低字节			
			// Callers pass only 1, 2 or 10; any other action would leave send[4] at 0.
			switch(action){
			case 1://开窗帘
				// Unlike SingleCtrl, the channel is taken minus one: channel 1 opening gives 0x01,
				// channel 2 closing gives 0x12, channel 1 pausing gives 0x0A.
				send[4] =(byte)((channel-1)*16 + (byte)1); //开
				break;
			case 2://关窗帘
				send[4] =(byte)((channel-1)*16 + (byte)2);//关
				break;
			case 10://停窗帘
				send[4] =(byte)((channel-1)*16 + (byte)10);//停
				break;
			}
			comm.Write(send);		
		}
		
	}
	
	private void IRCtrl(DevInfoBean dev, int action, int no) {
		if (comm != null) {
			String vir      = dev.getVir();
			byte[] send     = new byte[9];
			byte[] ret      = null;
			
			send[0] = (byte) 8;   	// len=8
			send[1] = (byte)178; 	// 控制命令
			ret  = DataConverter.HexString2Bytes(vir.substring(0, 2));
			send[2] = ret[0];    	// 短地址高字节
			send[3] = DataConverter.HexString2Bytes(vir.substring(2, 4))[0];    	// 短地址低字节
			send[4] = 0x05;      	// 端点
			// Same command byte and endpoint as the dimmable frame but cluster 0x07; no channel is
			// used, and the last byte is fixed at 0.
			send[5] = (byte)0x07;	// 簇ID
			send[6] = (byte)action;	// 命令
			send[7] = (byte)no;     // 按键编码			
			send[8] = 0x00;     	// 键值			
			comm.Write(send);
		}	
	}

	//自动地址分配
	@Override
	public void AddressReport() {
		if (comm != null) {
			// The body is the length 1 and a single command byte, with no address.
			byte[] send = new byte[2];

			send[0] = (byte) 1;   	// len=1
			send[1] = (byte)173; 	// 自动地址分配
			comm.Write(send);
		}
	}
	
	// 网关绑定开关，开启自动绑定功能
	@Override
	public void NetSwitch() {
		if (comm != null) {
			byte[] send = new byte[2];

			send[0] = (byte) 1;   	// len=1
			send[1] = (byte)244; 	// 自动绑定开关
			comm.Write(send);
		}		
	}
	
	//----------------------- 以下是安防信息 ----------------------------------------------- 
	@Override
	public void SecurityAllOpen(ArrayList<DevInfoBean> devList) {		
		// No frame is sent; only beans of the five security types change state, all others stay as
		// they are.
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
		// Only the bean changes; nothing goes to the device.
		dev.setState(true);
	}
	
	@Override
	public void SecurityClose(DevInfoBean dev) {		
		dev.setState(false);
	}

	
	//----------------------------------------------------------------------------------- 
	@Override
	public void OpenDoor() {
	}

	/**
	 * Scene requests send nothing in this implementation.
	 */
	@Override
	public void SceneOpen(SceneInfoBean scene) {
	}

	@Override
	public void SceneClose(SceneInfoBean scene) {
	}

	//-----------------------------------------------------------------------------------
	@Override
	public void QueryState() {
		// Sends the frame 02 02 05.
		AllCtrl(5);	// 状态查询
	}
}
