/*
 * Runs loadTopScores off the UI thread; pointerReleased starts it with submitting already set.
 */
package app;

final class TopScoresTask implements Runnable {
	private GameCanvas2 canvas;
	private final String difficulty;

	TopScoresTask(GameCanvas2 canvas, String difficulty) {
		this.canvas = canvas;
		this.difficulty = difficulty;
	}

	public void run() {
		synchronized (this) {
			GameCanvas2.loadTopScores(canvas, difficulty);
		}
	}
}
