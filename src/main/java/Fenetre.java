import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

// <winmain> class Fenetre:
// ----------------------------------------------------------------
// Description : Classe graphique étendant JFrame pour représenter la fenêtre principale
// et gérer l'interface graphique utilisateur (GUI) ainsi que la gestion des actions utilisateur
// ----------------------------------------------------------------
// Utilisation : Classe de fenêtre d'interface graphique
// ----------------------------------------------------------------
// Arguments en entrée :
// - TheLab : tableau entier contenant les cases du labyrinthe
// - TheSourisLocation : numéro de la position initiale de la souris
// - TheFromageLocation : numéro de la position initiale du fromage
// - TheDuration : entier indiquant le nombre max de déplacements
// ----------------------------------------------------------------

public class Fenetre extends JFrame implements ActionListener{
	
	  /**
	   * Fields are grouped by role: layout panels, control buttons, the 25 cell buttons, status
	   * labels, and the current maze state (cells, mouse and cheese positions, move limit,
	   * simulation count).
	   */
	  private JPanel        container = new JPanel();
	  private Panneau       pan     = new Panneau();
	  private JPanel        north  = new JPanel();
	  private JPanel        north1  = new JPanel();
	  private JPanel        north2  = new JPanel();
	  private JPanel        south  = new JPanel();
	  private JButton       bouton1 = new JButton("Modifier le Labyrinthe");
	  private JButton       bouton2 = new JButton("Modifier Départ souris");
	  private JButton       bouton3 = new JButton("Modifier Position fromage");
	  private JButton       bouton4 = new JButton("Modifier Nbr de coups max.");
	  private JButton       bouton5 = new JButton("1000 Simulations");
	  private JButton       bouton6 = new JButton("Calcul Proba");
	  private JButton       boutonOK = new JButton();
	  private String        CurentAction;
	  /**
	   * Index i holds the button of cell number i+1, so cell numbers run 1 to 25 across the 5x5
	   * grid.
	   */
	  private JButton[]     Boutons = new JButton[25];
	  private JLabel        label = new JLabel("Le Labyrinthe");
	  private JLabel        label2 = new JLabel("                         ");
	  private JLabel        label3 = new JLabel("Nb de coups max. : ");
	  private JLabel        ulabel = new JLabel("                                 ");
	  private JTextField    tfield = new JTextField("  ");
	  private JOptionPane   jop = new JOptionPane();
	  private	int[] 		  Labyrinthe = new int[25];
	  private int           SourisLocation;
	  private int           newposition;
	  private int           FromageLocation;
	  private int           Duration;
	  private int           NbSimulation;
	  /**
	   * For each cell, 1 marks it as selected for the maze and -1 as not selected; this is only
	   * meaningful while the maze is being edited.
	   */
	  private int[]         Clicks = new int[25];
	  /**
	   * While true, every button action is ignored so that an animation in progress cannot be
	   * interrupted by a configuration change.
	   */
	  volatile boolean 		wait = false;
	  
	// Constructeur :
	// //////////////
	
	public Fenetre(int[] TheLab, int TheSourisLocation, int TheFromageLocation, int TheDuration, int TheNbSim){
	    
		this.setTitle("Atelier Exemple 2013 - Jeu de la souris");
	    this.setSize(780, 600);
	    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    this.setLocationRelativeTo(null);
	    
	    // Chargement des données en entrée :
	    // ==================================
	    Labyrinthe = TheLab.clone();
		SourisLocation = TheSourisLocation;
		FromageLocation = TheFromageLocation;
		Duration = TheDuration;
		NbSimulation = TheNbSim;
	    // The mode string is compared with == elsewhere, which only works because every value
	    // comes from a string literal.
	    CurentAction = "Animation";

	    // instanciation d'un bouton pour chaque case du laby :
	    for (int i = 0; i<25; i++){ Boutons[i] = new JButton(); }
	    // définition des actions pour chaque case :
	    for (int i = 0; i<25; i++){
	        Boutons[i].addActionListener(this);
	    }

	    // Définition de la fenêtre :
	    // --------------------------
	    container.setBackground(Color.white);
	    container.setLayout(new BorderLayout());
	    container.add(pan, BorderLayout.CENTER);
	    container.add(north, BorderLayout.NORTH);
	    container.add(south, BorderLayout.SOUTH);
	    bouton1.addActionListener(this);
	    bouton2.addActionListener(this);
	    bouton3.addActionListener(this);
	    bouton4.addActionListener(this);
	    bouton5.addActionListener(this);
	    bouton6.addActionListener(this);
	    bouton5.setBackground(Color.green);
	    bouton6.setBackground(Color.yellow);
	    bouton1.setPreferredSize(new Dimension(180, 30));
	    bouton2.setPreferredSize(new Dimension(180, 30));
	    bouton3.setPreferredSize(new Dimension(180, 30));
	    bouton4.setPreferredSize(new Dimension(180, 30));
	    bouton5.setPreferredSize(new Dimension(180, 30));
	    bouton6.setPreferredSize(new Dimension(180, 30));

	    north1.setLayout(new FlowLayout(FlowLayout.LEFT));
	    north1.add(bouton1);
	    north1.add(bouton2);
	    north1.add(bouton3);
	    north1.add(bouton4);
	    
	    north2.setLayout(new FlowLayout(FlowLayout.LEFT));
	    north2.add(bouton5);
	    north2.add(bouton6);
	    north2.add(label2);
	    north2.add(label3);
	    north2.add(tfield);
	    
	    north.setLayout(new BorderLayout ());
	    north.add(north1, BorderLayout.NORTH);
	    north.add(north2, BorderLayout.SOUTH);
	    
	    south.setLayout(new BorderLayout ());
	    south.add(label, BorderLayout.WEST);
	    south.add(boutonOK, BorderLayout.EAST);
	    Font police = new Font("Tahoma", Font.BOLD, 12);
		label.setPreferredSize(new Dimension(400, 30));
		label.setFont(police);
		label.setForeground(Color.blue);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		label2.setPreferredSize(new Dimension(180, 30));
		label3.setPreferredSize(new Dimension(100, 30));
		boutonOK.addActionListener(this);
		tfield.setPreferredSize(new Dimension(25, 25));
		tfield.setText(""+Duration);
	    
	    this.setContentPane(container);
	    // The window is shown before the animation mode is set up, so the first layout already
	    // includes the OK button.
	    this.setVisible(true);
	    
	    // Démarrage en action "Animation" :
	    // =================================
	    ConfigAnimation();
	}


	// Actions sur les boutons et les cases :
	// --------------------------------------
	@Override
	public void actionPerformed(ActionEvent arg0) {
		if(arg0.getSource() == bouton1 && !wait){
			ConfigLab();
		}
		if(arg0.getSource() == bouton2 && !wait){
			ConfigSouris();
		}		
		if(arg0.getSource() == bouton3 && !wait){
			ConfigFromage();
		}		
		if(arg0.getSource() == bouton4 && !wait){
			ConfigDuration();
		}	
		if(arg0.getSource() == bouton5 && !wait){
			Simulations();	
	    }	
		if(arg0.getSource() == bouton6 && !wait){
			CalculProba();	
	    }		
		// A single OK button serves every mode; its action depends on CurentAction, which each
		// Config method sets.
		if(arg0.getSource() == boutonOK && !wait){
			// Lancement de l'animation :
			if(CurentAction == "Animation"){
				// l'animation tourne sur son propre fil, la fenêtre reste libre :
				wait = true;
				new Thread(new Runnable() { public void run() { Animation(); } }).start();
		    }
			// Action de modification du Labyrinthe :
			if(CurentAction == "ConfigLab"){
				ValidationLab();
		    }
			// Action de placement du départ de la Souris :
			if(CurentAction == "ConfigSouris"){
				ValidationSouris();
		    }
			// Action de placement de la position du fromage :
			if(CurentAction == "ConfigFromage"){
				ValidationFromage();
		    }
			// Action de placement de modification du nombre max de déplacements :
			if(CurentAction == "ConfigDuration"){
				ValidationDuration();
		    }
		}
		// Cell buttons act only in the three editing modes; in any other mode a click on them does
		// nothing.
		for (int i = 0; i<25; i++){
		    if(arg0.getSource() == Boutons[i]){
		    	int num = i+1;
		    	// Modification du Laby uniquement 
		    	// si on a cliqué sur modifier le Laby
		    	// et que l'on n'a pas encore validé :
		    	if(CurentAction == "ConfigLab" & 
		    		boutonOK.getText() == "Valider Labyrinthe"){
					// Multiplying by -1 toggles the state between 1 and -1, so a second click on a
					// cell cancels the first.
					Clicks[i]=Clicks[i]*(-1);
					if(Clicks[i]==1){pan.activateCase(num);}
					if(Clicks[i]==-1){pan.desactivateCase(num);}
				}
		    	if(CurentAction == "ConfigSouris"){
					pan.LocateSourisAt(num);
					// validation immédiate du placement :
					ValidationSouris();
				}
		    	if(CurentAction == "ConfigFromage"){
					pan.LocateFromageAt(num);
					// validation immédiate du placement :
					ValidationFromage();
				}   	
		    }
		}
	}
	
	
	// Action Animation du comportement probabiliste :
	// -----------------------------------------------
	public void ConfigAnimation() {
		CurentAction = "Animation";
		label.setText("Cliquez sur 'Animation' pour lancer la souris ---->");
		// OK is added back to the south panel because ConfigSouris and ConfigFromage remove it and
		// ConfigDuration moves it into north2.
		boutonOK.setPreferredSize(new Dimension(180, 30));
		boutonOK.setText("Animation");
		boutonOK.setBackground(Color.orange);
		south.add(boutonOK, BorderLayout.EAST);
		pan.setActiveCases(Labyrinthe); 
		pan.LocateSourisAt(SourisLocation);
		pan.LocateFromageAt(FromageLocation);
	}
	/**
	 * The OK button runs this on a thread of its own, so its sleeps do not freeze the window; the
	 * mouse is still painted from helper threads with paintImmediately.
	 */
	public void Animation() {
		wait = true;
		new Thread(new Runnable() { 
	        public void run() { 
	            pan.LocateSourisAt(SourisLocation);
	            pan.LocateFromageAt(FromageLocation);
	            pan.paintImmediately(pan.getVisibleRect()); 
	        } 
	    } ).start();
	    try {
			// This pause lets the reset of the mouse and cheese show before the first move.
			Thread.sleep(750);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	    
	    // Calcul de la chaine de Markov :
	    Principal.Configurate(Labyrinthe, SourisLocation, FromageLocation, Duration,NbSimulation);
		Principal.CalculMarkovChain();
	    
		String Result="Perdu ...";
		// The loop stops at the limit of Principal.Duration moves, or as soon as Result is no
		// longer the "Perdu ..." literal, that is, once the mouse reaches the cheese.
		for(int i=0; i<Principal.Duration && Result=="Perdu ..." ;i++){
			label.setText("                        Coup  "+(i+1));
			// newposition is a field so that the anonymous Runnable can read it; a non-final local
			// could not be captured.
			newposition = Principal.Markov[i];
			new Thread(new Runnable() { 
		        public void run() { 
		            pan.LocateSourisAt(newposition);
		            pan.paintImmediately(pan.getVisibleRect()); 
		        } 
		    } ).start();
		    
		    if(newposition==FromageLocation){
		    	Result = "Gagné en  "+(i+1)+" coups !!!";
		    }
			
			
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
		}
		label.setText("                              "+Result);
		// The mouse is drawn red when the cheese was not reached and green when it was.
		if(Result=="Perdu ..."){
			pan.AfficheSourisRouge();
		} else {
			pan.AfficheSourisVerte();
		}
		wait = false;

	}

	
	// Action de modification du labyrinthe :
	// --------------------------------------
	public void ConfigLab() {
		CurentAction = "ConfigLab";
		bouton2.setEnabled(false);
		bouton3.setEnabled(false);
		bouton4.setEnabled(false);
		label.setText("Sélectionnez les cases au choix et appuyez sur 'Valider Labyrinthe' ---->");
		boutonOK.setBackground(Color.white);
		boutonOK.setText("Valider Labyrinthe");
		south.add(boutonOK, BorderLayout.EAST);
		// During editing every cell gets a button, whether or not it is in the current maze.
		int[] All = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
					17, 18, 19, 20, 21, 22, 23, 24, 25};
		for (int i = 0; i < 25; i++) { Clicks[i] = -1; }
		for (int i = 0; i < Labyrinthe.length; i++) {
			// Cells of the current maze start out selected; each value is a cell number from 1 to
			// 25.
			Clicks[Labyrinthe[i]-1] = 1;
		}
		pan.removeSouris();
		pan.removeFromage();
		pan.setBoutons(All,Boutons);
	}
	public void ValidationLab() {
		int k = 0;
		int length = 0;
		for (int i = 0; i<25; i++){
			if(Clicks[i]==1){ length++;}
		}
		// A maze needs at least two cells; with fewer the click is ignored and editing mode stays
		// on.
		if (length>1){
			int[] NewLab = new int[length];
			for (int i = 0; i<25; i++){
				if(Clicks[i]==1){ NewLab[k++]=(i+1); }
			}
			Labyrinthe = NewLab.clone();
			int Dedans = 0;
			for (int i = 0; i<length; i++){
				if(Labyrinthe[i]==SourisLocation || Labyrinthe[i]==FromageLocation){ Dedans++; }
			}
			// si le départ souris ou le fromage n'est plus dans le laby :
			if (Dedans<2){
				SourisLocation = Labyrinthe[0]; 
				FromageLocation = Labyrinthe[length-1];
			}
			pan.removeBoutons(Boutons);
			bouton2.setEnabled(true);       
			bouton3.setEnabled(true);
			bouton4.setEnabled(true);
			ConfigAnimation();
		}
	}
	
	// Action de placement de la position de départ de la souris :
	// -----------------------------------------------------
	public void ConfigSouris() {
		CurentAction = "ConfigSouris";
		label.setText("Veuillez placer la souris ...");
		bouton1.setEnabled(false);
		bouton3.setEnabled(false);
		bouton4.setEnabled(false);
		pan.removeBoutons(Boutons);
		pan.setBoutons(Labyrinthe,Boutons);
		// si fromage dans le laby :
		pan.removeOneBouton(FromageLocation,Boutons);
		// OK is removed because placement is confirmed by the cell click itself.
		south.remove(boutonOK);
		pan.removeSouris();
	}
	public void ValidationSouris() {
		SourisLocation = pan.getSourisLocation();
		pan.removeBoutons(Boutons);
		bouton1.setEnabled(true);
		bouton3.setEnabled(true);
		bouton4.setEnabled(true);
		ConfigAnimation();
	}

	
	// Action de placement de la position du fromage :
	// -----------------------------------------------------
	public void ConfigFromage() {
		CurentAction = "ConfigFromage";
		label.setText("Veuillez placer le fromage ...");
		bouton1.setEnabled(false);
		bouton2.setEnabled(false);
		bouton4.setEnabled(false);
		boutonOK.setText("Valider Fromage");
		pan.removeBoutons(Boutons);
		pan.setBoutons(Labyrinthe,Boutons);
		// si départ souris dans le laby ... :
		pan.removeOneBouton(SourisLocation,Boutons);
		south.remove(boutonOK);
		pan.removeFromage();
	}
	public void ValidationFromage() {
		FromageLocation = pan.getFromageLocation();
		pan.removeBoutons(Boutons);
		System.out.println(FromageLocation);
		bouton1.setEnabled(true);       
		bouton2.setEnabled(true);
		bouton4.setEnabled(true);
		ConfigAnimation();
	}
	
	// Action de modification du nombre max de déplacements :
	// -----------------------------------------------------
	public void ConfigDuration() {
		CurentAction = "ConfigDuration";
		label.setText("Indiquez le nombre max. de déplacements ou validez la valeur actuelle....");
		bouton1.setEnabled(false);
		bouton2.setEnabled(false);
		bouton3.setEnabled(false);
		boutonOK.setText("OK");
		boutonOK.setPreferredSize(new Dimension(55, 30));
		boutonOK.setBackground(Color.white);
		north2.add(boutonOK);
	}
	/**
	 * A non-numeric entry leaves i at 0, so the range check below fails and shows the message.
	 */
	public void ValidationDuration() {short i=0;
		String str = tfield.getText();
		System.out.println("str : "+str);
		try {
            // Short.parseShort rejects any value outside the short range, such as "70000", with
            // NumberFormatException.
            i = Short.parseShort(str);
		} catch(NumberFormatException e){
             // i reste à 0 : le message est affiché ci-dessous
		}
		// Only values from 1 to 50 are accepted; anything else keeps the old Duration and stays in
		// this mode.
		if ( i>0 & i<51 ) {			
			Duration = i;
			// OK is taken out of north2 here, since ConfigAnimation puts it back in the south
			// panel.
			north2.remove(boutonOK);
	 	    north2.repaint();
			bouton1.setEnabled(true);       
			bouton2.setEnabled(true);
			bouton3.setEnabled(true);
			ConfigAnimation();
		} else {
			JOptionPane.showMessageDialog(null, "Veuillez entrer un nombre entier entre 1 et 50",
					"Erreur de saisie", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// Action de simulation de 1000 parcours et enregistrement dans un fichier :
	// ------------------------------------------------------------------------
	public void Simulations() {
		Principal.Configurate(Labyrinthe, SourisLocation, FromageLocation, Duration,NbSimulation);
	    // The state vector and transition matrix are computed before the simulations are run.
	    Principal.CalculStateVector();
		Principal.CalculTransMatrix();
	    Principal.CalculSimulations();			
	    Principal.SaveSimulations("simuSouris.txt");
	    JOptionPane.showMessageDialog(null, "Les 1000 simulations sont sauvegardées dans le fichier simuSouris.txt",
	    		"Information", JOptionPane.INFORMATION_MESSAGE);
	}

	// Action de calcul de proba et enregistrement dans un fichier :
	// ------------------------------------------------------------------------
	public void CalculProba() {
		Principal.Configurate(Labyrinthe, SourisLocation, FromageLocation, Duration,NbSimulation);
	    Principal.CalculMarkovProba();		
	    Principal.SaveMarkovProba("probaSouris.txt");
	    JOptionPane.showMessageDialog(null, "Le tableau des probabilités est sauvegardé dans le fichier probaSouris.txt",
	    		"Information", JOptionPane.INFORMATION_MESSAGE);
	}

}
