/*
 * Stores preferences and writes a metadata file before a sequence opens on it, runs the plug-in,
 * then checks two things: that the notes painters were rebuilt from the file, and that the frame's
 * fields and a new note take the preference values.
 */
package plugins.tprovoost.note;

import static org.junit.Assert.*;
import static plugins.tprovoost.note.Ui.*;

import icy.gui.component.ColorComponent;
import icy.gui.viewer.Viewer;
import icy.preferences.IcyPreferences;
import icy.preferences.XMLPreferences;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/** What the frame reads when it is created, after a sequence opened. */
public class StartTest
{
	@Test
	public void frameReadsPreferencesAndNotesSavedBefore() throws Exception
	{
		// These values stay in the user's java.util.prefs store after the test ends.
		XMLPreferences prefs = IcyPreferences.pluginsRoot().node("Annotation");
		prefs.putInt("fontSize", 23);
		prefs.putInt("color", Color.GREEN.getRGB());
		prefs.putInt("font", 2);
		File file = File.createTempFile("annotations", ".xml");
		// The second PainterNote has no Name and no notes; its layer is expected to get the
		// default name.
		Files.writeString(file.toPath(), "<metadata><Annotations><PainterNote Name='Saved'><Note x='1' y='2' font='Dialog' "
				+ "style='0' size='12' color='-1'>kept</Note></PainterNote><PainterNote/></Annotations></metadata>");
		edt(() -> {
			Viewer v = open(300, 200, file);
			new Annotation().run();
			PainterNotes restored = notesPainters(v.getSequence()).get(0);
			// toString reads the layer name, so this shows that the Name attribute reached the
			// layer.
			assertEquals("Saved", restored.toString());
			assertEquals("kept", restored.getNotes().get(0).getText());
			PainterNotes unnamed = notesPainters(v.getSequence()).get(1);
			assertEquals("Painter Notes", v.getCanvas().getLayer(unnamed).getName());

			JTextField tfSize = field("tfSize");
			ColorComponent colorComp = field("colorComp");
			JComboBox<?> comboFont = field("comboFont");
			assertEquals("23", tfSize.getText());
			assertEquals(Color.GREEN, colorComp.getColor());
			assertEquals(2, comboFont.getSelectedIndex());
			click("Create");
			Note n = frame().getCurrentNote();
			assertEquals(23, n.getFont().getSize());
			assertEquals(Color.GREEN, n.getColor());
			assertEquals(comboFont.getItemAt(2), n.getFont().getName());
		});
	}
}
