package com.event;

/**
 * The pause ad closed: playback may resume.
 */
public class OnResumePlay {
}
