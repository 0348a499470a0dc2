// Stand-in for Icy's Viewer: a frame of the main desktop that shows its sequence; activating it
// focuses it, closing it closes the sequence.
package icy.gui.viewer;

import icy.canvas.IcyCanvas;
import icy.main.Icy;
import icy.sequence.Sequence;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class Viewer extends JInternalFrame
{
	private static int opened;
	private final Sequence sequence;
	private final IcyCanvas canvas;

	public Viewer(Sequence sequence)
	{
		super("Sequence " + sequence.getWidth() + "x" + sequence.getHeight(), true, true, true, true);
		this.sequence = sequence;
		canvas = new IcyCanvas(sequence);
		sequence.getViewers().add(this);
		add(canvas);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameActivated(InternalFrameEvent e)
			{
				Icy.getMainInterface().setFocusedViewer(Viewer.this);
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent e)
			{
				Icy.getMainInterface().closeSequence(Viewer.this.sequence);
			}
		});
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		// Side by side, right of the frames that plug-ins add at the top left.
		setLocation(250 + 540 * (opened++ % 2), 0);
		Icy.getMainInterface().getMainFrame().getContentPane().add(this);
		setVisible(true);
		try
		{
			setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
		}
	}

	public Sequence getSequence()
	{
		return sequence;
	}

	public IcyCanvas getCanvas()
	{
		return canvas;
	}
}
