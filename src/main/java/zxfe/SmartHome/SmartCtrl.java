package zxfe.SmartHome;

import java.util.ArrayList;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.SceneInfoBean;
import zxfe.Communicate.Communication;

/**
 * 
 * 此接口用来简述下层设备控制操作
 */
public interface SmartCtrl {
	/*
	 * 设置通信实例
	 * comm通信实例
	 */
	void setComm(Communication comm);
	/*
	 * 网关状态查询
	 */
	void QueryState();
	/*
	 * 所有设备查询
	 */
	void AllQuery();
	/*
	 * 单路灯控制打开
	 * devInfo-设备信息
	 */
	void LightOpen(DevInfoBean devInfo);
	/*
	 * 单路灯控制关闭
	 * devInfo-设备信息
	 */
	void LightClose(DevInfoBean devInfo);
	/*
	 * 调光灯调亮
	 * devInfo-设备信息
	 */
	void LightBright(DevInfoBean devInfo);
	/*
	 * 调光灯调暗
	 * devInfo-设备信息
	 */
	void LightDark(DevInfoBean devInfo);
	/*
	 * 调光灯调整亮度
	 * devInfo-设备信息
	 * level-灯亮度
	 */
	void LightAdjust(DevInfoBean devInfo, int level);
	/*
	 * 单路灯状态查询
	 * devInfo-设备信息
	 */
	void LightQuery(DevInfoBean devInfo);
	/*
	 * 窗帘控制关闭
	 * devInfo-设备信息
	 */
	void CurtainClose(DevInfoBean devInfo);
	/*
	 * 窗帘控制打开
	 * devInfo-设备信息
	 */
	void CurtainOpen(DevInfoBean devInfo);
	/*
	 * 窗帘控制停止
	 * devInfo-设备信息
	 */
	void CurtainPause(DevInfoBean devInfo);
	/*
	 * 打开所有灯
	 */
	void LightAllOpen();
	/*
	 * 关闭所有灯
	 */
	void LightAllClose();
	/*
	 * 开关控制打开
	 * devInfo-设备信息
	 */
	void SwitchOpen(DevInfoBean devInfo);
	/*
	 * 开关控制关闭
	 * devInfo-设备信息
	 */
	void SwitchClose(DevInfoBean devInfo);
	/*
	 * 安防设备打开
	 * devInfo-设备信息
	 */
	void SecurityOpen(DevInfoBean devInfo);
	/*
	 * 安防设备关闭
	 * devInfo-设备信息
	 */
	void SecurityClose(DevInfoBean devInfo);
	/*
	 * 安防设备全部打开
	 * devList-设备列表
	 */
	void SecurityAllOpen(ArrayList<DevInfoBean> devList);
	/*
	 * 安防设备全部关闭
	 * devList-设备列表
	 */
	void SecurityAllClose(ArrayList<DevInfoBean> devList);
	/*
	 * 红外基本控制
	 * devInfo-设备信息
	 * key-红外按键编号
	 */
	void IRControl(DevInfoBean devInfo, int key);
	/*
	 * 红外学习状态下进行
	 * devInfo-设备信息
	 * key-红外按键编号
	 */
	void IRStudy(DevInfoBean devInfo,int key);
	/*
	 * 打开场景
	 */
	void SceneOpen(SceneInfoBean scene);
	/*
	 * 关闭场景
	 */
	void SceneClose(SceneInfoBean scene);
	/*
	 * 检查用户密码是否正确
	 * 
	 * username-用户名
	 * password-密码
	 */
	void checkUserPwd(String username, String password);
	/*
	 * 从网关获取各个能耗总和
	 */
	void EnergyQuery();
	void Dispose();
	//----------------------------------------------------------
	/*
	 * 通信器件地址广播
	 * 
	 */
	void AddressReport();
	/*
	 * 切换网络状态
	 */
	void NetSwitch();
	/*
	 * 开锁
	 */
	void OpenLock();
	/*
	 * 开门
	 */
	void OpenDoor();
}
