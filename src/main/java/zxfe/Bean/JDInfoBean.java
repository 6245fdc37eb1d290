/*
 * Holds one appliance record: id, name, device type, control type, room, an int partner value and
 * an optional list of linked infrared orders. Device and control types can be set as enums or from
 * short text codes, and read back as enums or codes, so a record can be filled from stored text
 * and written back to it. Nothing is checked on set, and the String getters throw if the matching
 * enum was never set.
 */
package zxfe.Bean;

import java.util.ArrayList;

public class JDInfoBean 
{

	private int id;
	private String name;
	private DevTypeEnum devType;
	private CtrlTypeEnum ctrlType;
	private int irPartner; 
	private int roomId;

	// 关联的红外列表
	private ArrayList<IROrderBean> orderList = null;
	
	public int getId()
	{
		return id;
	}
	public void setId( int id )
	{
		this.id = id;
	}
	
	public String getName()
	{
		return name;
	}
	public void setName( String name )
	{
		this.name = name;
	}
	
	public void setDevType( DevTypeEnum devType )
	{
		this.devType = devType;
	}
	
	/**
	 * Matches ten codes ignoring case, so "TV" and "tv" both give ElectricalTV; an unmatched code
	 * leaves devType as it was, and a null code throws NullPointerException.
	 */
	public void setDevType( String type )
	{
		if (type.compareToIgnoreCase("tv") == 0)
		{
			devType = DevTypeEnum.ElectricalTV;
		}
		else if (type.compareToIgnoreCase("kt") == 0)
		{
			devType = DevTypeEnum.ElectricalKT;
		}
		else if (type.compareToIgnoreCase("bm") == 0)
		{
			devType = DevTypeEnum.ElectricalBM;
		}
		else if (type.compareToIgnoreCase("dvd") == 0)
		{
			devType = DevTypeEnum.ElectricalDVD;
		}
		else if (type.compareToIgnoreCase("other") == 0)
		{
			devType = DevTypeEnum.ElectricalOther;
		}
		else if (type.compareToIgnoreCase("player") == 0)
		{
			devType = DevTypeEnum.ElectricalPlayer;
		}
		else if (type.compareToIgnoreCase("amplifier") == 0)
		{
			devType = DevTypeEnum.ElectricalAmplifier;
		}
		else if (type.compareToIgnoreCase("library") == 0)
		{
			devType = DevTypeEnum.ElectricalLibrary;
		}
		else if (type.compareToIgnoreCase("projector") == 0)
		{
			devType = DevTypeEnum.ElectricalProjector;
		}
		else if (type.compareToIgnoreCase("floorheating") == 0)
		{
			devType = DevTypeEnum.ElectricalFloorHeating;
		}
	}
	
	public DevTypeEnum getDevType()
	{
		return devType;
	}
	
	/**
	 * Inverse of the String setter; constants it does not list fall to "other", so a value such as
	 * Electrical comes back as "other" and would then be read as ElectricalOther.
	 */
	public String getDevType_String()
	{
		String sDevType;
		switch (devType)
		{
			case ElectricalTV:
				sDevType = "tv";
				break;
			case ElectricalKT:
				sDevType = "kt";
				break;
			case ElectricalBM:
				sDevType = "bm";
				break;
			case ElectricalDVD:
				sDevType = "dvd";
				break;
			case ElectricalOther:
				sDevType = "other";
				break;
			case ElectricalPlayer:
				sDevType = "player";
				break;
			case ElectricalAmplifier:
				sDevType = "amplifier";
				break;
			case ElectricalLibrary:
				sDevType = "library";
				break;
			case ElectricalProjector:
				sDevType = "projector";
				break;
			case ElectricalFloorHeating:
				sDevType = "floorheating";
				break;
			default:
				sDevType = "other";
		}
		return sDevType;
	}
	
	/**
	 * Unlike setDevType, matching here is exact and case-sensitive, and null or any unknown code
	 * falls back to ZIGBEE, so "ZB" also yields ZIGBEE.
	 */
	public void setCtrlType(String sCtrlType)
	{
		if ("zb".equals(sCtrlType))
			this.ctrlType = CtrlTypeEnum.ZIGBEE;
		else if ("vbus".equals(sCtrlType))
			this.ctrlType = CtrlTypeEnum.VBUS;
		else if ("433".equals(sCtrlType))
			this.ctrlType = CtrlTypeEnum._433_315;
		else
			this.ctrlType = CtrlTypeEnum.ZIGBEE;
	}
	public CtrlTypeEnum getCtrlType()
	{
		return ctrlType;
	}
	/**
	 * PLCBUS and any other unlisted constant are written as "zb", which reads back as ZIGBEE.
	 */
	public String getCtrlType_String()
	{
		String sCtrlType;
		switch (ctrlType)
		{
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
		}
		return sCtrlType;
	}
	public void setCtrlType( CtrlTypeEnum ctrlType )
	{
		this.ctrlType = ctrlType;
	}
	
	public void setIrPartner( int irPartner )
	{
		this.irPartner = irPartner;
	}

	public int getIrPartner()
	{
		return irPartner;
	}
	
	public void setOrderList(ArrayList<IROrderBean> orderList)
	{
		this.orderList = orderList;
	}
	
	/**
	 * Returns the stored list itself, or null when none was set.
	 */
	public ArrayList<IROrderBean> getOrderList()
	{
		return orderList;
	}
	public int getRoomId() {
		return roomId;
	}
	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}
}
