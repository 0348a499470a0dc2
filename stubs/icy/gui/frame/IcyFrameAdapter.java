// Stand-in for Icy's IcyFrameAdapter: icyFrameClosing is called when the user closes the frame.
package icy.gui.frame;

public class IcyFrameAdapter
{
	public void icyFrameClosing(IcyFrameEvent e)
	{
	}
}
