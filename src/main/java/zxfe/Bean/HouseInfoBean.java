package zxfe.Bean;

/**
 * A floor or room of the house; its name is matched against device names.
 */
public class HouseInfoBean 
{
	private String name;
	
	public void setName( String name )
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
}
