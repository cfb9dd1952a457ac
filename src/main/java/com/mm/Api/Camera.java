package com.mm.Api;

/**
 * A camera that a window of the play window shows.
 */
public class Camera
{
}
