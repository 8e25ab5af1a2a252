/*
 * Two size-matching rules: the result equals the target, or is greater or lower.
 */
package ru.quabenia.cleancounter;

public enum ResizeMode {
    EQUAL_OR_GREATER,
	EQUAL_OR_LOWER
}
