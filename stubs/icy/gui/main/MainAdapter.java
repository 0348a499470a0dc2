// Stand-in for Icy's MainAdapter: the events of the main interface, each doing nothing here.
package icy.gui.main;

public class MainAdapter
{
	public void sequenceOpened(MainEvent event)
	{
	}

	public void sequenceFocused(MainEvent event)
	{
	}

	public void sequenceClosed(MainEvent event)
	{
	}
}
