/*
 * Holds the x and y of one shot that the play canvas moves upward.
 */
package app;

final class Bullet {

    int x;
    int y;

    public Bullet(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
