/*
 * Submits a score from the thread started by submitScoreAsync. It posts the score, then switches
 * the canvas to the global tab with submitting set again so the spinner keeps running, and finally
 * loads the top ten, which clears submitting.
 */
package app;

final class ScoreSubmitTask implements Runnable {
	private GameCanvas2 canvas;
	private final String playerName;
	private final String difficulty;
	private final int score;

	ScoreSubmitTask(GameCanvas2 canvas, String difficulty, String playerName, int score) {
		this.canvas = canvas;
		this.playerName = playerName;
		this.difficulty = difficulty;
		this.score = score;
	}

	public void run() {
		synchronized (this) {
			GameCanvas2.postScore(canvas, difficulty, playerName, score);
			GameCanvas2.setLeftActive(canvas, false);
			GameCanvas2.clearTouched(canvas, false);
			GameCanvas2.setSubmitting(canvas, true);
			GameCanvas2.setRightPressed(canvas, true);
			GameCanvas2.loadTopScores(canvas, difficulty);
		}
	}
}
