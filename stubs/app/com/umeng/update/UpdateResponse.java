package com.umeng.update;

/**
 * Stand-in for Umeng's update response. Nothing reads it: the stand-in agent never reports an update.
 */
public class UpdateResponse {
}
