/*
 * Declares an empty class that has no fields or methods.
 */
package com.jalviro.alphabettutor.dao;

public class AlphabetDAO {
}
