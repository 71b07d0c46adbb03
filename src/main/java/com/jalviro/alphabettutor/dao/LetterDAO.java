/*
 * Declares a class whose only member is a private tag holding its simple name.
 */
package com.jalviro.alphabettutor.dao;

public class LetterDAO {
	private static final String TAG = LetterDAO.class.getSimpleName();
}
