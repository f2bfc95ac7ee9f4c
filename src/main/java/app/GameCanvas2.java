/*
 * Shows a full-screen canvas in one of two modes chosen by state: 0 draws a name-entry panel with
 * a name box, a menu ball and the AppResources.scopeOptions buttons, and 1 draws a score table
 * with local and global tabs and a back button. Each touch takes two steps: pointerPressed stores
 * the point, paint hit-tests it and sets flags such as nameBoxPressed, menuPressed and
 * selectedItem, and pointerReleased acts on those flags and then moves the point off-screen. Local
 * scores come from ScoreStore and are sorted into the names and scores string arrays. Online
 * submission and the top-ten fetch run on ScoreSubmitTask and TopScoresTask threads, which call
 * the static helpers below and clear submitting when they finish.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import unnamed.MainLauncher;

public final class GameCanvas2 extends Canvas implements CommandListener {
	private Timer timer;
	private StartMidlet midlet;
	private MainCanvas flow;

	/**
	 * pointerReleased also sets 2 when leaving for the menu; paint draws neither panel for that
	 * value.
	 */
	public int state = 0; // 0 for name entry, 1 for score table
	/**
	 * Passed to loadScores and to the worker tasks; nothing in this class assigns it again.
	 */
	private static String difficulty = "easy";
	public static boolean ready = false;

	private int screenWidth, screenHeight;
	private int margin = 20, padding = 10;
	/**
	 * Starts at (-10,-10) and is put back there after every release, so no hit area matches until
	 * the next press.
	 */
	private int pointerX = -10, pointerY = -10;
	private boolean nameBoxPressed = false, paused = false;
	private boolean submitting = false, menuPressed = false, menuHovered = false;
	private boolean rightPressed = false, touched = false, leftActive = true, backPressed = false;
	public int score = 0;
	private int animFrame = 0;

	/**
	 * Index of the scopeOptions button under the pointer, set by paint; -1 means none. On release,
	 * 0 saves locally, 1 submits online and 2 does both.
	 */
	private int selectedItem = -1;
	/**
	 * Parallel to scores, with row i of one matching row i of the other. loadTopScores replaces
	 * both under the canvas lock and paint reads them as a pair.
	 */
	private String names[] = new String[0];
	private String scores[] = new String[0];

	private String playerName = "";

	private Image localSelectedImage, localUnselectedImage;
	private Image globalSelectedImage, globalUnselectedImage;
	private Image nameHeaderImage, scoreHeaderImage;
	/**
	 * Lower edge of the usable area: the full height in mode 0 and the top of the back button in
	 * mode 1. MainLauncher layout and the bottom-bar hit test use it.
	 */
	private int scrollOffset, bottomY;
	private Form form;
	private TextField nameField;
	private Command okCommand;
	private Command cancelCommand;
	private ScoreStore scoreList;

	public GameCanvas2(StartMidlet midlet, MainCanvas flow) {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		this.midlet = midlet;
		this.flow = flow;
		scoreList = new ScoreStore();

		// Starts on the score table. state is public, so the name-entry mode 0 has to be selected
		// from outside this class.
		state = 1;
		form = new Form(AppResources.enterPrompt);
		// Create textfield to read the name of score submitter
		nameField = new TextField(AppResources.nameFieldLabel, "", 9, TextField.ANY);
		nameField.setString("");
		// Both commands reach commandAction through the listener set below; the form shows the
		// text field, which holds at most 9 characters.
		okCommand = new Command(AppResources.saveLabel, Command.SCREEN, 4);
		cancelCommand = new Command(AppResources.cancelLabel, Command.SCREEN, 3);
		form.append(nameField);
		form.addCommand(okCommand);
		form.addCommand(cancelCommand);
		form.setCommandListener(this);

		loadScores("easy");

		localSelectedImage = Assets.localSelectedImage;
		localUnselectedImage = Assets.localUnselectedImage;

		globalSelectedImage = Assets.globalSelectedImage;
		globalUnselectedImage = Assets.globalUnselectedImage;

		nameHeaderImage = Assets.nameImage;
		scoreHeaderImage = Assets.scoreImage;
	}

	protected void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		// The splash goes under everything, and each mode then draws its full background over it.
		g.drawImage(Assets.splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

		if (state == 0) {
			int startY;

			g.drawImage(Assets.backgroundImage, 0, 0, 0);
			g.setColor(0);
			g.fillRoundRect(margin, margin * 2, screenWidth - margin * 2, screenHeight - margin * 5, margin, margin);
			int innerMargin = 30;
			// With margin 20, the panel top is 40 and the text starts 30 below it, at y 70.
			startY = margin * 2 + innerMargin;
			// Hit area is the small ball at the top-right of the panel. Setting menuPressed here
			// is what lets pointerReleased open the level select screen.
			if (pointerX > screenWidth - margin - Assets.smallBallSelectedImage.getWidth() && pointerX < screenWidth - margin && pointerY > margin * 2 && pointerY < margin * 2 + Assets.smallBallSelectedImage.getHeight()) {
				menuPressed = true;
				g.drawImage(Assets.smallBallImage, screenWidth - margin - 1, margin * 2 + 1, Graphics.TOP | Graphics.RIGHT);
				g.drawImage(Assets.menuButtonImage, screenWidth - margin - 1, margin * 3 + 1, Graphics.TOP | Graphics.RIGHT);
			} else {
				g.drawImage(Assets.smallBallSelectedImage, screenWidth - margin - 1, margin * 2 + 1, Graphics.TOP | Graphics.RIGHT);
				g.drawImage(Assets.menuButtonImage, screenWidth - margin - 1, margin * 3 + 1, Graphics.TOP | Graphics.RIGHT);
			}
			g.setColor(255, 0, 0);

			g.setFont(AppResources.fontLargeBold);
			// startY moves down 5 before the title is drawn; the next line adds the title font
			// height plus 5 in the same way.
			g.drawString(AppResources.submitScoreLabel, screenWidth / 2, startY += 5, Graphics.TOP | Graphics.HCENTER);
			g.setFont(AppResources.fontSmall);
			g.setColor(0, 255, 0);
			g.drawString(AppResources.enterNameLabel, screenWidth / 2, startY += AppResources.fontLargeBold.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);

			// The name box top sits 5 pixels below the prompt line.
			startY += AppResources.fontSmall.getHeight() + 5;
			// Name box is 180x40, centred. While touched, nameBoxPressed makes the release open the
			// name form.
			if (pointerX > screenWidth / 2 - 90 && pointerX < screenWidth / 2 + 90 && pointerY > startY && pointerY < startY + 40) {
				nameBoxPressed = true;
				menuHovered = false;
				g.setColor(93, 93, 93);
				g.fillRoundRect(screenWidth / 2 - 90, startY, 180, 40, 5, 5);
				g.setColor(255, 255, 255);

				// The name is inset by margin from the box's left edge and centred vertically: 20,
				// half the box height, minus half the font height.
				g.drawString(playerName, screenWidth / 2 - 90 + margin, startY + 20 - AppResources.fontSmall.getHeight() / 2, 0);
			} else {
				g.setColor(255, 255, 255);
				g.fillRoundRect(screenWidth / 2 - 90, startY, 180, 40, 5, 5);
				g.setColor(0);

				g.drawString(playerName, screenWidth / 2 - 90 + margin, startY + 20 - AppResources.fontSmall.getHeight() / 2, 0);
			}

			// 45 plus 10 puts the first button 55 below the name box top. Buttons are 40 tall on a
			// 55 pitch, so button 2 spans startY+110 to startY+150.
			startY += 45;
			g.setColor(0, 255, 0);
			startY += 10;

			// The loop draws each button and hit-tests it in the same pass. selectedItem is not
			// cleared here, so it keeps the touched index until pointerReleased resets it to -1.
			for (int i = 0; i < AppResources.scopeOptions.length; i++) {
				if (pointerX > screenWidth / 2 - 90 && pointerX < screenWidth / 2 + 90 && pointerY > startY + i * 55 && pointerY < startY + i * 55 + 40) {
					selectedItem = i;
					g.setColor(93, 93, 93);
					g.fillRoundRect(screenWidth / 2 - 90, startY + i * 55, 180, 40, 5, 5);
					g.setColor(255, 255, 255);
					g.drawString(AppResources.scopeOptions[i], screenWidth / 2, startY + i * 55 + 20 - (AppResources.fontSmall).getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
				} else {
					g.setColor(255, 255, 255);
					g.fillRoundRect(screenWidth / 2 - 90, startY + i * 55, 180, 40, 5, 5);
					g.setColor(0, 0, 0);
					g.drawString(AppResources.scopeOptions[i], screenWidth / 2, startY + i * 55 + 20 - (AppResources.fontSmall).getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
				}
			}

			// There is no back button in this mode, so the launcher may use the full height.
			this.scrollOffset = 0;
			bottomY = getHeight();
		} else if (state == 1) {
			// With padding 10 the tab row starts at y 30.
			int tabY = 4 * padding - 10;
			int startY = tabY;

			localSelectedImage.getHeight();
			// The table uses a 240-pixel column centred on the screen. The local tab is
			// left-aligned at leftX and the global tab is right-aligned at centre+120.
			int leftX = screenWidth / 2 - 120;
			g.drawImage(Assets.backgroundImage, 0, 0, 0);

			g.setColor(255, 255, 255);
			g.setFont(AppResources.fontLargeBold);

			// Touching the local tab makes it active and drops the global highlight. These flags
			// outlast the pointer reset, so the chosen tab stays lit after release.
			if (pointerX > leftX && pointerX < leftX + localSelectedImage.getWidth() && pointerY > tabY && pointerY < tabY + localSelectedImage.getHeight()) {
				leftActive = true;
				touched = true;
				rightPressed = false;
			}
			if (leftActive) {
				g.drawImage(localSelectedImage, leftX, tabY, 0);
			} else {
				g.drawImage(localUnselectedImage, leftX, tabY, 0);
			}

			if (pointerX > screenWidth / 2 && pointerX < screenWidth / 2 + 120 && pointerY > tabY && pointerY < tabY + globalSelectedImage.getHeight()) {
				rightPressed = true;
				touched = true;
				leftActive = false;
			}
			if (rightPressed) {
				g.drawImage(globalSelectedImage, screenWidth / 2 + 120, tabY, Graphics.TOP | Graphics.RIGHT);
			} else {
				g.drawImage(globalUnselectedImage, screenWidth / 2 + 120, tabY, Graphics.TOP | Graphics.RIGHT);
			}
			startY += globalSelectedImage.getHeight();

			g.setFont(AppResources.fontMediumBold);
			g.drawImage(nameHeaderImage, leftX + 10, startY, 0);
			// The score header is right-aligned at leftX+230, 10 pixels inside the column's right
			// edge.
			g.drawImage(scoreHeaderImage, leftX + 240 - 10, startY, Graphics.TOP | Graphics.RIGHT);
			startY += nameHeaderImage.getHeight() + 25;

			g.setColor(0, 0, 0);

			g.setFont(AppResources.fontSmall);
			String[] names, scores;
			// loadTopScores swaps both arrays on a worker thread; take them as one pair.
			synchronized (this) {
				names = this.names;
				scores = this.scores;
			}
			if (names.length > 0) {
				int n;
				// At most 10 rows are drawn, even when the server or store returns more.
				if (names.length > 10) {
					n = 10;
				} else {
					n = names.length;
				}
				int distance = 10;
				// Centres the table in a 240-pixel column, shifted 10 right. For a 200-wide
				// background, leftX = 20 / 2 + 10 = 30.
				int spareWidth = 240 - Assets.buttonBackgroundImage.getWidth();
				leftX = spareWidth / 2 + distance;

				g.drawImage(Assets.buttonBackgroundImage, leftX, startY, 0);

				for (int i = 0; i < n; i++) {
					// Rows are one small-font line apart and numbered from 1. Scores are
					// right-aligned inside the background image, with the same 10-pixel inset.
					g.drawString((i + 1) + ":" + names[i], leftX + distance, startY + i * AppResources.fontSmall.getHeight(), 0);
					g.drawString((scores[i]) + "", leftX + Assets.buttonBackgroundImage.getWidth() - distance, startY + i * AppResources.fontSmall.getHeight(), Graphics.RIGHT | Graphics.TOP);
				}
			} else {
				g.drawString("No Data", getWidth() / 2, getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
			}

			// The back button is only drawn and hit-tested when backLabel is non-empty.
			if (AppResources.backLabel.length() > 0) {
				if (pointerX > 0 && pointerX < Assets.backPressedImage.getWidth() && pointerY > screenHeight - Assets.backImage.getHeight() && pointerY < screenHeight) {
					// The click plays only on the first frame of a hold, because backPressed stays
					// true until pointerReleased clears it.
					if (!backPressed) {
						midlet.router.playClick();
					}
					backPressed = true;
					g.drawImage(Assets.backPressedImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				} else {
					g.drawImage(Assets.backImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				}
			}
			scrollOffset = 0;
			// Keeps the launcher's bottom bar above the back button.
			bottomY = getHeight() - Assets.backPressedImage.getHeight();
		}

		// MainLauncher is laid out in the band from y 0 to bottomY on each frame, before both of
		// its parts are painted.
		if (MainLauncher.isShown()) {
			MainLauncher.layout(getWidth(), getHeight(), 0, bottomY);

			MainCanvas.clampSliders();
			MainLauncher.paintTop(g);
			MainLauncher.paintBottom(g);
		}
		if (submitting) {
			// Shows one spinner frame per paint while a network task runs. The index wraps from 9
			// back to 0, so animationFrames needs at least 10 entries.
			g.drawImage(Assets.animationFrames[animFrame], screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
			animFrame++;
			if (animFrame == 10) {
				animFrame = 0;
			}
		}
	}

	/**
	 * Appends one record, made of the UTF name and then the int score, creating the record store
	 * if it is absent. It then reloads the sorted arrays. Any failure logs, alerts with
	 * tryLaterMessage and still reloads.
	 */
	private void saveScore(String difficulty, String playerName, int score) {
		try {
			scoreList.recordStoreName = "Score_DB_BrickMania_#&&22";
			RecordStore store = RecordStore.openRecordStore(scoreList.recordStoreName, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(playerName);
			dos.writeInt(score);
			byte[] record = baos.toByteArray();
			try {
				// This byte layout is the one RecordTimeComparator reads back: readUTF and then
				// readInt.
				store.addRecord(record, 0, record.length);
			} finally {
				// The store is closed even when addRecord throws; the exception then reaches the
				// outer catch.
				store.closeRecordStore();
			}
			dos.flush();
			baos.reset();
			baos.close();
			dos.close();
		} catch (Exception e) {
			System.out.println("Problen in writeInBuyAppOptionDB=" + e);
			showErrorAlert(AppResources.tryLaterMessage);
		}
		loadScores(difficulty);
	}

	/**
	 * Sorts scoreList's arrays in place, highest first, by swapping each later larger score into
	 * slot i, with the name moving alongside. Scores [5,9,7] become [9,5,7] at i=0 and [9,7,5] at
	 * i=1; equal scores are never swapped. The sorted rows are then copied into fresh string
	 * arrays.
	 */
	private void loadScores(String difficulty) {
		scoreList.loadScores();
		names = new String[scoreList.names.length];
		scores = new String[scoreList.names.length];
		for (int i = 0; i < scoreList.names.length; i++) {
			for (int j = i; j < scoreList.scores.length; j++) {
				if (scoreList.scores[i] < scoreList.scores[j]) {
					int tscore = scoreList.scores[i];
					String tname = scoreList.names[i];
					scoreList.names[i] = scoreList.names[j];
					scoreList.scores[i] = scoreList.scores[j];
					scoreList.scores[j] = tscore;
					scoreList.names[j] = tname;
				}
			}
		}
		int length = scoreList.names.length;
		for (int i = 0; i < length; i++) {
			names[i] = scoreList.names[i];
			scores[i] = scoreList.scores[i] + "";
		}
	}

	/**
	 * Public entry point for callers outside the canvas that need a new frame.
	 */
	public void redraw() {
		repaint();
	}

	protected void pointerPressed(int x, int y) {
		// Input is ignored while a network task runs, so the spinner cannot be interrupted.
		if (!submitting) {
			if (state == 0) {
				// Only the point is stored; paint does the hit-test on the repaint below.
				pointerX = x;
				pointerY = y;

			} else if (state == 1) {
				pointerX = x;
				pointerY = y;

				if (MainLauncher.isShown()) {
					// Marks the launcher's top bar pressed when the touch falls in the top band of
					// getTopHeight pixels, or its bottom bar when it falls in the band of
					// getBottomHeight pixels just above bottomY.
					if (x > 0 && x < getWidth() && y > 0 && y < 0 + MainLauncher.getTopHeight()) {
						MainLauncher.setTopPressed(true);
						MainLauncher.setBottomPressed(false);
					} else if (x > 0 && x < getWidth() && y > bottomY - MainLauncher.getBottomHeight() && y < bottomY) {
						MainLauncher.setTopPressed(false);
						MainLauncher.setBottomPressed(true);
					}
				}
			}
			repaint();
		}
	}

	protected void pointerReleased(int x, int y) {
		if (!submitting) {
			if (state == 0) {
				// The flags are checked in priority order: name box, then menu ball, then the
				// scopeOptions buttons.
				if (nameBoxPressed) {
					midlet.showScreen(form);
					nameBoxPressed = false;
				} else if (menuPressed) {
					menuPressed = false;
					flow.showScreen(midlet.levelSelectScreen);
				} else if (selectedItem == 0) {
					if (playerName.length() > 0) {
						// Saves locally, then clears the name so the next entry starts blank, and
						// switches to the table.
						saveScore(difficulty, playerName, score);
						playerName = "";
						nameField.setString("");
						state = 1;
					} else {
						showErrorAlert(AppResources.nameRequiredMessage);
					}
				} else if (selectedItem == 1) {
					if (playerName.length() > 0) {
						// Online only: state stays 0 until postScore sets it to 1 from the worker
						// thread.
						submitting = true;
						submitScoreAsync(difficulty, playerName, score);
						nameField.setString("");
					} else {
						showErrorAlert(AppResources.nameRequiredMessage);
					}
				} else if (selectedItem == 2) {
					if (playerName.length() > 0) {
						saveScore(difficulty, playerName, score);
						submitting = true;
						submitScoreAsync(difficulty, playerName, score);
						nameField.setString("");
						state = 1;
					} else {
						showErrorAlert(AppResources.nameRequiredMessage);
					}
				}
				// Moves the point off-screen so the next paint finds no hit.
				pointerX = -10;
				pointerY = -10;
				selectedItem = -1;
				MainCanvas.settleTouch();
			} else if (state == 1) {
				// The local tab reloads from the record store. The global tab starts a
				// TopScoresTask and sets submitting, which blocks input until loadTopScores clears
				// it.
				if (leftActive == true && touched == true) {
					rightPressed = false;
					touched = false;
					loadScores(difficulty);
				} else if (rightPressed == true && touched == true) {
					leftActive = false;
					touched = false;
					submitting = true;
					try {
						new Thread(new TopScoresTask(this, difficulty)).start();
					} catch (Exception e) {
						System.out.println("Exception Found in submit score. " + e);
					}

				} else if (backPressed) {
					// Resets the tabs to local so the next visit opens on the local table.
					rightPressed = false;
					leftActive = true;
					touched = false;
					state = 2; // menu
					backPressed = false;
					flow.buildMenus();
					flow.showScreen(flow);
				}
				MainCanvas.settleTouch();
				pointerX = -10;
				pointerY = -10;
			}
			repaint();
		}

	}

	/**
	 * Callers set submitting before calling this, so the spinner shows and input stays blocked
	 * while ScoreSubmitTask runs.
	 */
	private void submitScoreAsync(String difficulty, String playerName, int score) {
		try {
			new Thread(new ScoreSubmitTask(this, difficulty, playerName, score)).start();
		} catch (Exception e) {
			System.out.println("Exception Found in submit score. " + e);
		}
	}

	protected void pointerDragged(int x, int y) {
		repaint();
	}

	protected void keyPressed(int key) {
		// Any key reloads the local scores; no repaint is requested here.
		loadScores(difficulty);
	}

	public void commandAction(Command cmd, Displayable s) {
		// The trimmed text becomes playerName. Empty names, and names containing '#', are refused
		// with an alert over the form. '#' is the field separator that loadTopScores splits the
		// server reply on.
		if (cmd == okCommand) {
			playerName = nameField.getString();
			playerName = playerName.trim();
			if (playerName.length() == 0) {
				showInfoAlert(AppResources.enterNameMessage);
				return;
			}
			if (playerName.length() > 0 && playerName.indexOf("#") != -1) {
				showInfoAlert(AppResources.invalidNameMessage);
				return;
			}
			if (playerName.length() > 0) {
				midlet.showScreen(this);
			}

		} else if (cmd == cancelCommand) {
			// Cancel leaves the name unchanged, sets the table mode and shows midlet.controller.
			state = 1;
			midlet.showScreen(midlet.controller);
		}
	}

	private void showInfoAlert(String str) {
		Alert alert = new Alert("", str, null, AlertType.INFO);
		// Returns to the name form after the alert, whereas showErrorAlert returns to this canvas.
		midlet.display.setCurrent(alert, form);
	}

	private void showErrorAlert(String str) {
		Alert alert = new Alert(AppResources.noteLabel, str, null, AlertType.INFO);
		midlet.display.setCurrent(alert, this);
	}

	protected void showNotify() {
		// The null check stops repeated shows from stacking timers. hideNotify cancels and clears
		// the timer, and a cancelled Timer cannot be rescheduled, so each show creates a new one
		// firing every 100 ms.
		if (timer == null) {
			timer = new Timer();
			// Create a timer that calls the TickTask2 10 times per second
			timer.schedule(new TickTask2(this), 1000L / 10, 1000L / 10);
		}
	}

	protected void hideNotify() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	// Percent-encodes a value for use as a URL query parameter
	private static String encodeParam(String value) {
		byte[] bytes;
		try {
			// Falls back to the platform default encoding if UTF-8 is unavailable.
			bytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		String hex = "0123456789ABCDEF";
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			// Unreserved characters pass through; every other byte becomes %XX in uppercase hex. A
			// space (0x20) gives "%20", and the two UTF-8 bytes C3 A9 give "%C3%A9".
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.' || b == '~') {
				out.append((char) b);
			} else {
				out.append('%');
				out.append(hex.charAt(b >> 4));
				out.append(hex.charAt(b & 0x0F));
			}
		}
		return out.toString();
	}

	/**
	 * Runs on the ScoreSubmitTask thread. It sends the name and score as query parameters, treats
	 * the replies "Nodata" and "-1" as failure, alerts either way, then clears the name and
	 * submitting and returns to the table mode.
	 */
	static void postScore(GameCanvas2 s, String difficulty, String name, int score) {
		String url = "http://scores.example/java/score.aspx?id=YOUR_APP_ID&name=" + encodeParam(s.playerName) + "&score=" + score;
		String data = AppResources.loadDataFromUrl(url);
		System.out.println("Response== " + data);
		if (data.equals("Nodata") || data.equals("-1")) {
			s.showErrorAlert(AppResources.tryLaterMessage);
		} else {
			s.showErrorAlert(AppResources.scoreSubmittedMessage);
		}
		s.playerName = "";
		s.submitting = false;
		s.state = 1;
	}

	static void setLeftActive(GameCanvas2 s, boolean b) {
		s.leftActive = false;
	}

	static void clearTouched(GameCanvas2 s, boolean b) {
		s.touched = false;
	}

	static void setSubmitting(GameCanvas2 s, boolean b) {
		s.submitting = true;
	}

	static void setRightPressed(GameCanvas2 s, boolean b) {
		s.rightPressed = true;
	}

	/**
	 * Fetches the top ten. The reply is read as alternating name and score fields separated by
	 * '#': "Ann#50#Bob#40" gives names [Ann,Bob] and scores ["50","40"]. Failure, whether a reply
	 * or an exception, alerts, resets the tabs to local and clears submitting.
	 */
	static void loadTopScores(GameCanvas2 s, String difficulty) {
		String addrScores = "http://scores.example/java/score.aspx?id=YOUR_APP_ID&top=10";
		try {
			String raw = AppResources.loadDataFromUrl(addrScores);
			System.out.println(raw);

			if (raw.equalsIgnoreCase("Nodata") || raw.equals("-1")) {
				s.showErrorAlert(AppResources.tryLaterMessage);
				s.leftActive = true;
				s.rightPressed = false;
				s.touched = false;
				s.submitting = false;
			} else {
				char[] ch = raw.toCharArray();
				StringBuffer token = new StringBuffer("");
				Vector fields = new Vector();
				for (int i = 0; i < ch.length; i++) {
					if (ch[i] == '#') {
						fields.addElement(token.toString());
						System.out.println(token.toString());
						token.delete(0, token.length());
					} else {
						token.append(ch[i]);
					}
				}
				// The text after the last '#' is kept as a final field, so a trailing '#' adds an
				// empty one.
				fields.addElement(token.toString());
				for (int a = 0; a < fields.size(); a++) {
					System.out.println(fields.elementAt(a));
				}

				// Integer division drops an unpaired last field: 5 fields give 2 rows.
				String[] names = new String[fields.size() / 2];
				String[] scores = new String[fields.size() / 2];

				for (int i = 0; i < fields.size() / 2; i++) {
					names[i] = fields.elementAt(i * 2).toString();
					scores[i] = fields.elementAt(i * 2 + 1).toString();
				}
				// Both arrays are published under the lock paint uses, so a frame never pairs new
				// names with old scores.
				synchronized (s) {
					s.names = names;
					s.scores = scores;
				}
				s.submitting = false;
			}
		} catch (Exception e) {
			s.showErrorAlert(AppResources.tryLaterMessage);
			s.leftActive = true;
			s.rightPressed = false;
			s.touched = false;
			s.submitting = false;
		}

	}

}
