package brivaza.androidBg.Observer_BG5;

/** 蓝牙断开的观察者 */

public interface Interface_Observer_Disconnect
{
	/** device: the MAC address without colons */
	void msgDisconnect(String device);
}
