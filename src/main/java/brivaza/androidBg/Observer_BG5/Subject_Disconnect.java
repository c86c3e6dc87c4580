/*
 * Works like Subject_CommMsg for a single event. BG5ConnectedThread.run calls
 * notifyObserverDisconnect on its reader thread with the MAC without colons once its stream ends.
 */
package brivaza.androidBg.Observer_BG5;

import java.util.ArrayList;

/** 蓝牙断开的主题 */

public class Subject_Disconnect
{
	private ArrayList<Interface_Observer_Disconnect> observers = new ArrayList<Interface_Observer_Disconnect>();

	public void attach(Interface_Observer_Disconnect observer)
	{
		observers.add(observer);
	}

	public void notifyObserverDisconnect(String device)
	{
		for (Interface_Observer_Disconnect observer : observers)
			observer.msgDisconnect(device);
	}
}
