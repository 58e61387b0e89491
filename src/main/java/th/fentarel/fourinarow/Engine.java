/*
 * Plays the computer side of a 6×7 four-in-a-row board, desc, where 0 is empty, 1 or 2 is a piece,
 * and each column fills from row 0 up. GetMass must run first, scoring each column's landing cell
 * for both players from the longest own run through it. thinkCom then picks a column from
 * GetHigher, either to attack or to block, and DropBall places the piece and asks CheckIt for a
 * win or draw, reported through the BoardView given to setParent.
 */
package th.fentarel.fourinarow;

import android.util.Log;

import java.util.Random;
import java.util.Vector;

public class Engine {
	/**
	 * Filled by GetMass: only each open column's landing cell gets a score, while other cells and
	 * full columns stay 0.
	 */
	int[][] player1, player2;
	int handover_x;
	/**
	 * Indexed [row][column], and the lowest empty row of a column is where a piece lands.
	 */
	public int desc[][] = {{0,0,0,0,0,0,0}, 
							{0,0,0,0,0,0,0}, 
							{0,0,0,0,0,0,0}, 
							{0,0,0,0,0,0,0}, 
							{0,0,0,0,0,0,0}, 
							{0,0,0,0,0,0,0}};
	/**
	 * One-based column that DropBall reads as handover - 1, so it must be 1 to 7 when DropBall
	 * runs.
	 */
	public int handover = 0;	
	BoardView		parent;
	
	public Engine() {
		player1 = new int[6][7];
		player2 = new int[6][7];
	}
	
	public void setParent( BoardView t ) {
		parent = t;
	}
	
	public void init() {		
		for (int i=0; i<6; i++) {
			for (int j=0; j<7; j++) {
				desc[i][j] = 0;
			}
		}		
	}
	public void setValue( int row, int col, int mode) {
		desc[row][col] = mode;		
	}

	public void GetMass() {
		// Zeroing keeps an earlier board's scores out of GetHigher, since only landing cells are
		// rewritten below.
		for (int row = 0; row<6; row++)
			for (int col = 0; col<7; col++) {
				player1[row][col] = 0;
				player2[row][col] = 0;
			}

		int iPlayer = 1;
		for (int x = 0; x<7; x++) {
			int[] ret = MovePossible( x, iPlayer );
			int y = ret[0];
			if ( y >= 0 ) {
				// The score starts at 1 for the piece itself and is replaced by the best
				// directional count. Example: with own pieces on row 0 at columns 1 and 2, landing
				// at column 3 scores 3.
				int mass = ret[1];
				player1[y][x] = mass;
				int massh = HorSliding(y, x, iPlayer, mass);				
				int massv = VertSliding( y, x, iPlayer, mass );
				int massd1 = DiagSliding1( y, x, iPlayer, mass );
				int massd2 = DiagSliding2( y, x, iPlayer, mass );
				
				if (massh >= massv)
					mass = massh;
				else
					mass = massv;
				
				int massd;
				if (massd1 >= massd2)
					massd = massd1;
				else
					massd = massd2;
				if ( mass < massd )
					mass = massd;
				
				player1[y][x] = mass;
			}
		}
		iPlayer = 2;
		for (int x = 0; x <= 6; x++) {
			int[] ret = MovePossible( x, iPlayer );
			int y = ret[0];
			if ( y >= 0 ) {
				int mass = ret[1];
				player2[y][x] = mass;
				int massh = HorSliding(y, x, iPlayer, mass);				
				int massv = VertSliding( y, x, iPlayer, mass );
				int massd1 = DiagSliding1( y, x, iPlayer, mass );
				int massd2 = DiagSliding2( y, x, iPlayer, mass );
				
				if (massh >= massv)
					mass = massh;
				else
					mass = massv;
				
				int massd;
				if (massd1 >= massd2)
					massd = massd1;
				else
					massd = massd2;
				if ( mass < massd )
					mass = massd;
				
				player2[y][x] = mass;
			}
		}
		
	}
	
	// Returns {column of player 1, best mass of player 1, column of player 2, best mass of player 2}
	public int[] GetHigher() {
		// Both lists hold column numbers. Tied columns are all kept and one is picked at random.
		// Since the search starts at 0, zero cells are listed until a positive score appears, so a
		// list is never empty.
		int column1, mass1, column2, mass2;
		int mass;
		
		Vector<Integer> columns1 = new Vector<Integer>();
		Vector<Integer> columns2 = new Vector<Integer>();
		
		// While mass is 0, every zero cell adds its column again, so with all columns full the
		// pick is weighted among duplicates and 0 is returned.
		mass = 0;
		for (int row = 0; row<=5; row++)
			for (int col = 0; col<=6; col++) {
				if (player1[row][col] == mass)
					columns1.add( new Integer(col) );					
				if (player1[row][col] > mass) {					
					columns1.removeAllElements();
					columns1.addElement( new Integer(col) );
					mass = player1[row][col];
				}
			}
		mass1 = mass;
		
		mass = 0;
		for (int row = 0; row<=5; row++)
			for (int col = 0; col<=6; col++) {
				if (player2[row][col] == mass)
					columns2.addElement( new Integer(col) );
				if (player2[row][col] > mass) {
					columns2.removeAllElements();
					columns2.addElement( new Integer(col) );
					mass = player2[row][col];
				}
			}
		mass2 = mass;

		Random generator = new Random( );
		column1 = columns1.elementAt( generator.nextInt(columns1.size()) ).intValue();
		column2 = columns2.elementAt( generator.nextInt(columns2.size()) ).intValue();
		
		return new int[] {column1, mass1, column2, mass2};
	}
	
	/**
	 * Scans up from row 0 for the first empty cell and returns {row, 1}, the base score, or {-1,
	 * -1} for a full column, which GetMass skips.
	 */
	public int[] MovePossible( int x, int iPlayer ) {		
		boolean found = false;
		int y = 0;
		for(y = 0; y < 6; y++) {
			if ( desc[y][x] == 0 ) {
				found = true;
				break;
			}
		}

		int[] ret = new int[2];
		int mass = 0;
		if (found) {
			mass = 1;
			ret[0] = y;
			ret[1] = mass;
		}
		else {
			ret[0] = ret[1] = -1;
		}
		return ret;
	}

	/**
	 * Counts the player's pieces next to the landing cell on its row, up to three on each side,
	 * stopping at any other value. Both sides start from mass, so a+b-mass counts the landing cell
	 * once, and off-board columns are skipped.
	 */
	public int HorSliding( int y, int x, int iPlayer, int mass ) {
		int Y = y;
		int a = mass;
		
		// Left
		for (int X = x-1; X >= (x-3); X--) {
			if (X >= 0 ) {
				if (desc[Y][X] != iPlayer || desc[Y][X] == 0)
					break;				
				if ( desc[Y][X] == iPlayer )
					a++;
			} 
		}

		// Right
		int b = mass;
		for (int X = x+1; X <= (x+3); X++) {
			if (X <= 6 ) {
				if (desc[Y][X] != iPlayer || desc[Y][X] == 0)
					break;
				if ( desc[Y][X] == iPlayer )
					b++;
			}
		}
		
		int R = a+b-mass;		
		return R;
	}

	/**
	 * Same count along the diagonal where left steps go to lower rows and right steps go to higher
	 * rows.
	 */
	public int DiagSliding1( int y, int x, int iPlayer, int mass ) {
		// Left
		int me = mass;
		int Y = y-1;
		for (int X = x-1; X >= (x-3); X--) {
			if (X >= 0  && Y >= 0) {
				if (desc[Y][X] != iPlayer || desc[Y][X] == 0)
					break;				
				if ( desc[Y][X] == iPlayer )
					me++;
			}
			Y--;
		}
		
		// Right
		int hw = mass;
		Y = y+1;
		for (int X = x+1; X <= (x+3); X++) {
			if (X <= 6 && Y <= 5) {
				if (desc[Y][X] != iPlayer || desc[Y][X] == 0)
					break;				
				if ( desc[Y][X] == iPlayer )
					hw++;
			}
			Y++;
		}
		
		int r = me+hw-mass;
		return r;
	}

	/**
	 * Mirror of DiagSliding1: left steps raise the row and right steps lower it.
	 */
	public int DiagSliding2( int y, int x, int iPlayer, int mass ) {
		// Left
		int me = mass;
		int Y = y+1;
		for (int X = x-1; X >= (x-3); X--) {
			if (X >= 0  && Y <= 5) {
				if (desc[Y][X] != iPlayer || desc[Y][X] == 0)
					break;				
				if ( desc[Y][X] == iPlayer )
					me++;
			}
			Y++;
		}
					
		
		// Right
		int hw = mass;
		Y = y-1;
		for (int X = x+1; X <= (x+3); X++) {
			if (X <= 6 && Y >= 0) {
				if (desc[Y][X] != iPlayer || desc[Y][X] == 0)
					break;				
				if ( desc[Y][X] == iPlayer )
					hw++;
			}
			Y--;
		}
		
		int r = me+hw-mass;
		return r;
	}
	
	public int HorSlidingOld(int y, int x, int iPlayer, int mass) {
		int Y = y;
		int R = mass;
		
		for (int sx = x - 3; sx <= x; sx++) {
			int ex = sx + 3;
			int a = mass;
			if (sx >= 0 && ex <= 6) {
				boolean tbad = false;
				for (int X = sx; X<=ex; X++) {
					if ( desc[Y][X] != iPlayer && desc[Y][X] != 0 )
						tbad = true;
					if ( desc[Y][X] == iPlayer )
						a++;
				}
				if ( !tbad )
					R = a;
			}
		    if ( R > mass )
		    	mass = R;
		}
		return mass;
	}
	/**
	 * Walks down from the empty landing cell through up to three rows, counting own pieces until
	 * another player's piece is met. If that piece is at row 2 or above the count falls back to
	 * mass, otherwise the count so far stands. Example: landing at row 3 over own row 2 and
	 * opponent row 1 gives 2.
	 */
	public int VertSliding( int y, int x, int iPlayer, int mass ) {
		int X = x;
		int R = mass;
		int a = mass;

		for (int Y = y; Y >= (y-3); Y--) {
			if ( Y < 0 )
				break;
			if ( desc[Y][X] == iPlayer || desc[Y][X] == 0) {
				if ( desc[Y][X] == iPlayer )
					a++;
			} else {
				if (Y >= 2) {
					R = a = mass;
				}
				break;
			}
		}	
		R = a;

		return R;
	}
	
	/**
	 * Looks for a run of the value at (y, x) through that cell horizontally, then vertically, then
	 * on each diagonal. The first run of four or more is animated and 1 is returned, else 0. A
	 * full top row reports a draw first, without stopping the check.
	 */
	public int CheckIt( int y, int x) {
		int result = 0;
		int val = desc[y][x];
		boolean isDraw = true;		
		
		// Is draw?
		for (int i=0; i<=6; i++) {
			if ( desc[5][i] == 0 ) {
				isDraw = false;
				break;
			}
		}
		if (isDraw) {
			parent.onWon(0);
			BoardView.dbg("draw = "+val);
		}
		
		int	xs, xe, ys, ye;
		//check horizontal
		for (xs = x; xs >= 0; xs--) {
			if (desc[y][xs] != val) {
				xs++;
				break;
			}
		}
		// Running off the left edge leaves xs at -1, so it is clamped to 0; otherwise the break
		// has already stepped it back onto the last match.
		if (xs < 0)
			xs = 0;
		for (xe = x; xe < 7; xe++) {
			if (desc[y][xe] != val) {
				xe--;
				break;
			}
		}
		if (xe > 6)
			xe = 6;
		if ( (xe - xs) >= 3 ) {
			for (int i=xs; i <= xe; i++) {
				parent.animationBallView(y, i, desc[y][i]);					
			}
			result = 1;
		} else {
			//check vertical
			for (ys = y; ys >= 0; ys--) {
				if (desc[ys][x] != val) {
					ys++;
					break;
				}
			}
			if (ys < 0)
				ys = 0;
			for (ye = y; ye < 6; ye++) {
				if (desc[ye][x] != val) {
					ye--;
					break;
				}
			}
			if (ye > 5)
				ye = 5;
			if ( (ye - ys) >= 3 ) {
				for (int i=ys; i <= ye; i++) {
					parent.animationBallView(i, x, desc[i][x]);					
				}
				result = 1;
			} else {
				//check diagonal (row index grows with column)
				ys = y;
				for (xs = x; xs >= 0; xs--) {
					if (desc[ys][xs] != val) {
						xs++;
						ys++;
						break;
					}
					if (--ys < 0) {
						ys = 0;
						break;
					}
				}
				// Passing column 0 lowered ys once too often, so it is raised back to column 0's
				// row.
				if (xs < 0) {
					xs = 0;
					ys += 1;
				}
				ye = y;
				for (xe = x; xe < 7; xe++) {
					if (desc[ye][xe] != val) {
						xe--;
						ye--;
						break;
					}
					if (++ye >= 6) {
						ye = 6;
						break;
					}
				}
				if (xe > 6) {
					xe = 6;
					ye -= 1;
				}
				if ( (xe - xs) >= 3 ) {
					for (int i=xs, j=ys; i <= xe; i++) {
						parent.animationBallView(j, i, desc[j][i]);
						if (++j < 0 || j > 5)
							break;
					}
					result = 1;
				} else {
					//check diagonal (row index falls with column)
					ys = y;
					for (xs = x; xs >= 0; xs--) {
						if (desc[ys][xs] != val) {
							xs++;
							ys--;
							break;
						}
						if (++ys >= 6) {
							ys = 5;
							break;
						}
					}
					if (xs < 0) {
						xs = 0;
						ys -= 1;
					}
					ye = y;
					for (xe = x; xe < 7; xe++) {
						if (desc[ye][xe] != val) {
							xe--;
							ye++;
							break;
						}
						if (--ye < 0) {
							ye = 0;
							break;
						}
					}
					if (xe > 6) {
						xe = 6;
						ye += 1;
					}
					if ( (xe - xs) >= 3 ) {
						for (int i=xs, j=ys; i <= xe; i++) {
							Log.i("parameter", "x="+i + ", y="+ys+", sy="+j + " \n");
							parent.animationBallView(j, i, desc[j][i]);
							if (--j < 0 || j > 5)
								break;
						}
						result = 1;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Drops a piece of value 2 at the lowest empty row of column handover - 1. Returns 1 when the
	 * piece is placed, whether it wins or not, and 0 when the column is full.
	 */
	public int DropBall() {
        int x = handover - 1;
        int y = 0;
        boolean found = false;
		for(y = 0; y < 6; y++) {
			if ( desc[y][x] == 0 ) {
				desc[y][x] = 2;
				parent.setBallViewImage(y, x, 2);
				found = true;				
				break;
			}
		}
		
        if (found) {
		    if (CheckIt(y, x) == 1) {
	            System.out.println("win = "+2);
		        parent.onWon(2);
			}
		    return 1;
		}
        return 0;
	}
	
	/**
	 * Uses the scores from the last GetMass, which this method does not call. The side to move
	 * plays its own best column when its score is at least the opponent's, otherwise it blocks the
	 * opponent's. Example: scores {3, 2, 5, 3} for player 1 give 2 < 3, so column 5 is played as
	 * handover 6.
	 */
	public void thinkCom( int iPlayer ) {
		int column = 0;
		
		// ดูตำแหน่งที่ดีที่สุดของ 2 ฝ่าย
		int scores[] = GetHigher();

		if (iPlayer == 1) {
			if (scores[1] >= scores[3])
				column = scores[0];
			else
				column = scores[2];
		}
		if (iPlayer == 2) {
			if (scores[3] >= scores[1])
				column = scores[2];
			else
				column = scores[0];
		}

		if (iPlayer == 1) {
			handover = column+1;
		}
		if (iPlayer == 2) {
			handover = column+1;
		}
		DropBall();
	}
}
