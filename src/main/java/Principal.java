import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Arrays;


public class Principal {
	//valeurs par defaut
	static int [] defaultLab = {3,8,12,13,14,17,18,19,23};
	static int defaultSourisLoc = 3;
	static int defaultFromageLoc = 23;
	static int defaultDuration = 20;
	static int defaultNbSimul = 1000;

	static PGmatrix ContigMatrix = new PGmatrix(25,25,0.0);
	static int [] StateVector = new int[25];
	static PGmatrix TransMatrix;
	/**
	 * Labyrinth cells are numbered 1..25 on a 5x5 grid; state numbers are 1..Lab.length, the
	 * position of a cell inside Lab. Both are 1-based, so every array access subtracts 1.
	 */
	static int [] Lab = defaultLab.clone();
	static int SourisLoc = defaultSourisLoc;
	static int FromageLoc = defaultFromageLoc;
	static int Duration = defaultDuration;
	static int NbSimul = defaultNbSimul;
	static int [] Markov = new int[50];
	static PGmatrix MarkovProbaTab;
	static int [][] MarkovChainTab;
	static int rv;
	static double [] prob = new double[25];
	static PGmatrix prob0 = new PGmatrix(1,25,0.0);
	static PGmatrix prob1 = new PGmatrix(1,25,0.0);
	static Fenetre fenetre;

	public static void main(String[] args) {
		Fenetre fenetre = new Fenetre(defaultLab,defaultSourisLoc,defaultFromageLoc,defaultDuration,defaultNbSimul);
		fenetre.setVisible(true);	
		initContigMatrix();
	}

	/**
	 * Fills row k of the 25x25 grid with weight 1 toward its up, left, right and down neighbours;
	 * -1 marks a side with no neighbour (grid edge). Cells outside Lab are dropped later by
	 * CalculTransMatrix.
	 */
	public static void initContigMatrix(){
		int [] li = new int[1];
		int [] co = new int[4];
		double x= 1.0; // poids de chaque passage entre cases voisines
		// Case 1
		li[0]=0;
		co[0]=-1; co[1]=-1; co[2]=1; co[3]=5;
		ContigMatrix.setEntry(li, co, x);
		//Case 2
		li[0]=1;
		co[0]=-1; co[1]=0; co[2]=2; co[3]=6;
		ContigMatrix.setEntry(li, co, x);
		//Case 3
		li[0]=2;
		co[0]=-1; co[1]=1; co[2]=3; co[3]=7;
		ContigMatrix.setEntry(li, co, x);
		//Case 4
		li[0]=3;
		co[0]=-1; co[1]=2; co[2]=4; co[3]=8;
		ContigMatrix.setEntry(li, co, x);
		//Case 5
		li[0]=4;
		co[0]=-1; co[1]=3; co[2]=-1; co[3]=9;
		ContigMatrix.setEntry(li, co, x);
		//Case 6
		li[0]=5;
		co[0]=0; co[1]=-1; co[2]=6; co[3]=10;
		ContigMatrix.setEntry(li, co, x);
		//Case 7
		li[0]=6;
		co[0]=1; co[1]=5; co[2]=7; co[3]=11;
		ContigMatrix.setEntry(li, co, x);
		//Case 8
		li[0]=7;
		co[0]=2; co[1]=6; co[2]=8; co[3]=12;
		ContigMatrix.setEntry(li, co, x);
		//Case 9
		li[0]=8;
		co[0]=3; co[1]=7; co[2]=9; co[3]=13;
		ContigMatrix.setEntry(li, co, x);
		//Case 10
		li[0]=9;
		co[0]=4; co[1]=8; co[2]=-1; co[3]=14;
		ContigMatrix.setEntry(li, co, x);
		//Case 11
		li[0]=10;
		co[0]=5; co[1]=-1; co[2]=11; co[3]=15;
		ContigMatrix.setEntry(li, co, x);
		//Case 12
		li[0]=11;
		co[0]=6; co[1]=10; co[2]=12; co[3]=16;
		ContigMatrix.setEntry(li, co, x);
		//Case 13
		li[0]=12;
		co[0]=7; co[1]=11; co[2]=13; co[3]=17;
		ContigMatrix.setEntry(li, co, x);
		//Case 14
		li[0]=13;
		co[0]=8; co[1]=12; co[2]=14; co[3]=18;
		ContigMatrix.setEntry(li, co, x);
		//Case 15
		li[0]=14;
		co[0]=9; co[1]=13; co[2]=-1; co[3]=19;
		ContigMatrix.setEntry(li, co, x);
		//Case 16
		li[0]=15;
		co[0]=10; co[1]=-1; co[2]=16; co[3]=20;
		ContigMatrix.setEntry(li, co, x);
		//Case 17
		li[0]=16;
		co[0]=11; co[1]=15; co[2]=17; co[3]=21;
		ContigMatrix.setEntry(li, co, x);
		//Case 18
		li[0]=17;
		co[0]=12; co[1]=16; co[2]=18; co[3]=22;
		ContigMatrix.setEntry(li, co, x);
		//Case 19
		li[0]=18;
		co[0]=13; co[1]=17; co[2]=19; co[3]=23;
		ContigMatrix.setEntry(li, co, x);
		//Case 20
		li[0]=19;
		co[0]=14; co[1]=18; co[2]=-1; co[3]=24;
		ContigMatrix.setEntry(li, co, x);
		//Case 21
		li[0]=20;
		co[0]=15; co[1]=-1; co[2]=21; co[3]=-1;
		ContigMatrix.setEntry(li, co, x);
		//Case 22
		li[0]=21;
		co[0]=16; co[1]=20; co[2]=22; co[3]=-1;
		ContigMatrix.setEntry(li, co, x);
		// Case 23
		li[0]=22;
		co[0]=17; co[1]=21; co[2]=23; co[3]=-1;
		ContigMatrix.setEntry(li, co, x);
		//Case 24
		li[0]=23;
		co[0]=18; co[1]=22; co[2]=24; co[3]=-1;
		ContigMatrix.setEntry(li, co, x);
		//Case 25
		li[0]=24;
		co[0]=19; co[1]=23; co[2]=-1; co[3]=-1;
		ContigMatrix.setEntry(li, co, x);
	}

	/**
	 * Order matters: StateVector must be rebuilt before CalculTransMatrix, which indexes it with
	 * FromageLoc. Arrays are resized here so Markov, MarkovProbaTab and MarkovChainTab match the
	 * new Duration and NbSimul.
	 */
	public static void Configurate(int [] lab,int sl,int fl,int du,int ns){
		Lab=lab.clone();
		SourisLoc=sl;
		FromageLoc=fl;
		Duration=du;
		NbSimul=ns;
		Markov = new int [Duration];
		MarkovProbaTab = new PGmatrix(Duration,Lab.length,0.0);
		MarkovChainTab = new int [NbSimul][Duration];
		CalculStateVector();
		CalculTransMatrix();
	}

	/**
	 * Maps a cell (1..25) to its state number, or -1 if the cell is not in Lab. With the default
	 * Lab, cell 3 maps to 1 and cell 23 maps to 9. SourisLoc and FromageLoc must be in Lab,
	 * otherwise later lookups use -1 and index out of range.
	 */
	public static void CalculStateVector(){
		//Initialisation à -1
		Arrays.fill(StateVector, -1);
		//Application du labyrinthe
		for (int i=0; i<Lab.length; i++)   StateVector[Lab[i]-1] = i+1;
	}

	/**
	 * Keeps only rows and columns of the cells in Lab, makes the cheese state absorbing, then
	 * divides each row by its sum. A Lab cell with no neighbour in Lab is made absorbing as well,
	 * since its row sum of 0 would give 1/tot = Infinity and a row that is not stochastic.
	 */
	public static void CalculTransMatrix(){
		PGmatrix D1 = new PGmatrix(Lab.length,Lab.length,0.0);

		//Calcul de la sous-matrice P
		int[] idx = Lab.clone();
		for (int i = 0; i < idx.length; i++) 
			idx[i] -= 1;
		PGmatrix P = ContigMatrix.getSubMatrix(idx,idx);

		//Transformer en état absorbant
		for (int i=0; i<Lab.length; i++)   // passe à 0 toute la ligne  StateVector[FromageLoc-1] s'il est absorbant
			P.setEntry(StateVector[FromageLoc-1]-1, i, 0.0);
		// After zeroing the row, a single 1 on the diagonal makes the mouse stay on the cheese
		// once reached.
		P.setEntry(StateVector[FromageLoc-1]-1, StateVector[FromageLoc-1]-1, 1);  // met à 1 la case StateVector[FromageLoc-1]

		// Calcul sommes lignes de P
		double [] tot = P.getSum(1);
		// une case sans voisine dans le laby garde la souris :
		for (int i=0; i<Lab.length; i++)   if (tot[i]==0) { P.setEntry(i, i, 1); tot[i] = 1; }

		//Création matrice diagonale
		for (int i=0; i<Lab.length; i++)   D1.setEntry(i, i, 1/tot[i]);


		//Calcul du résultat pour la rendre stochastique
		TransMatrix = D1.times(P);  
	}

	/**
	 * Records the state after each of the Duration moves, not the start; the start is printed
	 * separately by SaveSimulations. The second loop turns states back into cell numbers.
	 */
	public static void CalculMarkovChain(){
		//Position initiale
		rv=StateVector[SourisLoc-1];

		int i;
		for(i=0; i<Duration; i++){	
			//Le tableau des probabilités des cases adjascentes
			prob=TransMatrix.getRow(rv-1);
			RandomDiscreteLaw();
			Markov[i] = rv;
		}
		for (i=0;i<Duration;i++) Markov[i] = Lab[Markov[i]-1] ;  // Transforme la séquence d'état en cases du labyrinthe
	}


	/**
	 * Row i of MarkovProbaTab is the distribution after i+1 moves, starting from probability 1 on
	 * the mouse's state.
	 */
	public static void CalculMarkovProba(){
		PGmatrix prob0 = new PGmatrix(1,Lab.length,0.0);
		//Position initiale
		prob0.setEntry(0, StateVector[SourisLoc-1]-1, 1.0);
		int i;

		for(i=0; i<Duration; i++){	
			//Distribution des probabilités au coup suivant
			PGmatrix prob1 = prob0.times(TransMatrix);
			prob = prob1.getRow(0);
			MarkovProbaTab.setEntryRow(i,prob);
			prob0.setEntryRow(0, prob);
		}	
	}


	/**
	 * Markov is reused by every chain, so each result is cloned before being stored.
	 */
	public static void CalculSimulations(){
		int i=0;
		for ( i=0 ; i<NbSimul; i++){
			CalculMarkovChain();
			MarkovChainTab[i]=Markov.clone();
		}
	}

	/**
	 * Samples a state from prob by inverse CDF and leaves it in rv, 1-based. Example: prob
	 * {0.5,0.5}, ru 0.7 gives cumprob {0.5,1.0}, index 1, rv 2.
	 */
	public static void RandomDiscreteLaw(){
		int i;
		rv=0;
		double ru=0.0;
		//Calcul des probabilités cumulées
		double[] cumprob =prob;
		for (i=1; i<prob.length; i++)   cumprob[i] = cumprob[i-1] + prob[i];

		//Calcul tirage
		ru = Math.random();
		rv=0;
		while (ru > cumprob[rv]) rv++;
		rv = rv+1;
	}

	/**
	 * Redirects System.out to the file so the println/format calls write there, then restores the
	 * console. If the file cannot be opened, output falls back to the console.
	 */
	public static void SaveSimulations(String filename){
		//sauvegarde de la session avec le texte dans filename
		PrintStream console = System.out;
		PrintStream output;		
		try {
			output = new PrintStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace(); 
			output = console;
		}
		System.setOut(output);

		//Texte en entete du fichier des simulations
		String[] header = new String[8];
		header[0] = "Les cases du Labyrinthe sont : " + Arrays.toString(Lab);
		header[1] = "Le nombre de simuations est : " + NbSimul;
		header[2] = "Le nombre de coups est : " + Duration;
		header[3] = "La position de départ de la souris est : case " + SourisLoc;
		header[4] = "La position du fromage est : case " + FromageLoc;
		header[5] = " ";
		String text = "";
		// One column label per position: the start plus Duration moves, so Duration+1 labels; the
		// one-digit labels are padded to keep the widths equal.
		for (int i =0; i<Duration+1; i++) {
			if (i<10) text = text.concat ("[ " + i + "] ");
			if (i>9) text = text.concat ("[" + i + "] ");}
		header[6] = text;
		header[7] = " ";
		for (int i=0; i<header.length; i++)
			System.out.println(header[i]);

		for(int i=0;i<NbSimul;i++){
			System.out.format("%3d  ",SourisLoc);
			for(int j=0;j<Duration;j++)
				System.out.format("%3d  ",MarkovChainTab[i][j]);
			System.out.println(" ");
		}
		//sauvegarde finale
		if (output != console) output.close();
		System.setOut(console);
	}

	/**
	 * Only the header text is built here; MarkovProbaTab.save writes the file itself using the
	 * same path.
	 */
	public static void SaveMarkovProba(String filename){
		//Texte en entete du fichier des probabilités
		String[] header = new String[9];
		header[0] = "Les cases du Labyrinthe sont : " + Arrays.toString(Lab);
		header[1] = "Le nombre de cases est : " + Lab.length;
		header[2] = "Le nombre de coups est : " + Duration;
		header[3] = "La position de départ de la souris est : case " + SourisLoc;
		header[4] = "La position du fromage est : case " + FromageLoc;
		header[5] = "Tableau des Probabilités : prob[i,j] = probabilité d'être au i-ème coup dans la case No j ";
		header[6] = " ";
		String text = "     ";
		for (int i =0; i<Lab.length; i++) {
			if (Lab[i]<10) text = text.concat ("   [ " + Lab[i] + "]   ");
			if (Lab[i]>9) text = text.concat ("   [" + Lab[i] + "]   ");}
		header[7] = text;
		header[8] = " ";

		// sauvegarde texte en entete
		MarkovProbaTab.save(filename, header);
	}


}
