/*
 * An empty class with no fields or methods, so an instance carries only its type.
 */
package com.altarix.littlecaesars.event;

public class CartUpdateEvent {

}
