// Stand-in for Icy's Icy class: gives the one main interface.
package icy.main;

import icy.gui.main.MainInterface;

public class Icy
{
	private static final MainInterface mainInterface = new MainInterface();

	public static MainInterface getMainInterface()
	{
		return mainInterface;
	}
}
