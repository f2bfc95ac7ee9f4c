/*
 * Pairs an x/y point with a time value supplied by the caller.
 */
package app;

final class TimedPosition {

    int posX;
    int posY;
    long time;

    /**
     * type is ignored.
     */
    public TimedPosition(int x, int y, int type, long time) {

        posX = x;
        posY = y;
        this.time = time;
    }

}
