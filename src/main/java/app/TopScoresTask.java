package app;

final class TopScoresTask implements Runnable {
	private GameCanvas2 game;
	private final String name;

	TopScoresTask(GameCanvas2 s, String name2) {
		this.game = s;
		this.name = name2;
	}

	/**
	 * Fetches the online top ten off the UI thread.
	 */
	public void run() {
		synchronized (this) {
			GameCanvas2.loadTopScores(game, name);
		}
	}
}
