package app;

final class ScoreSubmitTask implements Runnable {
	private GameCanvas2 game;
	private final String playerName;
	private final String laague;
	private final int score;

	ScoreSubmitTask(GameCanvas2 s, String diffCopy, String playerName2, int score) {
		this.game = s;
		playerName = playerName2;
		laague = diffCopy;
		this.score = score;
	}

	/**
	 * Posts the score, then marks the right tab and fetches the online top ten on this same
	 * thread.
	 */
	public void run() {
		synchronized (this) {
			GameCanvas2.postScore(game, laague, playerName, score);
			GameCanvas2.setLeftActive(game, false);
			GameCanvas2.clearTouched(game, false);
			GameCanvas2.setSubmitting(game, true);
			GameCanvas2.setRightPressed(game, true);
			GameCanvas2.loadTopScores(game, laague);
		}
	}
}
