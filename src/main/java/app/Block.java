package app;

final class Block {

    int type;
    int width;
    int height;
    int x;
    int y;
    int frame;
    /**
     * Start of the 2-second toggle of types 11 and 16.
     */
    long time;
    /**
     * Type 10 swings around anchorX, the x it was built at; headingRight moves it right.
     */
    boolean headingRight;
    int anchorX;

    public Block(int type, int width, int height, int x, int y, int frame) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.frame = frame;
        anchorX = x;
    }
}
