/*
 * Mutable holder of device details, passed to libnetsdk as an output object. The constructor
 * creates sysTime so that readers such as MainActivity can read sysTime.year without a null check.
 */
package com.example.jnetsdk;

public class devinfo {

	public String SerialNumber;
	public char DeviceRunTime;
	public String SoftWareVersion;
	public String HardWareVersion;
	public String EncryptVersion;
	public int ChanNum;
	public int ExtraChannel;
	public int AudioInChannel;
	public int CombineSwitch;
	public int AlarmInPortNum;
	public int AlarmOutPortNum;
	public int TalkInChannel;
	public int TalkOutChannel;
	public int DigChannel;
	public systime sysTime;
	public int  VideoOutChannel;

	public devinfo() {
		sysTime = new systime();
	}

}
