/*
 * Sends each event to every attached observer, in attach order and on the caller's thread. An
 * observer attached twice hears every event twice, and no method removes an observer.
 */
package brivaza.androidBg.Observer;

import java.util.ArrayList;

/** 通信消息的主题 */

public class Subject_CommMsg
{
	private ArrayList<Interface_Observer_CommMsg> observers = new ArrayList<Interface_Observer_CommMsg>();

	public void attach(Interface_Observer_CommMsg observer)
	{
		observers.add(observer);
	}

	public void notifyObserverDeviceConnect(String mac)
	{
		// An observer that throws ends the loop, so the observers after it miss that event.
		for (Interface_Observer_CommMsg observer : observers)
			observer.msgDeviceConnect(mac);
	}

	public void notifyObserverDeviceDisconnect(String mac)
	{
		for (Interface_Observer_CommMsg observer : observers)
			observer.msgDeviceDisconnect(mac);
	}

	public void notifyObserverHeadsetPlugIn()
	{
		for (Interface_Observer_CommMsg observer : observers)
			observer.msgHeadsetPlugIn();
	}

	public void notifyObserverHeadsetPullOut()
	{
		for (Interface_Observer_CommMsg observer : observers)
			observer.msgHeadsetPullOut();
	}
}
