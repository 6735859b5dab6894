import java.io.FileNotFoundException;
import java.io.PrintStream;

// <winmain> class PGmatrix (Petite Grande Matrice):
// ----------------------------------------------------------------
// Description : Classe permettant de modéliser une matrice n x p quelconque
// ----------------------------------------------------------------

public class PGmatrix {
	
	/**
	 * The array holds n rows and p columns; every method assumes its arguments fit these
	 * dimensions.
	 */
	double[][] M;
	int n;
	int p;
	
	// Constructeur complet
	public PGmatrix(int n, int p, double a) {
		// The local M shadows the field until it is assigned at the end.
		double M[][] = new double[n][p];
		for(int i=0;i<n;i++){
			for(int j=0;j<p;j++){
				M[i][j] = a;
			}
		}
		this.n = n;
		this.p = p;
		this.M = M;
	}

	// Constructeur à partir d'un tableau en entrée :
	public PGmatrix(double[][] data) {
		int n = data.length;
		// The column count comes from the first row, so data needs at least one row and rows of
		// equal length.
		int p = data[0].length;
		// Values are copied into a new array, so later changes to data do not affect the matrix.
		double M[][] = new double[n][p];
		for(int i=0;i<n;i++){
			for(int j=0;j<p;j++){
				M[i][j] = data[i][j];
			}
		}
		this.n = n;
		this.p = p;
		this.M = M;
	}

	
	// Accesseurs :
	public int[] getDim() {
		int[] dim={n,p};
		return dim;
	}
	
	public double getEntry(int i, int j) {
		return M[i][j];
	}

	public void setEntry(int i, int j, double a) {
		M[i][j] = a;
	}
	
	public void setEntry(int[] li, int[] co, double a) {
		// seul les index >=0 sont pris en compte :
		for(int i=0;i<li.length;i++){
			for(int j=0;j<co.length;j++){
				// A negative index skips only that cell; for example li={0,-1} and co={2} sets
				// only M[0][2].
				if(li[i]>=0 & co[j]>=0){M[li[i]][co[j]] = a;} 
			}
		}
	}
	
	public void setEntryRow(int i, double[] data) {
		for(int j=0;j<p;j++){
			M[i][j] = data[j];
		}
	}
	
	public void setEntryColumn(int j, double[] data) {
		for(int i=0;i<n;i++){
			M[i][j] = data[i];
		}
	}
	

	// Addition d'une constante à la matrice
	public void add(double a) {
		for(int i=0;i<n;i++){
			for(int j=0;j<p;j++){
				M[i][j] = M[i][j]+a;
			}
		}
	}

	// Addition avec une autre matrice :
	public PGmatrix plus(PGmatrix m) {
		PGmatrix M = new PGmatrix(n,p,0.0);
		for(int i=0;i<n;i++){
			for(int j=0;j<p;j++){
				M.setEntry(i,j,this.M[i][j]+m.getEntry(i, j));
			}
		}
		return M;
	}

	// Multiplication par une constante
	public void multiply(double k) {
		for(int i=0;i<n;i++){
			for(int j=0;j<p;j++){
				M[i][j] = M[i][j]*k;
			}
		}
	}

	// Multiplication avec une autre matrice
	public PGmatrix times(PGmatrix B) {
		// B must have p rows; the result is n x q.
		int q = B.getDim()[1];
		double val = 0.0;
		PGmatrix P = new PGmatrix(n, q, 0.0);
		for(int i=0;i<n;i++){
			for(int j=0;j<q;j++){
				val = 0.0;
				for(int k=0;k<p;k++){
					val = val+M[i][k]*B.getEntry(k, j);	
				}
				P.setEntry(i,j, val);
			}
		}
		return P;
	}

	
	// Modification de la diagonale avec un vecteur :
	public void setDiag(double[] d) {
		// Only the first n diagonal entries are set, so this assumes n <= p and d.length >= n.
		for(int i=0;i<n;i++){
			M[i][i] = d[i];
		}
	}
	
	// Accesseurs de lignes et de colonnes :
	public double[] getRow(int idx) {
		double[] val=new double [p];
		for(int j=0;j<p;j++){
			val[j] = M[idx][j];
		}
		return val;
	}
	
	public double[] getColumn(int idx) {
		double[] val=new double [n];
		for(int i=0;i<n;i++){
			val[i] = M[i][idx];
		}
		return val;
	}
	
	// Calcul des sommes par ligne ou par colonne 
	// id : 1 pour lignes, 2 pour colonnes
	public double[] getSum(int id) {
		// Any id other than 1 or 2 returns {0.0} instead of throwing.
		double[] val, def={0.0};
		switch(id){
		case 1 : 
			val = new double[n];
			for(int i=0;i<n;i++){
				val[i] = 0.0;
				for(int j=0;j<p;j++){
					val[i] += M[i][j];
				}
			}
			break;
		case 2 : 
			val = new double[p];
			for(int j=0;j<p;j++){
				val[j] = 0.0;
				for(int i=0;i<n;i++){
					val[j] += M[i][j];
				}
			}
			break;
		default:
				val=def;
		}
		return val;
	}
	
	// Sous-matrices
	public PGmatrix getSubMatrix(int[] li, int[] co) {
		int q=li.length;
		int r=co.length;
		double[][] data = new double[q][r];
		for(int i=0;i<q;i++){
			for(int j=0;j<r;j++){
				data[i][j] = M[li[i]][co[j]];
			}
		}
		PGmatrix P = new PGmatrix(data);
		return P;
	}

	
	// Affichage de la matrice :
	public void show() {
		for (int i=0;i<n;i++){
			System.out.format("[%2d]",i+1);
			for (int j=0;j<p;j++){System.out.format("%10.6f", M[i][j]);}
			System.out.println("");
		}
	}
	
	// Sauvegarde :
	public void save(String filename, String[] header){
		// Output goes to the file by temporarily replacing System.out, so show() can be reused as
		// is; if the file cannot be opened, the output goes to the console.
		PrintStream console = System.out;
		PrintStream output;
		try {
			output = new PrintStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			output = console;
		}
		System.setOut(output);
		for (int i=0;i<header.length;i++){
			System.out.println(header[i]);
		}
		this.show();
		if (output != console) { output.close(); }
		// System.out is restored whatever happened, but any other code writing to it meanwhile
		// would end up in the file.
		System.setOut(console);
	}
	
}
