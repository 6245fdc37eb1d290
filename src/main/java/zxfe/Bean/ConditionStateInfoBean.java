package zxfe.Bean;

/**
 * The last mode (cool or heat) and temperature row chosen for an air conditioner.
 */
public class ConditionStateInfoBean 
{
	private int id;
	private boolean cool;
	private int position;
	
	public void setId( int id )
	{
		this.id = id;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public void setCool( boolean cool )
	{
		this.cool = cool;
	}
	
	public boolean isCool()
	{
		return this.cool;
	}
	
	public void setPosition( int position )
	{
		this.position = position;
	}
	
	public int getPosition()
	{
		return this.position;
	}
}
