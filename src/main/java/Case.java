import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JButton;
import javax.swing.JPanel;

// <winmain> class Case :
// ----------------------------------------------------------------
// Description : Classe de panneau représentant une case du labyrinthe :
// sa couleur de fond et, s'il y en a une, l'image souris ou fromage
// ----------------------------------------------------------------
// Utilisation : Classe de panneau dédiée à l'affichage d'une case de Panneau
// ----------------------------------------------------------------
// Arguments en entrée :
// - couleur : couleur de fond de la case
// - img : image affichée sur toute la case (null si aucune)
// - num : numéro de la case (1 à 25), non utilisé pour l'affichage
// ----------------------------------------------------------------

public class Case extends JPanel{

	private    Image      img;

	/**
	 * num is accepted but never stored, so the cell does not know its own number.
	 */
	public Case(Color couleur, Image img, int num){
		// Le bouton ajouté par Panneau.setBoutons occupe toute la case :
		this.setLayout(new BorderLayout());
		this.setBackground(couleur);
		this.img = img;
	}

	public void setImage(Image img){
		this.img = img;
		// Repaint at once so the new image, or its removal when img is null, shows without waiting
		// for another paint.
		this.repaint();
	}

	// Le bouton laisse voir la couleur de la case (case choisie ou non) :
	public Component add(Component bouton){
		((JButton) bouton).setContentAreaFilled(false);
		// The cast means only a JButton may be added here; any other component throws
		// ClassCastException.
		return super.add(bouton);
	}

	public void paintComponent(Graphics g){
		super.paintComponent(g);
		if (img != null){
			// Drawn after the background, stretched to the whole cell, so it covers the colour.
			g.drawImage(img, 0, 0, this.getWidth(), this.getHeight(), this);
		}
	}

}
