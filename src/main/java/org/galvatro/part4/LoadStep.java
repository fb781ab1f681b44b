/*
 * Contract for a resource that loads from a location, prefetches and plays.
 */
package org.galvatro.part4;

interface LoadStep {
  void load(String  location)
          throws Exception;
  void prefetch();
  void play();
}
