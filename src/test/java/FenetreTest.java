/*
 * Drives the window opened by Principal.main through its buttons, as a user would, and checks the
 * panel's cases, the status label, the text field, the dialogs and the files written. Before each
 * test ouvrir opens a fresh window and finds the Fenetre and its Panneau, and fermer disposes of
 * it afterwards. cherche walks the component tree depth-first, and clique runs doClick on the
 * Swing thread while a timer collects and closes any dialog shown meanwhile. Tests that make files
 * delete them after reading.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Les tâches de l'utilisateur, par les boutons de la fenêtre ouverte par Principal.main
public class FenetreTest {

	/**
	 * Message expected from the dialog when the field holds a refused count, such as "51" or "ab".
	 */
	static final String ERREUR = "Veuillez entrer un nombre entier entre 1 et 50";
	Fenetre fenetre;
	Panneau pan;

	@BeforeEach
	void ouvrir() {
		Principal.main(new String[0]);
		// Frame.getFrames also returns frames disposed by earlier tests, so isDisplayable keeps
		// only the live one.
		for (Frame f : Frame.getFrames())
			if (f instanceof Fenetre && f.isDisplayable()) fenetre = (Fenetre) f;
		pan = (Panneau) cherche(c -> c instanceof Panneau);
	}

	@AfterEach
	void fermer() throws Exception {
		SwingUtilities.invokeAndWait(fenetre::dispose);
	}

	Component cherche(Predicate<Component> p) {
		return cherche(fenetre.getContentPane(), p);
	}

	static Component cherche(Container c, Predicate<Component> p) {
		for (Component x : c.getComponents()) {
			// Depth-first: a matching component is returned without searching inside it, otherwise
			// its children are searched before the next sibling.
			Component trouve = p.test(x) ? x : x instanceof Container ? cherche((Container) x, p) : null;
			if (trouve != null) return trouve;
		}
		return null;
	}

	AbstractButton bouton(String texte) {
		return (AbstractButton) cherche(c -> c instanceof AbstractButton && texte.equals(((AbstractButton) c).getText()));
	}

	// Le bouton posé sur la case num, ou null
	AbstractButton boutonDeCase(int num) {
		// Cases are the panel's children in order, so case num sits at index num - 1; case 23 is
		// child 22.
		Container laCase = (Container) pan.getComponent(num - 1);
		// A case with no child has no button and cannot be chosen in the current mode.
		return laCase.getComponentCount() == 0 ? null : (AbstractButton) laCase.getComponent(0);
	}

	/**
	 * A white background marks a case of the labyrinth; numbers come out in ascending order.
	 */
	int[] casesBlanches() {
		return java.util.stream.IntStream.rangeClosed(1, 25)
				.filter(k -> Color.white.equals(pan.getComponent(k - 1).getBackground())).toArray();
	}

	// Clique comme l'utilisateur, sur le fil de Swing ; rend les messages des dialogues, qui sont fermés
	List<Object> clique(AbstractButton bouton) throws Exception {
		List<Object> messages = new ArrayList<>();
		// A modal dialog runs its own event loop, so this timer still fires while doClick waits
		// and closes the dialog, letting invokeAndWait return.
		Timer fermeture = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					// Relies on the JOptionPane being the first child of the dialog's content
					// pane.
					messages.add(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
					w.dispose();
				}
		});
		fermeture.start();
		SwingUtilities.invokeAndWait(bouton::doClick);
		fermeture.stop();
		return messages;
	}

	List<Object> clique(String texte) throws Exception {
		return clique(bouton(texte));
	}

	@Test
	void demarrageEtAnimation() throws Exception {
		assertEquals("Atelier Exemple 2013 - Jeu de la souris", fenetre.getTitle());
		// The default labyrinth is 3, 8, 12, 13, 14, 17, 18, 19, 23, as the files checked below
		// show.
		assertArrayEquals(Principal.defaultLab, casesBlanches());
		assertEquals(3, pan.getSourisLocation());
		assertEquals(23, pan.getFromageLocation());
		assertEquals("20", ((JTextField) cherche(c -> c instanceof JTextField)).getText());
		assertEquals(Color.orange, bouton("Animation").getBackground());
		JLabel statut = (JLabel) cherche(c -> c instanceof JLabel && ((JLabel) c).getText().startsWith("Cliquez"));

		clique("Animation");
		// la fenêtre répond pendant l'animation, qui affiche « Coup n »
		SwingUtilities.invokeAndWait(() -> assertTrue(fenetre.wait));
		String vu = "";
		// Polls from the test thread every 20 ms until the animation ends, keeping the last status
		// text that shows a move.
		while (fenetre.wait) {
			if (statut.getText().contains("Coup")) vu = statut.getText();
			Thread.sleep(20);
		}
		int avant = 3, coups = 0;
		// Replays Principal.Markov from case 3 for at most 20 moves or until the cheese; for 8,
		// 13, 18, 23 the loop ends with coups 4 and avant 23.
		while (coups < 20 && avant != 23) {
			int apres = Principal.Markov[coups++];
			assertTrue(Arrays.stream(Principal.defaultLab).anyMatch(k -> k == apres));
			// A move goes 5 (one row) or 1 within the same row of five: cases 5 and 6 lie in rows
			// 0 and 1, so they are not neighbours.
			assertTrue(Math.abs(apres - avant) == 5 || Math.abs(apres - avant) == 1 && (apres - 1) / 5 == (avant - 1) / 5);
			avant = apres;
		}
		assertEquals("Coup  " + coups, vu.trim());
		assertEquals(avant == 23 ? "Gagné en  " + coups + " coups !!!" : "Perdu ...", statut.getText().trim());
		assertEquals(avant, pan.getSourisLocation());
		Component laCase = pan.getComponent(avant - 1);
		BufferedImage image = new BufferedImage(laCase.getWidth(), laCase.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints the case into an offscreen image so the colour at its centre can be read.
		laCase.paint(image.getGraphics());
		// mouse3.png est vert, mouse2.png rouge
		Color souris = new Color(image.getRGB(laCase.getWidth() / 2, laCase.getHeight() / 2));
		assertEquals(avant == 23 ? new Color(0, 170, 0) : new Color(220, 0, 0), souris);
	}

	@Test
	void modifierLabyrinthe() throws Exception {
		clique("Modifier le Labyrinthe");
		// Clicking each of these cases unselects it, leaving only case 3.
		for (int k : new int[] {8, 12, 13, 14, 17, 18, 19, 23}) clique(boutonDeCase(k));
		// une seule case choisie : le clic est ignoré
		clique("Valider Labyrinthe");
		assertArrayEquals(new int[] {3}, casesBlanches());
		clique(boutonDeCase(2));
		clique(boutonDeCase(8));
		clique("Valider Labyrinthe");
		// With cases 2 and 8 added the labyrinth becomes three cases, and here the mouse moves to
		// 2 and the cheese to 8.
		assertArrayEquals(new int[] {2, 3, 8}, casesBlanches());
		assertEquals(2, pan.getSourisLocation());
		assertEquals(8, pan.getFromageLocation());
		// After validation, cases outside the labyrinth keep no button.
		assertNull(boutonDeCase(1));
	}

	@Test
	void placerSouris() throws Exception {
		clique("Modifier Départ souris");
		// While placing the mouse, the cheese case and cases outside the labyrinth give no button.
		assertNull(boutonDeCase(23));
		assertNull(boutonDeCase(1));
		clique(boutonDeCase(13));
		assertEquals(13, pan.getSourisLocation());
		assertEquals(23, pan.getFromageLocation());
		// Once a case is chosen the buttons are removed, including the one on the old start case
		// 3.
		assertNull(boutonDeCase(3));
	}

	@Test
	void placerFromage() throws Exception {
		clique("Modifier Position fromage");
		assertNull(boutonDeCase(3));
		clique(boutonDeCase(18));
		assertEquals(18, pan.getFromageLocation());
		assertEquals(3, pan.getSourisLocation());
		// Once the cheese is placed, buttons are removed again.
		assertNull(boutonDeCase(8));
	}

	@Test
	void modifierNombreDeCoups() throws Exception {
		JTextField champ = (JTextField) cherche(c -> c instanceof JTextField);
		clique("Modifier Nbr de coups max.");
		for (String refuse : new String[] {"51", "ab"}) {
			champ.setText(refuse);
			// Each refused entry gives exactly one dialog with ERREUR.
			assertEquals(List.of(ERREUR), clique("OK"));
		}
		clique("Calcul Proba");
		// Calcul Proba reads the count into Principal.Duration; after refusals it is still 20.
		assertEquals(20, Principal.Duration);
		champ.setText("7");
		assertEquals(List.of(), clique("OK"));
		clique("Calcul Proba");
		assertEquals(7, Principal.Duration);
		Files.delete(Path.of("probaSouris.txt"));
	}

	@Test
	void simulations() throws Exception {
		assertEquals(List.of("Les 1000 simulations sont sauvegardées dans le fichier simuSouris.txt"),
				clique("1000 Simulations"));
		List<String> lignes = Files.readAllLines(Path.of("simuSouris.txt"));
		Files.delete(Path.of("simuSouris.txt"));
		assertEquals("Les cases du Labyrinthe sont : [3, 8, 12, 13, 14, 17, 18, 19, 23]", lignes.get(0));
		// Eight header lines, then one line per simulation.
		assertEquals(8 + 1000, lignes.size());
		for (String ligne : lignes.subList(8, lignes.size())) {
			int[] cases = Arrays.stream(ligne.trim().split(" +")).mapToInt(Integer::parseInt).toArray();
			// Start case plus 20 moves, one per allowed move.
			assertEquals(21, cases.length);
			assertEquals(3, cases[0]);
			for (int k : cases) assertTrue(Arrays.stream(Principal.defaultLab).anyMatch(c -> c == k));
		}
	}

	@Test
	void calculProba() throws Exception {
		PrintStream console = System.out;
		assertEquals(List.of("Le tableau des probabilités est sauvegardé dans le fichier probaSouris.txt"),
				clique("Calcul Proba"));
		// System.out must be back on the console once the file is written.
		assertSame(console, System.out);
		List<String> lignes = Files.readAllLines(Path.of("probaSouris.txt"));
		Files.delete(Path.of("probaSouris.txt"));
		assertEquals("Les cases du Labyrinthe sont : [3, 8, 12, 13, 14, 17, 18, 19, 23]", lignes.get(0));
		// Nine header lines, then one row per move.
		assertEquals(9 + 20, lignes.size());
		for (String ligne : lignes.subList(9, lignes.size())) {
			// The first four characters label the row; the decimal comma becomes a point before
			// parsing, and each row must sum to 1.
			double somme = Arrays.stream(ligne.substring(4).trim().replace(',', '.').split(" +"))
					.mapToDouble(Double::parseDouble).sum();
			assertEquals(1.0, somme, 1e-5);
		}
	}
}
