// Stand-in for Icy's IcyCanvas: draws the blank image at scale 1, then the sequence's painters in
// order; hands the mouse to the painters, topmost first.
package icy.canvas;

import icy.painter.Painter;
import icy.sequence.Sequence;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.JPanel;

public class IcyCanvas extends JPanel
{
	private final Sequence sequence;
	private final HashMap<Painter, Layer> layers = new HashMap<Painter, Layer>();

	public IcyCanvas(Sequence sequence)
	{
		this.sequence = sequence;
		setPreferredSize(new Dimension(sequence.getWidth(), sequence.getHeight()));
		MouseAdapter mouse = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// The canvas point goes to the painters unchanged as the image point, which fits
				// only drawing at scale 1; Icy's 2D canvas converts it through its zoom and
				// scroll.
				for (Painter p : topmostFirst())
					p.mousePressed(e, e.getPoint(), IcyCanvas.this);
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				for (Painter p : topmostFirst())
					p.mouseDrag(e, e.getPoint(), IcyCanvas.this);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				for (Painter p : topmostFirst())
					p.mouseReleased(e, e.getPoint(), IcyCanvas.this);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	private ArrayList<Painter> topmostFirst()
	{
		ArrayList<Painter> painters = sequence.getPainters();
		Collections.reverse(painters);
		return painters;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0, 0, sequence.getWidth(), sequence.getHeight());
		for (Painter p : sequence.getPainters())
			p.paint((Graphics2D) g.create(), sequence, this);
	}

	/** The painter's layer, or null when the sequence does not hold the painter. */
	public Layer getLayer(Painter painter)
	{
		if (!sequence.getPainters().contains(painter))
			return null;
		return layers.computeIfAbsent(painter, p -> new Layer());
	}
}
