// Stand-in for Icy's IcyFrameEvent.
package icy.gui.frame;

public class IcyFrameEvent
{
}
