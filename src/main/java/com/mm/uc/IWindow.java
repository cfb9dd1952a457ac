package com.mm.uc;

/**
 * One window of the play window, as getWindow gives it.
 */
public interface IWindow {
}
