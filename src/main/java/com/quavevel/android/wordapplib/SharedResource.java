package com.quavevel.android.wordapplib;

/**
 * String resource ids of the app that hosts this library, set by its activity before init().
 */
public class SharedResource {
	public static int entry_pattern;
	public static int entry_pattern_begins;
	public static int entry_pattern_ends;
	public static int entry_pattern_hooks;
	public static int entry_anagram;
	public static int entry_build;
	public static int entry_regex;
	public static int entry_buildplus;
}
