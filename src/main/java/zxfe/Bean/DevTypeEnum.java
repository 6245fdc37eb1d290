/*
 * Device categories. DevInfoBean gives most of them numeric codes, but group values such as Light,
 * Security and Sensor have none and convert to 0.
 */
package zxfe.Bean;

public enum DevTypeEnum {
	Light, LightGeneral, LightDimmable, Curtain, Switch, 
	IRPartner, KT_DaJin,
	Scene, Security, SecurityAlarm, SecuritySmoke, 
	SecurityGas, SecurityDoor, SecurityInfrared, SecurityOneKeyAlarm,
	Sensor, SensorWSD, SensorKQZL, SensorJQ, SensorEYHT, SensorGZ,
	Electrical, ElectricalTV,  ElectricalKT, ElectricalBM, 
	ElectricalDVD, ElectricalOther,
	ElectricalPlayer, ElectricalAmplifier, ElectricalLibrary, 
	ElectricalProjector, ElectricalFloorHeating,
	Other
}
