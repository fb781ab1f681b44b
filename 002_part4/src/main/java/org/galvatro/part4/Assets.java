package org.galvatro.part4;

import java.io.IOException;

import javax.microedition.lcdui.Image;

class Assets {
  public static Image imageV;
  public static Image imageG;
  public static Image imageK;
  public static Image imageP;
  public static Image imageF;
  public static Image imageU;
  public static Image imageW;
  public static Image imageJ;
  public static Image imageL;
  public static Image imageC;
  public static Image imageD;
  public static Image imageM;
  public static Image imageH;
  public static Image imageT;
  public static Image imageO;
  public static Image imageE;
  public static Image imageN;
  public static Image imageB;
  public static Image imageS;
  public static Image imageR;
  public static Image imageQ;
  public static Image imageI;
  public static Image imageA;
  public static LoadStep stepB;
  public static LoadStep stepF;
  public static LoadStep stepC;
  public static LoadStep stepA;
  public static LoadStep stepD;
  public static LoadStep stepE;

  public static Image loadImage(String aString)
          throws IOException {
      return Image.createImage(aString);
  }

  public static LoadStep loadStep(String aString) throws Exception {
    LoadStep stepLoad = null;
    stepLoad = new SoundPlayer();
    stepLoad.load(aString);
    return stepLoad;
  }
}
