package org.galvatro.part4;

interface LoadStep {
  void load(String  aString)
          throws Exception;
  void start();
  void stop();
}
