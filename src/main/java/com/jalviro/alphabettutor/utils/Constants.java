/*
 * Shared constants: two state values, two mode values, a mode key, a slate preferences name and
 * three help-prompt keys used elsewhere in the app.
 */
package com.jalviro.alphabettutor.utils;

public interface Constants {

	public static final int STATE_INITIAL = 0;
	public static final int STATE_MODIFIED = 1;

	public static final int LEARNER_MODE = 2;
	public static final int TUTOR_MODE = 1;

	public static final String MODE = "mode";
	
	/** Shared preference for alphabet tutor slate */
	public static final String SLATE_PREFS = "slate_prefs";
	
	public static final String LEARNER_HELP_PROMPT = "learner_prompt";

	
	
	public static final String CHAR_SELECTION_HELP_PROMPT = "char_prompt";
	public static final String SET_SELECTION_HELP_PROMPT = "set_prompt";
	
	
}
