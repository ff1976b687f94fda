package com.dordetix.givling.vo;

/**
 * A player's score in a game, and the rank it earns. Sorting puts the highest score first.
 */
public class ScoreVO implements Comparable<ScoreVO> {

	private String playerName;

	private int playerScore;

	/**
	 * Reads 0 until setPlayerRank is called.
	 */
	private int playerRank;

	public ScoreVO(String playerName, int playerScore) {
		this.playerName = playerName;
		this.playerScore = playerScore;
	}

	public String getPlayerName() {
		return playerName;
	}

	public int getPlayerScore() {
		return playerScore;
	}

	public int getPlayerRank() {
		return playerRank;
	}

	public void setPlayerRank(int playerRank) {
		this.playerRank = playerRank;
	}

	@Override
	public int compareTo(ScoreVO other) {
		// The arguments are swapped so that higher scores sort first: 90 against 70 gives a
		// negative result, placing 90 ahead. Integer.compare avoids the overflow that subtraction
		// would hit.
		return Integer.compare(other.playerScore, playerScore);
	}
}
