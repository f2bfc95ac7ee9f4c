package app;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.game.Sprite;

/**
 * Lays out the bricks of one level and clears the board between levels. Line n of /levels.txt is
 * level n: rows of cells separated by spaces, each row centred on the screen, one cell a brick
 * of the image's size. K black, 2 to 9 blue taking that many hits, S gray, G green, O orange,
 * R red, Y yellow, '.' none.
 */
public final class GameLogic {
    private GameScreen game;
    private short black, blue, gray, green, orange, red, yellow;

    public GameLogic(GameScreen game) {
        this.game = game;
    }

    public final void reset() {
        clearLevel();
        loadLevel();
    }

    /**
     * Hides every brick, falling power-up, bullet and extra ball. Score, lives and the level
     * number are left to the callers.
     */
    public final void clearLevel() {
        for (int i = 0; i < 100; i++) {
            game.blackBricks[i].setVisible(false);
            game.blueBricks[i].setVisible(false);
            game.grayBricks[i].setVisible(false);
            game.greenBricks[i].setVisible(false);
            game.orangeBricks[i].setVisible(false);
            game.redBricks[i].setVisible(false);
            game.yellowBricks[i].setVisible(false);
            game.bullets[i].setVisible(false);
        }
        for (int i = 0; i < 12; i++) {
            game.powerUps[i][0].setVisible(false);
            game.powerUps[i][1].setVisible(false);
        }
        for (int i = 0; i < 3; i++) {
            game.extraBalls[i].setVisible(false);
        }
        game.bulletsActive = false;
    }

    public final void loadLevel() {
        black = blue = gray = green = orange = red = yellow = 0;
        int w = game.blackBricks[0].getWidth();
        int h = game.blackBricks[0].getHeight();
        // One empty brick row is left under the score bar, where level 87's extra balls start.
        int top = game.scoreBar.getHeight() + h;
        String layout = readLine(game.level);
        int start = 0;
        for (int row = 0; start < layout.length(); row++) {
            int end = layout.indexOf(' ', start);
            if (end < 0) {
                end = layout.length();
            }
            int x = (game.screenWidth - (end - start) * w) / 2;
            for (int i = start; i < end; i++, x += w) {
                place(layout.charAt(i), x, top + row * h);
            }
            start = end + 1;
        }

        // Ball loops from the highest used index down to 0; gray runs up to its count.
        game.blackBrickCount = bound(black);
        game.speedLevel = bound(blue);
        game.powerLevel = gray;
        game.greenBrickCount = bound(green);
        game.orangeBrickCount = bound(orange);
        game.redBrickCount = bound(red);
        game.yellowBrickCount = bound(yellow);
        game.continues = black + blue + green + orange + red + yellow;
        // Gray bricks on levels 44 and 62 slide, the even ones left and the odd ones right.
        for (int i = 0; i < game.powerUpTimers.length; i++) {
            game.powerUpTimers[i] = (short) (i % 2);
        }

        // Balls back on the paddle, as after a lost life.
        game.paddleX = game.screenWidth / 2;
        game.paddleBig.setPosition(game.paddleX - game.bigPaddleWidth / 2, 330);
        game.paddleNormal.setPosition(game.paddleX - game.normalPaddleWidth / 2, 330);
        game.paddleSmall.setPosition(game.paddleX - game.smallPaddleWidth / 2, 330);
        game.ballDirections[0] = 1;
        game.ballDirections[1] = 3;
        game.ballDirections[2] = 4;
        game.maxBalls = 1;
        game.ball0Held = false;
        game.ball1Held = false;
        game.ball2Held = false;
        for (int i = 0; i < 3; i++) {
            game.balls[i].setFrame(1);
            game.balls[i].setVisible(i == 0);
            game.balls[i].setPosition(game.paddleX - game.balls[0].getWidth() / 2, 330 - game.balls[0].getHeight() + 2);
            if (game.level == 87) {
                // They fall through the top row onto the black bricks below it.
                game.extraBalls[i].setPosition(game.screenWidth * (i + 1) / 4 - game.extraBalls[i].getWidth() / 2, top - game.extraBalls[i].getHeight());
                game.extraBalls[i].setVisible(true);
            }
        }
    }

    private void place(char cell, int x, int y) {
        Sprite brick;
        switch (cell) {
            case 'K':
                brick = game.blackBricks[black++];
                break;
            case 'S':
                brick = game.grayBricks[gray++];
                break;
            case 'G':
                brick = game.greenBricks[green++];
                break;
            case 'O':
                brick = game.orangeBricks[orange++];
                break;
            case 'R':
                brick = game.redBricks[red++];
                break;
            case 'Y':
                brick = game.yellowBricks[yellow++];
                break;
            default:
                if (cell < '2' || cell > '9') {
                    return;
                }
                game.brickHits[blue] = (short) (cell - '0');
                brick = game.blueBricks[blue++];
        }
        brick.setPosition(x, y);
        brick.setVisible(true);
    }

    private static short bound(short count) {
        return (short) (count > 0 ? count - 1 : 0);
    }

    private String readLine(int level) {
        StringBuffer line = new StringBuffer();
        try {
            InputStream in = getClass().getResourceAsStream("/levels.txt");
            int c;
            for (int n = 1; n < level && (c = in.read()) != -1;) {
                if (c == '\n') {
                    n++;
                }
            }
            while ((c = in.read()) != -1 && c != '\n') {
                line.append((char) c);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return line.toString().trim();
    }
}
