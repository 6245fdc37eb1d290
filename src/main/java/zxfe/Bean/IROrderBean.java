/*
 * Plain data holder for one learned infrared order: an id, an action number, a display name, the
 * code text and the appliance id it belongs to.
 */
package zxfe.Bean;

/**
 * An infrared order the gateway has learned for one appliance (JdId).
 */
public class IROrderBean 
{
	private int id;
	private int action;
	private String name;
	private String code;
	/**
	 * Appliance id of the order, taken from the last field of a stored row; DataManageTest finds
	 * orders by this value through getIROrderList.
	 */
	private int jdID;
	
	public void setId( int id )
	{
		this.id = id;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public void setAction( int action )
	{
		this.action = action;
	}
	
	public int getAction()
	{
		return this.action;
	}
	
	public void setName( String name )
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setCode( String code )
	{
		this.code = code;
	}
	
	public void setJdID( int jdID )
	{
		this.jdID = jdID;
	}
	
	public int getJdID()
	{
		return this.jdID;
	}
}
