package plugins.tprovoost.note;

import icy.painter.Anchor2D;
import icy.sequence.Sequence;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.w3c.dom.Element;

/**
 * A text note on a sequence. Its anchor is its top-left corner on the image; its
 * {@link PainterNotes} draws it line under line.
 */
public class Note
{
	public Sequence attachedSequence;
	private String text;
	private Font font;
	private Color color;
	private Anchor2D anchor;
	private int width;
	private int height;
	
	public Note(Sequence sequence)
	{
		this(sequence, "");
	}
	
	public Note(Sequence sequence, String text)
	{
		attachedSequence = sequence;
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public Font getFont() {
		return font;
	}
	
	public void setFont(Font font) {
		this.font = font;
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public Anchor2D getAnchor() {
		return anchor;
	}
	
	public void setAnchor(Anchor2D anchor) {
		this.anchor = anchor;
	}
	
	String[] getLines()
	{
		return text.split("\n", -1);
	}
	
	/**
	 * Recomputes the size of the note's box from its text and font, and redraws the sequence.
	 */
	public void refreshROI()
	{
		FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
		width = 0;
		for(String line : getLines())
			width = Math.max(width, fm.stringWidth(line));
		height = fm.getHeight() * getLines().length;
		attachedSequence.painterChanged(anchor);
	}
	
	/**
	 * The box by which a mouse press picks the note; it follows the anchor.
	 */
	boolean contains(Point2D p)
	{
		return new Rectangle2D.Double(anchor.getX(), anchor.getY(), width, height).contains(p);
	}
	
	public void saveToXML(Element e)
	{
		e.setTextContent(text);
		e.setAttribute("x", "" + anchor.getX());
		e.setAttribute("y", "" + anchor.getY());
		e.setAttribute("font", font.getName());
		e.setAttribute("style", "" + font.getStyle());
		e.setAttribute("size", "" + font.getSize());
		e.setAttribute("color", "" + color.getRGB());
	}
	
	public void loadFromXML(Element e)
	{
		text = e.getTextContent();
		anchor = new Anchor2D(Double.parseDouble(e.getAttribute("x")), Double.parseDouble(e.getAttribute("y")));
		font = new Font(e.getAttribute("font"), Integer.parseInt(e.getAttribute("style")),
				Integer.parseInt(e.getAttribute("size")));
		color = new Color(Integer.parseInt(e.getAttribute("color")), true);
		refreshROI();
	}
}
