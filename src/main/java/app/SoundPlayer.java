/*
 * Creates five MMAPI Players from WAV resources, realizes and prefetches them, and plays one on
 * request while midlet.controller.soundOn is true. A player already STARTED is not restarted, so a
 * repeat request for that sound is dropped while it plays. If creating any player fails, the rest
 * are not created and stay null, and the play methods check for null.
 */
package app;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer  {

	private Player collisionPlayer;
	private Player shootPlayer;
	private Player tapPlayer;
	private Player gameOverPlayer;
	private Player levelCompletePlayer;
	
	private StartMidlet midlet;
	
	public SoundPlayer(StartMidlet midlet) {
		this.midlet = midlet;
		
		try {
			collisionPlayer = Manager.createPlayer(
					this.getClass().getResourceAsStream("/SOUNDS/collision.wav"),
					"audio/x-wav");
			System.out.println("1");

			shootPlayer = Manager.createPlayer(
					this.getClass().getResourceAsStream("/SOUNDS/shoot.wav"),
					"audio/x-wav");
			
			System.out.println("2");

			tapPlayer = Manager.createPlayer(
					this.getClass().getResourceAsStream("/SOUNDS/tap.wav"),
					"audio/x-wav");
			
			System.out.println("3");

			gameOverPlayer = Manager.createPlayer(
					this.getClass().getResourceAsStream("/SOUNDS/gameOver.wav"),
				"audio/x-wav");

			System.out.println("4");

			levelCompletePlayer = Manager.createPlayer(
					this.getClass().getResourceAsStream("/SOUNDS/levelComplete.wav"),
				"audio/x-wav");

			System.out.println("5");

			// All players are realized before prefetchAll. A MediaException here leaves them
			// created but possibly unrealized, and playCollision, playClick and playLevelComplete
			// retry those steps.
			try {
				collisionPlayer.realize();
				shootPlayer.realize();
				tapPlayer.realize();
				gameOverPlayer.realize();
				levelCompletePlayer.realize();
				prefetchAll();
			} catch (MediaException me) {
				me.printStackTrace();
			}
		} catch (IOException ioe) {
			System.out.println("I/O exception in player creation 1");
			ioe.printStackTrace();
		} catch (MediaException me) {
			System.out.println("Media exception in player creation 2");
			me.printStackTrace();
		}
	}

	private void prefetchAll() {
		try{
			collisionPlayer.prefetch();
			shootPlayer.prefetch();
			tapPlayer.prefetch();
			gameOverPlayer.prefetch();
			levelCompletePlayer.prefetch();
		}catch(MediaException me){
			System.out.println("Exception in Prefetching 1");
			me.printStackTrace();
		}
	}
	
	public void playCollision() {
		if(collisionPlayer!= null)
		try {
			collisionPlayer.realize();
			collisionPlayer.prefetch();
		} catch (MediaException me) {
			me.printStackTrace();
		}
		if(collisionPlayer!= null && collisionPlayer.getState()!= Player.STARTED )
		if (midlet.controller.soundOn) {
			try {
				// The STARTED check above matters because setLoopCount may not be called on a
				// started player; a count of 1 plays the sound once.
				collisionPlayer.setLoopCount(1);
				collisionPlayer.start();
			} catch (MediaException me) {
				System.out.println("exception in playing collision");
				me.printStackTrace();
			}
		}
	}
	
	public void playClick() {
		if(tapPlayer!= null)
		try {
			tapPlayer.realize();
			tapPlayer.prefetch();
		} catch (MediaException me) {
			me.printStackTrace();
		}
		if(tapPlayer!= null && tapPlayer.getState()!= Player.STARTED )
		if (midlet.controller.soundOn) {
			try {
				tapPlayer.setLoopCount(1);
				tapPlayer.start();
			} catch (MediaException me) {
				System.out.println("exception in playing tap");
				me.printStackTrace();
			}
		}
	}
	public void playLevelComplete() {
		if(levelCompletePlayer!= null)
		try {
			levelCompletePlayer.realize();
			levelCompletePlayer.prefetch();
		} catch (MediaException me) {
			me.printStackTrace();
		}
		if(levelCompletePlayer!= null && levelCompletePlayer.getState()!= Player.STARTED )
		if (midlet.controller.soundOn) {
			try {
				levelCompletePlayer.setLoopCount(1);
				levelCompletePlayer.start();
			} catch (MediaException me) {
				System.out.println("exception in playing levelComplete");
				me.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike the other play methods, this one starts without repeating realize and prefetch, so it
	 * relies on the constructor's setup.
	 */
	public void playGameOver() {
		if(gameOverPlayer!= null && gameOverPlayer.getState()!= Player.STARTED )
		if (midlet.controller.soundOn) {
			try {
				gameOverPlayer.setLoopCount(1);
				gameOverPlayer.start();
			} catch (MediaException me) {
				System.out.println("exception in playing GameOver");
				me.printStackTrace();
			}
		}
	}
}
