/*
 * Holds one device's identity, type, control channel and current status: on/off, dimming level,
 * sensor reading, alarm counter and query counter. Type and channel are stored as enums. Paired
 * converters translate them to and from outside forms: integer codes for type, and the strings
 * "zb", "vbus" and "433" for channel. Every setState call zeroes the alarm counter, which fixes
 * the order of steps in clone. clone builds a new instance through the setters.
 */
package zxfe.Bean;

public class DevInfoBean
{
	private int id;
    private String name;
    private String mac;
    private String vir;
    private int channel;
    private DevTypeEnum devType;     // 设备类型
    private CtrlTypeEnum ctrlType;   // 设备的控制通道类型
    
	private boolean state;           // 亮灭
	private int dimmValue;           // 调光值
	private String sensorValue;      // 传感器值
	
	/**
	 * Zeroed by every setState call, so code that updates both must set the state first and the
	 * count afterwards.
	 */
	private int alarmCount;          // 报警计数
    
	private int repeatQuery = 0;     // 查询次数
    
    public void setId(int id) {
    	this.id = id;
    }
    public int getId() {
        return id;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    
    public void setDevType(DevTypeEnum DevType) {
        this.devType = DevType;
    }
    /**
     * Decodes a numeric type code, and any code not listed, such as 9 or 17, becomes Other without
     * error. Each listed code equals the number getDevType_Int returns for that type, so 11 →
     * LightDimmable → 11 round-trips, while 9 → Other → 0 does not.
     */
    public void setDevType(int dev_type) {
        switch(dev_type) {
	        case 1: 
	            this.devType = DevTypeEnum.LightGeneral;
	            break;
	        case 2: 
	            this.devType = DevTypeEnum.Curtain;
	            break;
	        case 3: 
	            this.devType = DevTypeEnum.SecurityInfrared;
	            break;
	        case 4: 
	            this.devType = DevTypeEnum.SecuritySmoke;
	            break;
	        case 5: 
	            this.devType = DevTypeEnum.SecurityDoor;
	            break;
	        case 6: 
	            this.devType = DevTypeEnum.SecurityGas;
	            break;
	        case 7: 
	            this.devType = DevTypeEnum.Switch;
	            break;
	        case 8: 
	            this.devType = DevTypeEnum.IRPartner;
	            break;
	        case 10: 
	            this.devType = DevTypeEnum.Scene;
	            break;
	        case 11: 
	            this.devType = DevTypeEnum.LightDimmable;
	            break;
	        case 12: 
	            this.devType = DevTypeEnum.SensorWSD;
	            break;
	        case 13: 
	            this.devType = DevTypeEnum.SensorKQZL;
	            break;
	        case 14: 
	            this.devType = DevTypeEnum.SensorJQ;
	            break;
	        case 15: 
	            this.devType = DevTypeEnum.SensorEYHT;
	            break;
	        case 16: 
	            this.devType = DevTypeEnum.SensorGZ;
	            break;
	        case 25: 
	            this.devType = DevTypeEnum.SecurityOneKeyAlarm;
	            break;	
	        case 26: 
	            this.devType = DevTypeEnum.KT_DaJin;
	            break;	
	        case 31: 
	            this.devType = DevTypeEnum.ElectricalFloorHeating;
	            break;	
	            
	        case 79: 
	            this.devType = DevTypeEnum.Electrical;
	            break;	
	        case 80: 
	            this.devType = DevTypeEnum.ElectricalTV;
	            break;	
	        case 81: 
	            this.devType = DevTypeEnum.ElectricalKT;
	            break;	
	        case 82: 
	            this.devType = DevTypeEnum.ElectricalBM;
	            break;	
	        case 83: 
	            this.devType = DevTypeEnum.ElectricalDVD;
	            break;	
	        case 84: 
	            this.devType = DevTypeEnum.ElectricalOther;
	            break;
	            
	        default: 
	            this.devType = DevTypeEnum.Other;
	            break;
        } 
    }
    public DevTypeEnum getDevType() {
        return this.devType;
    }
    // 设备类型转换为数值编码
    public int getDevType_Int() {
    	// devType must be set first, because switching on a null enum throws NullPointerException.
    	// Values with no code (Light, Security, SecurityAlarm, Sensor, ElectricalPlayer,
    	// ElectricalAmplifier, ElectricalLibrary, ElectricalProjector, Other) reach the default
    	// and yield 0.
    	int nDevType;
    	switch(this.devType) {
	        case LightGeneral:
	        	nDevType = 1;
	            break;
	        case LightDimmable:
	        	nDevType = 11;
	            break;
	        case Curtain:
	        	nDevType = 2;
	            break;
	        case Switch:
	        	nDevType = 7;
	            break;
	        case IRPartner:
	        	nDevType = 8;
	            break;
	        case KT_DaJin:
	        	nDevType = 26;
	            break;
	        case Scene:
	        	nDevType = 10;
	            break;
	        case SecuritySmoke:
	        	nDevType = 4;
	            break;
	        case SecurityGas:
	        	nDevType = 6;
	            break;
	        case SecurityDoor:
	        	nDevType = 5;
	            break;
	        case SecurityInfrared:
	        	nDevType = 3;
	            break;
	        case SecurityOneKeyAlarm:
	        	nDevType = 25;
	            break;
	        case SensorWSD:
	        	nDevType = 12;
	            break;
	        case SensorKQZL:
        	    nDevType = 13;
        	    break;
	        case SensorJQ:
        	    nDevType = 14;
        	    break;
	        case SensorEYHT:
        	    nDevType = 15;
        	    break;
	        case SensorGZ:
        	    nDevType = 16;
        	    break;
	        case ElectricalFloorHeating:
	        	nDevType = 31;
	            break;	
	        case Electrical:
	        	nDevType = 79;
	            break;
	        case ElectricalTV:
	        	nDevType = 80;
	            break;
	        case ElectricalKT:
	        	nDevType = 81;
	            break;
	        case ElectricalBM:
	        	nDevType = 82;
	            break;
	        case ElectricalDVD:
	        	nDevType = 83;
	            break;
	        case ElectricalOther:
	        	nDevType = 84;
	            break;
	            
	        default: 
	        	nDevType = 0;
	            break;
    	}
    	return nDevType;
    }
    
    public void setCtrlType(CtrlTypeEnum CtrlType) {
        this.ctrlType = CtrlType;
    }
    /**
     * Each comparison starts from the literal, so null is accepted and, like any unrecognised
     * text, selects ZIGBEE; for example "433" gives _433_315 but "plcbus" gives ZIGBEE. No input
     * string produces PLCBUS.
     */
    public void setCtrlType(String CtrlType) {
    	if("zb".equals(CtrlType)) {
    		this.ctrlType = CtrlTypeEnum.ZIGBEE;
    	}
    	else if("vbus".equals(CtrlType)) {
    		this.ctrlType = CtrlTypeEnum.VBUS;
    	}
    	else if("433".equals(CtrlType)) {
    		this.ctrlType = CtrlTypeEnum._433_315;
    	}
    	else
    	{
    		this.ctrlType = CtrlTypeEnum.ZIGBEE;
    	}
    }
    public CtrlTypeEnum getCtrlType() {
        return this.ctrlType;
    }
    public String getCtrlType_String() {
    	// Inverse of setCtrlType(String). PLCBUS has no string and falls to the default "zb", so a
    	// round trip turns it into ZIGBEE. A null ctrlType makes the switch throw
    	// NullPointerException.
    	String sCtrlType = "zb";
    	switch(this.ctrlType) {
    	case ZIGBEE:
    		sCtrlType = "zb";
    		break;
    	case VBUS:
    		sCtrlType = "vbus";
    		break;
    	case _433_315:
    		sCtrlType = "433";
    		break;
    	default:
    		sCtrlType = "zb";
    		break;
    	}
    	return sCtrlType;
    }
    
    public void setMac(String mac) {
        this.mac = mac;
    }
    public String getMac() {
        return this.mac;
    }
    
    public void setVir(String vir) {
        this.vir = vir;
    }
    public String getVir() {
        return this.vir;
    }
    
    public void setChannel(int channel) {
        this.channel = channel;
    }
    public int getChannel() {
        return this.channel;
    }
    
    public void setState(boolean state) {
        this.state = state;
        // Any state write, even one that repeats the current value, clears the alarm counter.
        alarmCount = 0;
    }
    public boolean getState() {
        return this.state;
    }
    
    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }
    public int getAlarmCount() {
        return this.alarmCount;
    }
       
    public void setRepeatQuery(int repeatQuery) {
        this.repeatQuery = repeatQuery;
    }
    public int getRepeatQuery() {
        return this.repeatQuery;
    }
    
    /**
     * Copies every field through the setters into a fresh object; String fields end up shared,
     * which String immutability makes harmless. Object.clone is not called, so the class needs no
     * Cloneable.
     */
    public DevInfoBean clone() { 
    	DevInfoBean dev;
    	
    	dev = new DevInfoBean();
        dev.setId(id);        
    	dev.setName(name);
	    dev.setMac(mac);
	    dev.setVir(vir);
	    dev.setChannel(channel);
	    // These calls pick the enum overloads, so no code conversion happens: types with no
	    // numeric code, such as Light, and the PLCBUS channel survive the copy unchanged.
	    dev.setDevType(devType);
	    dev.setCtrlType(ctrlType);
	    dev.setState(state);
	    dev.setRepeatQuery(repeatQuery);
	    // Must stay after setState, which zeroes alarmCount; swapping the two calls would give
	    // every copy a count of 0.
	    dev.setAlarmCount(alarmCount);
	    
	    dev.setSensorValue(sensorValue);       
	    dev.setDimmValue(dimmValue);
	    
	    return dev;
    } 
	public void setSensorValue(String sensorValue) {
		this.sensorValue = sensorValue;
	}
	public String getSensorValue() {
		return this.sensorValue;
	}
	public int getDimmValue() {
		return dimmValue;
	}
	public void setDimmValue(int dimmValue) {
		this.dimmValue = dimmValue;
	}    
}
