/*
 * Holds an x/y point with a state that always starts at zero.
 */
package app;

final class Position {

    int posX;
    int posY;
    int state;

    public Position(int x, int y, int k) {

        posX = x;
        posY = y;
        state = 0;
    }

}
