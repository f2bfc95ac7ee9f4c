/*
 * Builds a level on the shared PlayCanvas. loadLevel resets the bat, ball, power-up and input
 * fields, then parks one ball on the bat. It sets blockCount and blocksLeft and adds that level's
 * fixed block layout through addBlock. Levels 0 to 4 have layouts, and a higher request reuses
 * level 4 with gameWon set. Block types and x, y values go unchanged to PlayCanvas.addBlock, which
 * gives them their meaning.
 */
package app;

final class LevelLoader {
    private PlayCanvas game;

    public LevelLoader(PlayCanvas game) {
        this.game = game;
    }

    final void loadLevel(int level) {
        try {
            // Example: loadLevel(7) builds level 4 with gameWon true, while loadLevel(3) clears
            // gameWon. A negative level is kept as it is, matches no layout branch and adds no
            // blocks.
            if (level > 4) {
                level = 4;
                game.gameWon = true;
            } else {
                game.gameWon = false;
            }
            // ballsLeft goes back to 3 only on a start at level 0 or while the game canvas is
            // resuming; otherwise the count carries over from the previous level.
            if (level == 0 || game.midlet.gameCanvas.resuming) {
                game.ballsLeft = 3;
            }
            game.level = level;
            if (game.level > 5) {
                game.gameOver = true;
            } else {
                game.levelEnded = true;
                game.ballSticky = false;
                game.reviverCount = 0;
                game.movingLeft = false;
                game.movingRight = false;
                game.firePressed = false;

                // bulletCount is kept when boxSize is 0 or less.
                if (game.boxSize > 0) {
                    game.bulletCount = 0;
                }

                game.powerUpCount = 0;
                // The bat returns to its normal width and edges with batMode 1, whatever they were
                // when the last level ended.
                game.batWidth = game.batNormalWidth;
                game.batLeftEdge = game.batNormalLeftEdge;
                game.batRightEdge = game.batNormalRightEdge;
                game.batMode = 1;
                game.ballSticky = false;
                game.laserActive = false;
                // Each ball still in play is worth 5 points before ballCount drops to 1, so ending
                // with 3 balls adds 15.
                game.score = game.score + (game.ballCount * 5);
                game.ballCount = 1;
                game.specialActive = true;

                // Place the first ball centred on top of the bat
                // Example: batX 100, batWidth 40 and ballWidth 8 give ballX 116. ballY puts the
                // ball's bottom edge on the bat's top.
                int ballX = game.batX + game.batWidth / 2;
                int ballWidth = game.ballWidth;
                ballX -= ballWidth / 2;
                int ballY = game.batY - game.ballHeight;

                // parked is true, so the ball's dirY is always 1.
                game.balls[0] = new Particle(ballX, ballY, 2, true, ballWidth, game.ballHeight, 0, game.randomInt(50), game.ballSpeed, 0);

                game.laserActive = false;

                // Every layout sets blockCount and blocksLeft to its number of addBlock calls and
                // uses indices 0 to that count minus one. An edited layout must keep the count and
                // the indices in step.
                if (level == 0) {
                    game.blockCount = 30;
                    game.blocksLeft = 30;

                    // Level 0 is a block six wide at x 1 to 6 over rows 3 to 7. Rows 3 and 7 use
                    // type 4 and rows 4 to 6 use type 0. The index m + l * 6 gives 6 to 23 for the
                    // middle rows.
                    for (int n = 0; n < 6; n++) {
                        addBlock(n, 4, n + 1, 3);
                    }
                    for (int l = 1; l < 4; l++) {
                        for (int m = 0; m < 6; m++) {
                            addBlock(m + l * 6, 0, m + 1, l + 3);
                        }
                    }
                    for (int n = 0; n < 6; n++) {
                        addBlock(n + 24, 4, n + 1, 7);
                    }
                } else if (level == 1) {
                    game.blockCount = 40;
                    game.blocksLeft = 40;

                    // Level 1 places 32 type-8 blocks in pairs. They fill x 2 to 5 on rows 0 to 2,
                    // plus x 0 to 1 and x 6 to 7 on rows 3 to 7. Then 8 type-4 blocks sit at x 2
                    // to 5 on rows 5 and 8.
                    addBlock(0, 8, 2, 0);
                    addBlock(1, 8, 3, 0);
                    addBlock(2, 8, 6, 4);
                    addBlock(3, 8, 7, 4);
                    addBlock(4, 8, 2, 1);
                    addBlock(5, 8, 3, 1);
                    addBlock(6, 8, 6, 5);
                    addBlock(7, 8, 7, 5);
                    addBlock(8, 8, 2, 2);
                    addBlock(9, 8, 3, 2);
                    addBlock(10, 8, 6, 6);
                    addBlock(11, 8, 7, 6);
                    addBlock(12, 8, 0, 3);
                    addBlock(13, 8, 1, 3);
                    addBlock(14, 8, 6, 7);
                    addBlock(15, 8, 7, 7);
                    addBlock(16, 8, 0, 4);
                    addBlock(17, 8, 1, 4);
                    addBlock(18, 8, 6, 3);
                    addBlock(19, 8, 7, 3);
                    addBlock(20, 8, 0, 5);
                    addBlock(21, 8, 1, 5);
                    addBlock(22, 8, 4, 0);
                    addBlock(23, 8, 5, 0);
                    addBlock(24, 8, 0, 6);
                    addBlock(25, 8, 1, 6);
                    addBlock(26, 8, 4, 1);
                    addBlock(27, 8, 5, 1);
                    addBlock(28, 8, 0, 7);
                    addBlock(29, 8, 1, 7);
                    addBlock(30, 8, 4, 2);
                    addBlock(31, 8, 5, 2);
                    addBlock(32, 4, 2, 8);
                    addBlock(33, 4, 3, 8);
                    addBlock(34, 4, 4, 8);
                    addBlock(35, 4, 5, 8);
                    addBlock(36, 4, 2, 5);
                    addBlock(37, 4, 3, 5);
                    addBlock(38, 4, 4, 5);
                    addBlock(39, 4, 5, 5);
                } else if (level == 2) {
                    int blockIndex = 0;
                    game.blockCount = 32;
                    game.blocksLeft = 32;

                    // Level 2 uses eight columns, x 1 to 8. i runs 1 to 3 for rows 4 to 6, with
                    // types 8, 0 and 4. Row 3 then gets eight more type-4 blocks. blockIndex
                    // counts up across both loops and ends at 31.
                    for (int i = 1; i < 4; i++) {
                        for (int j = 0; j < 8; j++) {
                            if (i == 2) {
                                addBlock(blockIndex++, 0, j + 1, i + 3);
                            } else if (i == 1) {
                                addBlock(blockIndex++, 8, j + 1, i + 3);
                            } else {
                                addBlock(blockIndex++, 4, j + 1, i + 3);
                            }
                        }
                    }
                    for (int i = 0; i < 8; i++) {
                        addBlock(blockIndex++, 4, i + 1, 3);
                    }
                } else if (level == 3) {
                    int blockIndex = 0;
                    game.blockCount = 36;
                    game.blocksLeft = 36;

                    // Level 3 spans rows 3 to 8. Because j steps by 2, the first loop gives x 1
                    // and 3 with type 8 and the second gives x 4 and 6 with type 4. Columns 2 and
                    // 5 then get type 11 on each row.
                    for (int i = 0; i < 6; i++) {
                        for (int j = 0; j < 3; j += 2) {
                            addBlock(blockIndex++, 8, j + 1, i + 3);
                        }
                    }
                    for (int i = 0; i < 6; i++) {
                        for (int j = 3; j < 6; j += 2) {
                            addBlock(blockIndex++, 4, j + 1, i + 3);
                        }
                    }
                    for (int i = 0; i < 6; i++) {
                        addBlock(blockIndex++, 11, 2, i + 3);
                    }
                    for (int i = 0; i < 6; i++) {
                        addBlock(blockIndex++, 11, 5, i + 3);
                    }
                } else if (level == 4) {
                    // Only this level sets timeLimit.
                    game.timeLimit = 999999999;
                    game.score = game.score;
                    game.blockCount = 64;
                    game.blocksLeft = 64;

                    // These 64 blocks are mirror-symmetric left to right (x and 9 − x) and top to
                    // bottom (y and 10 − y), types included. A block changed in one quarter has
                    // three partners.
                    addBlock(0, 4, 0, 0);
                    addBlock(1, 4, 1, 0);
                    addBlock(2, 4, 2, 0);
                    addBlock(3, 8, 4, 0);
                    addBlock(4, 8, 5, 0);
                    addBlock(5, 4, 7, 0);
                    addBlock(6, 4, 8, 0);
                    addBlock(7, 4, 9, 0);
                    addBlock(8, 4, 0, 1);
                    addBlock(9, 4, 1, 1);
                    addBlock(10, 4, 8, 1);
                    addBlock(11, 4, 9, 1);
                    addBlock(12, 4, 0, 2);
                    addBlock(13, 11, 2, 2);
                    addBlock(14, 2, 3, 2);
                    addBlock(15, 8, 4, 2);
                    addBlock(16, 8, 5, 2);
                    addBlock(17, 2, 6, 2);
                    addBlock(18, 11, 7, 2);
                    addBlock(19, 4, 9, 2);
                    addBlock(20, 8, 2, 3);
                    addBlock(21, 4, 3, 3);
                    addBlock(22, 4, 6, 3);
                    addBlock(23, 8, 7, 3);
                    addBlock(24, 8, 0, 4);
                    addBlock(25, 8, 2, 4);
                    addBlock(26, 0, 4, 4);
                    addBlock(27, 0, 5, 4);
                    addBlock(28, 8, 7, 4);
                    addBlock(29, 8, 9, 4);
                    addBlock(30, 8, 0, 5);
                    addBlock(31, 8, 2, 5);
                    addBlock(32, 8, 7, 5);
                    addBlock(33, 8, 9, 5);
                    addBlock(34, 8, 0, 6);
                    addBlock(35, 8, 2, 6);
                    addBlock(36, 0, 4, 6);
                    addBlock(37, 0, 5, 6);
                    addBlock(38, 8, 7, 6);
                    addBlock(39, 8, 9, 6);
                    addBlock(40, 8, 2, 7);
                    addBlock(41, 4, 3, 7);
                    addBlock(42, 4, 6, 7);
                    addBlock(43, 8, 7, 7);
                    addBlock(44, 4, 0, 8);
                    addBlock(45, 4, 9, 8);
                    addBlock(46, 11, 2, 8);
                    addBlock(47, 11, 7, 8);
                    addBlock(48, 2, 3, 8);
                    addBlock(49, 8, 4, 8);
                    addBlock(50, 8, 5, 8);
                    addBlock(51, 2, 6, 8);
                    addBlock(52, 4, 0, 9);
                    addBlock(53, 4, 1, 9);
                    addBlock(54, 4, 8, 9);
                    addBlock(55, 4, 9, 9);
                    addBlock(56, 4, 0, 10);
                    addBlock(57, 4, 1, 10);
                    addBlock(58, 4, 2, 10);
                    addBlock(59, 8, 4, 10);
                    addBlock(60, 8, 5, 10);
                    addBlock(61, 4, 7, 10);
                    addBlock(62, 4, 8, 10);
                    addBlock(63, 4, 9, 10);
                }
            }
        } catch (Exception e) {
            // An exception that reaches here stops the build at that point; blocks already added
            // stay, and the message goes to statusText.
            game.statusText = "Exepetion in level in level home";
            System.out.println(new StringBuffer("Exception in SetLevel level setting = ").append(e).toString());
        }
    }

    /**
     * Wraps PlayCanvas.addBlock so a failure on one block is logged to statusText and the console
     * while the remaining blocks still get added.
     */
    private void addBlock(int index, int type, int x, int y) {
        try {
            game.addBlock(index, type, x, y);
        } catch (Exception e) {
            game.statusText = "Exepetion in addblock in level home";
            System.out.println(new StringBuffer("Exception in set level = ").append(e).toString());
        }
    }
}
