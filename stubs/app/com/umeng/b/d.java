package com.umeng.b;

/**
 * Stand-in for Umeng's update response (com.umeng.update.UpdateResponse, called here by its obfuscated name
 * com.umeng.b.d). Nothing reads it: the stand-in agent never reports an update.
 */
public class d {
}
