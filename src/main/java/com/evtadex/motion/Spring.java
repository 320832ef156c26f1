package com.evtadex.motion;

/**
 * One direction's spring of MoveController (left, right, up, down). MoveController creates
 * them and reads nothing from them yet, so the spring holds no state.
 */
public class Spring {
}
