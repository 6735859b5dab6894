/*
 * Shows a 5 by 5 grid of numbered cases and keeps track of which cases are active, where the mouse
 * and the cheese images sit, and which cases currently hold a button. Every public method takes
 * 1-based case numbers and reaches the grid at index num-1. Active cases are painted white and
 * inactive ones gray. Buttons supplied by the caller are attached with setBoutons and detached
 * with removeBoutons or removeOneBouton, which both rely on the set recorded by setBoutons.
 */
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JPanel;

// <winmain> class Panneau :
// ----------------------------------------------------------------
// Description : Classe de panneau permettant d'afficher le labyrithe
// sous forme de petites cases avec ou sans les images sourie et fromage
// ----------------------------------------------------------------
// Utilisation : Classe de panneau dédiée à l'affichage
// ----------------------------------------------------------------
// Arguments en entrée :
// - aucun
// ----------------------------------------------------------------

public class Panneau extends JPanel{
    
    private    int[]      SetOfActiveCases = null;
    /**
     * Case numbers that currently hold a button, or null when none are recorded; removeBoutons
     * walks it to detach them.
     */
    private    int[]      SetOfBtnCases = null;
    private    Case[]     CaseLab = new Case[25];
    private    Image 	  imgSouris = null;
    private    Image 	  imgSourisRouge = null;
    private    Image 	  imgSourisVerte = null;
    private    Image 	  imgFromage = null;
    /**
     * Zero means nothing is placed; any other value is the 1-based case number of the image.
     */
    private    int        SourisLocation=0;
    private    int        FromageLocation=0;

	public Panneau(){
	    boolean  error = true;
	    this.setLayout(new GridLayout(5,5));
	    this.setBackground(Color.white);
	    // GridLayout fills row by row, so case i+1 sits at index i, for example case 7 at row 2,
	    // column 2.
	    for (int i=0; i<25; i++){
	        this.add(CaseLab[i] = new Case(Color.gray,null,i+1));
        }
        // Each image is read in its own try block, so a failing read leaves only that image null
        // while the others still load.
        try {
            imgSouris = ImageIO.read(new File("mouse.png")); 
        } catch (IOException e) {
            e.printStackTrace();
        }  
        try {
            imgSourisRouge = ImageIO.read(new File("mouse2.png")); 
        } catch (IOException e) {
            e.printStackTrace();
        } 
        try {
            imgSourisVerte = ImageIO.read(new File("mouse3.png")); 
        } catch (IOException e) {
            e.printStackTrace();
        }        
        try {
            imgFromage = ImageIO.read(new File("cheese.png")); 
        } catch (IOException e) {
            e.printStackTrace();
        } 
	}
	
	/**
	 * Only the listed cases turn white; cases left white by an earlier call are not grayed here.
	 */
	public void setActiveCases(int[] lesCasesActives){
	    int num;
	    int i;
		SetOfActiveCases = new int[lesCasesActives.length];
	    for (i=0;i<lesCasesActives.length;i++){
	    	num = lesCasesActives[i];
	    	SetOfActiveCases[i]=num;
	    	CaseLab[num-1].setBackground(Color.white);
            CaseLab[num-1].repaint();
	    }
	}
	
	public void desactivateAllCases(){
	    int i;
		SetOfActiveCases = null;
	    for (i=0;i<25;i++){
	        CaseLab[i].setBackground(Color.gray);
	        CaseLab[i].repaint();
	    }
		SetOfActiveCases=null;
	}
	
	public void activateCase(int num){
		CaseLab[num-1].setBackground(Color.white);
		CaseLab[num-1].repaint();
	}

	public void desactivateCase(int num){
		CaseLab[num-1].setBackground(Color.gray);
		CaseLab[num-1].repaint();
	}
	
	/**
	 * The previous case is cleared and set back to white before the move, so at most one case
	 * shows the mouse: with the mouse on case 3, LocateSourisAt(8) empties case 3 and draws it on
	 * case 8.
	 */
	public void LocateSourisAt(int numcase){
		if (SourisLocation>0){
			CaseLab[SourisLocation-1].setBackground(Color.white);
			CaseLab[SourisLocation-1].setImage(null);
			CaseLab[SourisLocation-1].repaint();
		}
		SourisLocation=numcase;
		CaseLab[numcase-1].setBackground(Color.white);
        CaseLab[numcase-1].setImage(imgSouris);
        CaseLab[numcase-1].repaint();
	}

	public void removeSouris(){
		if (SourisLocation>0){
			CaseLab[SourisLocation-1].setImage(null);
			CaseLab[SourisLocation-1].repaint();
		}
		SourisLocation=0;
	}
	
	/**
	 * Needs a placed mouse, since SourisLocation 0 would give index -1.
	 */
	public void AfficheSourisRouge(){
		CaseLab[SourisLocation-1].setImage(imgSourisRouge);
	}
	public void AfficheSourisVerte(){
		CaseLab[SourisLocation-1].setImage(imgSourisVerte);
	}
	public int getSourisLocation(){
		return SourisLocation;
	}
	
	/**
	 * The old cheese case loses its image but keeps its background colour.
	 */
	public void LocateFromageAt(int numcase){
		if (FromageLocation>0){
			CaseLab[FromageLocation-1].setImage(null);
			CaseLab[FromageLocation-1].repaint();
		}
		FromageLocation=numcase;
		CaseLab[numcase-1].setBackground(Color.white);
        CaseLab[numcase-1].setImage(imgFromage);
        CaseLab[numcase-1].repaint();
	}
	
	public void removeFromage(){
		if (FromageLocation>0){
			CaseLab[FromageLocation-1].setImage(null);
			CaseLab[FromageLocation-1].repaint();
		}
		FromageLocation=0;
	}
	
	public int getFromageLocation(){
		return FromageLocation;
	}
	
	/**
	 * The button for case num is Boutons[num-1]; the new list replaces SetOfBtnCases, so buttons
	 * from an earlier call must be removed first or they stay attached without being tracked.
	 */
	public void setBoutons(int[] lesCasesAvecBoutons, JButton[] Boutons){
	    int num;
	    int i;
	    SetOfBtnCases = new int[lesCasesAvecBoutons.length];
	    for (i=0;i<lesCasesAvecBoutons.length;i++){
	    	num = lesCasesAvecBoutons[i];
	    	SetOfBtnCases[i]=num;
	    	CaseLab[num-1].add(Boutons[num-1]);
            CaseLab[num-1].repaint();
	    }
	}
	
	public void removeBoutons(JButton[] Boutons){
	    int num;
	    int i;
	    if (SetOfBtnCases != null){
	    	for (i=0;i<SetOfBtnCases.length;i++){
	    		num = SetOfBtnCases[i];
	    		CaseLab[num-1].remove(Boutons[num-1]);
	    		CaseLab[num-1].repaint();
	    	}
	    }
	    SetOfBtnCases = null;
	}
	

	/**
	 * Expects num to be in the recorded set: with {1, 4, 9} and num 4, the button of case 4 is
	 * detached and the set becomes {1, 9}.
	 */
	public void removeOneBouton(int num, JButton[] Boutons){
	    int j;
	    int k=0;
	    if (SetOfBtnCases != null){
		    int[] newSet = new int[SetOfBtnCases.length-1];
	    	for (j=0;j<SetOfBtnCases.length;j++){
	    		if (num==SetOfBtnCases[j]){
	    			CaseLab[num-1].remove(Boutons[num-1]);
	    			CaseLab[num-1].repaint();
	    		}
	    		else {
	    			newSet[k++]=SetOfBtnCases[j];
	    		}
	    	}
	    	SetOfBtnCases = newSet.clone();
	    }
	}
	
}
