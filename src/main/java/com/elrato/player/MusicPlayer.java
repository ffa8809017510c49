/*
 * Empty serializable class with no fields or methods.
 */
package com.elrato.player;

import java.io.Serializable;

public class MusicPlayer implements Serializable {

}
