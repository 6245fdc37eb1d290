/*
 * Kinds of channel a device is controlled through; only PLCBUS has no string form in DevInfoBean.
 */
package zxfe.Bean;

public enum CtrlTypeEnum {
	ZIGBEE, PLCBUS, VBUS, _433_315,
}
