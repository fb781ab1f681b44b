package org.galvatro.part4;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameEngine extends GameScene {
    public static final Random random = new Random(System.currentTimeMillis());
    Image backgroundImage;
    Albatross[] flyers;
    Albatross catchTarget;
    Player player;
    AnimatedSprite greenThing;
    Animation yetiAnimation;
    Animation yetiJumpAnimation;
    AnimatedSprite yeti;
    SpeechBubble scoreBubble;
    ScoreSign startBanner;
    Font font;
    Image powerBar;
    MessageBanner messageBanner;
    String scoreLabel;
    StringBuffer scoreText;
    int roundPoints;
    int round;
    int totalScore;
    boolean cameraSettled;
    GameObject cameraTarget;
    int lastCameraY;
    int lastOffsetX;
    long scrollTime;
    boolean started;
    Thread saveThread;

    public GameEngine() {
        if(GameScreen.screenHeight > 96) {
            font = Font.getFont(0, 1, 0);
        } else {
            font = Font.getFont(0, 1, 8);
        }
    }

    public synchronized void resetScore() {
        round = 0;
        totalScore = 0;
        scoreText = new StringBuffer(scoreLabel).append(" 0.0");
        newRound();
    }

    protected final void hideHook() {
    }

    protected final void loadImages() {
        super.loadImages();
        try {
            scoreLabel = Strings.lookup("score");
            powerBar = Image.createImage(Math.max(GameScreen.screenWidth / 3, font.stringWidth(Strings.lookup("power")) + 4), font.getHeight() + 2);
            Graphics g = powerBar.getGraphics();
            fillGradient(g, 0, powerBar.getWidth() / 2, 0, powerBar.getHeight(), 255, 0, 0, 255, 255, 0, false);
            fillGradient(g, powerBar.getWidth() / 2, powerBar.getWidth(), 0, powerBar.getHeight(), 255, 255, 0, 0, 255, 0, false);
            g.setColor(0x000000);
            g.setFont(font);
            g.drawString(Strings.lookup("power"), powerBar.getWidth() / 2, 2, Graphics.TOP | Graphics.HCENTER);
            if(3 + powerBar.getWidth() + font.stringWidth(scoreLabel) + font.stringWidth(" 9999.9 ") > GameScreen.screenWidth) {
                scoreLabel = Strings.lookup("score_abbrev");
            }
            ResourceLoader.albatrossFlight1 = ResourceLoader.load("/org/galvatro/part4/albatross_flight_1.png");
            ResourceLoader.albatrossFlight2 = ResourceLoader.load("/org/galvatro/part4/albatross_flight_2.png");
            ResourceLoader.albatrossFlight3 = ResourceLoader.load("/org/galvatro/part4/albatross_flight_3.png");
            ResourceLoader.albatrossFlight4 = ResourceLoader.load("/org/galvatro/part4/albatross_flight_4.png");
            ResourceLoader.albatrossSail1 = ResourceLoader.load("/org/galvatro/part4/albatross_segeln_1.png");
            ResourceLoader.albatrossSail2 = ResourceLoader.load("/org/galvatro/part4/albatross_segeln_2.png");
            ResourceLoader.albatrossSail3 = ResourceLoader.load("/org/galvatro/part4/albatross_segeln_3.png");
            ResourceLoader.albatrossSail4 = ResourceLoader.load("/org/galvatro/part4/albatross_segeln_4.png");
            ResourceLoader.albatrossLanding1 = ResourceLoader.load("/org/galvatro/part4/albatross_landung_1.png");
            ResourceLoader.albatrossLanding2 = ResourceLoader.load("/org/galvatro/part4/albatross_landung_2.png");
            ResourceLoader.pinguFlight1 = ResourceLoader.load("/org/galvatro/part4/pingu_flug_1.png");
            ResourceLoader.pinguFlight2 = ResourceLoader.load("/org/galvatro/part4/pingu_flug_2.png");
            ResourceLoader.pinguFlight3 = ResourceLoader.load("/org/galvatro/part4/pingu_flug_3.png");
            ResourceLoader.pinguTuck1 = ResourceLoader.load("/org/galvatro/part4/pingu_steck_1.png");
            ResourceLoader.pinguTuck2 = ResourceLoader.load("/org/galvatro/part4/pingu_steck_2.png");
            ResourceLoader.pinguLanding1 = ResourceLoader.load("/org/galvatro/part4/pingu_landung_1.png");
            ResourceLoader.kang1 = ResourceLoader.load("/org/galvatro/part4/kang_1.png");
            ResourceLoader.greenThing1 = ResourceLoader.load("/org/galvatro/part4/green_zeugs_1.png");
            ResourceLoader.greenThing2 = ResourceLoader.load("/org/galvatro/part4/green_zeugs_2.png");
            ResourceLoader.yetiSeesaw1 = ResourceLoader.load("/org/galvatro/part4/yeti_wippe_1.png");
            ResourceLoader.yetiSeesaw2 = ResourceLoader.load("/org/galvatro/part4/yeti_wippe_2.png");
            ResourceLoader.yetiSeesaw3 = ResourceLoader.load("/org/galvatro/part4/yeti_wippe_3.png");
            ResourceLoader.yetiSeesaw4 = ResourceLoader.load("/org/galvatro/part4/yeti_wippe_4.png");
        } catch(Exception e) {
            GameScreen.loadError = e.getMessage();
        }
        try {
            Thread.sleep(1L);
        } catch(Exception ex) {
        }
    }

    protected final void drawCloud(Graphics g, int cx, int cy, int c) {
        g.setColor(c);
        g.fillArc(cx, cy + GameScreen.screenHeight * 3 / 100, GameScreen.screenWidth * 16 / 100, GameScreen.screenHeight * 10 / 100, 360, 360);
        g.fillArc(cx + GameScreen.screenWidth * 3 / 100, cy, GameScreen.screenWidth * 16 / 100, GameScreen.screenHeight * 10 / 100, 360, 360);
        g.fillArc(cx + GameScreen.screenWidth * 8 / 100, cy + GameScreen.screenHeight * 4 / 100, GameScreen.screenWidth * 16 / 100, GameScreen.screenHeight * 10 / 100, 360, 360);
    }

    protected final void fillGradient(Graphics g, int start, int end, int ox, int oy, int r1, int g1, int b1, int r2, int g2, int b2,
            boolean vertical) {
        // horizontal gradients swap the span and the cross extent
        if(!vertical) {
            int tmp = start;
            start = ox;
            ox = tmp;
            tmp = end;
            end = oy;
            oy = tmp;
        }
        for(int i = ox; i < oy; i++) {
            g.setColor(r1 + (r2 - r1) * (i - ox) / (oy - ox), g1 + (g2 - g1) * (i - ox) / (oy - ox),
                    b1 + (b2 - b1) * (i - ox) / (oy - ox));
            if(!vertical) {
                g.fillRect(i, start, i + 1, end);
            } else {
                g.fillRect(start, i, end, i + 1);
            }
        }
    }

    public final void newRound() {
        round++;
        if(round > 3) {
            phase = 4;
            return;
        }
        started = false;
        backgroundImage = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        Graphics g = backgroundImage.getGraphics();
        fillGradient(g, 0, GameScreen.screenWidth, 0, GameScreen.screenHeight * 12 / 100, 0xCF, 0xDF, 0xF2, 0x74, 0xA1, 0xD9, true);
        fillGradient(g, 0, GameScreen.screenWidth, GameScreen.screenHeight * 12 / 100, GameScreen.screenHeight * 40 / 100, 0x74, 0xA1, 0xD9,
                0xB3, 0xC6, 0xE3, true);
        fillGradient(g, 0, GameScreen.screenWidth, GameScreen.screenHeight * 40 / 100, GameScreen.screenHeight * 48 / 100, 0x23, 0x4A, 0x8B,
                0x32, 0x65, 0xCA, true);
        fillGradient(g, 0, GameScreen.screenWidth, GameScreen.screenHeight * 48 / 100, GameScreen.screenHeight * 50 / 100, 0x32, 0x65, 0xCA,
                0x82, 0x9D, 0xD7, true);
        fillGradient(g, 0, GameScreen.screenWidth, GameScreen.screenHeight * 50 / 100, GameScreen.screenHeight * 60 / 100, 0x94, 0xAA, 0xDA,
                0xE4, 0xC8, 0x9A, true);
        g.setColor(0xE4C89A);
        g.fillRect(0, GameScreen.screenHeight * 60 / 100, GameScreen.screenWidth, GameScreen.screenHeight);
        // a few clouds on each side, every other pair slightly darker
        int cloudColor = 0xE8EFF9;
        int cloudCount = Math.abs(random.nextInt() % 3) + 2;
        for(int i = 0; i < cloudCount; i++) {
            int from = 0;
            int to = (GameScreen.screenWidth - GameScreen.screenWidth * 24 / 100) / 2 - GameScreen.screenWidth * 12 / 100;
            int tt = GameScreen.screenHeight * -3 / 100;
            int f = GameScreen.screenHeight * 4 / 100;
            drawCloud(g, from + (to - from) * Math.abs(random.nextInt() % 100) / 100, tt + (f - tt) * Math.abs(random.nextInt() % 100) / 100,
                    cloudColor);
            from = to + GameScreen.screenWidth * 24 / 100;
            to = GameScreen.screenWidth - GameScreen.screenWidth * 24 / 100;
            drawCloud(g, from + (to - from) * Math.abs(random.nextInt() % 100) / 100, tt + (f - tt) * Math.abs(random.nextInt() % 100) / 100,
                    cloudColor);
            if(i % 2 == 0) {
                cloudColor -= 0x90603;
            }
        }
        roundPoints = 0;
        cameraY = 0;
        cameraX = 0;
        scrollTime = 0L;
        cameraSettled = false;
        catchTarget = null;
        cameraTarget = null;
        lastCameraY = 0;
        flyers = new Albatross[4];
        for(int i = 0; i < 4; i++) {
            flyers[i] = new Albatross(this);
            flyers[i].launch(GameScreen.scale(cameraX), 1000);
        }
        startBanner = new ScoreSign(this);
        startBanner.setText(Strings.lookup("start"));
        startBanner.setPosX(GameScreen.scale(GameScreen.screenWidth / 4 - startBanner.getWidth() / 2));
        startBanner.setPosY(700 - GameScreen.toWorldY(startBanner.getHeight()));
        yetiAnimation = new Animation(1);
        yetiAnimation.addFrame(ResourceLoader.yetiSeesaw1, 90L);
        yetiJumpAnimation = new Animation(3);
        yetiJumpAnimation.addFrame(ResourceLoader.yetiSeesaw2, 90L);
        yetiJumpAnimation.addFrame(ResourceLoader.yetiSeesaw3, 270L);
        yetiJumpAnimation.addFrame(ResourceLoader.yetiSeesaw4, 90L);
        player = new Player(this);
        player.setPosY(GameScreen.toWorldY(GameScreen.screenHeight * 59 / 100 - player.getHeight()));
        yeti = new AnimatedSprite(this);
        yeti.setAnimation(yetiAnimation);
        yeti.setPosX(GameScreen.scale(GameScreen.screenWidth / 2 - yeti.getWidth() / 3));
        player.setPosX(yeti.getPosX() + GameScreen.scale(yeti.getWidth() * 15 / 100));
        yeti.setPosY(player.getPosY() + GameScreen.toWorldY(player.getHeight()));
        scoreBubble = new SpeechBubble(this);
        scoreBubble.setPosX(900);
        scoreBubble.setPosY(700 - GameScreen.toWorldY(scoreBubble.getHeight()));
        Animation greenAnim = new Animation(2);
        greenAnim.addFrame(ResourceLoader.greenThing2, 100L);
        greenAnim.addFrame(ResourceLoader.greenThing1, 100L);
        greenThing = new AnimatedSprite(this);
        greenThing.setAnimation(greenAnim);
        greenThing.setPosX(50);
        greenThing.setPosY(GameScreen.toWorldY(GameScreen.screenHeight - greenThing.getHeight()) + 1);
        messageBanner = new MessageBanner(this);
        messageBanner.setFont(font);
        messageBanner.setText(new StringBuffer().append(Strings.lookup("round")).append(' ').append(round).append(' ').append(Strings.lookup("of"))
                .append(' ').append(3).toString());
        messageBanner.setAlignment(1);
        messageBanner.setDuration(1000);
        messageBanner.setOutlineColor(0xFFFFFF);
        messageBanner.setTextColor(0x1B3765);
        messageBanner.setAnchor(Graphics.BOTTOM | Graphics.HCENTER);
        messageBanner.setPosX(500);
        messageBanner.setPosY(GameScreen.toWorldY(GameScreen.screenHeight * 38 / 100));
    }

    public final void updateRound() {
        roundPoints = (int)(1000 * (player.getPosX() + GameScreen.scale(player.getWidth()) - 250) / FixedPoint.wholePart(ScoreSign.signSpacing));
        totalScore += roundPoints;
        messageBanner.setPosX(GameScreen.scale(cameraX) + 500);
        messageBanner.setAlignment(1);
        messageBanner.setDuration(2000);
        int difficultyScore = 0;
        if((roundPoints + 10) % 1000 < 20) {
            difficultyScore = 1500;
            messageBanner.setText(new StringBuffer().append(Strings.lookup("sign_extra_bonus")).append(difficultyScore / 10).toString());
        } else if((roundPoints + 50) % 1000 < 110) {
            difficultyScore = 500;
            messageBanner.setText(new StringBuffer().append(Strings.lookup("sign_bonus")).append(difficultyScore / 10).toString());
        } else {
            int thresholds[] = new int[] {
                    600, 5000, 10000, 14000, 16000, 18000, 50000
            };
            String points[] = new String[] {
                    "muahahaha", "newbie", "not_bad", "great", "excellent", "impressive", "perfect"
            };
            for(int i = 0; i < thresholds.length; i++) {
                if(roundPoints < thresholds[i]) {
                    messageBanner.setText(Strings.lookup(points[i]));
                    break;
                }
            }
        }
        totalScore += difficultyScore;
        scoreText = new StringBuffer(scoreLabel).append(' ').append(totalScore / 10).append('.').append(totalScore % 10);
        StringBuffer buffer = (new StringBuffer()).append(roundPoints / 10);
        buffer.append('.');
        buffer.append(roundPoints % 10);
        scoreBubble.setLabel(buffer.toString());
        scoreBubble.setState(1);
        if(round >= 3 && GameMIDlet.getInstance().isUnlocked(totalScore)) {
            saveThread = new Thread() {

                public void run() {
                    GameMIDlet.getInstance().saveNickname(totalScore);
                    saveThread = null;
                }
            };
            saveThread.start();
            int bestRound = 0;
            int best = -1;
            for(int i = 3; i >= 0; i--) {
                if(flyers[i] != catchTarget && flyers[i].getPosX() > bestRound) {
                    bestRound = flyers[i].getPosX();
                    best = i;
                }
            }

            if(best != -1) {
                flyers[best].setState(2);
            }
        }
    }

    public void onPlayerStateChanged(int oldState) {
        switch(player.getState()) {
        case 0:
            messageBanner.setDuration(0);
            yeti.setAnimation(yetiJumpAnimation);
            break;

        case 3:
        case 6:
            newRound();
            break;

        default:
            if(catchTarget != null && catchTarget.getState() == 5) {
                catchTarget.setState(6);
            }
            break;
        }
    }

    public void update(long elapsedTime) {
        if(!started) {
            started = true;
        }
        for(int i = 0; i < 4; i++) {
            flyers[i].update(elapsedTime);
        }

        // respawn the green decoration ahead of the camera once it scrolls off
        if(greenThing.getPosX() + GameScreen.scale(greenThing.getWidth()) < GameScreen.scale(cameraX)) {
            greenThing.setAnimation(greenThing.getAnimation());
            greenThing.getAnimation().setFrame(Math.abs(random.nextInt()) % 2);
            greenThing.setPosX(GameScreen.scale(cameraX) + 1000 + Math.abs(random.nextInt()) % 1000);
            greenThing.setPosY(GameScreen.toWorldY(cameraY) + 1000 - GameScreen.toWorldY(greenThing.getHeight()));
        }
        if(catchTarget != null) {
            greenThing.setVelX(catchTarget.getVelX() / -3L);
            greenThing.update(elapsedTime);
        }
        yeti.update(elapsedTime);
        if(yetiJumpAnimation.getFrameIndex() >= 1 && player.getState() < 1) {
            player.setState(1);
        }
        player.update(elapsedTime);
        scoreBubble.update(elapsedTime);
        startBanner.update(elapsedTime);
        messageBanner.update(elapsedTime);
        scrollTime += FixedPoint.fromParts(0L, -1000L) * elapsedTime;
    }

    protected final void followCamera(GameObject follow) {
        if(follow != cameraTarget) {
            cameraSettled = false;
            lastCameraY = 0;
        }
        cameraTarget = follow;
        int offsetX = GameScreen.toScreenX(follow.getPosX()) - (GameScreen.screenWidth - follow.getWidth()) / 2;
        if(lastCameraY == 0) {
            lastCameraY = GameScreen.toScreenX(follow.getPosX());
        }
        if(cameraSettled) {
            cameraX = offsetX;
        } else if(offsetX < cameraX) {
            cameraX -= (cameraX - offsetX) / 4 + (follow.getPosX() - lastCameraY);
            if(cameraX <= offsetX) {
                cameraSettled = true;
                cameraX = offsetX;
            }
        } else if(offsetX > cameraX) {
            cameraX += (offsetX - cameraX) / 4 + (follow.getPosX() - lastCameraY);
            if(cameraX >= offsetX) {
                cameraSettled = true;
                cameraX = offsetX;
            }
        }
        lastCameraY = follow.getPosX();
    }

    public final void paint(Graphics g) {
        if(player.getState() == 1 && player.getPosX() >= (1000 - GameScreen.scale(player.getWidth())) / 2) {
            followCamera(player);
        } else if(player.getState() >= 5) {
            followCamera(player);
        } else if(catchTarget != null) {
            followCamera(catchTarget);
        }
        if(GameScreen.fixedCamera) {
            g.translate(-cameraX, -cameraY);
        } else {
            g.translate(-(cameraX - lastOffsetX), -cameraY);
            lastOffsetX = cameraX;
        }
        g.setColor(0x8DAFDD);
        g.fillRect(g.getClipX(), g.getClipY(), GameScreen.screenWidth, GameScreen.screenHeight * 41 / 100);
        g.setColor(0x2B59AF);
        g.fillRect(g.getClipX(), GameScreen.screenHeight * 40 / 100, GameScreen.screenWidth, GameScreen.screenHeight * 50 / 100);
        g.setColor(0xB6B6BF);
        g.fillRect(g.getClipX(), GameScreen.screenHeight * 49 / 100, GameScreen.screenWidth, GameScreen.screenHeight * 4 / 100);
        g.setColor(0xE4C89A);
        g.fillRect(g.getClipX(), GameScreen.screenHeight * 52 / 100, GameScreen.screenWidth, GameScreen.screenHeight * 49 / 100);
        int stamina = 100;
        if(catchTarget != null) {
            stamina = Math.min(100, catchTarget.getStamina());
        }
        // clip the power bar image to the remaining stamina
        int x = 2 + powerBar.getWidth() * (100 - stamina) / 100;
        g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth() - x, g.getClipHeight());
        g.drawImage(powerBar, g.getClipX() + GameScreen.screenWidth - 2 - powerBar.getWidth(), g.getClipY() + 1, Graphics.TOP | Graphics.LEFT);
        g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth() + x, g.getClipHeight());

        g.setColor(0x1B3765);
        g.setFont(font);
        g.drawRect(g.getClipX() + GameScreen.screenWidth - 2 - powerBar.getWidth(), g.getClipY() + 1, powerBar.getWidth(), powerBar.getHeight());
        g.drawString(scoreText.toString(), g.getClipX() + 2, g.getClipY() + 3, Graphics.TOP | Graphics.LEFT);
        startBanner.drawSign(g);
        scoreBubble.drawBubble(g);
        player.paint(g);
        for(int i = 0; i < 4; i++) {
            flyers[i].paint(g);
        }

        yeti.paint(g);
        greenThing.paint(g);
        messageBanner.paint(g);
    }

}
