/*
 * Declares an empty public class with no members.
 */
package com.dallerio.util.upyuntools;

public class UpYunUpLoadTask {
}
