/*
 * Runs the game's three rounds: the yeti's jump sets the pingu moving, the camera follows it or an
 * active albatross, and the pingu's final x becomes a scored distance. newRound rebuilds the
 * painted background and every sprite for the round. onKey moves the pingu's or the active
 * albatross's state on, onTick updates all sprites by elapsed time, and onPaint places the camera
 * and draws the scene over a scrolling background. initialize must run before onStart, because
 * onStart builds the score text from the label that initialize loads. Distances and scores are
 * kept in tenths and shown with one decimal place.
 */
package org.galvatro.part4;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameScreen extends Scene {
    /**
     * Seeded from the clock, so cloud layout and the ground decoration's frame and position differ
     * between runs.
     */
    public static final Random random = new Random(System.currentTimeMillis());
    Image background;
    /**
     * Always four entries, recreated in newRound; the loops index them 0 to 3 directly.
     */
    Flight[] albatrosses;
    /**
     * Reset to null each round and only read here. While it is null the camera does not follow an
     * albatross, the power meter reads full and the ground decoration is not updated.
     */
    Flight activeAlbatross;
    Obstacle pingu;
    AnimatedActor stuffSprite;
    Animation yetiIdleAnim;
    Animation yetiJumpAnim;
    AnimatedActor yeti;
    SpeechBubble distanceBubble;
    ScorePopup signPost;
    Font font;
    Image powerMeter;
    TextSprite roundBanner;

    String scoreLabel;
    /**
     * Rebuilt on each score change: a totalScore of 1234 becomes the label followed by 123.4.
     */
    StringBuffer scoreText;
    int distance;
    int totalScore;
    int round;
    boolean cameraSettled;
    Sprite cameraTarget;
    /**
     * State of followTarget; a stored 0 means no previous target position.
     */
    int lastTargetX;
    /**
     * Camera x at the previous paint, used only when the canvas is not double buffered.
     */
    int lastCameraX;
    /**
     * Fixed-point value changed each tick in proportion to elapsed time; its integer part shifts
     * the background in onPaint.
     */
    long windTime;
    boolean soundsStarted;
    /**
     * Set while a high score is saved on a separate thread; that thread clears it when done.
     */
    Thread scoreThread;
    
    public GameScreen() {
        // The font is chosen here because initialize sizes the power meter from it and
        // SpeechBubble measures its text with it. Screens taller than 96 pixels get the medium
        // size.
        if (GameCanvas.screenHeight > 96) {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        } else {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
    }
    
    public synchronized void onStart() {
        // Synchronized. Round is reset to 0 so that newRound raises it to 1. scoreLabel must
        // already be loaded, since the StringBuffer constructor throws on null.
        round = 0;
        totalScore = 0;
        scoreText = new StringBuffer(scoreLabel).append(" 0.0");
        newRound();
    }
    
    protected final void release() {

    }
    
    protected final void initialize() {
        super.initialize();
        
        try {
            scoreLabel = Strings.translate("score");
        
            // The meter is at least a third of the screen wide, and wide enough for the power
            // label plus 4 pixels. It is one font line plus 2 pixels tall.
            powerMeter = Image.createImage(Math.max(GameCanvas.screenWidth/3, font.stringWidth(Strings.translate("power")) + 4), font.getHeight() + 2);
            Graphics g = powerMeter.getGraphics();
            // Vertical mode colors column by column: red to yellow over the left half, then yellow
            // to green over the right half.
            fillGradient(g, 0, powerMeter.getWidth()/2, 0, powerMeter.getHeight(), 0xff, 0x00, 0x00, 0xff, 0xff, 0x00, false);
            fillGradient(g, powerMeter.getWidth()/2, powerMeter.getWidth(), 0, powerMeter.getHeight(), 0xff, 0xff, 0x00, 0x00, 0xff, 0x00, false);
            g.setColor(0x000000);
            g.setFont(font);
            g.drawString(Strings.translate("power"), powerMeter.getWidth()/2, 2, Graphics.TOP | Graphics.HCENTER);
    
            // Fall back to the short label when the full one does not fit next to the power meter
            if (3 + powerMeter.getWidth() + font.stringWidth(scoreLabel) + font.stringWidth(" 9999.9 ") > GameCanvas.screenWidth) {
                scoreLabel = Strings.translate("score_abbrev");
            }

            // A failing load jumps straight to the catch. The remaining images and sounds stay
            // unloaded, and the message goes to GameCanvas.loadError.
            Assets.albatrossFlight1 = Assets.loadImage("/org/galvatro/part4/albatross_flight_1.png");
            Assets.albatrossFlight2 = Assets.loadImage("/org/galvatro/part4/albatross_flight_2.png");
            Assets.albatrossFlight3 = Assets.loadImage("/org/galvatro/part4/albatross_flight_3.png");
            Assets.albatrossFlight4 = Assets.loadImage("/org/galvatro/part4/albatross_flight_4.png");
            
            Assets.albatrossGlide1 = Assets.loadImage("/org/galvatro/part4/albatross_segeln_1.png");
            Assets.albatrossGlide2 = Assets.loadImage("/org/galvatro/part4/albatross_segeln_2.png");
            Assets.albatrossGlide3 = Assets.loadImage("/org/galvatro/part4/albatross_segeln_3.png");
            Assets.albatrossGlide4 = Assets.loadImage("/org/galvatro/part4/albatross_segeln_4.png");
            
            Assets.albatrossLanding1 = Assets.loadImage("/org/galvatro/part4/albatross_landung_1.png");
            Assets.albatrossLanding2 = Assets.loadImage("/org/galvatro/part4/albatross_landung_2.png");
            
            Assets.pinguFlight1 = Assets.loadImage("/org/galvatro/part4/pingu_flug_1.png");
            Assets.pinguFlight2 = Assets.loadImage("/org/galvatro/part4/pingu_flug_2.png");
            Assets.pinguFlight3 = Assets.loadImage("/org/galvatro/part4/pingu_flug_3.png");
            
            Assets.pinguStuck1 = Assets.loadImage("/org/galvatro/part4/pingu_steck_1.png");
            Assets.pinguStuck2 = Assets.loadImage("/org/galvatro/part4/pingu_steck_2.png");
            
            Assets.pinguLanding1 = Assets.loadImage("/org/galvatro/part4/pingu_landung_1.png");
            
            Assets.kangaroo = Assets.loadImage("/org/galvatro/part4/kang_1.png");
            
            Assets.greenStuff1 = Assets.loadImage("/org/galvatro/part4/green_zeugs_1.png");
            Assets.greenStuff2 = Assets.loadImage("/org/galvatro/part4/green_zeugs_2.png");
            
            Assets.yetiSeesaw1 = Assets.loadImage("/org/galvatro/part4/yeti_wippe_1.png");
            Assets.yetiSeesaw2 = Assets.loadImage("/org/galvatro/part4/yeti_wippe_2.png");
            Assets.yetiSeesaw3 = Assets.loadImage("/org/galvatro/part4/yeti_wippe_3.png");
            Assets.yetiSeesaw4 = Assets.loadImage("/org/galvatro/part4/yeti_wippe_4.png");
            
            Assets.seagullScream = Assets.loadSound("/org/galvatro/part4/seagull_scream.amr");
            Assets.seagullFlap = Assets.loadSound("/org/galvatro/part4/seagull_flap.amr");
            Assets.seagullLanding = Assets.loadSound("/org/galvatro/part4/seagull_landing.amr");
            Assets.pinguReady = Assets.loadSound("/org/galvatro/part4/pingu_ready.amr");
            Assets.pinguWeee = Assets.loadSound("/org/galvatro/part4/pingu_weee.amr");
            Assets.pinguStick = Assets.loadSound("/org/galvatro/part4/pingu_stick.amr");
        } catch (Exception e) {
            GameCanvas.loadError = e.getMessage();
        }
        try {
            Thread.sleep(1);
        } catch (Exception e) {
        }
    }
    
    protected final void drawCloud(Graphics g, int x, int y, int color) {
        // Three overlapping filled ellipses, each 16% of the screen wide and 10% tall, offset
        // right and down from x,y, so a cloud spans 24% of the width from x. The 360-degree arc
        // angle fills the whole ellipse.
        g.setColor(color);
        int fullCircle = 360;
        g.fillArc(x, y + 3*GameCanvas.screenHeight/100, 16*GameCanvas.screenWidth/100, 10*GameCanvas.screenHeight/100, fullCircle, fullCircle);
        g.fillArc(x + 3*GameCanvas.screenWidth/100, y, 16*GameCanvas.screenWidth/100, 10*GameCanvas.screenHeight/100, fullCircle, fullCircle);
        g.fillArc(x + 8*GameCanvas.screenWidth/100, y + 4*GameCanvas.screenHeight/100, 16*GameCanvas.screenWidth/100, 10*GameCanvas.screenHeight/100, fullCircle, fullCircle);
    }

    // Interpolates each RGB channel line by line between the start and end colors
    protected final void fillGradient(Graphics g, int startX, int endX, int startY, int endY, int colorStart1, int colorStart2, int colorStart3, int colorEnd1, int colorEnd2, int colorEnd3, boolean horizontal) {
        // In vertical mode the coordinate pairs are swapped, so the loop below always walks the
        // axis along which the color changes.
        if (!horizontal) {
            int tmp = startX;
            startX = startY;
            startY = tmp;
            tmp = endX;
            endX = endY;
            endY = tmp;
        }
        // The loop stops before endY, so an empty range draws nothing and never divides by zero.
        // Example: red from 0xff to 0x00 over rows 0 to 10 gives row 5 the value 255 + (-255*5)/10
        // = 128, since integer division truncates toward zero.
        for (int x = startY; x < endY; x++) {
            g.setColor(colorStart1 + (colorEnd1 - colorStart1) * (x - startY) / (endY - startY),
                       colorStart2 + (colorEnd2 - colorStart2) * (x - startY) / (endY - startY),
                       colorStart3 + (colorEnd3 - colorStart3) * (x - startY) / (endY - startY));
            // Vertical mode fills a column at x and horizontal mode a row at y. fillRect takes a
            // width and height after the corner.
            if (!horizontal) {
                g.fillRect(x, startX, x + 1, endX);
            } else {
                g.fillRect(startX, x, endX, x + 1);
            }
        }
    }
    
    public final void newRound() {
        // After round 3 the scene status switches instead of a fourth round being built.
        round++;
        if (round > 3) {
            status = STATUS_SWITCHING;
            return;
        }
        // Cleared so that onTick plays the ready sound again on this round's first tick.
        soundsStarted = false;
        background = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        Graphics g = background.getGraphics();
        // Bands by percentage of screen height: 0 to 12, 12 to 40, 40 to 48, 48 to 50 and 50 to
        // 60. A solid fill covers everything from 60% down.
        fillGradient(g, 0, GameCanvas.screenWidth, 0, 12*GameCanvas.screenHeight/100, 0xcf, 0xdf, 0xf2, 0x74, 0xa1, 0xd9, true);
        fillGradient(g, 0, GameCanvas.screenWidth, 12*GameCanvas.screenHeight/100, 40*GameCanvas.screenHeight/100, 0x74, 0xa1, 0xd9, 0xb3, 0xc6, 0xe3, true);
        fillGradient(g, 0, GameCanvas.screenWidth, 40*GameCanvas.screenHeight/100, 48*GameCanvas.screenHeight/100, 0x23, 0x4a, 0x8b, 0x32, 0x65, 0xca, true);
        fillGradient(g, 0, GameCanvas.screenWidth, 48*GameCanvas.screenHeight/100, 50*GameCanvas.screenHeight/100, 0x32, 0x65, 0xca, 0x82, 0x9d, 0xd7, true);
        fillGradient(g, 0, GameCanvas.screenWidth, 50*GameCanvas.screenHeight/100, 60*GameCanvas.screenHeight/100, 0x94, 0xaa, 0xda, 0xe4, 0xc8, 0x9a, true);
        g.setColor(0xe4c89a);
        g.fillRect(0, GameCanvas.screenHeight*60/100, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int cloudColor = 0xe8eff9;
        // abs(nextInt() % 3) is 0 to 2, so there are 2 to 4 passes, each drawing one cloud on each
        // side.
        int cloudCount = 2 + Math.abs(random.nextInt() % 3); 
        for (int i = 0; i < cloudCount; i++) {
            // One cloud in the left part of the sky, one in the right part
            int startX = 0;
            // For a 240-pixel screen, 24% is 57, so endX = 183/2 - 28 = 63. The right region then
            // runs from 63 + 57 = 120 to 183, and clouds 57 pixels wide stay within 0..120 and
            // 120..240.
            int endX = (GameCanvas.screenWidth - 24*GameCanvas.screenWidth/100)/2 - 12*GameCanvas.screenWidth/100;
            int startY = -3*GameCanvas.screenHeight/100;
            int endY = 4*GameCanvas.screenHeight/100;
            // abs(nextInt() % 100) picks 0 to 99 percent of the range.
            int x = startX + (endX - startX) * Math.abs(random.nextInt() % 100) / 100;
            int y = startY + (endY - startY) * Math.abs(random.nextInt() % 100) / 100;
            drawCloud(g, x, y, cloudColor);
            startX = endX + 24 * GameCanvas.screenWidth / 100;
            endX = GameCanvas.screenWidth - 24*GameCanvas.screenWidth/100;
            x = startX + (endX - startX) * Math.abs(random.nextInt() % 100) / 100;
            y = startY + (endY - startY) * Math.abs(random.nextInt() % 100) / 100;
            drawCloud(g, x, y, cloudColor);
            if (i % 2 == 0) {
                // Darkens after passes 0 and 2. Each channel drops only by 9, 6 and 3, so 0xe8eff9
                // becomes 0xdfe9f6 with no borrow between channels.
                cloudColor -= 0x090603;
            }
        }
        // Per-round state is reset before the sprites are built, since spawnBehind below reads
        // cameraX.
        distance = 0;
        cameraX = 0;
        cameraY = 0;
        windTime = 0;
        cameraSettled = false;
        activeAlbatross = null;
        cameraTarget = null;
        lastTargetX = 0;
        albatrosses = new Flight[4];
        for (int i = 0; i < 4; i++) {
            albatrosses[i] = new Flight(this);
            albatrosses[i].spawnBehind(GameCanvas.toVirtualX(cameraX), 1000);
        }
        
        signPost = new ScorePopup(this);
        signPost.setText(Strings.translate("start"));
        // Centered on a quarter of the screen width, with its bottom edge at virtual y 700.
        signPost.setX(GameCanvas.toVirtualX(GameCanvas.screenWidth/4 - signPost.getWidth()/2));
        signPost.setY(700 - GameCanvas.toVirtualY(signPost.getHeight()));

        yetiIdleAnim = new Animation(1);
        yetiIdleAnim.addFrame(Assets.yetiSeesaw1, 90);
        
        // onTick watches this animation's frame index. Reaching its second frame puts the pingu
        // into state 1.
        yetiJumpAnim = new Animation(3);
        yetiJumpAnim.addFrame(Assets.yetiSeesaw2, 90);
        yetiJumpAnim.addFrame(Assets.yetiSeesaw3, 270);
        yetiJumpAnim.addFrame(Assets.yetiSeesaw4, 90);

        pingu = new Obstacle(this);
        // Pingu's y must be set first, because the yeti's y is derived from it below.
        pingu.setY(GameCanvas.toVirtualY(GameCanvas.screenHeight*60/100 - pingu.getHeight()));

        yeti = new AnimatedActor(this);
        // The animation must be set before setX reads getWidth, which is -1 without one.
        yeti.setAnimation(yetiIdleAnim);
        yeti.setX(GameCanvas.toVirtualX(GameCanvas.screenWidth/2 - yeti.getWidth()/3));
        
        // Pingu sits 15% of the yeti's width to the right of the yeti's x, and the yeti sits
        // directly below the pingu.
        pingu.setX(yeti.getX() + GameCanvas.toVirtualX(15 * yeti.getWidth()/100));
        yeti.setY(pingu.getY() + GameCanvas.toVirtualY(pingu.getHeight()));

        distanceBubble = new SpeechBubble(this);
        distanceBubble.setX(900);
        // Starts at virtual x 900 with its bottom at y 700. It shows no text until updateScore
        // sets state 1.
        distanceBubble.setY(700 - GameCanvas.toVirtualY(distanceBubble.getHeight()));

        Animation stuffAnimation = new Animation(2);
        stuffAnimation.addFrame(Assets.greenStuff2, 100);
        stuffAnimation.addFrame(Assets.greenStuff1, 100);

        stuffSprite = new AnimatedActor(this);
        stuffSprite.setAnimation(stuffAnimation);
        stuffSprite.setX(50);
        // Its bottom edge sits on the screen's bottom, moved down one virtual unit.
        stuffSprite.setY(GameCanvas.toVirtualY(GameCanvas.screenHeight - stuffSprite.getHeight()) + 1);
        
        roundBanner = new TextSprite(this);
        roundBanner.setFont(font);
        // In round 2 this reads "Round 2 of 3" with the default strings.
        roundBanner.setText(new StringBuffer().append(Strings.translate("round")).append(' ').append(round).append(' ').append(Strings.translate("of")).append(' ').append(3).toString());
        roundBanner.setMode(1);
        // onKey sets the lifetime to 0 when the yeti jumps.
        roundBanner.setLifetime(1000);
        roundBanner.setTextColor(0xffffff);
        roundBanner.setInnerColor(0x1b3765);
        roundBanner.setAnchor(Graphics.BOTTOM | Graphics.HCENTER);
        roundBanner.setX(500);
        roundBanner.setY(GameCanvas.toVirtualY(GameCanvas.screenHeight*38/100));

        try {
            // The flap sound is reloaded each round. If loading fails, the previous sound stays
            // assigned.
            Assets.seagullFlap = Assets.loadSound("/org/galvatro/part4/seagull_flap.amr");
        } catch (Exception e) {
        }

        // The previous round's background and sprites were just replaced, and a collection here
        // reclaims them.
        System.gc();
    }
    
    public final void updateScore() {
        // Tenths of distance from the pingu's right edge in virtual units, less 250, scaled by
        // 1000 over the integer part of ScorePopup.moveStep.
        distance = (int)(1000 * (pingu.getX() + GameCanvas.toVirtualX(pingu.getWidth()) - 250) / FixedPoint.integerPart(ScorePopup.moveStep));
        // Added before the bonus, so totalScore gains the distance plus any reward.
        totalScore += distance;
        int reward = 0;
        // The banner is placed 500 virtual units right of the camera's virtual x.
        roundBanner.setX(GameCanvas.toVirtualX(cameraX) + 500);
        roundBanner.setMode(1);
        roundBanner.setLifetime(2000);
        // A distance within 10 of a multiple of 1000 earns the extra bonus. For 1995, 2005 % 1000
        // = 5 is under 20, so it adds 1500, shown as +150.
        if ((distance + 10) % 1000 < 20) {
            reward = 1500;
            roundBanner.setText(new StringBuffer().append(Strings.translate("sign_extra_bonus")).append(reward/10).toString());
        } else if ((distance + 50) % 1000 < 110) {
            reward = 500;
            roundBanner.setText(new StringBuffer().append(Strings.translate("sign_bonus")).append(reward/10).toString());
        } else {
            // The first level above the distance picks the title: 7000 passes 600 and 5000 and
            // stops at 10000, "not_bad". At 50000 or more no title matches, and the banner keeps
            // its earlier text.
            int[] levels = { 600, 5000, 10000, 14000, 16000, 18000, 50000 };
            String[] titles = { "muahahaha", "newbie", "not_bad", "great", "excellent", "impressive", "perfect" };
            for (int i = 0; i < levels.length; i++) {
                if (distance < levels[i]) {
                    roundBanner.setText(Strings.translate(titles[i]));
                    break;
                }
            }
        }
        totalScore += reward;
        // Both values are in tenths, so 1234 prints as 123.4.
        scoreText = new StringBuffer(scoreLabel).append(' ').append(totalScore/10).append('.').append(totalScore%10);
        StringBuffer text = new StringBuffer().append(distance/10).append('.').append(distance%10);
        distanceBubble.setText(text.toString());
        distanceBubble.setState(1);
        // Only in the last round and only when the total qualifies. Saving runs on its own thread,
        // which clears scoreThread afterwards.
        if (round >= 3 && GameMIDlet.getInstance().isHighScore(totalScore)) {
            scoreThread = new Thread() {
                public void run() {
                    GameMIDlet.getInstance().saveScore(totalScore);
                    scoreThread = null;
                }
            };
            scoreThread.start();
            // Finds the non-active albatross with the largest x above 0. Scanning from 3 down with
            // a strict comparison gives ties to the higher index. If none lies right of 0, no
            // albatross changes state.
            int targetX = 0;
            int i = -1;
            for (int k = 3; k >= 0; k--) {
                if (albatrosses[k] != activeAlbatross) {
                    if (albatrosses[k].getX() > targetX) {
                        targetX = albatrosses[k].getX();
                        i = k;
                    }
                }
            }
            if (i != -1) {
                albatrosses[i].setState(2);
            }
        }
    }
    
    public void onKey(int key) {
        // State 0 starts the yeti's jump and hides the round banner. States 3 and 6 start the next
        // round, or end the game after round 3. In any other state the key goes to an active
        // albatross, moving it from state 5 to 6.
        switch (pingu.getState()) {
            case 0:
                roundBanner.setLifetime(0);
                yeti.setAnimation(yetiJumpAnim);
                return;
            case 3:
            case 6:
                newRound();
                return;            
        }
        if (activeAlbatross != null) {
            if (activeAlbatross.getState() == 5) {
                activeAlbatross.setState(6);
            }
        }
    }

    public void onTick(long elapsedTime) {
        // Runs on the first tick of each round, since newRound clears the flag.
        if (!soundsStarted) {
            Assets.pinguReady.play();
            Assets.pinguWeee.prefetch();
            soundsStarted = true;
        }
        // Albatrosses update first, because the decoration below reads the active one's velocity.
        for (int i = 0; i < 4; i++) {
            albatrosses[i].update(elapsedTime);
        }
        // Move the ground decoration ahead of the camera once it has scrolled out on the left
        if (stuffSprite.getX() + GameCanvas.toVirtualX(stuffSprite.getWidth()) < GameCanvas.toVirtualX(cameraX)) {
            // Setting its own animation again resets it. Then frame 0 or 1 is picked at random.
            stuffSprite.setAnimation(stuffSprite.getAnimation());
            stuffSprite.getAnimation().setFrame(Math.abs(random.nextInt()) % 2);
            // Placed 1000 plus a random remainder to the right of the camera's virtual x, resting
            // on the bottom of the view.
            stuffSprite.setX(GameCanvas.toVirtualX(cameraX) + 1000 + Math.abs(random.nextInt()) % 1000);
            stuffSprite.setY(GameCanvas.toVirtualY(cameraY) + 1000 - GameCanvas.toVirtualY(stuffSprite.getHeight()));
        }
        if (activeAlbatross != null) {
            // Moves opposite to the active albatross at a third of its speed.
            stuffSprite.setVelocityX(activeAlbatross.getVelocityX()/-3L);
            stuffSprite.update(elapsedTime);
        }
        yeti.update(elapsedTime);
        // Once the jump animation reaches its second frame, the pingu is set to state 1, but only
        // while its state is still below 1.
        if (yetiJumpAnim.getFrameIndex() >= 1) {
            if (pingu.getState() < 1) {
                pingu.setState(1);
            }
        }
        pingu.update(elapsedTime);
        distanceBubble.update(elapsedTime);
        signPost.update(elapsedTime);
        roundBanner.update(elapsedTime);
        // onPaint adds the integer part of windTime to the background offset.
        windTime += FixedPoint.fromParts(0L, -1000L) * elapsedTime;
    }
    
    // Scrolls the camera towards the target until it has caught up, then keeps it centered
    protected final void followTarget(Sprite target) {
        // Switching targets restarts the gradual approach and forgets the old target's position.
        if (target != cameraTarget) {
            cameraSettled = false;
            lastTargetX = 0;
        }
        cameraTarget = target;
        // screenX is the camera x that centers the target: the target's screen x minus half the
        // space left beside it.
        int screenX = GameCanvas.toScreenX(target.getX()) - (GameCanvas.screenWidth - target.getWidth()) / 2;
        // A target truly at x 0 is read as having no previous position.
        if (lastTargetX == 0) {
            lastTargetX = target.getX();
        }
        if (cameraSettled) {
            cameraX = screenX;
        } else {
            if (screenX < cameraX) {
                // Each call closes a quarter of the gap plus the target's own movement since the
                // last call. Example for the branch below: camera 0, goal 100 and a still target
                // give 25, then 43, then 57, until the camera reaches or passes the goal and locks
                // on.
                cameraX -= (cameraX - screenX) / 4 + (target.getX() - lastTargetX);
                if (cameraX <= screenX) {
                    cameraSettled = true;
                    cameraX = screenX;
                }
            } else if (screenX > cameraX) {
                cameraX += (screenX - cameraX) / 4 + (target.getX() - lastTargetX);
                if (cameraX >= screenX) {
                    cameraSettled = true;
                    cameraX = screenX;
                }
            }
        }
        lastTargetX = target.getX();
    }
    
    public final void onPaint(Graphics g) {
        // Pingu is followed in state 1 once it passes the midpoint test, and in any state from 5
        // on. Otherwise the active albatross is followed, if there is one.
        if (pingu.getState() == 1 && pingu.getX() >= (1000 - GameCanvas.toVirtualX(pingu.getWidth()))/2) {
            followTarget(pingu);
        } else if (pingu.getState() >= 5) {
            followTarget(pingu);
        } else if (activeAlbatross != null) {
            followTarget(activeAlbatross);
        }
        
        if (!GameCanvas.doubleBuffered) {
            // Without double buffering the translation is by the camera change since the previous
            // paint, tracked in lastCameraX. Otherwise it is by the full camera position.
            g.translate(-(cameraX - lastCameraX), -cameraY);
            lastCameraX = cameraX;
        } else {
            g.translate(-cameraX, -cameraY);
        }
        // The background moves at a third of the camera speed plus the wind, wrapped by the screen
        // width. It is drawn twice around offset so the two copies meet. Example: width 240,
        // cameraX 300, wind 0 gives -100 % 240 = -100 and offset 440, so the copies cover 200..440
        // and 440..680 and span the view at 300..540.
        int offset = cameraX + GameCanvas.screenWidth + (-cameraX/3+GameCanvas.toScreenX((int)FixedPoint.integerPart(windTime))) % GameCanvas.screenWidth;
        g.drawImage(background, offset, g.getClipY(), Graphics.TOP | Graphics.RIGHT);
        g.drawImage(background, offset, g.getClipY(), Graphics.TOP | Graphics.LEFT);
        
        int powerLevel = 100;
        if (activeAlbatross != null) {
            powerLevel = Math.min(100, activeAlbatross.getFuel());
        }
        // w trims the meter from the right by its missing share plus the 2-pixel margin. A width
        // of 80 at level 25 gives w = 62, leaving 20 pixels visible. The clip is widened back by w
        // afterwards.
        int w = 2 + powerMeter.getWidth() * (100 - powerLevel)/100;
        g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth() - w, g.getClipHeight());
        g.drawImage(powerMeter, g.getClipX() + GameCanvas.screenWidth - 2 - powerMeter.getWidth(), g.getClipY() + 1, Graphics.TOP | Graphics.LEFT);
        g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth() + w, g.getClipHeight());
        // The outline spans the full meter width, so the empty part stays framed.
        g.setColor(0x1b3765);
        g.setFont(font);
        g.drawRect(g.getClipX() + GameCanvas.screenWidth - 2 - powerMeter.getWidth(), g.getClipY() + 1, powerMeter.getWidth(), powerMeter.getHeight());
        g.drawString(scoreText.toString(), g.getClipX() + 2, g.getClipY() + 3, Graphics.TOP | Graphics.LEFT);
        
        // Later calls draw on top, so the round banner ends up above everything.
        signPost.paint(g);
        distanceBubble.paint(g);
        pingu.draw(g);
        for (int i = 0; i < 4; i++) {
            albatrosses[i].draw(g);
        }
        yeti.draw(g);
        stuffSprite.draw(g);
        roundBanner.paint(g);
    }
}
