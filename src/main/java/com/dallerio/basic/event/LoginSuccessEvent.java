/*
 * Empty marker class with no fields or methods.
 */
package com.dallerio.basic.event;

public class LoginSuccessEvent {
}
