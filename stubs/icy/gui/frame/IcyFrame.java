// Stand-in for Icy's IcyFrame: a frame of the main desktop.
package icy.gui.frame;

import icy.main.Icy;

import java.awt.Component;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class IcyFrame
{
	private final JInternalFrame frame;

	public IcyFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	{
		frame = new JInternalFrame(title, resizable, closable, maximizable, iconifiable);
	}

	public void add(Component component)
	{
		frame.add(component);
	}

	public void setSize(int width, int height)
	{
		frame.setSize(width, height);
	}

	public void setDefaultCloseOperation(int operation)
	{
		frame.setDefaultCloseOperation(operation);
	}

	public void addFrameListener(IcyFrameAdapter listener)
	{
		frame.addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameClosing(InternalFrameEvent e)
			{
				// Only closing is forwarded here; Icy's IcyFrame also passes its other frame
				// events, such as opened or activated, to listeners.
				listener.icyFrameClosing(new IcyFrameEvent());
			}
		});
	}

	public void addToMainDesktopPane()
	{
		Icy.getMainInterface().getMainFrame().getContentPane().add(frame);
	}

	public void requestFocus()
	{
		frame.requestFocus();
	}

	public void setVisible(boolean value)
	{
		frame.setVisible(value);
		if (value)
			frame.toFront();
	}

	public boolean isVisible()
	{
		return frame.isVisible();
	}
}
