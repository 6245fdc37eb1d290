/*
 * Holds state that the app's screens share: the gateway communication link and SmartCtrl
 * controller, the device, infrared order, appliance and scene lists, password strings, download
 * progress, and screens that hand themselves in so others can reach them. Nearly every member is a
 * plain getter and setter that stores the caller's object itself, not a copy, so a list handed in
 * and later changed by its owner changes here too. Most references start null and stay null until
 * a caller sets them; only devList, queryDevList and changeDevList start as empty lists. Dispose
 * releases the controller and then stops the link.
 */
package zxfe.SmartGateway;

import android.app.Application;
import android.app.ProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import zxfe.Bean.ConditionStateInfoBean;
import zxfe.Bean.DevInfoBean;
import zxfe.Bean.HouseInfoBean;
import zxfe.Bean.IROrderBean;
import zxfe.Bean.JDInfoBean;
import zxfe.Bean.JDStateInfoBean;
import zxfe.Bean.SceneDetailBean;
import zxfe.Bean.SceneInfoBean;
import zxfe.Communicate.Communication;
import zxfe.SmartGateway.bean.SetInfo;
import zxfe.SmartHome.SmartCtrl;

public class App extends Application {	
	/**
	 * Public, like isPwd, whichJdId and isPassed below, so it can be read or replaced directly as
	 * well as through its getter and setter; null until set.
	 */
	public ArrayList<ConditionStateInfoBean> condiStaInfoBeList = null;
	
	public boolean isPwd = false;
	/**
	 * Starts at -1 until setWhichJdId is called. ConditionDaJinActivity reads it once in onCreate
	 * and uses its decimal text as a preference key, so an unset value is stored under the key
	 * "-1".
	 */
	public int whichJdId = -1;
	public boolean isPassed = false;
	private int whichChild = 0;
	/**
	 * Each of these flags starts false and changes only through its setter; nothing in this class
	 * works them out from the device lists.
	 */
	private boolean isHasLigtht = false;
	private boolean isHasCurtain = false;
	private boolean isHasScene = false;
	private boolean isHasSwtich = false;
	private boolean isHasElect = false;
	private boolean isHasSensor = false;

	private ArrayList<JDStateInfoBean> jdStateList = null;
	
	private JDInfoBean jdInfoBean = null;
	
	/**
	 * Starts true, unlike the other flags here, and changes only through setHome.
	 */
	private boolean isHome = true;
	
	private SetInfo setInfo = null;
	
	private ArrayList<HouseInfoBean> houseInfoBeansList = null;
	
	private LayoutControlRoom layoutCtrlRoom;
	
	private LayoutControlSensor layoutCtrlSensor;
	
	/**
	 * One of three lists created up front, so getChangeDevList returns an empty list rather than
	 * null before any setter runs.
	 */
	private ArrayList<DevInfoBean> 	changeDevList = new ArrayList<DevInfoBean>();
	/**
	 * Screen references stay null until a screen hands itself in through its setter, and this
	 * class never clears them.
	 */
	private HistoryOfSetActivity  historyOfSetActivity;
	private SetAndHistoryActivity setAndHistoryActivity;
	private CurtainActivity		  curtainActivity;
	
	/**
	 * Both are set from outside and are released only by Dispose.
	 */
	private Communication comm = null;
	private SmartCtrl ctrl = null;
	private ArrayList<DevInfoBean> devList = null;
	private ArrayList<DevInfoBean> queryDevList = null;
	/**
	 * These lists start null; ConditionDaJinActivity, for one, checks getOrderList for null and
	 * for emptiness before using it.
	 */
	private ArrayList<IROrderBean> orderList = null;
	private ArrayList<JDInfoBean> jdList = null;
	private ArrayList<SceneDetailBean> sdList = null;
	private ArrayList<SceneInfoBean> sceneList = null;
	private boolean isDownloading = false;
	/**
	 * Empty, so no password check passes, until the matching setter gives the password downloaded
	 * from the gateway. Nothing in this class persists a new value.
	 */
	private String sysPwd = "";
	/**
	 * supPwd and safePwd also start empty and change only through their setters.
	 */
	private String supPwd = "";
	private String safePwd = "";
	private ProgressDialog proDialog = null;
	/**
	 * Starts at 0 and changes only through AddDownloadCalculator and ResetDownloadCalculator.
	 */
	private int downloadCalculator = 0;
	private boolean isOpenSecurity = false;
	/**
	 * Null until setMainActivity; ConditionDaJinActivity.onResume calls ReConnect on it, so it
	 * must be set before that screen resumes.
	 */
	private SmartGateway mainActivity;
	private String curId;
	private LayoutControlDev layoutCtrlDev;
	private boolean isResume = true;
	/**
	 * Maps a string key to a Calendar; null until setLastAlarmMap, and this class never creates
	 * one.
	 */
	private HashMap<String, Calendar> lastAlarmMap = null;
	/**
	 * Dates and values are kept in two separate lists; nothing in this class keeps them the same
	 * length.
	 */
	private ArrayList<String> energyDateList = null;
	private ArrayList<Double> energyValueList = null;
	
	private LayoutEnergy layoutEnergy;
	
	private FloorHeatingActivity floorHeatingActivity;
	
	/**
	 * Gives devList and queryDevList empty lists so their getters do not return null before a
	 * setter runs; a setter can still replace them with null.
	 */
	public App(){
		devList = new ArrayList<DevInfoBean>();
		queryDevList = new ArrayList<DevInfoBean>();
	}

	public boolean isPwd() {
		return isPwd;
	}

	public void setPwd(boolean isPwd) {
		this.isPwd = isPwd;
	}

	public int getWhichJdId() {
		return whichJdId;
	}

	public void setWhichJdId(int whichJdId) {
		this.whichJdId = whichJdId;
	}

	public boolean isPassed() {
		return isPassed;
	}

	public void setPassed(boolean isPassed) {
		this.isPassed = isPassed;
	}

	public boolean isHasLigtht() {
		return isHasLigtht;
	}

	public void setHasLigtht(boolean isHasLigtht) {
		this.isHasLigtht = isHasLigtht;
	}

	public boolean isHasCurtain() {
		return isHasCurtain;
	}

	public void setHasCurtain(boolean isHasCurtain) {
		this.isHasCurtain = isHasCurtain;
	}

	public boolean isHasScene() {
		return isHasScene;
	}

	public void setHasScene(boolean isHasScene) {
		this.isHasScene = isHasScene;
	}

	public boolean isHasSwtich() {
		return isHasSwtich;
	}

	public void setHasSwtich(boolean isHasSwtich) {
		this.isHasSwtich = isHasSwtich;
	}

	public boolean isHasElect() {
		return isHasElect;
	}

	public void setHasElect(boolean isHasElect) {
		this.isHasElect = isHasElect;
	}

	public boolean isHasSensor() {
		return isHasSensor;
	}

	public void setHasSensor(boolean isHasSensor) {
		this.isHasSensor = isHasSensor;
	}

	public JDInfoBean getJdInfoBean() {
		return jdInfoBean;
	}

	public ArrayList<JDStateInfoBean> getJdStateList() {
		return jdStateList;
	}

	public void setJdStateList(ArrayList<JDStateInfoBean> jdStateList) {
		this.jdStateList = jdStateList;
	}

	public void setJdInfoBean(JDInfoBean jdInfoBean) {
		this.jdInfoBean = jdInfoBean;
	}

	public ArrayList<HouseInfoBean> getHouseInfoBeansList() {
		return houseInfoBeansList;
	}

	public void setHouseInfoBeansList(ArrayList<HouseInfoBean> houseInfoBeansList) {
		this.houseInfoBeansList = houseInfoBeansList;
	}
	
	public LayoutControlRoom getLayoutCtrlRoom() {
		return layoutCtrlRoom;
	}

	public void setLayoutCtrlRoom(LayoutControlRoom layoutCtrlRoom) {
		this.layoutCtrlRoom = layoutCtrlRoom;
	}

	public SetInfo getSetInfo() {
		return setInfo;
	}

	public void setSetInfo(SetInfo setInfo) {
		this.setInfo = setInfo;
	}
	
	public ArrayList<DevInfoBean> getChangeDevList() {
		return changeDevList;
	}

	public void setChangeDevList(ArrayList<DevInfoBean> changeDevList) {
		this.changeDevList = changeDevList;
	}
	
	public HistoryOfSetActivity getHistoryOfSetActivity() {
		return historyOfSetActivity;
	}

	public void setHistoryOfSetActivity(HistoryOfSetActivity historyOfSetActivity) {
		this.historyOfSetActivity = historyOfSetActivity;
	}

	public SetAndHistoryActivity getSetAndHistoryActivity() {
		return setAndHistoryActivity;
	}

	public void setSetAndHistoryActivity(SetAndHistoryActivity setAndHistoryActivity) {
		this.setAndHistoryActivity = setAndHistoryActivity;
	}

	public CurtainActivity getCurtainActivity() {
		return curtainActivity;
	}

	public void setCurtainActivity(CurtainActivity curtainActivity) {
		this.curtainActivity = curtainActivity;
	}

	public void setMainActivity(SmartGateway mainActivity) {
	    this.mainActivity = mainActivity;
	}
	
	public SmartGateway getMainActivity() {
	    return this.mainActivity;
	}
	
    public void setCommunication(Communication comm) {
        this.comm = comm;
    }
    
    public Communication getCommunication() {
        return this.comm;
    }
    
    public void setCtrl(SmartCtrl ctrl) {
        this.ctrl = ctrl;
    }
    
    public SmartCtrl getCtrl() {
        return this.ctrl;
    }
    
    /**
     * Replaces the reference itself, so a caller that kept the earlier list from getDevList still
     * holds that old list.
     */
    public void setDevList(ArrayList<DevInfoBean> devList) {
        this.devList = devList;
    }
    
    public ArrayList<DevInfoBean> getDevList() {
        return this.devList;
    }

	public void setQueryDevList(ArrayList<DevInfoBean> queryDevList) {
		this.queryDevList = queryDevList;
	}

	public ArrayList<DevInfoBean> getQueryDevList() {
		return queryDevList;
	}   
    
    public void setOrderList(ArrayList<IROrderBean> orderList) {
        this.orderList = orderList;
    }
    
    public ArrayList<IROrderBean> getOrderList() {
        return this.orderList;
    }
    
    public void setJdList(ArrayList<JDInfoBean> jdList) {
        this.jdList = jdList;
    }
    
    public ArrayList<JDInfoBean> getJdList() {
        return this.jdList;
    }
    
    public void setSdList(ArrayList<SceneDetailBean> sdList) {
        this.sdList = sdList;
    }
    
    public ArrayList<SceneDetailBean> getSdList() {
        return this.sdList;
    }
    
    public void setSceneList(ArrayList<SceneInfoBean> sceneList) {
        this.sceneList = sceneList;
    }
    
    public ArrayList<SceneInfoBean> getSceneList() {
        return this.sceneList;
    }
    
    public void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }
    
    public boolean isDownloading() {
        return this.isDownloading;
    }
    
    /**
     * Releases the controller first and then stops the link, skipping each one that is null, so a
     * call before either is set does nothing. Neither field is cleared, so a second call repeats
     * both calls on the same objects.
     */
    public void Dispose() {
        if(ctrl != null) {
            ctrl.Dispose();
        }
    	if(comm != null) {
    	    comm.Stop();
    	}
    }
    
    public void setSysPwd(String sysPwd) {
        this.sysPwd = sysPwd;
    }
    
    public String getSysPwd() {
        return this.sysPwd;
    }
    
    public void setSupPwd(String supPwd) {
        this.supPwd = supPwd;
    }
    
    public String getSupPwd() {
        return this.supPwd;
    }
    
    public void setSafePwd(String safePwd) {
        this.safePwd = safePwd;
    }
    
    public String getSafePwd() {
        return this.safePwd;
    }
    
    public void setProgressDialog(ProgressDialog proDialog) {
        this.proDialog = proDialog;
    }
    
    public ProgressDialog getProgressDialog() {
        return this.proDialog;
    }
    
    /**
     * Adds one on each call, with no upper limit.
     */
    public void AddDownloadCalculator() {
        this.downloadCalculator++;
    }
    
    /**
     * Sets -1 rather than 0, so after a reset the first AddDownloadCalculator brings the count to
     * 0 and the second brings it to 1.
     */
    public void ResetDownloadCalculator() {
        this.downloadCalculator = -1;
    }
    
    public int getDownloadCalculator() {
        return this.downloadCalculator;
    }
    
    public void setOpenSecurity(boolean isOpenSecurity) {
        this.isOpenSecurity = isOpenSecurity;
    }
    
    public boolean isOpenSecurity() {
        return this.isOpenSecurity;
    }
    
    public void setCurId(String curId){
    	this.curId = curId;
    }
    
    public String getCurId(){
    	return this.curId;
    }

    public void setLayoutCtrlDev(LayoutControlDev layoutCtrlDev){
    	this.layoutCtrlDev = layoutCtrlDev;
    }
    
    public LayoutControlDev getLayoutCtrlDev(){
    	return this.layoutCtrlDev;
    }
    
    public void setResume(boolean isResume){
    	this.isResume = isResume;
    }
    
    public boolean isResume(){
    	return this.isResume;
    }
    
    public void setLayoutCtrlSensor(LayoutControlSensor layoutCtrlSensor){
    	this.layoutCtrlSensor = layoutCtrlSensor;
    }
    
    public LayoutControlSensor getLayoutCtrlSensor(){
    	return this.layoutCtrlSensor;
    }
    
    /**
     * Stores the caller's map itself; this class never creates one.
     */
    public void setLastAlarmMap(HashMap<String, Calendar> lastAlarmMap) {
        this.lastAlarmMap = lastAlarmMap;
    }
    
    public HashMap<String, Calendar> getLastAlarmMap() {
        return this.lastAlarmMap;
    }
    
    public void setEnergyDateList(ArrayList<String> energyDateList){
    	this.energyDateList = energyDateList;
    }
    public ArrayList<String> getEnergyDateList(){
    	return this.energyDateList;
    }
    public void setEnergyValueList(ArrayList<Double> energyValueList){
    	this.energyValueList = energyValueList;
    }
    public ArrayList<Double> getEnergyValueList(){
    	return this.energyValueList;
    }
    public void setLayoutEnergy(LayoutEnergy layoutEnergy){
    	this.layoutEnergy = layoutEnergy;
    }
    public LayoutEnergy getLayoutEnergy(){
    	return this.layoutEnergy;
    }

	public boolean isHome() {
		return isHome;
	}

	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

	public int getWhichChild() {
		return whichChild;
	}

	public void setWhichChild(int whichChild) {
		this.whichChild = whichChild;
	}

	public ArrayList<ConditionStateInfoBean> getCondiStaInfoBeList() {
		return condiStaInfoBeList;
	}

	public void setCondiStaInfoBeList(ArrayList<ConditionStateInfoBean> condiStaInfoBeList) {
		this.condiStaInfoBeList = condiStaInfoBeList;
	}
	public FloorHeatingActivity getFloorHeatingActivity() {
		return floorHeatingActivity;
	}
	public void setFloorHeatingActivity(FloorHeatingActivity floorHeatingActivity) {
		this.floorHeatingActivity = floorHeatingActivity;
	}
	

}
