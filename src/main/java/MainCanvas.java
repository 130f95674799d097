/*
 * Draws a full-screen front end: a loading bar, an animated intro, the main menu, an in-game
 * submenu, and the instructions, score table, about, hall-of-fame and compete screens. paint picks
 * what to draw by comparing the string currentScreen, and keyPressed changes that string, moves
 * selectedIndex, or hands the display to game.gameCanvas, a hall-of-fame canvas or the world-score
 * form. The constructor loads the menu images at once. The first loading frame starts run on a
 * second thread for the rest, and the loading screen holds until that thread has set
 * menuBackground. Sound, game-progress flags, score and level are shared with game.gameCanvas, and
 * saved levels and score tables go through ScoreStore.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable only so that run can serve as the body of the image-loading thread started
 * from paint.
 */
public final class MainCanvas extends FullCanvas implements Runnable {
    ChicagowarsII_N60 game;
    int screenWidth,  screenHeight;
    /**
     * Names the screen that paint draws and keyPressed acts on; "Kuting" is the loading screen.
     * Every branch compares this with equals, so a name that matches no branch makes paint draw
     * nothing, and only the right soft key still acts.
     */
    String currentScreen = "Kuting";
    /**
     * Shared cursor for the six-row menu (0 to 5) and the four-row submenu (0 to 3); keyPressed
     * wraps it within whichever list is showing.
     */
    int selectedIndex = 0;
    /**
     * During loading this rises by 5 per paint as the bar width. In the intro it rises by 1 per
     * paint, and its parity picks the x of introImage2, 52 or 51, giving a one-pixel shake.
     */
    int loadProgress = 0;
    int aboutScroll;
    int frameCounter = 0;
    /**
     * Intro blink phase: values 0 and 1 draw introImage, 2 and 3 draw introImage2, and 4 resets it
     * to 0 with nothing drawn that frame.
     */
    int introFrame = 0;
    /**
     * Intro cycle counter: from 0 to 5 the blink phase runs, from 6 to 15 introImage is drawn
     * steadily, and at 16 it resets to 0 with nothing drawn, then rises to 1.
     */
    int introTimer;
    int tickCounter = 1;
    // volatile: the loader thread sets these while paint and keyPressed read them
    volatile Image arrowUpImage,  arrowDownImage,  introImage,  introImage2,  menuBackground,  logoImage;
    /**
     * Index order matches the menu rows and the selectedIndex cases in keyPressed; image 2 is the
     * sound-on row, swapped for soundOffImage when sound is off.
     */
    Image[] menuImages = new Image[6];
    /**
     * Index order matches the submenu cases in keyPressed: continue, new game, menu, exit.
     */
    Image[] submenuImages = new Image[4];
    Image soundOffImage,  playAgainImage;
    /**
     * 1 or 0, kept in step with game.gameCanvas.soundEnabled by the sound toggle; paint uses it to
     * choose the image drawn over menu row 2.
     */
    int soundOn = 1;
    /**
     * Set when the menu starts a game; the submenu's new-game branch prints it.
     */
    boolean gameEntered = false;
    /**
     * These labels are not drawn, since the menu draws images. Their length bounds the cursor
     * wrap, entry 2 holds the sound toggle state as "Ovoz bor" or "Ovoz yo'q", and paint rewrites
     * entry 0 once a game has started.
     */
    String[] menuItems = {"O'yin","Instructions","Ovoz bor","Achkolar","O'yin haqida","Chiqish"};
    /**
     * Only the length of this array is used, as the wrap bound for the submenu cursor.
     */
    String[] submenuItems = {"Davomidan","Yangi o'yin","Menu","Chiqish"};
    public String[] aboutLines = {"Bu o'yinni versiyasi","1.4","O'yin tarjimoni","Translator Team","Yuklamalar sayti","www.gamesite.example"};
    public String[] instructionLines = {"Bu o'yinni o'ynash","uchun quyidagi","tugmalar kerak","Bo'ladi.","4 chapga,6 o'ngga","va 5 tugmasi","o'q otadi.","",""};
    public String[] hallOfFameLines = {"Bu yerda siz","Dunyo achkosi","","","",""};
    public String[] competeLines = {"Siz hozirgi","natijani dunyo achkosiga","onlayn xolatda","qo'shishni","xohlaysizmi ","","","",""};

    /**
     * Runs before any paint. logoImage must be ready here, because the first loading frame draws
     * it before the loader thread can finish.
     */
    MainCanvas(ChicagowarsII_N60 game) {
        super();
        this.game = game;

        screenWidth = getWidth();
        screenHeight = getHeight();
        GameData.reset();
        introTimer = 0;
        // One try covers every load, so a missing resource leaves that image and all images after
        // it null; the error is only printed.
        try {
            menuImages[0] = Image.createImage("/startgame.png");
            menuImages[1] = Image.createImage("/instruction.png");
            menuImages[2] = Image.createImage("/sound-on.png");
            menuImages[3] = Image.createImage("/top-score.png");
            menuImages[4] = Image.createImage("/about.png");
            menuImages[5] = Image.createImage("/exit.png");
            soundOffImage = Image.createImage("/sound-off.png");
            submenuImages[0] = Image.createImage("/continue.png");
            submenuImages[1] = Image.createImage("/new-game.png");
            submenuImages[2] = Image.createImage("/menu1.png");
            submenuImages[3] = Image.createImage("/exit.png");
            playAgainImage = Image.createImage("/play-again.png");
            logoImage = Image.createImage("/logo.png");
        } catch (Exception exception) {
            System.out.println("Exception caught " + exception);
        }
    }

    /**
     * Loads the intro and menu images on the thread started by the first loading frame. The
     * progress bar advances once per paint; the intro waits for menuBackground, set here last.
     */
    public final void run() {
        try {
            this.arrowUpImage = Image.createImage("/arrup.png");
            this.arrowDownImage = Image.createImage("/arrdown.png");
            this.introImage = Image.createImage("/intro.png");
            this.introImage2 = Image.createImage("/intro1.png");
            this.menuBackground = Image.createImage("/menu.png");
            System.out.println("images loaded");
        } catch (Exception exception) {
            System.out.println("Exception caught " + exception);
        }
    }

    public final void paint(Graphics graphics) {
        // frameCounter and tickCounter rise once per paint on every screen.
        frameCounter++;
        int centerX = 0;
        tickCounter++;
        if (currentScreen.equals("Kuting")) {
            // loading screen with a progress bar; the remaining images load on a separate thread
            if (loadProgress == 0) {
                // loadProgress is 0 only on the first loading paint, since each loading paint adds
                // 5, so the loader thread starts once.
                new Thread(this).start();
            }
            // The logo is centred on the screen, e.g. at (88,104) on a 176 by 208 screen.
            graphics.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.setColor(0, 0, 0);
            // The bar is 105 px wide at (39,192). The red part grows 5 px per paint: after 21
            // paints (widths 0 to 100) it reaches 105, and the intro begins once the loader
            // thread has set menuBackground; until then the bar stays full.
            graphics.fillRect(39, 192, 105, 8);
            graphics.setColor(255, 0, 0);
            // Math.min keeps the red part within the 105 px bar while loadProgress goes past 105
            // waiting for menuBackground.
            graphics.fillRect(39, 192, Math.min(loadProgress, 105), 8);
            loadProgress += 5;
            if (loadProgress >= 105 && menuBackground != null) {
                currentScreen = "intro";
            }
        } else if (currentScreen.equals("intro")) {
            // The intro player is started on every intro frame while sound is on; any failure is
            // only printed and the intro goes on silently.
            if (game.gameCanvas.soundEnabled) {
                try {
                    game.introPlayer.start();
                } catch (Exception exception) {
                    System.out.println("exception caught");
                }
            }
            // Only the parity of this counter matters here, as the one-pixel shake of introImage2.
            loadProgress++;
            // Trace: introTimer 0 to 5 runs the blink phase (introFrame 0,1 draw introImage, 2,3
            // draw introImage2 at (52 or 51, 84)), 6 to 15 draws introImage, and 16 draws nothing
            // and starts again at 1. The intro repeats until Select moves to the menu.
            if (introTimer < 6) {
                if (introFrame < 2) {
                    graphics.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                } else if (introFrame < 4) {
                    if (loadProgress % 2 == 0) {
                        graphics.drawImage(introImage2, 52, 84, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawImage(introImage2, 51, 84, Graphics.TOP | Graphics.LEFT);
                    }
                } else if (introFrame == 4) {
                    introFrame = 0;
                }
                introFrame++;
            } else if (introTimer < 16) {
                graphics.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            } else if (introTimer == 16) {
                introTimer = 0;
            }
            introTimer++;
        } else if (currentScreen.equals("submenu")) {
            graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Rows sit 20 px apart from y 49 (50 + index*20 - 1), giving 49, 69, 89 and 109. The
            // selected row also gets the cursor from game.gameCanvas at x 12, 5 px lower.
            for (int index = 0; index < submenuImages.length; index++) {
                if (index == selectedIndex) {
                    graphics.drawImage(submenuImages[index], screenWidth / 2, 50 + (index * 20) - 1, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(game.gameCanvas.cursorImage, 12, 50 + (index * 20) - 1 + 5, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(submenuImages[index], screenWidth / 2, 50 + (index * 20) - 1, Graphics.TOP | Graphics.HCENTER);
                }
            }
        } else if (currentScreen.equals("menu")) {
            // Stopping the intro player on each menu paint ends the intro music once the menu
            // shows; a failure is only printed.
            try {
                game.introPlayer.stop();
            } catch (Exception exception) {
                System.out.println("Exception in Playing Intro Sound " + exception);
            }
            graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(game.gameCanvas.titleImage, 10, 5, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0, 0, 0);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // Rows sit at y 64, 84, 104, 124, 144 and 164 (65 + index*20 - 1), centred 3 px right
            // of the screen middle, with the cursor at x 15 beside the selected row.
            for (int index = 0; index < menuImages.length; index++) {
                if (index == selectedIndex) {
                    graphics.drawImage(menuImages[index], screenWidth / 2 + 3, 65 + (index * 20) - 1, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(game.gameCanvas.cursorImage, 15, 65 + (index * 20) - 1 + 5, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(menuImages[index], screenWidth / 2 + 3, 65 + (index * 20) - 1, Graphics.TOP | Graphics.HCENTER);
                }
            }
            // y 104 is row 2 (65 + 2*20 - 1), so this draws over the sound row with the image that
            // matches soundOn.
            if (soundOn == 0) {
                graphics.drawImage(soundOffImage, screenWidth / 2 + 3, 104, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawImage(menuImages[2], screenWidth / 2 + 3, 104, Graphics.TOP | Graphics.HCENTER);
            }
            // Row 0 at y 64 is drawn over: while a game is running it shows the continue image,
            // and after game over the play-again image. menuItems[0] is relabelled to match.
            if (game.gameCanvas.gameStarted == 1 && game.gameCanvas.gameOver == 0) {
                menuItems[0] = "Davomidan";
                graphics.drawImage(submenuImages[0], screenWidth / 2 + 3, 64, Graphics.TOP | Graphics.HCENTER);
            }
            else if (game.gameCanvas.gameStarted == 1 && game.gameCanvas.gameOver == 1) {
                menuItems[0] = "Takror";
                graphics.drawImage(playAgainImage, screenWidth / 2 + 3, 64, Graphics.TOP | Graphics.HCENTER);
            }
        } else if (currentScreen.equals("instruction")) {
            // Text lines start at y 60 and step 14 px, so the nine instruction lines span y 60 to
            // 172 below the title box.
            centerX = screenWidth / 2;
            graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(46, 34, 82, 18, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(48, 36, 79, 14, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, "Instruction", centerX, 40, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            for (int index = 0; index < instructionLines.length; index++) {
                GameData.drawText(graphics, instructionLines[index], centerX, 60 + (index * 14), Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            }
            // A full-screen clip is set again after the text calls, so the bottom-right "Orqa" box
            // is drawn without any clip they may have left.
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(screenWidth - 58, screenHeight - 24, 35, 13, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(screenWidth - 57, screenHeight - 22, 33, 10, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, "Orqa", screenWidth - 40, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (currentScreen.equals("topscore")) {
            int dashStep = 0;
            graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(46, 34, 82, 18, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(48, 36, 79, 14, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, "Achkolar", screenWidth / 2 - 2, 40, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // The score table is reloaded from ScoreStore on every paint of this screen, so new
            // scores appear without any other refresh.
            ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            // The last slot of ScoreStore.scores is left out. ScoreNameForm writes a new entry
            // into slot 5 before storing. Rows start at y 70 and step 20 px, with the name at x 45
            // and the score at x 110.
            for (int index = 0; index < ScoreStore.scores.length - 1; index++) {
                graphics.drawString("" + ScoreStore.names[index], 45, index * 20 + 70, Graphics.TOP | Graphics.LEFT);
                // Dotted leader of 7 dashes at x = dotCount + 4*dashStep, that is 45, 54, 63, 72,
                // 81, 90 and 99, 9 px apart, ending before the score column at x 110.
                for (int dotCount = 45; dotCount < 52; dotCount++) {
                    graphics.drawString("-", dotCount + 4 * dashStep, index * 20 + 70 + 4, Graphics.TOP | Graphics.LEFT);
                    dashStep += 2;
                }
                // Without this reset the next row's leader would start at 45 + 4*14 = 101 and run
                // into the score column.
                dashStep = 0;
                graphics.drawString("" + ScoreStore.scores[index], 110, index * 20 + 70, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(screenWidth - 58, screenHeight - 24, 35, 13, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(screenWidth - 57, screenHeight - 22, 33, 10, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, "Orqa", screenWidth - 40, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (currentScreen.equals("wannacompete")) {
            int competeCenter = screenWidth / 2;
            graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Prompt lines step 15 px from y 45. The "Ha" box bottom-left and the "Yo'q" box
            // bottom-right match the left soft key (open the world-score form) and the right soft
            // key (back to menu).
            for (int index = 0; index < competeLines.length; index++) {
                GameData.drawText(graphics, competeLines[index], competeCenter, 45 + (index * 15), Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(screenWidth - 48, screenHeight - 24, 25, 13, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(screenWidth - 46, screenHeight - 22, 21, 10, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, "Yo'q", screenWidth - 35, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(29, screenHeight - 24, 34, 13, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(30, screenHeight - 22, 30, 10, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, "Ha", 43, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (currentScreen.equals("about")) {
            int aboutCenter = screenWidth / 2;
            // The white fill is drawn first, and menuBackground is then drawn over it from the
            // top-left.
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(30, 51, 117, 16, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(32, 53, 115, 12, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, "O'yin haqida", aboutCenter, 55, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            // Lines step 15 px from y 85, moved by aboutScroll; opening the instructions sets it
            // to 0.
            for (int index = 0; index < aboutLines.length; index++) {
                GameData.drawText(graphics, aboutLines[index], aboutCenter, 85 + (index * 15) + aboutScroll, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(screenWidth - 58, screenHeight - 24, 35, 13, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(screenWidth - 57, screenHeight - 22, 33, 10, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, "Orqa", screenWidth - 40, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (currentScreen.equals("HOF")) {
            // The "Davomidan" box bottom-left matches the left soft key, which opens a new
            // HallOfFameCanvas, and the "Orqa" box bottom-right matches the right soft key back to
            // the menu.
            graphics.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(30, 55, 119, 18, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(32, 57, 117, 14, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, " Dunyo achkosi", screenWidth / 2, 60, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            for (int index = 0; index < hallOfFameLines.length; index++) {
                GameData.drawText(graphics, hallOfFameLines[index], screenWidth / 2, 85 + (index * 15), Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(screenWidth - 58, screenHeight - 24, 35, 13, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(screenWidth - 57, screenHeight - 22, 33, 10, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, "Orqa", screenWidth - 40, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(62, 13, 8);
            graphics.drawRoundRect(30, screenHeight - 24, 60, 13, 10, 10);
            graphics.setColor(184, 113, 33);
            graphics.fillRoundRect(32, screenHeight - 22, 56, 10, 10, 10);
            graphics.setColor(0, 0, 0);
            GameData.drawText(graphics, "Davomidan", 60, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, GameData.textFont);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Negative codes are Nokia FullCanvas keys: -1 up, -2 down, -3 left, -4 right, -5 centre
     * select, -6 left soft key, -7 right soft key. Each pairs with a digit key.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -5:
            case KEY_NUM5:
                // Select on the intro skips to the menu. On screens other than intro, menu and
                // submenu, Select does nothing.
                if (currentScreen.equals("intro")) {
                    currentScreen = "menu";
                } else if (currentScreen.equals("menu")) {
                    if (selectedIndex == 0) {
                        // Starting from the menu sets gameStarted, so later menu paints show
                        // continue or play again in row 0. If the last game ended, score, round
                        // count, reset() and the round and game-over flags are cleared first.
                        // Otherwise the existing game resumes.
                        gameEntered = true;
                        game.gameCanvas.gameStarted = 1;
                        if (game.gameCanvas.gameOver == 1) {
                            game.gameCanvas.score = 0;
                            game.gameCanvas.roundCounter = 0;
                            game.gameCanvas.reset();
                            game.gameCanvas.gameOver = 0;
                            game.gameCanvas.roundState = 0;
                        }
                        game.display.setCurrent(game.gameCanvas);
                    } else if (selectedIndex == 1) {
                        // aboutScroll is cleared here, on entry to the instructions, not on entry
                        // to the about screen.
                        aboutScroll = 0;
                        currentScreen = "instruction";
                    } else if (selectedIndex == 2) {
                        // The label text is the toggle state. "Ovoz bor" switches sound off and
                        // "Ovoz yo'q" switches it on, keeping soundOn and gameCanvas.soundEnabled
                        // in step. Any other label leaves sound unchanged.
                        if (menuItems[selectedIndex].equals("Ovoz bor")) {
                            menuItems[selectedIndex] = "Ovoz yo'q";
                            game.gameCanvas.soundEnabled = false;
                            soundOn = 0;
                        } else if (menuItems[selectedIndex].equals("Ovoz yo'q")) {
                            menuItems[selectedIndex] = "Ovoz bor";
                            game.gameCanvas.soundEnabled = true;
                            soundOn = 1;
                        }
                    } else if (selectedIndex == 3) {
                        currentScreen = "topscore";
                    } else if (selectedIndex == 4) {
                        currentScreen = "about";
                    } else if (selectedIndex == 5) {
                        exitGame();
                    }
                } else if (currentScreen.equals("submenu")) {
                    if (selectedIndex == 0) {
                        game.display.setCurrent(game.gameCanvas);
                    } else if (selectedIndex == 1) {
                        // The highest level reached is saved before level is set back to 1; saving
                        // after the reset would store level 1 and lose progress. savedLevel only
                        // ever rises here.
                        if(ScoreStore.savedLevel < game.gameCanvas.level)
                        {ScoreStore.savedLevel = game.gameCanvas.level;}

                        System.out.println("Yo'l : "+gameEntered+" RMS varlevel : "+ScoreStore.savedLevel);
                        ScoreStore.saveLevel();
                        // New game: score, round count and level restart, reset() runs, and the
                        // round and game-over flags are cleared before the game canvas is shown.
                        game.gameCanvas.score = 0;
                        game.gameCanvas.roundCounter = 0;
                        game.gameCanvas.level = 1;
                        game.gameCanvas.reset();
                        game.gameCanvas.roundState = 0;
                        game.gameCanvas.gameOver = 0;
                        game.display.setCurrent(game.gameCanvas);
                    } else if (selectedIndex == 2) {
                        currentScreen = "menu";
                        // The cursor is reset because the menu has six rows and the submenu only
                        // four, so the menu starts from its first row.
                        selectedIndex = 0;
                    } else if (selectedIndex == 3) {
                        exitGame();
                    }

                }
                break;
            case -2:
            case KEY_NUM8:
                if (currentScreen.equals("menu")) {
                    // Down wraps within the list on screen: from menu row 5 to 0, from submenu row
                    // 3 to 0.
                    selectedIndex++;
                    if (selectedIndex > menuItems.length - 1) {
                        selectedIndex = 0;
                    }
                } else if (currentScreen.equals("submenu")) {
                    selectedIndex++;
                    if (selectedIndex > submenuItems.length - 1) {
                        selectedIndex = 0;
                    }
                }
                break;
            case -1:
            case KEY_NUM2:
                if (currentScreen.equals("menu")) {
                    // Up wraps the other way: from row 0 to menu row 5 or submenu row 3.
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = menuItems.length - 1;
                    }
                } else if (currentScreen.equals("submenu")) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = submenuItems.length - 1;
                    }
                }
                break;
            // left and right keys are not used on these screens
            case -3:
            case KEY_NUM4:
                break;
            case -4:
            case KEY_NUM6:
                break;
            default:
                // The left soft key acts only on the HOF and compete screens, matching the
                // "Davomidan" and "Ha" boxes drawn bottom-left. The right soft key returns to the
                // menu from any screen, matching the boxes drawn bottom-right, once the loader
                // thread has set the menuBackground that the menu draws.
                if (keyCode == -6) {
                    if (currentScreen.equals("HOF")) {
                        game.hallOfFame = new HallOfFameCanvas(game);
                        game.display.setCurrent(game.hallOfFame);
                    } else if (currentScreen.equals("wannacompete")) {
                        game.worldScoreForm = new WorldScoreForm(game);
                        game.display.setCurrent(game.worldScoreForm);
                    }
                } else if (keyCode == -7 && menuBackground != null) {
                    currentScreen = "menu";
                }
                break;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * Shared exit path for menu row 5 and submenu row 3: it raises ScoreStore.savedLevel to the
     * current level if higher, saves it, and only then ends the application.
     */
    final void exitGame() {
        if(ScoreStore.savedLevel < game.gameCanvas.level)
        {ScoreStore.savedLevel = game.gameCanvas.level;}
        ScoreStore.saveLevel();
        game.notifyDestroyed();
    }
}
