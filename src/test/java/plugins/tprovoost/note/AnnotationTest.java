/*
 * Checks what a user gets from the annotation frame: showing and hiding it, where Create puts a
 * note, how field edits and mouse presses reach or pick the current note, and how notes painters
 * are saved to a sequence's metadata file and come back. The main interface and the frame outlive
 * each test, so tests clear a leftover current note wherever it would change the outcome.
 */
package plugins.tprovoost.note;

import static org.junit.Assert.*;
import static plugins.tprovoost.note.Ui.*;

import icy.gui.component.ColorComponent;
import icy.gui.frame.progress.ToolTipFrame;
import icy.gui.viewer.Viewer;
import icy.main.Icy;
import icy.sequence.Sequence;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;
import org.w3c.dom.Element;

public class AnnotationTest
{
	@Test
	public void runShowsTheOneFrameAndClosingOnlyHidesIt() throws Exception
	{
		edt(() -> {
			open(100, 100, null);
			new Annotation().run();
			JInternalFrame[] frames = ((JDesktopPane) Icy.getMainInterface().getMainFrame().getContentPane()).getAllFrames();
			JInternalFrame note = Arrays.stream(frames).filter(f -> "Note".equals(f.getTitle())).findFirst().get();
			assertTrue(note.isShowing());
			assertTrue(Arrays.stream(frames).anyMatch(f -> f instanceof ToolTipFrame));
			click("Create");
			// Closing through the frame's own close action is expected to hide it and clear the
			// current note, and a second run is expected to show the same internal frame again
			// rather than build a new one.
			note.doDefaultCloseAction();
			assertFalse(frame().isVisible());
			assertNull(frame().getCurrentNote());
			new Annotation().run();
			assertTrue(note.isShowing());
		});
	}

	@Test
	public void createPutsTheNoteAtTheImageCentreOfTheFocusedSequence() throws Exception
	{
		edt(() -> {
			// Width 513 makes the expected x exactly 256 with no tolerance, so the centre must
			// come from 513 / 2 rounded down, not 256.5; height 300 gives 150.
			Viewer v = open(513, 300, null);
			JTextArea textArea = field("textArea");
			JComboBox<?> comboFont = field("comboFont");
			ColorComponent colorComp = field("colorComp");
			frame().setCurrentNote(null);
			textArea.setText("first\nsecond");
			comboFont.setSelectedIndex(1);
			((JComboBox<?>) field("comboStyle")).setSelectedIndex(3);
			size("17");
			colorComp.setColor(Color.RED);
			click("Create");

			Note n = frame().getCurrentNote();
			assertEquals(256, n.getAnchor().getX(), 0);
			assertEquals(150, n.getAnchor().getY(), 0);
			assertEquals("first\nsecond", n.getText());
			assertEquals(comboFont.getItemAt(1), n.getFont().getName());
			assertEquals(3, n.getFont().getStyle());
			assertEquals(17, n.getFont().getSize());
			assertEquals(Color.RED, n.getColor());
			assertEquals(Arrays.asList(n), notesPainters(v.getSequence()).get(0).getNotes());
			// The canvas fills the image dark gray and then draws the painters, so an exact red
			// pixel in the box right of and below the anchor can only come from the note's text.
			BufferedImage image = new BufferedImage(513, 300, BufferedImage.TYPE_INT_RGB);
			v.getCanvas().paint(image.getGraphics());
			boolean drawn = false;
			for (int x = 256; x < 300; x++)
				for (int y = 150; y < 190; y++)
					drawn |= image.getRGB(x, y) == Color.RED.getRGB();
			assertTrue(drawn);

			// Closing the viewer closes its sequence, which drops the focused viewer; Create with
			// nothing focused is expected to leave the current note as it was.
			v.doDefaultCloseAction();
			click("Create");
			assertSame(n, frame().getCurrentNote());
		});
	}

	@Test
	public void editsChangeTheCurrentNote() throws Exception
	{
		edt(() -> {
			Viewer v = open(200, 200, null);
			JTextArea textArea = field("textArea");
			click("Create");
			Note n = frame().getCurrentNote();
			textArea.setText("typed");
			((JComboBox<?>) field("comboStyle")).setSelectedIndex(2);
			size("21");
			size("big");
			assertEquals("typed", n.getText());
			assertEquals(2, n.getFont().getStyle());
			assertEquals(21, n.getFont().getSize());

			v.doDefaultCloseAction();
			textArea.setText("no viewer focused");
			assertEquals("typed", n.getText());
		});
	}

	@Test
	public void notesSavedOnCloseComeBackOnOpen() throws Exception
	{
		File file = File.createTempFile("annotations", ".xml");
		// Deleting the new temp file keeps only its unique name, so the sequence starts from an
		// empty metadata document and writes to that path when it closes.
		file.delete();
		edt(() -> {
			Viewer v = open(300, 200, file);
			((JTextArea) field("textArea")).setText("in the first");
			click("Create");
			click("Create New Painter for Notes");
			AnnotationFrame.renamePainter(notesPainters(v.getSequence()).get(1), "Cells");
			((JComboBox<?>) field("cboxPainters")).setSelectedIndex(1);
			((JTextArea) field("textArea")).setText("in\nthe second");
			size("30");
			click("Create");
			// Sequence.close tells its listeners before it writes the file, so the notes must go
			// into the metadata from a close listener for the file read next to hold them.
			v.doDefaultCloseAction();
			String saved = Files.readString(file.toPath());
			assertTrue(saved.contains("Cells") && saved.contains("the second"));

			Viewer reopened = open(300, 200, file);
			assertEquals("Cells", notesPainters(reopened.getSequence()).get(1).toString());
			reopened.doDefaultCloseAction();
			// Loading and then closing again must write the same text, so a restore followed by a
			// save adds or reorders nothing in the metadata.
			assertEquals(saved, Files.readString(file.toPath()));
		});
	}
	private static List<Object> listed() throws Exception
	{
		JComboBox<?> cboxPainters = field("cboxPainters");
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < cboxPainters.getItemCount(); i++)
			items.add(cboxPainters.getItemAt(i));
		return items;
	}

	@Test
	public void newPainterIsNamedAndListed() throws Exception
	{
		edt(() -> {
			Viewer v = open(100, 100, null);
			click("Create New Painter for Notes");
			PainterNotes p = notesPainters(v.getSequence()).get(0);
			assertEquals("Painter Notes", v.getCanvas().getLayer(p).getName());
			assertEquals(Arrays.asList(p), listed());
		});
	}

	@Test
	public void listFollowsTheFocusedSequenceAndKeepsTheChoice() throws Exception
	{
		edt(() -> {
			Viewer a = open(100, 100, null);
			click("Create New Painter for Notes");
			Viewer b = open(100, 100, null);
			assertTrue(listed().isEmpty());
			click("Create New Painter for Notes");
			click("Create New Painter for Notes");
			Sequence s = b.getSequence();
			JComboBox<?> cboxPainters = field("cboxPainters");
			// Selects b's second painter, adds a third, then removes the first: the list must
			// become [second, third] and keep the old second selected, now at index 0.
			cboxPainters.setSelectedItem(notesPainters(s).get(1));
			click("Create New Painter for Notes");
			s.removePainter(notesPainters(s).get(0));
			assertEquals(notesPainters(s), listed());
			assertSame(notesPainters(s).get(0), cboxPainters.getSelectedItem());

			a.setSelected(true);
			assertEquals(notesPainters(a.getSequence()), listed());
		});
	}

	@Test
	public void pressPicksTheTopmostNoteAndItsAnchorMovesIt() throws Exception
	{
		edt(() -> {
			new Annotation().run();
			AnnotationFrame frame = frame();
			Viewer v = open(300, 200, null);
			JTextArea textArea = field("textArea");
			frame.setCurrentNote(null);
			textArea.setText("moved");
			size("14");
			click("Create");
			Note moved = frame.getCurrentNote();
			// The press is within 3 of the anchor at 150,100 and inside the note's box, so the
			// anchor drags to 60,40 and the box, which is read from the anchor, follows it; the
			// release clears editing so a later press can pick again.
			mouse(v, MouseEvent.MOUSE_PRESSED, 150, 100);
			mouse(v, MouseEvent.MOUSE_DRAGGED, 60, 40);
			mouse(v, MouseEvent.MOUSE_RELEASED, 60, 40);
			frame.setCurrentNote(null);
			size("20");
			textArea.setText("top");
			click("Create");
			click("Create New Painter for Notes");
			((JComboBox<?>) field("cboxPainters")).setSelectedIndex(1);
			click("Create");
			Note top = frame.getCurrentNote();

			// 63,45 lies in the moved 14-point note's box near 60,40 and far from the centre
			// notes, so the press picks it and the frame loads its text and size.
			mouse(v, MouseEvent.MOUSE_PRESSED, 63, 45);
			mouse(v, MouseEvent.MOUSE_RELEASED, 63, 45);
			assertSame(moved, frame.getCurrentNote());
			assertEquals("moved", textArea.getText());
			assertEquals("14", ((JTextField) field("tfSize")).getText());
			assertEquals("Anchor", v.getCanvas().getLayer(moved.getAnchor()).getName());
			frame.saveSequencePaintersNotes(v.getSequence());
			Element saved = (Element) v.getSequence().getNode("Annotations").getFirstChild().getFirstChild();
			// The saved x is "60.0" because it comes from the dragged anchor, written as a double.
			assertEquals("60.0", saved.getAttribute("x"));

			// 153,105 lies in both centre boxes but 5 below the anchor point, outside its square;
			// the canvas calls the topmost painter first, which picks its note and sets editing,
			// so the painter under it returns early.
			mouse(v, MouseEvent.MOUSE_PRESSED, 153, 105);
			mouse(v, MouseEvent.MOUSE_RELEASED, 153, 105);
			assertSame(top, frame.getCurrentNote());

			frame.setCurrentNote(null);
			mouse(v, MouseEvent.MOUSE_PRESSED, 5, 5);
			assertNull(frame.getCurrentNote());
		});
	}
}
