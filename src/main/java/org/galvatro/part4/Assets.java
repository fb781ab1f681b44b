/*
 * Holds shared static images and sound steps plus two loaders: loadImage passes a resource path
 * straight to Image.createImage, and loadSound creates a SoundPlayer, loads it from the path and
 * returns it as a LoadStep. No field is assigned here, so each stays null until it is set
 * elsewhere.
 */
package org.galvatro.part4;

import java.io.IOException;

import javax.microedition.lcdui.Image;

class Assets {
  public static Image kangaroo;
  public static Image pinguFlight1;
  public static Image pinguFlight2;
  public static Image pinguFlight3;
  public static Image pinguStuck1;
  public static Image pinguStuck2;
  public static Image pinguLanding1;
  public static Image albatrossFlight1;
  public static Image albatrossFlight2;
  public static Image albatrossFlight3;
  public static Image albatrossFlight4;
  public static Image albatrossGlide4;
  public static Image albatrossGlide1;
  public static Image albatrossGlide2;
  public static Image albatrossGlide3;
  public static Image albatrossLanding1;
  public static Image albatrossLanding2;
  public static Image greenStuff1;
  public static Image greenStuff2;
  public static Image yetiSeesaw1;
  public static Image yetiSeesaw2;
  public static Image yetiSeesaw3;
  public static Image yetiSeesaw4;
  public static LoadStep seagullScream;
  public static LoadStep seagullFlap;
  public static LoadStep seagullLanding;
  public static LoadStep pinguReady;
  public static LoadStep pinguWeee;
  public static LoadStep pinguStick;

  public static Image loadImage(String location)
          throws IOException {
      return Image.createImage(location);
  }

  /**
   * Any exception from load propagates, so the caller gets either a loaded step or nothing.
   */
  public static LoadStep loadSound(String location) throws Exception {
    LoadStep sound = new SoundPlayer();
    sound.load(location);
    return sound;
  }
}
