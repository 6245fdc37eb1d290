/*
 * Holds one step of a scene: which device, its type, the action to apply and a repeat count. The
 * device type is kept as an enum but converts to and from numeric codes through getDevType_Int and
 * setDevType(int), which map the same sixteen codes in both directions; anything outside that
 * table collapses to LightGeneral and code 1.
 */
package zxfe.Bean;

public class SceneDetailBean 
{
	private int id;
	private int sceneid;
	private int devid;
	private DevTypeEnum devType;	
	private int	action;
	private int repeatcount;
	
	public int getId() 
	{
		return id;
	}
	public void setId(int id) 
	{
		this.id = id;
	}

	public int getAction() 
	{
		return action;
	}
	public void setAction(int action) 
	{
		this.action = action;
	}
	
	public int getSceneid() {
		return sceneid;
	}
	public void setSceneid(int sceneid) {
		this.sceneid = sceneid;
	}
	public int getDevid() {
		return devid;
	}
	public void setDevid(int devid) {
		this.devid = devid;
	}
	
	public int getRepeatcount() 
	{
		return repeatcount;
	}
	public void setRepeatcount(int repeatcount) 
	{
		this.repeatcount = repeatcount;
	}
	
	public DevTypeEnum getDevType()
	{
		return devType;
	}
	
	/**
	 * Throws NullPointerException if devType was never set; enum constants outside the table, such
	 * as ElectricalProjector, return 1, so reading that code back gives LightGeneral.
	 */
	public int getDevType_Int()
	{
		int nDevType;
		switch (devType)
		{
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
			
			// Codes 79 to 84 form the appliance range, while the security types use 3 to 6.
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
				nDevType = 1;
		}
		return nDevType;
	}
	
	public void setDevType( DevTypeEnum devType )
	{
		this.devType = devType;
	}
	
	/**
	 * Inverse of getDevType_Int: 80 gives ElectricalTV, which converts back to 80, while an
	 * unknown code such as 0 or 9 becomes LightGeneral rather than failing.
	 */
	public void setDevType( int type )
	{
		switch( type )
		{
			case 1:
				this.devType = DevTypeEnum.LightGeneral;
				break;
			case 10:
				this.devType = DevTypeEnum.Scene;
				break;
			case 11:
				this.devType = DevTypeEnum.LightDimmable;
				break;
			case 2:
				this.devType = DevTypeEnum.Curtain;
				break;
			case 7:
				this.devType = DevTypeEnum.Switch;
				break;
			case 8:
				this.devType = DevTypeEnum.IRPartner;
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
				this.devType = DevTypeEnum.LightGeneral;
		}
	}

}
