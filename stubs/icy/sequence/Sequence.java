// Stand-in for Icy's Sequence: a blank image with its painters, viewers, listeners and XML
// metadata, which is read from its file when it opens (if the file exists) and written there when
// it closes.
package icy.sequence;

import icy.gui.viewer.Viewer;
import icy.painter.Painter;
import icy.util.XMLUtil;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Sequence
{
	private final int width;
	private final int height;
	private final File file;
	private final Document metadata;
	private final ArrayList<Painter> painters = new ArrayList<Painter>();
	private final ArrayList<Viewer> viewers = new ArrayList<Viewer>();
	private final ArrayList<SequenceListener> listeners = new ArrayList<SequenceListener>();

	/** file: where the metadata is kept, or null. */
	public Sequence(int width, int height, File file) throws Exception
	{
		this.width = width;
		this.height = height;
		this.file = file;
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		metadata = file != null && file.exists() ? builder.parse(file) : builder.newDocument();
		if (metadata.getDocumentElement() == null)
			metadata.appendChild(metadata.createElement("metadata"));
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public ArrayList<Painter> getPainters()
	{
		return new ArrayList<Painter>(painters);
	}

	public void addPainter(Painter painter)
	{
		painters.add(painter);
		painterChanged(painter);
	}

	public void removePainter(Painter painter)
	{
		painters.remove(painter);
		painterChanged(painter);
	}

	/** Tells the listeners and redraws the viewers. */
	public void painterChanged(Painter painter)
	{
		for (SequenceListener l : new ArrayList<SequenceListener>(listeners))
			l.sequenceChanged(new SequenceEvent());
		for (Viewer v : viewers)
			v.getCanvas().repaint();
	}

	/** The viewers showing this sequence; a new viewer adds itself. */
	public ArrayList<Viewer> getViewers()
	{
		return viewers;
	}

	public void addListener(SequenceListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(SequenceListener listener)
	{
		listeners.remove(listener);
	}

	public Node getNode(String name)
	{
		ArrayList<Element> nodes = XMLUtil.getSubElements(metadata.getDocumentElement(), name);
		return nodes.isEmpty() ? null : nodes.get(0);
	}

	public Node setNode(String name)
	{
		Node n = getNode(name);
		return n != null ? n : metadata.getDocumentElement().appendChild(metadata.createElement(name));
	}

	/** Tells the listeners that the sequence closes, then writes its metadata. */
	public void close()
	{
		for (SequenceListener l : new ArrayList<SequenceListener>(listeners))
			l.sequenceClosed(this);
		try
		{
			if (file != null)
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(metadata),
						new StreamResult(file));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
