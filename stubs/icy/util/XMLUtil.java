// Stand-in for Icy's XMLUtil: helpers on org.w3c.dom.
package icy.util;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLUtil
{
	public static void removeAllChildren(Node node)
	{
		while (node.getFirstChild() != null)
			node.removeChild(node.getFirstChild());
	}

	public static Element addElement(Node node, String name)
	{
		return (Element) node.appendChild(node.getOwnerDocument().createElement(name));
	}

	public static ArrayList<Element> getSubElements(Node node, String name)
	{
		ArrayList<Element> result = new ArrayList<Element>();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name))
				result.add((Element) n);
		return result;
	}
}
