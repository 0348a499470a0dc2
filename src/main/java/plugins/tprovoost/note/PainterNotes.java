package plugins.tprovoost.note;

import icy.canvas.IcyCanvas;
import icy.canvas.Layer;
import icy.gui.viewer.Viewer;
import icy.main.Icy;
import icy.painter.Painter;
import icy.sequence.Sequence;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * A painter holding notes: it draws them, and a mouse press on one makes it the frame's current
 * note.
 */
public class PainterNotes implements Painter
{
	private ArrayList<Note> notes = new ArrayList<Note>();
	
	public void addNote(Note note)
	{
		notes.add(note);
	}
	
	public ArrayList<Note> getNotes()
	{
		return notes;
	}
	
	@Override
	public void paint(Graphics2D g, Sequence sequence, IcyCanvas canvas)
	{
		for(Note note : notes)
		{
			g.setFont(note.getFont());
			g.setColor(note.getColor());
			FontMetrics fm = g.getFontMetrics();
			float y = (float) note.getAnchor().getY() + fm.getAscent();
			for(String line : note.getLines())
			{
				g.drawString(line, (float) note.getAnchor().getX(), y);
				y += fm.getHeight();
			}
		}
	}
	
	/**
	 * Picks the topmost note under the point, unless a press already picked one (in another
	 * painter under this one) or the frame is hidden.
	 */
	@Override
	public void mousePressed(MouseEvent e, Point2D imagePoint, IcyCanvas canvas)
	{
		AnnotationFrame frame = AnnotationFrame.getAnnotationFrame();
		if(!frame.isVisible() || frame.isEditing())
			return;
		for(int i = notes.size() - 1; i >= 0; i--)
		{
			Note note = notes.get(i);
			if(note.contains(imagePoint))
			{
				frame.setEditing(true);
				if(frame.getCurrentNote() != note)
					frame.setCurrentNote(note);
				return;
			}
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e, Point2D imagePoint, IcyCanvas canvas)
	{
		AnnotationFrame.getAnnotationFrame().setEditing(false);
	}
	
	/**
	 * The name that AnnotationFrame.renamePainter gave its layer, or "Painter Notes".
	 */
	@Override
	public String toString()
	{
		for(Sequence s : Icy.getMainInterface().getSequences())
		{
			for(Viewer v : s.getViewers())
			{
				Layer l = v.getCanvas().getLayer(this);
				if(l!=null && l.getName()!=null)
					return l.getName();
			}
		}
		return "Painter Notes";
	}
}
