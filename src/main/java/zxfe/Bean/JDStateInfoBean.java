package zxfe.Bean;

/**
 * The last ON/OFF side chosen for a scene, kept in App while the app runs.
 */
public class JDStateInfoBean 
{
	private int id;
	private boolean on;
	
	public void setId( int id )
	{
		this.id = id;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public void setOn( boolean on )
	{
		this.on = on;
	}
	
	public boolean isOn()
	{
		return this.on;
	}
}
