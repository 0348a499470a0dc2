// Stand-in for Icy's Anchor2D: a point drawn as a small square; a press on it then a drag moves it.
package icy.painter;

import icy.canvas.IcyCanvas;
import icy.sequence.Sequence;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

public class Anchor2D implements Painter
{
	private static final int SIZE = 6;
	private final Point2D.Double position;
	private boolean dragging;

	public Anchor2D(double x, double y)
	{
		position = new Point2D.Double(x, y);
	}

	public double getX()
	{
		return position.x;
	}

	public double getY()
	{
		return position.y;
	}

	@Override
	public void paint(Graphics2D g, Sequence sequence, IcyCanvas canvas)
	{
		g.setColor(Color.YELLOW);
		g.fillRect((int) getX() - SIZE / 2, (int) getY() - SIZE / 2, SIZE, SIZE);
	}

	@Override
	public void mousePressed(MouseEvent e, Point2D imagePoint, IcyCanvas canvas)
	{
		dragging = Math.abs(imagePoint.getX() - getX()) <= SIZE / 2 && Math.abs(imagePoint.getY() - getY()) <= SIZE / 2;
	}

	@Override
	public void mouseDrag(MouseEvent e, Point2D imagePoint, IcyCanvas canvas)
	{
		if (dragging)
		{
			// Only the canvas is repainted; Icy's Anchor2D also tells its listeners that the
			// position changed.
			position.setLocation(imagePoint);
			canvas.repaint();
		}
	}
}
