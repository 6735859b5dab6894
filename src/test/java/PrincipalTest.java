/*
 * Checks the mouse's Markov chain in Principal and the PGmatrix operations directly, without a
 * window. Principal keeps its state in static fields, so each chain test calls initContigMatrix,
 * then Configurate with labyrinth, mouse, cheese, moves and simulations, before reading
 * TransMatrix, Markov or MarkovProbaTab.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

// Les règles de la chaîne de Markov (Principal) et de la matrice (PGmatrix)
public class PrincipalTest {

	@Test
	void matriceDeTransition() {
		Principal.initContigMatrix();
		Principal.Configurate(Principal.defaultLab, 3, 23, 20, 1000);
		// StateVector gives each case's 1-based place in the labyrinth: case 3 is first, case 23
		// ninth, case 1 outside gives -1.
		assertEquals(1, Principal.StateVector[2]);
		assertEquals(9, Principal.StateVector[22]);
		assertEquals(-1, Principal.StateVector[0]);
		int[] lab = Principal.defaultLab;
		for (int i = 0; i < lab.length; i++) {
			double somme = 0;
			for (int j = 0; j < lab.length; j++) {
				double t = Principal.TransMatrix.getEntry(i, j);
				int d = Math.abs(lab[i] - lab[j]);
				// Apart from the cheese row, only neighbouring cases get a chance, and each row
				// sums to 1.
				if (t > 0 && lab[i] != 23)
					assertTrue(d == 5 || d == 1 && (lab[i] - 1) / 5 == (lab[j] - 1) / 5);
				somme += t;
			}
			assertEquals(1.0, somme, 1e-12);
		}
		// la case 8 a pour voisines 3 et 13 ; le fromage (case 23) est absorbant
		assertEquals(0.5, Principal.TransMatrix.getEntry(1, 0));
		// Rows and columns follow labyrinth order: index 1 is case 8, 0 is case 3, 3 is case 13, 8
		// is case 23.
		assertEquals(0.5, Principal.TransMatrix.getEntry(1, 3));
		assertEquals(1.0, Principal.TransMatrix.getEntry(8, 8));
	}

	@Test
	void caseSansVoisine() {
		// la case 4 n'a pas de voisine dans le labyrinthe {1, 2, 4} : la souris y reste
		Principal.initContigMatrix();
		Principal.Configurate(new int[] {1, 2, 4}, 4, 1, 5, 10);
		Principal.CalculMarkovChain();
		assertArrayEquals(new int[] {4, 4, 4, 4, 4}, Principal.Markov);
		Principal.CalculMarkovProba();
		// Row 4 is the fifth move: all weight lies on the third case, case 4.
		assertArrayEquals(new double[] {0, 0, 1}, Principal.MarkovProbaTab.getRow(4));
	}

	@Test
	void loiDiscrete() {
		Set<Integer> tires = new HashSet<>();
		for (int k = 0; k < 200; k++) {
			Principal.prob = new double[] {0.0, 0.5, 0.0, 0.5, 0.0};
			Principal.RandomDiscreteLaw();
			// rv is the 1-based place of the drawn entry, so only 2 and 4 can come out.
			tires.add(Principal.rv);
		}
		assertEquals(Set.of(2, 4), tires);
	}

	@Test
	void produitEtSousMatrice() {
		PGmatrix a = new PGmatrix(new double[][] {{1, 2, 3}, {4, 5, 6}});
		PGmatrix b = new PGmatrix(new double[][] {{1, 0}, {0, 1}, {1, 1}});
		// A 2x3 by 3x2 product is 2x2; row 0 is 1+3 and 2+3, giving 4 and 5.
		PGmatrix p = a.times(b);
		assertArrayEquals(new int[] {2, 2}, p.getDim());
		assertArrayEquals(new double[] {4, 5}, p.getRow(0));
		assertArrayEquals(new double[] {10, 11}, p.getRow(1));
		// Row 1 is 4, 5, 6; columns 2 then 0 give 6 and 4, in the order asked.
		PGmatrix s = a.getSubMatrix(new int[] {1}, new int[] {2, 0});
		assertArrayEquals(new double[] {6, 4}, s.getRow(0));
	}

	@Test
	void sommesEtIndicesNegatifs() {
		PGmatrix m = new PGmatrix(2, 3, 0.0);
		// Indices -1 are skipped, so only row 0 at columns 2 and 1 gets 4.
		m.setEntry(new int[] {0, -1}, new int[] {2, -1, 1}, 4.0);
		m.setEntry(1, 0, 1.0);
		assertArrayEquals(new double[] {0, 4, 4}, m.getRow(0));
		// getSum(1) gives row sums and getSum(2) column sums; 3 gives a single zero.
		assertArrayEquals(new double[] {8, 1}, m.getSum(1));
		assertArrayEquals(new double[] {1, 4, 4}, m.getSum(2));
		assertArrayEquals(new double[] {0.0}, m.getSum(3));
	}
}
