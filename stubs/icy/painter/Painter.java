// Stand-in for Icy's Painter: draws over an image in a canvas, and gets the canvas's mouse events
// with the point in image coordinates.
package icy.painter;

import icy.canvas.IcyCanvas;
import icy.sequence.Sequence;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

public interface Painter
{
	void paint(Graphics2D g, Sequence sequence, IcyCanvas canvas);

	default void mousePressed(MouseEvent e, Point2D imagePoint, IcyCanvas canvas)
	{
	}

	default void mouseDrag(MouseEvent e, Point2D imagePoint, IcyCanvas canvas)
	{
	}

	default void mouseReleased(MouseEvent e, Point2D imagePoint, IcyCanvas canvas)
	{
	}
}
