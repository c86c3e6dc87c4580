/*
 * Callbacks the app implements: meter connect and disconnect, keyed by the MAC without colons, and
 * headset plug-in and pull-out. Subject_CommMsg calls them.
 */
package brivaza.androidBg.Observer;

/** 通信消息的观察者，由应用实现 */

public interface Interface_Observer_CommMsg
{
	/** mac: the MAC address without colons */
	void msgDeviceConnect(String mac);

	void msgDeviceDisconnect(String mac);

	void msgHeadsetPlugIn();

	void msgHeadsetPullOut();
}
