/*
 * Holds a scene's id, name, control type, a child-info string and its list of device steps. The
 * control type can be set directly or from a text code, and getCtrlType_Int reduces it to 1 for
 * VBUS and 0 for every other constant.
 */
package zxfe.Bean;

import java.util.ArrayList;

public class SceneInfoBean 
{
	private int id;
	private String name;
	private CtrlTypeEnum ctrlType;
	private String childInfo;
	private ArrayList<SceneDetailBean> devList;
	
	public void setId( int id )
	{
		this.id = id;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public void setName( String name )
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setCtrlType( CtrlTypeEnum ctrlType )
	{
		this.ctrlType = ctrlType;
	}
	
	/**
	 * Parses the code through a temporary DevInfoBean and keeps whatever control type that bean
	 * yields.
	 */
	public void setCtrlType(String sCtrlType)
	{
		DevInfoBean dev = new DevInfoBean();
	    dev.setCtrlType(sCtrlType);
	    ctrlType = dev.getCtrlType();
	}
	
	public CtrlTypeEnum getCtrlType()
	{
		return this.ctrlType;
	}
	
	/**
	 * There is no default branch, so res stays 0 for any unlisted constant; a null ctrlType throws
	 * NullPointerException.
	 */
	public int getCtrlType_Int()
	{
		int res = 0;
		switch( ctrlType )
		{
			case ZIGBEE:
				res = 0;
				break;
			case PLCBUS:
				res = 0;
				break;
			case VBUS:
				res = 1;
				break;
			case _433_315:
				res = 0;
				break;
		}
		return res;
	}
	
	public void setChildInfo( String childInfo )
	{
		this.childInfo = childInfo;
	}
	
	public String getChildInfo()
	{
		return this.childInfo;
	}
	
	public void setDevList(ArrayList<SceneDetailBean> devList)
	{
		this.devList = devList;
	}
	
	public ArrayList<SceneDetailBean> getDevList()
	{
		return this.devList;
	}
}
