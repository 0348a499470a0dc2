// Stand-in for Icy's MainEvent: its source is the sequence concerned.
package icy.gui.main;

import java.util.EventObject;

public class MainEvent extends EventObject
{
	public MainEvent(Object source)
	{
		super(source);
	}
}
